package tv.caldalin.android.sdk.sdp.objects;

/**
 * A trailer of a meta content item and the service that hosts it.
 */
public class MetaTrailer {

	String url;
	String hostingService;

	public String getUrl() {
		return url;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	public String getHostingService() {
		return hostingService;
	}

	public void setHostingService(final String hostingService) {
		this.hostingService = hostingService;
	}
}
