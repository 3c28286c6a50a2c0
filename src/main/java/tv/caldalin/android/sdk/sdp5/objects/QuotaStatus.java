/*
 * Holds a service's recording quota: an enabled flag held as an Integer, a limit and a used amount
 * held as Long, and a separate unlimited flag.
 */
package tv.caldalin.android.sdk.sdp5.objects;

/**
 * Recording quota of a service: whether it is on, its limit and how much is used.
 */
public class QuotaStatus {
    /**
     * serviceId is an Integer here, while PurchaseOffer and PurchaseAvailable hold service ids as
     * Long.
     */
    private Integer serviceId;
    private Integer quotaEnabled;
    private Long quotaLimit;
    private Long quotaUsed;
    private Boolean quotaUnlimited;

    public Integer getServiceId() {
        return serviceId;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public void setQuotaEnabled(Integer quotaEnabled) {
        this.quotaEnabled = quotaEnabled;
    }

    public void setQuotaLimit(Long quotaLimit) {
        this.quotaLimit = quotaLimit;
    }

    public void setQuotaUsed(Long quotaUsed) {
        this.quotaUsed = quotaUsed;
    }

    public void setQuotaUnlimited(Boolean quotaUnlimited) {
        this.quotaUnlimited = quotaUnlimited;
    }
}
