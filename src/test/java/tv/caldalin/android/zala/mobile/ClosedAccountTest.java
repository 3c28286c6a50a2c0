/*
 * Runs the closed-account path of the splash under ExitRecordingTestRunner, whose interceptor
 * records System.exit in the class named in the Config, so the app's exit can be observed without
 * ending the JVM. The test waits for the closed-account dialog and then for the backend to list no
 * devices for the account. Only after that does it press OK and check that exit ran with status 0.
 */
package tv.caldalin.android.zala.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import java.io.IOException;
import java.io.UncheckedIOException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;
import tv.caldalin.stubs.backend.BackendStub;

/** Job 5: the splash finds the account closed, unlinks the device and ends the app. */
@RunWith(ExitRecordingTestRunner.class)
@Config(instrumentedPackages = "tv.caldalin.android.base.ui.base.ABaseMessageActivity")
public class ClosedAccountTest {

    /**
     * Account whose device list on the backend must end up empty once the app unlinks the device.
     */
    private static final String CLOSED_ACCOUNT = "100002";
    private static final String CLOSED_DEVICE = "STUB-CLOSED-1";

    private BackendStub backend;

    @Before
    @After
    public void closeActivitiesAndBackend() {
        TestApp.closeActivities();
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void closedAccountUnlinksDeviceAndExits() throws Exception {
        backend = TestApp.startBackend(CLOSED_DEVICE);
        FragmentActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestApp.waitUntil("closed-account dialog", 20000, () -> dialogView(splash) != null);
        assertTrue(TestApp.shownTexts(dialogView(splash)).contains(splash.getString(R.string.message_account_is_closed)));
        TestApp.waitUntil("device unlinked", 10000, () -> linkedDevices(CLOSED_ACCOUNT).isEmpty());

        // exitStatus is still null while the dialog shows, so the exit is tied to pressing OK and
        // not to the dialog appearing.
        assertNull(ExitRecordingTestRunner.exitStatus);
        dialogView(splash).findViewById(R.id.btnDialogOk).performClick();
        assertEquals(Integer.valueOf(0), ExitRecordingTestRunner.exitStatus);
    }

    private java.util.List<String> linkedDevices(String account) {
        // Rethrows the IOException unchecked, which lets the wait's condition lambda call this
        // method; a failed backend query ends the wait with that exception.
        try {
            return TestApp.linkedDevices(backend, account);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static View dialogView(FragmentActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_tag");
        return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing() ? null
                : dialog.getDialog().getWindow().getDecorView();
    }
}
