/*
 * Schedules and cancels alarm-based programme reminders that are stored as local notification
 * rows, and mirrors them into the current profile's reminder list on the server. Callers start the
 * concrete subclass with an intent from newIntent that carries a row id and an action code, and
 * onHandleIntent loads that row and dispatches to create, cancel or rebuild. Each notification
 * owns two RTC_WAKEUP alarms, a preview five minutes early and one at the notification time. Both
 * alarms broadcast the intent the subclass builds in newIntentFromNotificationReceiver. A rebuild
 * cancels every local alarm, then recreates rows and alarms from the profile's reminders, skipping
 * programmes that cannot be found or have already ended.
 */
package tv.caldalin.android.base.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.content.DataCache;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.NotificationDomain;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.dao.ProfileDAO;
import tv.caldalin.android.sdk.sdp.objects.EPG;
import tv.caldalin.android.sdk.sdp.objects.Profile;
import tv.caldalin.android.sdk.sdp.objects.Reminder;

public abstract class ANotificationService extends IntentService {

    /**
     * Values for EXTRA_NOTIFICATION_ACTION. Only UPDATE_ALL and CANCEL_ALL run without a loaded
     * row; the other actions are dropped when the id is missing or the row does not load.
     */
    public static final int NOTIFICATION_SERVICE_ACTION_CREATE_NOTIFICATION = 0;
    public static final int NOTIFICATION_SERVICE_ACTION_UPDATE_ALL_NOTIFICATIONS = 1;
    public static final int NOTIFICATION_SERVICE_ACTION_CANCEL_NOTIFICATION = 2;
    public static final int NOTIFICATION_SERVICE_ACTION_CANCEL_ALL_NOTIFICATIONS = 3;
    public static final int NOTIFICATION_SERVICE_ACTION_UPDATE_ALL_NOTIFICATIONS_DELETE_CURRENT = 4;

    private static final String TAG = ANotificationService.class.getSimpleName();
    /**
     * Boolean extra on the receiver intent: true marks the five-minute preview alarm, false the
     * alarm at the notification time.
     */
    public static final String FLAG_PREVIEW_NOTIFICATION = "flag_preview_notification";
    public static final String EXTRA_NOTIFICATION_ITEM_ID = "extra_notification_item_id";
    public static final String EXTRA_NOTIFICATION_ACTION = "extra_notification_action";

    public static final long FIVE_MINUTES_IN_MILLIS = 5 * 60 * 1000;

    /**
     * notificationClass must be the concrete subclass registered as the service, because this
     * abstract class cannot be started itself.
     */
    public static Intent newIntent(Context pContext, long notificationId, int notificationAction, Class notificationClass) {
        final Intent intent = new Intent(pContext, notificationClass);
        intent.putExtra(EXTRA_NOTIFICATION_ACTION, notificationAction);
        intent.putExtra(EXTRA_NOTIFICATION_ITEM_ID, notificationId);
        return intent;
    }

