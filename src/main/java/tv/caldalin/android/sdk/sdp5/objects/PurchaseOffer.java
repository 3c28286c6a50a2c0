/*
 * Describes an offer under which content can be bought: id, name, type, service, price, duration
 * and an est flag, all boxed so each may be null.
 */
package tv.caldalin.android.sdk.sdp5.objects;

/**
 * Offer under which a content can be bought.
 */
public class PurchaseOffer {
    private Long id;
    private String name;
    private String type;
    private Long serviceId;
    /**
     * price is an Integer and duration a Long; PurchaseAvailable holds its duration as an Integer,
     * so a value above Integer.MAX_VALUE would not fit there.
     */
    private Integer price;
    private Long duration;
    private Boolean est;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Boolean getEst() {
        return est;
    }

    public void setEst(Boolean est) {
        this.est = est;
    }
}
