/*
 * Holds a channel's id and name; both are boxed, so either stays null when it is never set.
 */
package tv.caldalin.android.sdk.sdp5.objects;

/**
 * TV channel of the channel list.
 */
public class Channel {
    private Long id;
    private String name;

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
}
