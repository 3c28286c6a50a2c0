/*
 * Holds one service account's data as a mutable bean: callers fill it through setters and read it
 * back through getters, with no validation or conversion between fields. Every field is a boxed
 * type or reference, so null stands for a value that was never set. Identity comes only from
 * serviceAccountNumber, which equals and hashCode both use, while toString renders every field.
 * The state field ties the class to ServiceAccountState, whose fromString can turn a status text
 * into the enum before it is passed to setServiceAccountState.
 */
package tv.caldalin.android.sdk.sdp.objects;

import java.util.Date;

/**
 * Fields have package access, so other classes in this package can read or write them directly
 * without going through the setters.
 */
public class ServiceAccount {
	Long id;
	String serviceAccountNumber;
	String secondaryServiceAccountNumber;
	/**
	 * datetime, unixtime and localDateTime are stored independently, and nothing here keeps them
	 * consistent with each other.
	 */
	Date datetime;
	/**
	 * Unlike every other field, which starts null, this one is set to the device clock when the
	 * object is constructed. setLocalDateTime can overwrite it, including with null.
	 */
	Date localDateTime = new Date();
	ServiceAccountState serviceAccountState;
	Long locationId;
	String activationNumber;
	String pin;
	String backendVersion;
	String sessionId;
	Long productOfferId;
	Boolean shouldUseRaptor;
	Long providerId;
	String terminalType;
	String resourceId;
	Long networkTypeId;
	String reason;
	Boolean multiroom;
	Long notificationLocationId;
	Boolean oss;
	String zabavaLogin;
	String netLogIP;
	Integer netLogPort;
	/**
	 * Reachable only through deprecated accessors, but toString still prints it.
	 */
	@Deprecated
	String uid;
	Boolean homeGroup;
	String accountType;
	Boolean offerConfirmed;
	Long unixtime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getServiceAccountNumber() {
		return serviceAccountNumber;
	}

	public void setServiceAccountNumber(final String serviceAccountNumber) {
		this.serviceAccountNumber = serviceAccountNumber;
	}
	
	public String getSecondaryServiceAccountNumber() {
		return secondaryServiceAccountNumber;
	}
	
	public void setSecondaryServiceAccountNumber(final String secondaryServiceAccountNumber) {
		this.secondaryServiceAccountNumber= secondaryServiceAccountNumber;
	}

	/**
	 * Returns the stored Date itself, so a caller who mutates it also changes this object; the
	 * same holds for getLocalDateTime and both Date setters.
	 */
	public Date getDatetime() {
		return datetime;
	}

	public void setDatetime(final Date datetime) {
		this.datetime = datetime;
	}
	
	public Date getLocalDateTime() {
		return localDateTime;
	}
	
	public void setLocalDateTime(final Date localDateTime) {
		this.localDateTime = localDateTime;
	}

	public ServiceAccountState getServiceAccountState() {
		return serviceAccountState;
	}

	public void setServiceAccountState(final ServiceAccountState serviceAccountState) {
		this.serviceAccountState = serviceAccountState;
	}

	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(final Long locationId) {
		this.locationId = locationId;
	}

	public String getActivationNumber() {
		return activationNumber;
	}

