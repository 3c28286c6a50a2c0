/*
 * Describes one programme in a channel's guide: its id, the id of its channel, its name, and its
 * start and stop times.
 */
package tv.caldalin.android.sdk.sdp5.objects;

import java.util.Date;

/**
 * Programme of a channel's guide.
 */
public class EPG {
    private Long id;
    private Long channelId;
    private String name;
    /**
     * Start and stop are java.util.Date values stored as given; nothing here checks that stop
     * comes after start.
     */
    private Date startDate;
    private Date stopDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getStopDate() {
        return stopDate;
    }

    public void setStopDate(Date stopDate) {
        this.stopDate = stopDate;
    }
}
