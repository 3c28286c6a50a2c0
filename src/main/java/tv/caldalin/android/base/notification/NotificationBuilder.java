/*
 * Posts and cancels reminder notifications through the system NotificationManager. Both send
 * overloads run one shared NotificationCompat.Builder through a base setup (auto-cancel, default
 * sound, vibration and lights, current timestamp, launcher icon), then add the text and tap intent
 * and notify under the caller's reminder id. removeNotification cancels by that same id. Because
 * the builder is kept and reused, any property set by an earlier send stays on it unless a later
 * send overwrites it.
 */
package tv.caldalin.android.base.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;

import androidx.core.app.NotificationCompat;

import tv.caldalin.android.base.R;

public class NotificationBuilder
{
    /**
     * Created once per instance and reused by every send. Both paths set the title each time, to
     * the app name or to the channel name, so an earlier title is always replaced.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    private Resources mRes;

    public NotificationBuilder(Context activity)
    {
        mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(activity);
        mRes = activity.getResources();
    }

    private NotificationCompat.Builder buildSimpleNotification(NotificationCompat.Builder builder)
    {      
        return builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setContentTitle(mRes.getString(R.string.app_name))
                .setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.icl_launcher);
    }

    private NotificationCompat.Builder buildSimpleNotificationNoTitle(NotificationCompat.Builder builder)
    {
        return builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.icl_launcher);
    }

    private NotificationCompat.Builder buildValues(NotificationCompat.Builder builder, String text, PendingIntent notificationIntent)
    {
        return buildSimpleNotification(builder).setContentText(text).setContentIntent(notificationIntent);
    }
    
    private NotificationCompat.Builder buildValues(NotificationCompat.Builder builder, String text, String channelName, PendingIntent notificationIntent)
    {
        return buildSimpleNotificationNoTitle(builder).setContentText(text).setContentTitle(channelName).setContentIntent(notificationIntent);
    }

    public void sendRemindNotification(int remindId, String description, PendingIntent notificationIntent)
    {
        // Notifying with an id that is already shown replaces that notification, so one reminder
        // id keeps one entry.
        mNotificationManager.notify(remindId, buildValues(mBuilder, description, notificationIntent).build());
    }
    
    public void sendRemindNotification(int remindId, String description, String channelName, PendingIntent notificationIntent)
    {        
        mNotificationManager.notify(remindId, buildValues(mBuilder, description, channelName, notificationIntent).build());
    }

    public void removeNotification(int remindId)
    {
        mNotificationManager.cancel(remindId);
    }

}