	public void setActivationNumber(final String activationNumber) {
		this.activationNumber = activationNumber;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(final String pin) {
		this.pin = pin;
	}
	
	public String getBackendVersion() {
		return backendVersion;
	}
	
	public void setBackendVersion(final String backendVersion) {
		this.backendVersion = backendVersion;
	}
	
	public String getSessionId() {
		return sessionId;
	}
	
	public void setSessionId(final String sessionId) {
		this.sessionId = sessionId;
	}

	public Long getProductOfferId() {
		return productOfferId;
	}
	
	public void setProductOfferId(final Long productOfferId) {
		this.productOfferId = productOfferId;
	}

	/**
	 * Returns the boxed value, which may be null. Unboxing it into a boolean, as in if
	 * (account.isShouldUseRaptor()), throws NullPointerException when the value was never set, and
	 * the same applies to every Boolean getter here.
	 */
	public Boolean isShouldUseRaptor() {
		return shouldUseRaptor;
	}

	public void setShouldUseRaptor(final Boolean shouldUseRaptor) {
		this.shouldUseRaptor = shouldUseRaptor;
	}

	public Long getProviderId() {
		return providerId;
	}

	public void setProviderId(final Long providerId) {
		this.providerId = providerId;
	}

	public String getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(final String terminalType) {
		this.terminalType = terminalType;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(final String resourceId) {
		this.resourceId = resourceId;
	}

	public Long getNetworkTypeId() {
		return networkTypeId;
	}

	public void setNetworkTypeId(final Long networkTypeId) {
		this.networkTypeId = networkTypeId;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(final String reason) {
		this.reason = reason;
	}

	public Boolean isMultiroom() {
		return multiroom;
	}

	public void setMultiroom(final Boolean multiroom) {
		this.multiroom = multiroom;
	}

	public Long getNotificationLocationId() {
		return notificationLocationId;
	}

	public void setNotificationLocationId(final Long notificationLocationId) {
		this.notificationLocationId = notificationLocationId;
	}
	
	public Boolean getOss() {
		return oss;
	}
	
	public void setOss(final Boolean oss) {
		this.oss = oss;
	}

	public String getZabavaLogin() {
		return zabavaLogin;
	}

	public void setZabavaLogin(final String zabavaLogin) {
		this.zabavaLogin = zabavaLogin;
	}

	public String getNetLogIP() {
		return netLogIP;
	}

	public void setNetLogIP(final String netLogIP) {
		this.netLogIP = netLogIP;
	}

	public Integer getNetLogPort() {
		return netLogPort;
	}

	public void setNetLogPort(final Integer netLogPort) {
		this.netLogPort = netLogPort;
	}

	@Deprecated
	public String getUID() {
		return uid;
	}

	@Deprecated
	public void setUID(final String uid) {
		this.uid = uid;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(final String accountType) {
		this.accountType = accountType;
	}

	public Boolean getHomeGroup() {
		return homeGroup;
	}

	public void setHomeGroup(final Boolean homeGroup) {
		this.homeGroup = homeGroup;
	}

	public Boolean getOfferConfirmed() {
		return offerConfirmed;
	}

	public void setOfferConfirmed(final Boolean offerConfirmed) {
		this.offerConfirmed = offerConfirmed;
	}

	public Long getUnixtime() {
		return unixtime;
	}

	public void setUnixtime(final Long unixtime) {
		this.unixtime = unixtime;
	}

	/**
	 * Two accounts are equal when their serviceAccountNumber strings are equal or both null; id,
	 * state and all other fields are ignored. An account with id 1 and one with id 2 that share
	 * number "A" therefore compare equal. The instanceof check also lets subclass instances match.
	 */
	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (!(o instanceof ServiceAccount)) return false;

		final ServiceAccount that = (ServiceAccount) o;

		if (serviceAccountNumber != null ? !serviceAccountNumber.equals(that.serviceAccountNumber) : that.serviceAccountNumber != null) {
			return false;
		}

		return true;
	}

	/**
	 * Matches equals by hashing only serviceAccountNumber, with 0 for null. Changing that number
	 * while the object is held in a HashSet or used as a HashMap key leaves it in the wrong
	 * bucket.
	 */
	@Override
	public int hashCode() {
		return serviceAccountNumber != null ? serviceAccountNumber.hashCode() : 0;
	}

	/**
	 * String fields are wrapped in single quotes and other fields are not, so a null number prints
	 * as serviceAccountNumber='null' while a null id prints as id=null. The state prints by its
	 * enum name, so NOT_ACTIVE appears as NOT_ACTIVE rather than as its text NOT ACTIVE.
	 */
	@Override
	public String toString() {
		return "ServiceAccount{" +
				"id=" + id +
				", serviceAccountNumber='" + serviceAccountNumber + '\'' +
				", secondaryServiceAccountNumber='" + secondaryServiceAccountNumber + '\'' +
				", datetime=" + datetime +
				", localDateTime=" + localDateTime +
				", serviceAccountState=" + serviceAccountState +
				", locationId=" + locationId +
				", activationNumber='" + activationNumber + '\'' +
				", pin='" + pin + '\'' +
				", backendVersion='" + backendVersion + '\'' +
				", sessionId='" + sessionId + '\'' +
				", productOfferId=" + productOfferId +
				", shouldUseRaptor=" + shouldUseRaptor +
				", providerId=" + providerId +
				", terminalType='" + terminalType + '\'' +
				", resourceId='" + resourceId + '\'' +
				", networkTypeId=" + networkTypeId +
				", reason='" + reason + '\'' +
				", multiroom=" + multiroom +
				", notificationLocationId=" + notificationLocationId +
				", oss=" + oss +
				", zabavaLogin='" + zabavaLogin + '\'' +
				", netLogIP='" + netLogIP + '\'' +
				", netLogPort=" + netLogPort +
				", uid='" + uid + '\'' +
				", homeGroup=" + homeGroup +
				", accountType='" + accountType + '\'' +
				", offerConfirmed=" + offerConfirmed +
				", unixtime=" + unixtime +
				'}';
	}
}
