package tv.caldalin.android.sdk.sdp5.objects;

/**
 * Settings the backend keeps for this device: the partner VOD credentials.
 */
public class DeviceSetting {
    private String megogoDeviceName;
    private String megogoSalt;
    private String megogoPrivateKey;
    private String megogoHost;
    private String megogoPartnerKey;
    private String megogoPublicKey;

    public String getMegogoDeviceName() {
        return megogoDeviceName;
    }

    public void setMegogoDeviceName(String megogoDeviceName) {
        this.megogoDeviceName = megogoDeviceName;
    }

    public String getMegogoSalt() {
        return megogoSalt;
    }

    public void setMegogoSalt(String megogoSalt) {
        this.megogoSalt = megogoSalt;
    }

    public String getMegogoPrivateKey() {
        return megogoPrivateKey;
    }

    public void setMegogoPrivateKey(String megogoPrivateKey) {
        this.megogoPrivateKey = megogoPrivateKey;
    }

    public String getMegogoHost() {
        return megogoHost;
    }

    public void setMegogoHost(String megogoHost) {
        this.megogoHost = megogoHost;
    }

    public String getMegogoPartnerKey() {
        return megogoPartnerKey;
    }

    public void setMegogoPartnerKey(String megogoPartnerKey) {
        this.megogoPartnerKey = megogoPartnerKey;
    }

    public String getMegogoPublicKey() {
        return megogoPublicKey;
    }

    public void setMegogoPublicKey(String megogoPublicKey) {
        this.megogoPublicKey = megogoPublicKey;
    }
}