    public ANotificationService() {
        super(ANotificationService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // -1 stands for no id; it skips the lookup, so notification is null.
        final long notificationId = intent.getLongExtra(EXTRA_NOTIFICATION_ITEM_ID, -1);
        final int action = intent.getIntExtra(EXTRA_NOTIFICATION_ACTION, NOTIFICATION_SERVICE_ACTION_CREATE_NOTIFICATION);

        final NotificationDomain notification = notificationId == -1 ? null : NotificationDomain.load(this, notificationId);

        if (notification == null && action != NOTIFICATION_SERVICE_ACTION_CANCEL_ALL_NOTIFICATIONS && action != NOTIFICATION_SERVICE_ACTION_UPDATE_ALL_NOTIFICATIONS) {
            return;
        }

        switch (action) {
            case NOTIFICATION_SERVICE_ACTION_CREATE_NOTIFICATION:
                createNotification(notification, true);

                break;

            case NOTIFICATION_SERVICE_ACTION_UPDATE_ALL_NOTIFICATIONS:

                updateAllNotifications();

                break;

            case NOTIFICATION_SERVICE_ACTION_CANCEL_NOTIFICATION:

                cancelNotification(notification, true);

                break;

            case NOTIFICATION_SERVICE_ACTION_UPDATE_ALL_NOTIFICATIONS_DELETE_CURRENT:

                // Cancelling first removes the alarms, the local row and the matching server
                // reminder before updateAllNotifications reads the reminders again to rebuild.
                cancelNotification(notification, true);
                updateAllNotifications();

                break;

            case NOTIFICATION_SERVICE_ACTION_CANCEL_ALL_NOTIFICATIONS:

                // false stops cancelNotification from rewriting the server list once per row;
                // setEmptyReminders then clears the list with a single write.
                cancelAllNotifications(false);
                setEmptyReminders();

                break;
        }
    }

    /**
     * pSaveReminders is true only for a single create request; the rebuild passes false because
     * its rows already come from the server reminders.
     */
    private void createNotification(NotificationDomain pNotification, boolean pSaveReminders) {

        Logger.i(TAG, "createNotification " + pNotification.getId() + " " + pNotification.getNotifTime());
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Example: a notification at 1,000,000 ms gets a preview at 700,000; if the time is now
        // 800,000, the preview is already past and only the exact alarm is set.
        long fiveMinutesBeforeTime = pNotification.getNotifTime() - FIVE_MINUTES_IN_MILLIS;
        if (System.currentTimeMillis() < fiveMinutesBeforeTime) {
            Logger.i(TAG, "createALARM 5 min");
            Intent fiveMinutesBeforeIntent = newIntentFromNotificationReceiver(this, pNotification);
            fiveMinutesBeforeIntent.putExtra(FLAG_PREVIEW_NOTIFICATION, true);
            // Request code +id for the preview and -id for the exact alarm keep the two
            // PendingIntents apart. Android matches PendingIntents by request code and intent but
            // ignores extras, so sharing one code would make FLAG_UPDATE_CURRENT merge them. For
            // example, id 7 gives codes 7 and -7.
            PendingIntent fiveMinutesBeforePendingIntent = PendingIntent.getBroadcast(this, (int) pNotification.getId(),
                    fiveMinutesBeforeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            manager.set(AlarmManager.RTC_WAKEUP, fiveMinutesBeforeTime, fiveMinutesBeforePendingIntent);
        }

        Logger.i(TAG, "createALARM in time");
        Intent intent = newIntentFromNotificationReceiver(this, pNotification);
        intent.putExtra(FLAG_PREVIEW_NOTIFICATION, false);
        PendingIntent pi = PendingIntent.getBroadcast(this, (int) (pNotification.getId() * -1),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.set(AlarmManager.RTC_WAKEUP, pNotification.getNotifTime(), pi);
        if (pSaveReminders) {
            try {
                // Appends a reminder for this programme and channel and writes the whole list
                // back. A missing profile or list skips the write, and an SdkException is only
                // logged, so the alarms stay set either way.
                Profile profile = DataCache.getInst().getCurProfile();
                if (profile != null) {
                    List<Reminder> list = profile.getReminders();
                    if (list != null) {
                        list.add(new Reminder(pNotification.getProgrammId(), pNotification.getChannelId(), new Date(pNotification.getNotifTime())));
                        ((ProfileDAO) MetaDataManager.factoryDAO.getProfileDAO()).setReminders(profile.getId(), list);
                    }
                }
            } catch (tv.caldalin.android.sdk.SdkException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the same intents and request codes that createNotification used, so
     * AlarmManager.cancel finds both alarms; cancelling a preview that was never set does nothing.
     */
    private void cancelNotification(NotificationDomain pNotification, boolean pSaveReminders) {

        Logger.i(TAG, "cancelNotification" + pNotification.getId() + " " + pNotification.getNotifTime());
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Logger.i(TAG, "cancelAlarm 5 min");
        Intent fiveMinutesBeforeIntent = newIntentFromNotificationReceiver(this, pNotification);
        fiveMinutesBeforeIntent.putExtra(FLAG_PREVIEW_NOTIFICATION, true);
        PendingIntent fiveMinutesBeforePendingIntent = PendingIntent.getBroadcast(this, (int) pNotification.getId(), fiveMinutesBeforeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.cancel(fiveMinutesBeforePendingIntent);

        Logger.i(TAG, "cancelAlarm");
        Intent intent = newIntentFromNotificationReceiver(this, pNotification);
        intent.putExtra(FLAG_PREVIEW_NOTIFICATION, false);
        PendingIntent pi = PendingIntent.getBroadcast(this, (int) (pNotification.getId() * -1), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.cancel(pi);
        // The local row is deleted before the server list is touched, so a failing server write
        // still leaves the alarms and the row gone.
        pNotification.remove(this.getContentResolver());
        if (pSaveReminders) {
            try {
                Profile profile = DataCache.getInst().getCurProfile();
                if (profile != null) {
                    List<Reminder> list = profile.getReminders();
                    if (list != null) {
                        // Only the first reminder with the same channel and programme is removed;
                        // the time is not compared. The index is tracked so that the removal
                        // happens after the for-each, which avoids a
                        // ConcurrentModificationException.
                        boolean found = false;
                        int index = 0;
                        for (Reminder rem : list) {
                            if (rem.getChannelId().equals(pNotification.getChannelId()) && rem.getProgramId().equals(pNotification.getProgrammId())) {
                                found = true;
                                break;
                            }
                            index++;
                        }

                        if (found) {
                            list.remove(index);
                            ((ProfileDAO) MetaDataManager.factoryDAO.getProfileDAO()).setReminders(profile.getId(), list);
                        }
                    }
                }
            } catch (tv.caldalin.android.sdk.SdkException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With no profile, or a null reminder list, nothing changes, because the cancel-all step sits
     * inside that check.
     */
    private void updateAllNotifications() {
        Logger.i(TAG, "updateAllNotifications");
        try {
            List<Reminder> list = new ArrayList<>();
            Profile profile = DataCache.getInst().getCurProfile();
            if (profile != null) {
                list = profile.getReminders();
            }
            List<NotificationDomain> delNotifications = new ArrayList<>();
            List<NotificationDomain> saveNotifications = new ArrayList<>();
            if (list != null && profile != null) {
                // false is used because the server list is the source here and must not be trimmed
                // while the local rows are cleared.
                cancelAllNotifications(false);
                for (Reminder reminder : list) {
                    NotificationDomain notification = new NotificationDomain(reminder, this.getContentResolver());
                    // A reminder is kept only if a programme on its channel starts at the reminder
                    // time and ends after now. For example, a programme that ended a minute ago
                    // gets neither a row nor an alarm.
                    EPGDomain programm = EPGDomain.loadByStartDate(this.getContentResolver(), notification.getChannelId(), notification.getNotifTime());
                    if (programm == null || programm.epg.getEndDate().getTime() <= System.currentTimeMillis()) {
                        delNotifications.add(notification);
                        continue;
                    }
                    // A missing programme name is filled from the channel DAO by programme id, or
                    // with a placeholder string when that lookup returns null.
                    if (TextUtils.isEmpty(notification.getEpgName())) {
                        EPG epg = MetaDataManager.factoryDAO.getChannelDAO().getEPGById(notification.getProgrammId());
                        if (epg != null) {
                            notification.setEpgName(epg.getName());
                        } else {
                            notification.setEpgName(getString(R.string.notification_epg_does_not_exists));
                        }
                    } else {
                        notification.setEpgName(notification.getEpgName());
                    }
                    notification.save(this.getContentResolver());
                    saveNotifications.add(notification);
                }
                // Alarms are set only after the rows are saved, and with false, so the server list
                // is not appended to again.
                for (int i = 0; i < saveNotifications.size(); i++) {
                    createNotification(saveNotifications.get(i), false);
                }
            }
        } catch (tv.caldalin.android.sdk.SdkException e) {
            e.printStackTrace();
        }
    }

    private void cancelAllNotifications(boolean pSaveReminders) {
        List<NotificationDomain> notifications = NotificationDomain.load(this.getApplicationContext());
        int count = notifications == null ? 0 : notifications.size();
        Logger.i(TAG, "cancelAllNotifications " + count);
        if (notifications != null) {
            for (NotificationDomain notification : notifications) {
                cancelNotification(notification, pSaveReminders);
            }
        }
    }

    /**
     * Writes an empty reminder list for the current profile in one call; with no profile nothing
     * is sent.
     */
    private void setEmptyReminders() {
        Profile profile = DataCache.getInst().getCurProfile();
        if (profile != null) {
            ProfileDAO dao = (ProfileDAO) MetaDataManager.factoryDAO.getProfileDAO();
            try {
                dao.setReminders(profile.getId(), new ArrayList<Reminder>());
            } catch (SdkException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must return an equal intent (same component, action and data) on every call for a given
     * notification, or cancelNotification's PendingIntents will not match those made by
     * createNotification.
     */
    protected abstract Intent newIntentFromNotificationReceiver(Context context, NotificationDomain notificationDomain);
}
