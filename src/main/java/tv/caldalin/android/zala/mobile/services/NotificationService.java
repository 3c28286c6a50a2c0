package tv.caldalin.android.zala.mobile.services;

import android.content.Context;
import android.content.Intent;

import tv.caldalin.android.base.db.domen.NotificationDomain;
import tv.caldalin.android.base.receivers.ANotificationReceiver;
import tv.caldalin.android.base.services.ANotificationService;
import tv.caldalin.android.zala.mobile.receivers.NotificationReceiver;

/**
 * Reminder alarm service of the app. Each alarm it sets fires NotificationReceiver, which shows
 * the reminder and opens the channel from it.
 */
public class NotificationService extends ANotificationService {

    @Override
    protected Intent newIntentFromNotificationReceiver(Context context, NotificationDomain notificationDomain) {
        return ANotificationReceiver.newIntent(context, notificationDomain, NotificationReceiver.class);
    }
}
