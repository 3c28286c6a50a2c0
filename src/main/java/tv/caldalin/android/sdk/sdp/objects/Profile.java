/*
 * Holds one profile of the service account as plain settable fields: identity flags, the last
 * channel and access levels, PIN settings, language, reminders, the channel sort order and
 * purchase limits. Every field is a boxed type or a reference, so a field that was never set reads
 * back as null through its getter.
 */
package tv.caldalin.android.sdk.sdp.objects;

import java.util.Date;
import java.util.List;

/**
 * A user profile of the service account: PIN, access levels, reminders, channel order and purchase limits.
 */
public class Profile {

	Long id;
	String name;
	/**
	 * master and current are Boolean objects; testing them directly in an if throws
	 * NullPointerException when they were never set.
	 */
	Boolean master;
	Boolean current;
	Long lastChannelId;
	Long lastAccessLevelId;
	Long maxPermittedAccessLevelId;
	Boolean accessLevelPersistent;
	Boolean pinEnable;
	/**
	 * The PIN is a String, so leading zeros such as 0042 are kept as given; pinEnable is a
	 * separate flag and is not derived from whether pin is null.
	 */
	String pin;
	String lang;
	String nickName;
	/**
	 * Both list setters store the caller's list reference, so adding to that list later also
	 * changes what the getter returns.
	 */
	List<Reminder> reminders;
	List<Long> channelsSortOrder;
	/**
	 * An Integer, unlike the Boolean purchaseKaraokeAllow beside it; the class puts no range on
	 * its values.
	 */
	Integer purchaseVodAllow;
	/**
	 * Accessed through getPublic and setPublic, so bean-style tools see the property as public
	 * rather than isPublic.
	 */
	Boolean isPublic;
	Boolean purchaseKaraokeAllow;
	/**
	 * The purchaseLimited group holds the limit flag, the balance, the change date, the period and
	 * the quota; each is set on its own and none is recomputed from the others here.
	 */
	Boolean purchaseLimited;
	Long purchaseLimitedBalance;
	/**
	 * A java.util.Date kept by reference, so changing the passed Date afterwards also changes this
	 * profile's value.
	 */
	Date purchaseLimitedChangeDate;
	Integer purchaseLimitedPeriod;
	Long purchaseLimitedQuota;
	Boolean subscribeAllow;

	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public Boolean getMaster() {
		return master;
	}

	public void setMaster(final Boolean master) {
		this.master = master;
	}

	public Boolean getCurrent() {
		return current;
	}

	public void setCurrent(final Boolean current) {
		this.current = current;
	}

	public Long getLastChannelId() {
		return lastChannelId;
	}

	public void setLastChannelId(final Long lastChannelId) {
		this.lastChannelId = lastChannelId;
	}

	public Long getLastAccessLevelId() {
		return lastAccessLevelId;
	}

	public void setLastAccessLevelId(final Long lastAccessLevelId) {
		this.lastAccessLevelId = lastAccessLevelId;
	}

	public Long getMaxPermittedAccessLevelId() {
		return maxPermittedAccessLevelId;
	}

	public void setMaxPermittedAccessLevelId(final Long maxPermittedAccessLevelId) {
		this.maxPermittedAccessLevelId = maxPermittedAccessLevelId;
	}

	public Boolean getAccessLevelPersistent() {
		return accessLevelPersistent;
	}

	public void setAccessLevelPersistent(final Boolean accessLevelPersistent) {
		this.accessLevelPersistent = accessLevelPersistent;
	}

	public Boolean getPinEnable() {
		return pinEnable;
	}

	public void setPinEnable(final Boolean pinEnable) {
		this.pinEnable = pinEnable;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(final String pin) {
		this.pin = pin;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(final String lang) {
		this.lang = lang;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(final String nickName) {
		this.nickName = nickName;
	}

	public List<Reminder> getReminders() {
		return reminders;
	}

	public void setReminders(final List<Reminder> reminders) {
		this.reminders = reminders;
	}

	public List<Long> getChannelsSortOrder() {
		return channelsSortOrder;
	}

	public void setChannelsSortOrder(final List<Long> channelsSortOrder) {
		this.channelsSortOrder = channelsSortOrder;
	}

	public Integer getPurchaseVodAllow() {
		return purchaseVodAllow;
	}

	public void setPurchaseVodAllow(final Integer purchaseVodAllow) {
		this.purchaseVodAllow = purchaseVodAllow;
	}

	public Boolean getPublic() {
		return isPublic;
	}

	public void setPublic(final Boolean isPublic) {
		this.isPublic = isPublic;
	}

	public Boolean getPurchaseKaraokeAllow() {
		return purchaseKaraokeAllow;
	}

	public void setPurchaseKaraokeAllow(final Boolean purchaseKaraokeAllow) {
		this.purchaseKaraokeAllow = purchaseKaraokeAllow;
	}

	public Boolean getPurchaseLimited() {
		return purchaseLimited;
	}

	public void setPurchaseLimited(final Boolean purchaseLimited) {
		this.purchaseLimited = purchaseLimited;
	}

	public Long getPurchaseLimitedBalance() {
		return purchaseLimitedBalance;
	}

	public void setPurchaseLimitedBalance(final Long purchaseLimitedBalance) {
		this.purchaseLimitedBalance = purchaseLimitedBalance;
	}

	public Date getPurchaseLimitedChangeDate() {
		return purchaseLimitedChangeDate;
	}

	public void setPurchaseLimitedChangeDate(final Date purchaseLimitedChangeDate) {
		this.purchaseLimitedChangeDate = purchaseLimitedChangeDate;
	}

	public Integer getPurchaseLimitedPeriod() {
		return purchaseLimitedPeriod;
	}

	public void setPurchaseLimitedPeriod(final Integer purchaseLimitedPeriod) {
		this.purchaseLimitedPeriod = purchaseLimitedPeriod;
	}

	public Long getPurchaseLimitedQuota() {
		return purchaseLimitedQuota;
	}

	public void setPurchaseLimitedQuota(final Long purchaseLimitedQuota) {
		this.purchaseLimitedQuota = purchaseLimitedQuota;
	}

	public Boolean getSubscribeAllow() {
		return subscribeAllow;
	}

	public void setSubscribeAllow(final Boolean subscribeAllow) {
		this.subscribeAllow = subscribeAllow;
	}
}
