package tv.caldalin.android.sdk.sdp.objects;

import java.util.List;

/**
 * Images of a meta content item: the logo and screenshots.
 */
public class MetaImage {

	String logo;
	List<String> screenshots;

	public String getLogo() {
		return logo;
	}

	public void setLogo(final String logo) {
		this.logo = logo;
	}

	public List<String> getScreenshots() {
		return screenshots;
	}

	public void setScreenshots(final List<String> screenshots) {
		this.screenshots = screenshots;
	}
}
