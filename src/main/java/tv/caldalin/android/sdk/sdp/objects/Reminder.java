/*
 * Holds one profile reminder: channel id, programme id and date, set by setters or all at once.
 */
package tv.caldalin.android.sdk.sdp.objects;

import java.util.Date;

/**
 * A reminder of a programme that a profile wants to be told about.
 */
public class Reminder {

	Long channelId;
	Long programId;
	Date date;

	public Reminder() {

	}

	/**
	 * Takes programId first and channelId second, the reverse of the field order: new Reminder(5L,
	 * 7L, d) sets programId to 5 and channelId to 7.
	 */
	public Reminder(final Long programId, final Long channelId, final Date date) {
		this.programId = programId;
		this.channelId = channelId;
		this.date = date;
	}

	public Long getChannelId() {
		return channelId;
	}

	public void setChannelId(final Long channelId) {
		this.channelId = channelId;
	}

	public Long getProgramId() {
		return programId;
	}

	public void setProgramId(final Long programId) {
		this.programId = programId;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(final Date date) {
		this.date = date;
	}
}
