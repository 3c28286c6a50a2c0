package tv.caldalin.android.sdk.sdp.objects;

/**
 * Where the server places the device: branch (MRF), location and sub-location.
 */
public class GeoLocation {

	String curMrf;
	Long curLocation;
	Long curSubLocation;

	public void setCurMrf(final String curMrf) {
		this.curMrf = curMrf;
	}

	public void setCurLocation(final Long curLocation) {
		this.curLocation = curLocation;
	}

	public void setCurSubLocation(final Long curSubLocation) {
		this.curSubLocation = curSubLocation;
	}
}
