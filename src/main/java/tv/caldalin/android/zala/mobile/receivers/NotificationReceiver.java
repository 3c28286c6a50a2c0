/*
 * Supplies the base notification receiver with the concrete intents for this app: a SplashActivity
 * intent carrying the movie and channel ids, and launcher or cancel-notification intents for the
 * main activity. The target main activity follows the app mode held by BaseApp.
 */
package tv.caldalin.android.zala.mobile.receivers;

import android.content.Context;
import android.content.Intent;

import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.receivers.ANotificationReceiver;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;
import tv.caldalin.android.zala.mobile.ui.phone.MainPhoneActivity;
import tv.caldalin.android.zala.mobile.ui.tablet.MainTabletActivity;

public class NotificationReceiver extends ANotificationReceiver {

    @Override
    protected Intent buildIntentSplashActivity(Context context, long movieId, long channelId) {
        return SplashActivity.buildIntent(context, movieId, channelId);
    }

    @Override
    protected Intent buildLauncherIntentMainActivity(Context context, long movieId, long channelId) {
        // Only PHONE_MODE selects the phone activity, and any other mode falls through to the
        // tablet activity. The cancel-notification intent below follows the same split.
        switch (BaseApp.getInstance().getAppMode()) {
            case PHONE_MODE:
                return MainPhoneActivity.buildLauncherIntent(context, movieId, channelId);
            default:
                return MainTabletActivity.buildLauncherIntent(context, movieId, channelId);
        }

    }

    @Override
    protected Intent buildIntentForCancelNotification(Context context, long notificationId) {
        switch (BaseApp.getInstance().getAppMode()) {
            case PHONE_MODE:
                return MainPhoneActivity.buildIntentCancelNotification(context, notificationId);
            default:
                return  MainTabletActivity.buildIntentCancelNotification(context, notificationId);
        }
    }
}
