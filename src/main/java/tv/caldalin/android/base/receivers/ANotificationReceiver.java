/*
 * Turns a reminder broadcast into either an in-app event or a system notification. newIntent packs
 * a NotificationDomain's id, channel id, channel name and program name into extras addressed to a
 * concrete receiver subclass, and onReceive reads them back. The reminder is dropped when the
 * channel is missing or not accessible to the current profile, or when the notification record is
 * gone. When an activity is visible, the data is rebroadcast under EVENT_NOTIFICATION_RECEIVER.
 * Otherwise a notification is posted whose tap opens the main activity if one was created, or the
 * splash activity, through intents the subclass builds.
 */
package tv.caldalin.android.base.receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.NotificationDomain;
import tv.caldalin.android.base.notification.NotificationBuilder;

/**
 *
 * Receiver for notification
 */
public abstract class ANotificationReceiver extends BroadcastReceiver {

    /**
     * Action of the in-app broadcast sent while an activity is visible; the channel and program
     * extras reuse the receiver's own keys.
     */
    public static final String EVENT_NOTIFICATION_RECEIVER = "event_notification_receiver";
    public static final String EXTRA_NOTIFICATION_RECEIVER_ITEM_ID = "extra_notification_receiver_item_id";
    public static final String EXTRA_NOTIFICATION_RECEIVER_ITEM_CHANNEL_ID = "extra_notification_receiver_item_channel_id";
    public static final String EXTRA_NOTIFICATION_RECEIVER_ITEM_CHANNEL_NAME = "extra_notification_receiver_item_channel_name";
    public static final String EXTRA_NOTIFICATION_RECEIVER_ITEM_PROGRAMM_NAME = "extra_notification_receiver_item_programm_name";

    /**
     * Subclasses supply the activity intents: onReceive uses the main-activity one when an
     * activity was already created and the splash one otherwise.
     */
    protected abstract Intent buildLauncherIntentMainActivity(Context context, long channelId, long id);

    protected abstract Intent buildIntentForCancelNotification(Context context, long id);

    protected abstract Intent buildIntentSplashActivity(Context context, long channelId, long id);

    /**
     * Writes the extras onReceive reads back; the preview flag is not set here, so it reads as
     * false unless the caller adds it.
     */
    public static Intent newIntent(Context context, NotificationDomain notificationDomain, Class<? extends ANotificationReceiver> className) {
        Intent intent = new Intent(context, className);
        intent.putExtra(EXTRA_NOTIFICATION_RECEIVER_ITEM_ID, notificationDomain.getId());
        intent.putExtra(EXTRA_NOTIFICATION_RECEIVER_ITEM_CHANNEL_ID, notificationDomain.getChannelId());
        intent.putExtra(EXTRA_NOTIFICATION_RECEIVER_ITEM_CHANNEL_NAME, notificationDomain.getChannelName());
        intent.putExtra(EXTRA_NOTIFICATION_RECEIVER_ITEM_PROGRAMM_NAME, notificationDomain.getEpgName());
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing ids default to -1L and are passed to the lookups below unchanged.
        long notificationItemId = intent.getLongExtra(EXTRA_NOTIFICATION_RECEIVER_ITEM_ID, -1L);
        long notificationChannelId = intent.getLongExtra(EXTRA_NOTIFICATION_RECEIVER_ITEM_CHANNEL_ID, -1L);
        String notificationChannelName = intent.getStringExtra(EXTRA_NOTIFICATION_RECEIVER_ITEM_CHANNEL_NAME);
        String notificationCHannelProgrammName = intent.getStringExtra(EXTRA_NOTIFICATION_RECEIVER_ITEM_PROGRAMM_NAME);
        boolean notificationFlag = intent.getBooleanExtra("flag_preview_notification", false);

        // Reminders for channels that are missing or not tied to the current profile are dropped
        // without any notice.
        ChannelDomain domain = ChannelDomain.load(context.getContentResolver(), notificationChannelId);
        if (domain == null || !domain.isCurProfileAccessory()) {
            return;
        }

        NotificationDomain notificationDomain = NotificationDomain.load(context, notificationItemId);
        if (notificationDomain == null) {
            return;
        }

        if (BaseApp.getInstance().isActivityVisible()) {
            // The item id travels under extra_notification_item_id rather than
            // EXTRA_NOTIFICATION_RECEIVER_ITEM_ID, while the other extras keep their keys.
            Intent broadcastIntent = new Intent(EVENT_NOTIFICATION_RECEIVER);
            broadcastIntent.putExtra("extra_notification_item_id", notificationItemId);
            broadcastIntent.putExtra(EXTRA_NOTIFICATION_RECEIVER_ITEM_CHANNEL_ID, notificationChannelId);
            broadcastIntent.putExtra(EXTRA_NOTIFICATION_RECEIVER_ITEM_CHANNEL_NAME, notificationChannelName);
            broadcastIntent.putExtra(EXTRA_NOTIFICATION_RECEIVER_ITEM_PROGRAMM_NAME, notificationCHannelProgrammName);
            broadcastIntent.putExtra("flag_preview_notification", notificationFlag);
            context.sendBroadcast(broadcastIntent);

        } else {
            Intent launcherIntent;
            if (BaseApp.getInstance().isActivityCreated()) {
                launcherIntent = buildLauncherIntentMainActivity(context, notificationChannelId, notificationItemId);
            } else {
                launcherIntent = buildIntentSplashActivity(context, notificationChannelId, notificationItemId);
            }

            // The item id, narrowed to int (ids beyond the int range lose their high bits), serves
            // as both the PendingIntent request code and the notification id; FLAG_UPDATE_CURRENT
            // refreshes the extras of a matching pending intent.
            int idNotification = (int) notificationItemId;
            PendingIntent pendingIntent = PendingIntent.getActivity(context, idNotification, launcherIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            String contentText;
            // The preview flag selects the five-minute message. Otherwise the program name is
            // compared with the no-EPG placeholder string, and a match uses the simple text with
            // no names. The program name must be non-null on that path, since equals is called on
            // it.
            if (notificationFlag) {
                contentText = context.getString(R.string.notification_message_five_minutes, notificationChannelName, notificationCHannelProgrammName);
            } else {
                if (!notificationCHannelProgrammName.equals(context.getString(R.string.notification_epg_does_not_exists))) {
                    contentText = context.getString(R.string.notification_message, notificationChannelName, notificationCHannelProgrammName);
                } else {
                    contentText = context.getString(R.string.notification_message_dialog_simple);
                }
            }

            NotificationBuilder notificationBuilder = new NotificationBuilder(context);
            notificationBuilder.sendRemindNotification(idNotification, contentText, pendingIntent);
        }
    }
}
