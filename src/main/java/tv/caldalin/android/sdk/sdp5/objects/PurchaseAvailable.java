/*
 * Describes a purchase the account holds: its id and type, the offer, service and profile it
 * belongs to, its price and duration, its usage, start and end times, an est flag and the content
 * bought. Values are only stored; none is computed or checked.
 */
package tv.caldalin.android.sdk.sdp5.objects;

import java.util.Date;

/**
 * Purchase the account holds: the offer it was made under and when it can be used.
 */
public class PurchaseAvailable {
    private Long id;
    /**
     * purchaseOfferId, usageTime and startTime can be set but have no getter here.
     */
    private Long purchaseOfferId;
    private String type;
    private Long serviceId;
    private Integer price;
    private Date usageTime;
    private Date startTime;
    private Date endTime;
    private Long profileId;
    /**
     * duration is an Integer here but a Long in PurchaseOffer, so copying an offer's duration into
     * a purchase needs a conversion.
     */
    private Integer duration;
    private Boolean est;
    /**
     * The nested PurchaseContent has a String id, unlike the Long ids of this class.
     */
    private PurchaseContent content;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPurchaseOfferId(Long purchaseOfferId) {
        this.purchaseOfferId = purchaseOfferId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getServiceId() {
        return serviceId;
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setUsageTime(Date usageTime) {
        this.usageTime = usageTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Long getProfileId() {
        return profileId;
    }

    public void setProfileId(Long profileId) {
        this.profileId = profileId;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Boolean getEst() {
        return est;
    }

    public void setEst(Boolean est) {
        this.est = est;
    }

    public PurchaseContent getContent() {
        return content;
    }

    public void setContent(PurchaseContent content) {
        this.content = content;
    }
}
