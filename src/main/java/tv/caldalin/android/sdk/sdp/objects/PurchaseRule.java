/*
 * Carries one purchase rule for a content item: its own id, the content usage rule it belongs to
 * with that rule's external id, the asset type ids, a default flag, duration, price and package
 * id.
 */
package tv.caldalin.android.sdk.sdp.objects;

/**
 * A rule on which a content item can be bought: price, duration and asset type.
 */
public class PurchaseRule {

	Long id;
	Long contentUsageRuleId;
	String name;
	String contentUsageRuleExternalId;
	/**
	 * assetTypeId and assetTypeExternalId are both Integer, while contentUsageRuleExternalId is a
	 * String, so external ids do not share one type across this class.
	 */
	Integer assetTypeId;
	Integer assetTypeExternalId;
	/**
	 * Written through setDefault; the class has no getter for it.
	 */
	Boolean isDefault;
	Integer duration;
	Integer price;
	Integer packageId;

	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public Long getContentUsageRuleId() {
		return contentUsageRuleId;
	}

	public void setContentUsageRuleId(final Long contentUsageRuleId) {
		this.contentUsageRuleId = contentUsageRuleId;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setContentUsageRuleExternalId(final String contentUsageRuleExternalId) {
		this.contentUsageRuleExternalId = contentUsageRuleExternalId;
	}

	public void setAssetTypeId(final Integer assetTypeId) {
		this.assetTypeId = assetTypeId;
	}

	public Integer getAssetTypeExternalId() {
		return assetTypeExternalId;
	}

	public void setAssetTypeExternalId(final Integer assetTypeExternalId) {
		this.assetTypeExternalId = assetTypeExternalId;
	}

	public void setDefault(final Boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setDuration(final Integer duration) {
		this.duration = duration;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(final Integer price) {
		this.price = price;
	}

	public void setPackageId(final Integer packageId) {
		this.packageId = packageId;
	}
}
