/*
 * Sends statistics events for a content item through the metadata manager's statistics DAO, either
 * on the caller's thread or on a new thread for each call.
 */
package tv.caldalin.android.base.utils;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.sdk.sdp.SpyException;

public final class OttSpyManager {
    public static void sendEventInOtherThread(final Long contentId, final String event) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendEvent(contentId, event);
            }
        }).start();
    }

    public static void sendEvent(Long contentId, String event) {

             // Events LP, DVRP and VODP are dropped here; any other event is sent, and a
             // SpyException from the send is swallowed.
             if (!event.equals("LP") &&
                !event.equals("DVRP") &&
                !event.equals("VODP")) {
            try {
                MetaDataManager.factoryDAO.getStatisticsDAO().sendEvent(contentId, event);
            } catch (SpyException ignored) {
            }
        }
    }
}
