/*
 * Declares a long-polling subscription that hands notifications to a NotificationListener, and
 * sends that push a video, channel or free-text message to the device with a given uid.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.sdp5.notifications.NotificationListener;
import tv.caldalin.android.sdk.sdp5.objects.BasicResponse;

/**
 * Receives pushed notifications through long polling and sends notifications to other devices.
 */
public interface INotificationsDAO {
    void subscribe(String userId, String groups, NotificationListener listener) throws SdkException;
    /**
     * Stops every subscription of this DAO.
     */
    void unsubscribe() throws TransportException;
    void sendVideoMovieNotificationToDevice(String uid, Long linkedId, Long position) throws SdkException, NoSuchAlgorithmException, UnsupportedEncodingException;
    /**
     * Same as the three-argument form with a providerId added; both return nothing, so a failure
     * surfaces only as one of the three checked exceptions.
     */
    void sendVideoMovieNotificationToDevice(String uid, Long linkedId, Long position, Long providerId) throws SdkException, NoSuchAlgorithmException, UnsupportedEncodingException;
    void sendBroadcastChannelNotificationToDevice(String uid, Long linkedId, Long position) throws SdkException, NoSuchAlgorithmException, UnsupportedEncodingException;
    /**
     * Unlike the send methods, this one returns the backend's BasicResponse for the sent message.
     */
    BasicResponse notifyByUID(String uid, String message) throws SdkException;
}
