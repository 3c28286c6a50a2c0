/*
 * Decides whether the cached channel data is fresh enough to use, and starts account
 * authorization, turning an SdkException into false.
 */
package tv.caldalin.android.base.content;

import android.content.Context;
import android.database.Cursor;

import tv.caldalin.android.base.db.provider.ChannelSubjectContract;
import tv.caldalin.android.base.utils.DateInApp;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.sdk.SdkException;

public class ContentWorkerMain {
    public static final int FROM = 0;
    public static final int TO = 9999;
    public static final int TO_MOVIE = 9999;


    /**
     * True only when channel subjects exist, the first-update flag is set, and the last update is
     * within key_minutes_to_update.
     */
    public static boolean isDataLoaded(Context context) {
        Cursor cursor = context.getContentResolver().query(ChannelSubjectContract.CONTENT_URI,
                ChannelSubjectContract.PROJECTION, null, null,  "channel_subject.name ASC");
        try {
            // A missing last-update time defaults to now, so the difference is about 0 and the
            // data counts as fresh.
            long lastUpdateTime = PreferenceUtils.getLong("key_last_update_time", DateInApp.getInst().getNewDateLong());
            long diff = DateInApp.getInst().getNewDateLong() - lastUpdateTime;
            // Minutes become milliseconds: the default 60 gives 3,600,000 ms.
            boolean outOfTime = diff > PreferenceUtils.getInt("key_minutes_to_update", 60) * 60000;
            if (cursor != null && cursor.getCount() > 0
                    && PreferenceUtils.getBoolean("key_first_update", false) && !outOfTime) {
                return true;
            } else {
                return false;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public static boolean autorize(Context context) {
        try {
            // Passes check=true, so an account that is already authorized is accepted without a
            // new request.
            return MetaDataManager.authorizeLogic(true);
        } catch (SdkException e) {
            e.printStackTrace();
            return false;
        }
    }
}
