/*
 * Describes one promo schedule: name, start and end dates, duration, fromSec and toSec values, and
 * the lists of promo ids, product offer ids and device types it applies to.
 */
package tv.caldalin.android.sdk.sdp.objects;

import java.util.Date;
import java.util.List;

/**
 * When and where promo items are shown.
 */
public class PromoSchedule {

	Long id;
	String name;
	Date startDate;
	Date endDate;
	Integer duration;
	Integer fromSec;
	Integer toSec;
	/**
	 * Each list setter keeps the caller's list reference as is; an empty list and null are both
	 * stored unchanged and stay distinct.
	 */
	List<Long> promoIds;
	List<Long> productOffersIds;
	List<String> deviceTypes;

	public void setId(final Long id) {
		this.id = id;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setStartDate(final Date startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(final Date endDate) {
		this.endDate = endDate;
	}

	public void setDuration(final Integer duration) {
		this.duration = duration;
	}

	public void setFromSec(final Integer fromSec) {
		this.fromSec = fromSec;
	}

	public void setToSec(final Integer toSec) {
		this.toSec = toSec;
	}

	public void setPromoIds(final List<Long> promoIds) {
		this.promoIds = promoIds;
	}

	public void setProductOffersIds(final List<Long> productOffersIds) {
		this.productOffersIds = productOffersIds;
	}

	public void setDeviceTypes(final List<String> deviceTypes) {
		this.deviceTypes = deviceTypes;
	}
}
