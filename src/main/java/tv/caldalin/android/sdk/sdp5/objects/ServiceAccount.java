/*
 * Mutable holder for the device's service account: MAC address, account number, state, device
 * type, product offer, credentials, multiroom and test flags, a time value and currency. Every
 * field starts null and is filled through its setter.
 */
package tv.caldalin.android.sdk.sdp5.objects;

/**
 * Service account this device is authorized in.
 */
public class ServiceAccount {
    private String macAddress;
    private String serviceAccountNumber;
    /**
     * One of the ServiceAccountState constants, or null while unset.
     */
    private ServiceAccountState serviceAccountState;
    private String deviceType;
    private Long productOfferId;
    private String login;
    private String password;
    /**
     * Boxed, so null means not set, which is distinct from false.
     */
    private Boolean multiroom;
    /**
     * Stored as the Long the caller passes; this class neither converts nor checks it.
     */
    private Long unixtime;
    private Currency currency;
    /**
     * Boxed like multiroom; its setter is named setIsTest, following the field name.
     */
    private Boolean isTest;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getServiceAccountNumber() {
        return serviceAccountNumber;
    }

    public void setServiceAccountNumber(String serviceAccountNumber) {
        this.serviceAccountNumber = serviceAccountNumber;
    }

    public ServiceAccountState getServiceAccountState() {
        return serviceAccountState;
    }

    public void setServiceAccountState(ServiceAccountState serviceAccountState) {
        this.serviceAccountState = serviceAccountState;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public Long getProductOfferId() {
        return productOfferId;
    }

    public void setProductOfferId(Long productOfferId) {
        this.productOfferId = productOfferId;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMultiroom(Boolean multiroom) {
        this.multiroom = multiroom;
    }

    public Long getUnixtime() {
        return unixtime;
    }

    public void setUnixtime(Long unixtime) {
        this.unixtime = unixtime;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setIsTest(Boolean isTest) {
        this.isTest = isTest;
    }
}
