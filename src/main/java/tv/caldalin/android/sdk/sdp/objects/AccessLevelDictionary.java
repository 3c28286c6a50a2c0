package tv.caldalin.android.sdk.sdp.objects;

/**
 * An access level (age rating) of the dictionary, with the time window in which content of that
 * level is restricted.
 */
public class AccessLevelDictionary extends Dictionary {

	Long startTimeRestrictUTCsec;
	Long endTimeRestrictUTCsec;

	public Long getStartTimeRestrictUTCsec() {
		return startTimeRestrictUTCsec;
	}

	public void setStartTimeRestrictUTCsec(final Long startTimeRestrictUTCsec) {
		this.startTimeRestrictUTCsec = startTimeRestrictUTCsec;
	}

	public Long getEndTimeRestrictUTCsec() {
		return endTimeRestrictUTCsec;
	}

	public void setEndTimeRestrictUTCsec(final Long endTimeRestrictUTCsec) {
		this.endTimeRestrictUTCsec = endTimeRestrictUTCsec;
	}
}
