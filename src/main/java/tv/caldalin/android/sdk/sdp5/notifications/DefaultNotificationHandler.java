package tv.caldalin.android.sdk.sdp5.notifications;

import tv.caldalin.android.sdk.sdp.notifications.NotificationHandler;
import tv.caldalin.android.sdk.sdp5.internal.parsers.SdpNotificationParser;
import tv.caldalin.android.sdk.sdp5.objects.SdpNotification;

/**
 * Reads each long-polling answer with SdpNotificationParser and hands the notification to the
 * listener.
 */
public class DefaultNotificationHandler implements NotificationHandler {

    private final NotificationListener listener;

    public DefaultNotificationHandler(NotificationListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleResponse(String response) {
        // An empty answer means the poll ended with nothing to tell.
        if (response == null || response.trim().isEmpty()) {
            return;
        }
        final SdpNotification notification;
        try {
            notification = SdpNotificationParser.parse(response);
        } catch (Exception e) {
            // Not a query string, or an id that is no number.
            listener.onFailure(response);
            return;
        }
        listener.onNotification(notification);
    }
}
