/*
 * Holds a saved playback position with the action that produced it and its owner profile, built
 * either empty or from five values; equals and hashCode both read only contentId and type, so the
 * two stay consistent.
 */
package tv.caldalin.android.sdk.sdp.objects;

import java.util.Date;

/**
 * Playback position of one item for "continue watching". Identity rests on type and contentId:
 * positions from two accounts for the same item are equal, whatever their value and date.
 */
public class MediaPosition {

	Long contentId;
	String type;
	Long value;
	String resourceId;
	String action;
	Date date;
	String profileName;

	public MediaPosition() {

	}

	/**
	 * Leaves resourceId and date null; set them afterwards if needed.
	 */
	public MediaPosition(final Long contentId, final String type, final Long value, final String action, final String profileName) {
		this.contentId = contentId;
		this.type = type;
		this.value = value;
		this.action = action;
		this.profileName = profileName;
	}

	public Long getContentId() {
		return contentId;
	}

	public void setContentId(final Long contentId) {
		this.contentId = contentId;
	}

	public String getType() {
		return type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public Long getValue() {
		return value;
	}

	public void setValue(final Long value) {
		this.value = value;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(final String resourceId) {
		this.resourceId = resourceId;
	}

	public String getAction() {
		return action;
	}

	public void setAction(final String action) {
		this.action = action;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(final Date date) {
		this.date = date;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(final String profileName) {
		this.profileName = profileName;
	}

	/**
	 * An instance of any subclass also passes the instanceof check below.
	 */
	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (!(o instanceof MediaPosition)) return false;

		final MediaPosition that = (MediaPosition) o;

		// Null-safe: two positions that both have a null contentId match on this field.
		if (contentId != null ? !contentId.equals(that.contentId) : that.contentId != null) {
			return false;
		}
		return type != null ? type.equals(that.type) : that.type == null;
	}

	@Override
	public int hashCode() {
		// Example: contentId 5 and a null type give 31 * 5 + 0 = 155. Changing contentId or type
		// after adding the object to a HashSet or as a HashMap key leaves the entry in the wrong
		// bucket.
		int result = contentId != null ? contentId.hashCode() : 0;
		result = 31 * result + (type != null ? type.hashCode() : 0);
		return result;
	}
}
