/*
 * Turns a raw notification string in URL-query form into an SdpNotification. parse trims the
 * input, splits it into decoded key/value pairs with splitQuery, then reads commandType,
 * commandName, messageText, id and state from that map. The full map is passed on together with
 * these fields, so any other keys remain available.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import tv.caldalin.android.sdk.sdp5.objects.SdpNotification;
import tv.caldalin.android.sdk.sdp5.objects.ServiceAccountState;

public class SdpNotificationParser {

    public static SdpNotification parse(String sdpNotificationRaw) throws UnsupportedEncodingException {
        if (sdpNotificationRaw == null) {
            throw new IllegalArgumentException("sdpNotification may not be null");
        }
        sdpNotificationRaw = sdpNotificationRaw.trim();
        final Map<String, String> sdpNotification = splitQuery(sdpNotificationRaw);
        final String commandType = sdpNotification.get("commandType");
        final String commandName = sdpNotification.get("commandName");
        final String messageText = sdpNotification.get("messageText");
        final String accountIdStr = sdpNotification.get("id");
        final String accountStateStr = sdpNotification.get("state");
        // An empty or missing id gives null; a non-numeric id makes Long.parseLong throw
        // NumberFormatException.
        final Long accountId = (accountIdStr != null && !accountIdStr.isEmpty()) ? Long.parseLong(accountIdStr) : null;
        final ServiceAccountState accountState = (accountStateStr != null) ? ServiceAccountState.fromString(accountStateStr) : null;
        final SdpNotification notification = new SdpNotification(sdpNotification, commandType, commandName, messageText, accountId, accountState);
        return notification;
    }

    public static Map<String, String> splitQuery(String url) throws UnsupportedEncodingException {
        final Map<String, String> query_pairs = new LinkedHashMap<>();
        final int host_pos = url.indexOf("?");
        if (host_pos > 0) {
            // drop everything up to and including '?'
            url = url.substring(host_pos + 1);
        }
        final String[] pairs = url.split("&");
        for (String pair : pairs) {
            // Splits on the first '=' only, so "k=a=b" maps k to "a=b"; a repeated key keeps its
            // first position but takes its last value.
            final int idx = pair.indexOf("=");
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }
}
