/*
 * Records which channel a profile favoured and when, by channel id, profile name and Date; the
 * profile name can be set but can only be read through the field.
 */
package tv.caldalin.android.sdk.sdp.objects;

import java.util.Date;

/**
 * A channel that a profile marked as favourite, and when.
 */
public class FavouriteChannel {

	Long channelId;
	String profileName;
	Date dateAdded;

	public Long getChannelId() {
		return channelId;
	}

	public void setChannelId(final Long channelId) {
		this.channelId = channelId;
	}

	public void setProfileName(final String profileName) {
		this.profileName = profileName;
	}

	public Date getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(final Date dateAdded) {
		this.dateAdded = dateAdded;
	}
}
