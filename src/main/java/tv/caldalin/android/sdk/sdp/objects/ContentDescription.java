package tv.caldalin.android.sdk.sdp.objects;

/**
 * Description text of one item, keyed by the item's id.
 */
public class ContentDescription {

	String description;
	Long id;

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}
}
