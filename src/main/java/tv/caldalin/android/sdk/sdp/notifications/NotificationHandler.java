package tv.caldalin.android.sdk.sdp.notifications;

/**
 * Receives the body of each long-polling answer. The polling thread calls it once per answer and
 * logs whatever it throws.
 */
public interface NotificationHandler {

    void handleResponse(String response);

}
