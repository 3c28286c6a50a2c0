/*
 * Records one purchase on the service account: when it happened, the content and price it
 * concerned, its kind and service type, and the donee account and profile it names.
 */
package tv.caldalin.android.sdk.sdp.objects;

import java.util.Date;

/**
 * A purchase of the service account.
 */
public class Purchase {

	Date date;
	Long id;
	Long contentId;
	String description;
	/**
	 * Parsers map unknown kinds to PurchaseType.UNSUPPORTED, so code reading getType should handle
	 * that value as well as null when the field was never set.
	 */
	PurchaseType type;
	String doneeAccount;
	Long doneeProfileId;
	Long contentTypeId;
	ServiceType serviceType;
	/**
	 * Price is a Long here, while PurchaseRule uses Integer and Service uses Double.
	 */
	Long price;
	Long paymentId;

	public Date getDate() {
		return date;
	}

	public void setDate(final Date date) {
		this.date = date;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public void setContentId(final Long contentId) {
		this.contentId = contentId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public PurchaseType getType() {
		return type;
	}

	public void setType(final PurchaseType type) {
		this.type = type;
	}

	public void setDoneeAccount(final String doneeAccount) {
		this.doneeAccount = doneeAccount;
	}

	public void setDoneeProfileId(final Long doneeProfileId) {
		this.doneeProfileId = doneeProfileId;
	}

	public void setContentTypeId(final Long contentTypeId) {
		this.contentTypeId = contentTypeId;
	}

	public ServiceType getServiceType() {
		return serviceType;
	}

	public void setServiceType(final ServiceType serviceType) {
		this.serviceType = serviceType;
	}

	public Long getPrice() {
		return price;
	}

	public void setPrice(final Long price) {
		this.price = price;
	}

	public void setPaymentId(final Long paymentId) {
		this.paymentId = paymentId;
	}
}
