/*
 * Holds six text settings the backend keeps for this device; each is set through its own setter
 * and stays null until then.
 */
package tv.caldalin.android.sdk.sdp5.objects;

/**
 * Settings the backend keeps for this device: the partner VOD credentials.
 */
public class DeviceSetting {
    private String megogoDeviceName;
    private String megogoSalt;
    /**
     * The private key is held as a plain String, like the salt and the public key, and is stored
     * without conversion.
     */
    private String megogoPrivateKey;
    private String megogoHost;
    private String megogoPartnerKey;
    private String megogoPublicKey;

    public void setMegogoDeviceName(String megogoDeviceName) {
        this.megogoDeviceName = megogoDeviceName;
    }

    public void setMegogoSalt(String megogoSalt) {
        this.megogoSalt = megogoSalt;
    }

    public void setMegogoPrivateKey(String megogoPrivateKey) {
        this.megogoPrivateKey = megogoPrivateKey;
    }

    public void setMegogoHost(String megogoHost) {
        this.megogoHost = megogoHost;
    }

    public void setMegogoPartnerKey(String megogoPartnerKey) {
        this.megogoPartnerKey = megogoPartnerKey;
    }

    public void setMegogoPublicKey(String megogoPublicKey) {
        this.megogoPublicKey = megogoPublicKey;
    }
}
