/*
 * Holds a service account's status as boxed fields filled through setters; only
 * productOfferChanged has a getter, so the other values are written but never returned by this
 * class.
 */
package tv.caldalin.android.sdk.sdp.objects;

/**
 * Status of the service account and whether its product offer changed.
 */
public class ServiceAccountStatus {

	Long id;
	String name;
	String externalId;
	String reason;
	/**
	 * Boxed, so it stays null until setProductOfferChanged is called, and unboxing it before then
	 * throws NullPointerException.
	 */
	Boolean productOfferChanged;
	Boolean oss;

	public void setId(final Long id) {
		this.id = id;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setExternalId(final String externalId) {
		this.externalId = externalId;
	}

	public void setReason(final String reason) {
		this.reason = reason;
	}

	public Boolean getProductOfferChanged() {
		return productOfferChanged;
	}

	public void setProductOfferChanged(final Boolean productOfferChanged) {
		this.productOfferChanged = productOfferChanged;
	}

	public void setOss(final Boolean oss) {
		this.oss = oss;
	}
}
