package tv.caldalin.android.sdk.sdp.objects;

/**
 * A series of a series package.
 */
public class Series extends Content {

	String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}
}
