/*
 * Describes an item or banner recommended in the user feed: its id, name, description and type, an
 * image string, and a start and an end date.
 */
package tv.caldalin.android.sdk.sdp5.objects;

import java.util.Date;

/**
 * Recommended item or banner of the user feed.
 */
public class RecomContent {
    private Long id;
    private String name;
    private String description;
    private String type;
    /**
     * The image is kept as a plain String and is not parsed or checked here.
     */
    private String image;
    /**
     * startDate and endDate are Date values stored as given; nothing relates them, so an end
     * before the start is kept as it is.
     */
    private Date startDate;
    private Date endDate;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
