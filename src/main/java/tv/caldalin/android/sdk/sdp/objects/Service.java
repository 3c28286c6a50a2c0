/*
 * Describes one service of the account or of a product offer with plain fields: identity and type,
 * state, name and description, subscription rules and flags, price and dates, logos, store ids,
 * network types, providers, a parent id and dependencies. Values are stored as given; no method
 * derives one field from another.
 */
package tv.caldalin.android.sdk.sdp.objects;

import java.util.Date;
import java.util.List;

/**
 * A service of the account or of a product offer: a package, an abonement or an external service.
 */
public class Service {

	Long id;
	/**
	 * serviceType is the enum, while serviceState is a raw Integer code whose values are not
	 * defined here.
	 */
	ServiceType serviceType;
	Integer serviceState;
	String name;
	String description;
	/**
	 * The Boolean flags such as mandatory, unlimited and oneTime are read through isX methods that
	 * return Boolean, not boolean, so an unset flag yields null and unboxing it in a condition
	 * throws NullPointerException.
	 */
	Boolean mandatory;
	String externalId;
	Long packageId;
	/**
	 * allowedPurchases and unlimited are separate fields; this class does not set one from the
	 * other.
	 */
	Integer allowedPurchases;
	Boolean unlimited;
	Date endDate;
	Boolean oneTime;
	/**
	 * Price is a Double here, unlike the Long price in Purchase and ProductOfferBT; rounding is
	 * left to callers.
	 */
	Double price;
	String portalId;
	String logo;
	String logo2;
	Boolean canBeSubscribedByUser;
	Boolean invisible;
	Integer terminalType;
	Boolean accessByLock;
	/**
	 * appleId has only a setter, while androidId has both a getter and a setter.
	 */
	String appleId;
	String androidId;
	Integer unsubscribePeriod;
	/**
	 * unsubscribePeriod and subscribeMode are Integer codes with no unit or value set defined in
	 * this class.
	 */
	Integer subscribeMode;
	String bundledGrp;
	Boolean showIfInvisibleAndDepends;
	/**
	 * The three id lists are held by reference; changes to a list passed in show up through
	 * getNetworkTypes, getProviders and getDepends.
	 */
	List<Long> networkTypes;
	List<Long> providers;
	/**
	 * parent is stored as a Long, not as a Service object.
	 */
	Long parent;
	Integer notConfirmed;
	Boolean promoService;
	/**
	 * daily and depends have getters but no setters in this class, so they stay null unless code
	 * in the same package writes the package-private fields directly.
	 */
	Boolean daily;
	List<Long> depends;
	/**
	 * startDate and endDate are mutable Date objects stored by reference; nothing here checks
	 * their order.
	 */
	Date startDate;

	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public ServiceType getServiceType() {
		return serviceType;
	}

	public void setServiceType(final ServiceType serviceType) {
		this.serviceType = serviceType;
	}

	public Integer getServiceState() {
		return serviceState;
	}

	public void setServiceState(final Integer serviceState) {
		this.serviceState = serviceState;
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

	public Boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(final Boolean mandatory) {
		this.mandatory = mandatory;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(final String externalId) {
		this.externalId = externalId;
	}

	public Long getPackageId() {
		return packageId;
	}

	public void setPackageId(final Long packageId) {
		this.packageId = packageId;
	}

	public Integer getAllowedPurchases() {
		return allowedPurchases;
	}

	public void setAllowedPurchases(final Integer allowedPurchases) {
		this.allowedPurchases = allowedPurchases;
	}

	public Boolean isUnlimited() {
		return unlimited;
	}

	public void setUnlimited(final Boolean unlimited) {
		this.unlimited = unlimited;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(final Date endDate) {
		this.endDate = endDate;
	}

	public Boolean isOneTime() {
		return oneTime;
	}

	public void setOneTime(final Boolean oneTime) {
		this.oneTime = oneTime;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(final Double price) {
		this.price = price;
	}

	public String getPortalId() {
		return portalId;
	}

	public void setPortalId(final String portalId) {
		this.portalId = portalId;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(final String logo) {
		this.logo = logo;
	}

	public String getLogo2() {
		return logo2;
	}

	public void setLogo2(final String logo2) {
		this.logo2 = logo2;
	}

	public Boolean isCanBeSubscribedByUser() {
		return canBeSubscribedByUser;
	}

	public void setCanBeSubscribedByUser(final Boolean canBeSubscribedByUser) {
		this.canBeSubscribedByUser = canBeSubscribedByUser;
	}

	public Boolean isInvisible() {
		return invisible;
	}

	public void setInvisible(final Boolean invisible) {
		this.invisible = invisible;
	}

	public void setTerminalType(final Integer terminalType) {
		this.terminalType = terminalType;
	}

	public Boolean isAccessByLock() {
		return accessByLock;
	}

	public void setAccessByLock(final Boolean accessByLock) {
		this.accessByLock = accessByLock;
	}

	public void setAppleId(final String appleId) {
		this.appleId = appleId;
	}

	public String getAndroidId() {
		return androidId;
	}

	public void setAndroidId(final String androidId) {
		this.androidId = androidId;
	}

	public Integer getUnsubscribePeriod() {
		return unsubscribePeriod;
	}

	public void setUnsubscribePeriod(final Integer unsubscribePeriod) {
		this.unsubscribePeriod = unsubscribePeriod;
	}

	public Integer getSubscribeMode() {
		return subscribeMode;
	}

	public void setSubscribeMode(final Integer subscribeMode) {
		this.subscribeMode = subscribeMode;
	}

	public void setBundledGrp(final String bundledGrp) {
		this.bundledGrp = bundledGrp;
	}

	public Boolean isShowIfInvisibleAndDepends() {
		return showIfInvisibleAndDepends;
	}

	public void setShowIfInvisibleAndDepends(final Boolean showIfInvisibleAndDepends) {
		this.showIfInvisibleAndDepends = showIfInvisibleAndDepends;
	}

	public List<Long> getNetworkTypes() {
		return networkTypes;
	}

	public void setNetworkTypes(final List<Long> networkTypes) {
		this.networkTypes = networkTypes;
	}

	public List<Long> getProviders() {
		return providers;
	}

	public void setProviders(final List<Long> providers) {
		this.providers = providers;
	}

	public Long getParent() {
		return parent;
	}

	public void setParent(final Long parent) {
		this.parent = parent;
	}

	public void setNotConfirmed(final Integer notConfirmed) {
		this.notConfirmed = notConfirmed;
	}

	public Boolean isPromoService() {
		return promoService;
	}

	public void setPromoService(final Boolean promoService) {
		this.promoService = promoService;
	}

	public Boolean isDaily() {
		return daily;
	}

	public List<Long> getDepends() {
		return depends;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(final Date startDate) {
		this.startDate = startDate;
	}
}
