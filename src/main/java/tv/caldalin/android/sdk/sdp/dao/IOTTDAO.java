package tv.caldalin.android.sdk.sdp.dao;

import java.util.List;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.sdp.EmailNotFoundException;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.Device;
import tv.caldalin.android.sdk.sdp.objects.GeoLocation;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccount;
import tv.caldalin.android.sdk.sdp.objects.SocialNetwork;
import tv.caldalin.android.sdk.sdp.objects.UserInfo;

/**
 * OTT device group: authorization by device uid or login, linking devices to an account, e-mail
 * registration and billing details. The authorize methods keep the account for the later calls.
 */
public interface IOTTDAO {

    ServiceAccount authorize(String uid) throws SdkException;

    ServiceAccount socialAuth(String uid) throws SdkException;

    ServiceAccount authorize(String login, String password) throws SdkException;

    ServiceAccount authorize(String login, String password, String uid) throws SdkException;

    /**
     * Links the device uid to the account of activationNumber and pin.
     */
    void linkToGroup(String uid, String activationNumber, String pin, Boolean bindTerminalType) throws SdkException;

    void linkToGroup(String uid, String activationNumber, String pin) throws SdkException;

    void linkToGroupByEmail(String uid, String login, String password) throws SdkException, EmailNotFoundException;

    void linkEmailToStb(String login, String activationNumber, String pin, String uid) throws SdkException, EmailNotFoundException;

    void linkSocialNetwork(String uid) throws SdkException;

    /**
     * Devices of the account's group.
     */
    List<Device> getDevices() throws SdkException;

    /**
     * The most devices of this device's type that a group may hold.
     */
    Integer getMaxDeviceTypeCount() throws SdkException;

    @Deprecated
    void unlinkFromGroup(Long id) throws SdkException;

    @Deprecated
    void unlinkFromGroup(Long id, Boolean clear) throws SdkException;

    void unlinkFromGroup(Device device) throws SdkException;

    void unlinkFromGroup(Device device, Boolean clear) throws SdkException;

    void unlinkFromGroup(Long id, String serviceAccountNumber, Boolean clear, Boolean nop) throws SdkException;

    void setTrusted(Long id, String login, String password, Boolean trusted) throws TransportException, SdpException, ParserException;

    void preregisterEmail(String login) throws SdpException, TransportException, ParserException;

    void emailCheckToken(String login, String token) throws TransportException, ParserException, SdpException;

    void emailSetPassword(String login, String token) throws SdpException, TransportException, ParserException;

    GeoLocation getCurGeolocation(String ip) throws TransportException, ParserException, SdpException;

    UserInfo getAccountAdditionalBillingInfo(String uid) throws TransportException, ParserException, SdpException;

    void setAccountAdditionalBillingInfo(String uid, UserInfo userInfo) throws TransportException, ParserException, SdpException;

    void billingCheckNumber(String account, String verifyCode, String login) throws TransportException, ParserException, SdpException;

    List<SocialNetwork> getSocialNetworks() throws SdkException;

    /**
     * Logs the device uid out of its account.
     */
    void deleteUID(String uid) throws SdkException;

    /**
     * Push token of the device uid.
     */
    void updateToken(String uid, String token) throws SdkException;

}
