package tv.caldalin.android.sdk.sdp5.objects;

/**
 * Device linked to the account (multiroom), known by its uuid and device type.
 */
public class Device {
    private String uuid;
    private String deviceType;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
