/*
 * Parses one query-string notification into a parameter map, wraps it in an SdpNotification and
 * dispatches it to the listener. The listener first gets onNotification, then exactly one more
 * callback: the command's own callback or onUnsupportedNotification. An answer that cannot be
 * parsed goes to onFailure instead, and an answer with no commandName goes only to
 * onUnsupportedNotification.
 */
package tv.caldalin.android.sdk.sdp.notifications;

import java.util.Map;

import tv.caldalin.android.sdk.sdp.objects.SdpNotification;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;
import tv.caldalin.android.sdk.sdp5.internal.parsers.SdpNotificationParser;

/**
 * Turns each long-polling answer into listener callbacks. An answer holds one notification in the
 * form that devices send each other, e.g.
 * "command?commandType=Control&commandName=showMessage&id=42". "id" is the id of what the command
 * is about (message, package, account) and "state" the new account state.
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

        // These are declared outside the try so that the dispatch below can use them once parsing
        // has succeeded.
        final Map<String, String> params;
        final Long id;
        final ServiceAccountState state;
        // Any exception from splitting, from Long.parseLong on a non-numeric id such as "id=abc",
        // or from ServiceAccountState.fromString sends the untrimmed answer to onFailure.
        try {
            params = SdpNotificationParser.splitQuery(response.trim());
            final String idStr = params.get("id");
            final String stateStr = params.get("state");
            // An empty id string gives null instead of reaching Long.parseLong, which would throw
            // on it.
            id = (idStr != null && !idStr.isEmpty()) ? Long.parseLong(idStr) : null;
            state = (stateStr != null) ? ServiceAccountState.fromString(stateStr) : null;
        } catch (Exception e) {
            listener.onFailure(response);
            return;
        }

        final String commandName = params.get("commandName");
        final SdpNotification notification = new SdpNotification(params, params.get("commandType"), commandName, params.get("messageText"), id, state);
        // Without a command name there is nothing to dispatch, and onNotification is skipped as
        // well.
        if (commandName == null) {
            listener.onUnsupportedNotification(notification);
            return;
        }

        // This runs before the command callback for every notification that names a command,
        // unknown commands included.
        listener.onNotification(notification);

        // commandName is non-null here, which the string switch requires.
        switch (commandName) {
            case "showMessage":
                // The message callbacks receive the id as the raw string, while
                // onRecommendationPackage receives the parsed Long.
                listener.onShowMessage(params.get("id"));
                break;
            case "showEmergencyMessage":
                listener.onShowEmergencyMessage(params.get("id"));
                break;
            case "reloadNPVR":
                listener.onReloadNPVR();
                break;
            case "reloadServices":
                listener.onReloadServices();
                break;
            case "profileSync":
                listener.onProfileSync();
                break;
            case "purchasedVodSync":
                listener.onPurchasedVodSync();
                break;
            case "recommendationPackage":
                listener.onRecommendationPackage(id);
                break;
            case "reloadDeviceList":
                listener.onReloadDeviceList();
                break;
            case "deletedFromGroup":
                listener.onDeletedFromGroup();
                break;
            case "updateStatus":
                // state is null when the answer carries no state parameter.
                listener.onUpdateStatus(state);
                break;
            default:
                listener.onUnsupportedNotification(notification);
        }
    }

}
