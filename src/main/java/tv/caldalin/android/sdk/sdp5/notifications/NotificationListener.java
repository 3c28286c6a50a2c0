package tv.caldalin.android.sdk.sdp5.notifications;

import tv.caldalin.android.sdk.sdp5.objects.SdpNotification;

/**
 * Receives the notifications of a subscription.
 */
public interface NotificationListener {

    void onNotification(SdpNotification sdpNotification);

    /**
     * Called with the raw answer when it cannot be read as a notification.
     */
    void onFailure(String messageString);
}
