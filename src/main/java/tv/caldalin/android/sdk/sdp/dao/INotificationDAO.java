package tv.caldalin.android.sdk.sdp.dao;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.notifications.NotificationListener;

/**
 * Server push by long polling, and notifications sent to other devices of the group.
 */
public interface INotificationDAO {

    /**
     * Starts polling in the background; each notification reaches the listener.
     */
    void subscribe(String serviceName, NotificationListener listener) throws TransportException;

    void subscribe(String serviceName, String deviceUID, NotificationListener listener) throws TransportException;

    void subscribe(String serviceName, String deviceUID, Long locationId, Long productOfferId, NotificationListener listener) throws TransportException;

    /**
     * Stops every running subscription.
     */
    void unsubscribe() throws TransportException;

    void sendHermesNotificationToDevice(String uidFrom, String uidTo, String notification) throws SdpException, NoSuchAlgorithmException, UnsupportedEncodingException;

    /**
     * Asks the device uidTo to play the movie from the given position.
     */
    void sendVideoMovieNotificationToDevice(String uidFrom, String uidTo, Long linkedId, Long position) throws SdpException, NoSuchAlgorithmException, UnsupportedEncodingException;

    void sendVideoMovieNotificationToDevice(String uidFrom, String uidTo, Long linkedId, Long position, Long providerId) throws SdpException, NoSuchAlgorithmException, UnsupportedEncodingException;

    void sendBroadcastChannelNotificationToDevice(String uidFrom, String uidTo, Long linkedId, Long position) throws SdpException, NoSuchAlgorithmException, UnsupportedEncodingException;

}
