package tv.caldalin.android.sdk.sdp.objects;

import java.util.Date;

/**
 * A time period with a start and an end date.
 */
public class Period {

	Date startDate;
	Date endDate;

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(final Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(final Date endDate) {
		this.endDate = endDate;
	}
}
