package tv.caldalin.android.sdk.sdp5.objects;

/**
 * Saved playback position: the content key and type, the last player action and the position.
 */
public class MediaPosition {
    private Long key;
    private String type;
    private String action;
    private Long value;

    public Long getKey() {
        return key;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value;
    }
}
