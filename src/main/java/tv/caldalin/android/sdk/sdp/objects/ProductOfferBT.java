/*
 * Carries one product offer the account may switch to: id, name, description, price and a message,
 * each kept exactly as set.
 */
package tv.caldalin.android.sdk.sdp.objects;

/**
 * A product offer (tariff) the account may switch to.
 */
public class ProductOfferBT {

	Long internalId;
	String name;
	String description;
	/**
	 * A whole-number Long, unlike the Double price in Service; null until setPrice is called.
	 */
	Long price;
	String message;

	public Long getInternalId() {
		return internalId;
	}

	public void setInternalId(final Long internalId) {
		this.internalId = internalId;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public Long getPrice() {
		return price;
	}

	public void setPrice(final Long price) {
		this.price = price;
	}

	public void setMessage(final String message) {
		this.message = message;
	}
}
