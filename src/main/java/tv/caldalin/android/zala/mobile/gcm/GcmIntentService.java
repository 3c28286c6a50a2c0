/*
 * Handles each push intent on the IntentService worker thread. onHandleIntent picks a title and
 * body from the extras, and sendNotification wraps a SplashActivity messages intent in a
 * PendingIntent and posts it through NotificationBuilder. Two payload shapes are accepted, a
 * nested bundle or flat gcm.notification keys, and any missing field becomes the empty string
 * resource.
 */
package tv.caldalin.android.zala.mobile.gcm;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Random;

import tv.caldalin.android.base.notification.NotificationBuilder;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;

/**
 * Turns an incoming push message into a local notification that opens the messages screen.
 */
public class GcmIntentService extends IntentService {

    private static final String TAG = GcmIntentService.class.getSimpleName();

    /**
     * Nested payload: a bundle under this key holds the plain title and body keys.
     */
    private static final String KEY_BUNDLE_NOTIFICATION = "notification";
    private static final String KEY_TITLE = "title";
    private static final String KEY_BODY = "body";
    /**
     * Flat payload: these keys sit directly in the intent extras when no nested bundle is present.
     */
    private static final String KEY_TITLE_GCM = "gcm.notification.title";
    private static final String KEY_BODY_GCM = "gcm.notification.body";

    public static final String FROM_NOTIFICATION_ACTION = "tv.caldalin.GcmMessageListenerService.FROM_NOTIFICATION_ACTION";
    public static final String EXTRA_FROM_PUSH = "extra_from_push";

    public GcmIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        Log.v("notification=", extras.toString());

        Bundle msgGcmBundle = extras.getBundle(KEY_BUNDLE_NOTIFICATION);
        if(msgGcmBundle != null) {
            String title = msgGcmBundle.containsKey(KEY_TITLE) ? msgGcmBundle.getString(KEY_TITLE) : getString(R.string.empty_str);
            String body = msgGcmBundle.containsKey(KEY_BODY) ? msgGcmBundle.getString(KEY_BODY) : getString(R.string.empty_str);
            sendNotification(title, body);
        } else {
            String title = extras.containsKey(KEY_TITLE_GCM) ? extras.getString(KEY_TITLE_GCM) : getString(R.string.empty_str);
            String body = extras.containsKey(KEY_BODY_GCM) ? extras.getString(KEY_BODY_GCM) : getString(R.string.empty_str);
            sendNotification(title, body);
        }

    }

    private void sendNotification(final String title, final String message) {
        // One random value serves as both the PendingIntent request code and the id passed to
        // NotificationBuilder. A distinct request code keeps FLAG_UPDATE_CURRENT from replacing
        // the extras of an earlier notification's PendingIntent.
        final int reqId = new Random(System.currentTimeMillis()).nextInt();
        final PendingIntent intent = PendingIntent.getActivity(GcmIntentService.this, reqId, SplashActivity.buildIntentMessages(this),
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationBuilder mNotificationBuilder = new NotificationBuilder(this);
        mNotificationBuilder.sendRemindNotification(reqId, message, title, intent);
    }
}
