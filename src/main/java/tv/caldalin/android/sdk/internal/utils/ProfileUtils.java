/*
 * Builds XML text for a list of reminders and for a list of channel ids, then HTML-escapes the
 * whole string, so angle brackets and quotes in the markup come back as character entities.
 */
package tv.caldalin.android.sdk.internal.utils;

import android.text.TextUtils;

import java.util.List;

import tv.caldalin.android.sdk.sdp.objects.Reminder;

public class ProfileUtils {

    /**
     * Emits one self-closing program element per reminder with id, cid and sdate attributes. An
     * empty list still yields the declaration and an empty remindlist, and a null list throws in
     * the loop.
     */
    public static String toSdpFormat(List<Reminder> reminders) {
        StringBuilder remindList = new StringBuilder();
        remindList.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        remindList.append("<remindlist>");
        for (Reminder reminder : reminders) {
            remindList.append("<program id=\"").append(reminder.getProgramId()).append("\"")
                    .append(" cid=\"").append(reminder.getChannelId()).append("\"")
                    .append(" sdate=\"").append(DateUtils.toSdpDateTimeFormat(reminder.getDate())).append("\"/>");
        }
        remindList.append("</remindlist>");
        return TextUtils.htmlEncode(remindList.toString());
    }

    /**
     * For channel ids 5 and 7 the text before escaping is
     * <items><item>5</item><item>7</item></items>. A null element appends the word null.
     */
    public static String channelIdsToSdpFormat(List<Long> channelIds) {
        StringBuilder remindList = new StringBuilder();
        remindList.append("<items>");
        for (Long channelId : channelIds) {
            remindList.append("<item>").append(channelId).append("</item>");
        }
        remindList.append("</items>");
        return TextUtils.htmlEncode(remindList.toString());
    }

}
