/*
 * Mutable holder for one subscription option: id, name, description, type, price and stop date,
 * each starting null.
 */
package tv.caldalin.android.sdk.sdp5.objects;

import java.util.Date;

/**
 * Option under which a service can be subscribed.
 */
public class SubscribeOption {
    private Long id;
    private String name;
    private String description;
    private String type;
    /**
     * Boxed, so null means no price was given; no unit or scaling is applied here.
     */
    private Integer price;
    /**
     * Date is mutable, and the getter and setter pass the same object, so a change made through
     * either reaches this option.
     */
    private Date stopDate;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Date getStopDate() {
        return stopDate;
    }

    public void setStopDate(Date stopDate) {
        this.stopDate = stopDate;
    }
}
