/*
 * Holds one content package bought by the account: the record id, the content usage rule, the
 * usage, start and stop dates, the profile and package ids, a content type string and the
 * auto-renewal flag.
 */
package tv.caldalin.android.sdk.sdp.objects;

import java.util.Date;

/**
 * A content package purchased by the account, with its usage period.
 */
public class PurchasedContent {

	Long id;
	Long contentUsageRuleId;
	/**
	 * Three separate dates are kept; nothing here orders startDate before stopDate or ties
	 * usageDate to either, and each Date is stored by reference.
	 */
	Date usageDate;
	Date startDate;
	Date stopDate;
	Long profileId;
	Long packageId;
	String contentType;
	Boolean autoRenewal;

	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public void setContentUsageRuleId(final Long contentUsageRuleId) {
		this.contentUsageRuleId = contentUsageRuleId;
	}

	public Date getUsageDate() {
		return usageDate;
	}

	public void setUsageDate(final Date usageDate) {
		this.usageDate = usageDate;
	}

	public void setStartDate(final Date startDate) {
		this.startDate = startDate;
	}

	public void setStopDate(final Date stopDate) {
		this.stopDate = stopDate;
	}

	public void setProfileId(final Long profileId) {
		this.profileId = profileId;
	}

	public void setPackageId(final Long packageId) {
		this.packageId = packageId;
	}

	public void setContentType(final String contentType) {
		this.contentType = contentType;
	}

	public void setAutoRenewal(final Boolean autoRenewal) {
		this.autoRenewal = autoRenewal;
	}
}
