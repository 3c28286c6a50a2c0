package tv.caldalin.android.sdk.sdp.objects;

/**
 * An entry of a meta content dictionary: categories, genres or rubrics.
 */
public class MCDictionary extends Dictionary {

	String latinExternalId;
	String description;

	public void setLatinExternalId(final String latinExternalId) {
		this.latinExternalId = latinExternalId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}
}
