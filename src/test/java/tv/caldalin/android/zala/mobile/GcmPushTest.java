/*
 * Checks that a push message reaching the running app ends as one notification whose tap leads
 * through the splash to the main screen, on a phone and under tablet qualifiers. Both tests go
 * through notifyAndTap, which opens the main screen on a fresh backend, broadcasts the push, runs
 * the push service's start by hand, checks the notification and replays its tap. The backend and
 * main fields it sets are what leave() cleans up afterwards.
 */
package tv.caldalin.android.zala.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import tv.caldalin.android.zala.mobile.gcm.GcmIntentService;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;
import tv.caldalin.android.zala.mobile.ui.phone.MainPhoneActivity;
import tv.caldalin.android.zala.mobile.ui.tablet.MainTabletActivity;
import tv.caldalin.stubs.backend.BackendStub;

/** Job 41: a push message from the push service becomes a notification that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class GcmPushTest {

    private BackendStub backend;
    private Activity main;

    @After
    public void leave() {
        // the main screen's onDestroy ends the long poll
        TestApp.closeActivities();
        backend.stop();
    }

    @Test
    public void pushMessageNotifiesAndOpensTheApp() throws Exception {
        Activity opened = notifyAndTap("STUB-PHONE-1");
        assertTrue(opened instanceof MainPhoneActivity);
        // Read from the main screen's own intent, so the flag must have been passed on by the
        // splash.
        assertTrue(opened.getIntent().getBooleanExtra("extra_from_push", false));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void pushMessageOpensFavouritesOnTablet() throws Exception {
        Activity opened = notifyAndTap("STUB-TV-1");
        assertTrue(opened instanceof MainTabletActivity);
        // Under the tablet qualifiers the tap lands on the Favourites tab, whose button is then
        // selected.
        assertTrue(opened.findViewById(R.id.tabBtnFavorites).isSelected());
    }

    /** The push service delivers a message while the app runs; the user taps its notification. */
    private Activity notifyAndTap(String uid) throws Exception {
        backend = TestApp.startBackend(uid);
        main = TestApp.openMainScreen(backend, uid);

        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("gcm.notification.title", "New films")
                .putExtra("gcm.notification.body", "Four new films are in the catalogue");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // Idling the main looper delivers the broadcast; the service start it causes is only
        // recorded, so it is fetched within five seconds and run by hand.
        shadowOf(Looper.getMainLooper()).idle();
        Intent message = TestApp.startedService(GcmIntentService.class, 5000);
        Robolectric.buildIntentService(GcmIntentService.class, message).create().handleIntent();

        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one, so a doubled notification fails the test.
        assertEquals(1, shown.size());
        assertEquals("New films", shadowOf(shown.get(0)).getContentTitle());
        assertEquals("Four new films are in the catalogue", shadowOf(shown.get(0)).getContentText());

        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // Building the splash with the notification's saved intent replays the user's tap.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        main = TestApp.followToNextActivity(splash, 20000);
        return main;
    }
}
