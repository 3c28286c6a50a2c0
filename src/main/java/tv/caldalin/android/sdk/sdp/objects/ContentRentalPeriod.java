/*
 * Links one content id to its Period list; the list is stored and returned as the same instance,
 * so edits through it change this object.
 */
package tv.caldalin.android.sdk.sdp.objects;

import java.util.List;

/**
 * Rental periods of one content item.
 */
public class ContentRentalPeriod {

	Long contentId;
	List<Period> periods;

	public Long getContentId() {
		return contentId;
	}

	public void setContentId(final Long contentId) {
		this.contentId = contentId;
	}

	public List<Period> getPeriods() {
		return periods;
	}

	public void setPeriods(final List<Period> periods) {
		this.periods = periods;
	}
}
