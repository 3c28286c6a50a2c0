/*
 * Covers two diagnostics: the splash's button that saves a ping's output to the public Downloads
 * folder, and TestService, which shows an overlay window whose OK button leads to the main screen
 * and on to a channel. The overlay is found among the views Robolectric's window manager holds.
 * The intents the main screen starts are read from its shadow and delivered by hand, because
 * Robolectric does not route them.
 */
package tv.caldalin.android.zala.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import androidx.test.platform.app.InstrumentationRegistry;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import tv.caldalin.android.zala.mobile.services.TestService;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;
import tv.caldalin.android.zala.mobile.ui.phone.MainPhoneActivity;
import tv.caldalin.stubs.backend.BackendStub;

/** Job 43: the splash's ping diagnostic and the test overlay service. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsTest {

    private BackendStub backend;
    private Activity main;

    @After
    public void leave() {
        // the main screen's onDestroy ends the long poll
        TestApp.closeActivities();
        backend.stop();
    }

    @Test
    public void savePingWritesTheOutputToDownloads() throws Exception {
        backend = TestApp.startBackend(TestApp.NEW_DEVICE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        splash.findViewById(R.id.btnPingSave).performClick();

        // the output of the ping the app runs, in a file of its own
        TestApp.waitUntil("the ping log", 20000, () -> {
            // File.list returns null while the folder does not exist, so the wait goes on until
            // exactly one file ending in "_ping.log" is there.
            String[] logs = downloads.list((dir, name) -> name.endsWith("_ping.log"));
            return logs != null && logs.length == 1;
        });
    }

    @Test
    public void testOverlayOpensTheMainScreen() throws Exception {
        backend = TestApp.startBackend("STUB-PHONE-1");
        main = TestApp.openMainScreen(backend, "STUB-PHONE-1");

        // Only onCreate is run, with no start intent, and the overlay check right after needs
        // nothing more.
        Robolectric.buildService(TestService.class).create();
        // the overlay window the service shows
        assertEquals(1, overlays().size());
        overlays().get(0).findViewById(R.id.btnDialogOk).performClick();
        assertTrue(overlays().isEmpty());

        // the main screen is on top, so Android hands it the single-top intent
        Intent launch = shadowOf(main).getNextStartedActivity();
        assertEquals(MainPhoneActivity.class.getName(), launch.getComponent().getClassName());
        // Robolectric does not deliver the intent itself, so the test hands it to the open main
        // screen's onNewIntent.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, launch);
        // which goes on through the splash to the channel the overlay names
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // With a default of 0, a missing extra fails here just as a wrong channel does.
        assertEquals(5279402L, splash.getLongExtra("extra_notification_channel_id", 0));
        assertTrue(main.isFinishing());
    }

    private static List<View> overlays() {
        WindowManager wm = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        List<View> views = new ArrayList<>();
        // Keeps only the windows that hold the dialog layout's OK button.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(R.id.btnDialogOk) != null) {
                views.add(v);
            }
        }
        return views;
    }
}
