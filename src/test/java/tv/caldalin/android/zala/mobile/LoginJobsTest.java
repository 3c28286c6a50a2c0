/*
 * Robolectric tests drive the app's login screens against a BackendStub started for one device id,
 * then ask TestApp.linkedDevices which devices the stub links to each account. Each test starts a
 * stub, types into CustomEditText fields and clicks buttons, then polls with TestApp.waitUntil for
 * a view, dialog or toast, because the app reacts asynchronously. The test and the cleanup share
 * the backend field: the cleanup runs before and after every test, closing activities and stopping
 * any stub. Dialogs are found by fragment tag and count only while showing.
 */
package tv.caldalin.android.zala.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import tv.caldalin.android.base.event.BusProvider;
import tv.caldalin.android.base.event.ShowLoginPageEvent;
import tv.caldalin.android.base.views.CustomEditText;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;
import tv.caldalin.android.zala.mobile.ui.phone.MainPhoneActivity;
import tv.caldalin.android.zala.mobile.ui.tablet.MainTabletActivity;
import tv.caldalin.stubs.backend.BackendStub;

/** Jobs 3 and 4: logging in with login and password, and linking and unlinking the device by code. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Resource qualifiers for a landscape 1280x800dp screen, under which the app opens
     * MainTabletActivity, as linkDeviceByCode asserts.
     */
    private static final String TABLET = "w1280dp-h800dp-land";
    private static final String DEMO_ACCOUNT = "100001";
    private static final String LINKED_DEVICE = "STUB-PHONE-1";
    /**
     * At the start the stub links NO_PACKAGE_TABLET to this account, and
     * linkByCodeShowsEachRefusal expects it to stay the only device there.
     */
    private static final String NO_PACKAGE_ACCOUNT = "100005";
    private static final String NO_PACKAGE_TABLET = "STUB-TABLET-1";

    /**
     * Null until a test starts a stub, which is why the cleanup checks it.
     */
    private BackendStub backend;

    /**
     * Running on both sides of a test means even a test that failed midway leaves no open activity
     * or stub for the next one.
     */
    @Before
    @After
    public void closeActivitiesAndBackend() {
        TestApp.closeActivities();
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void logInWithLoginAndPassword() throws Exception {
        Activity splash = openLoginForm();
        submitLogin(splash, "demo", "demo123");
        // The splash opens the main screen only after the stub accepts the login, so this waits up
        // to 60 s.
        Activity main = TestApp.followToNextActivity(splash, 60000);
        assertTrue(main instanceof MainPhoneActivity);
        assertTrue(TestApp.linkedDevices(backend, DEMO_ACCOUNT).contains(TestApp.NEW_DEVICE));
    }

    @Test
    public void loginFormStaysOnEmptyFieldAndWrongPassword() throws Exception {
        Activity splash = openLoginForm();
        // With an empty password the form must stay and no toast may appear, which shows nothing
        // was sent.
        submitLogin(splash, "demo", "");
        // Draining the main looper runs any reaction to the click before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(isShown(splash, R.id.etLogin));
        assertNull(ShadowToast.getTextOfLatestToast());

        submitLogin(splash, "demo", "wrong");
        // With a wrong password the stub refuses, the app shows error 102 and the form returns,
        // and no device is linked.
        TestApp.waitUntil("error toast", 20000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(splash.getString(R.string.moyo_login_error_102), ShadowToast.getTextOfLatestToast());
        TestApp.waitUntil("login form again", 5000, () -> isShown(splash, R.id.etLogin));
        assertFalse(TestApp.linkedDevices(backend, DEMO_ACCOUNT).contains(TestApp.NEW_DEVICE));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void linkDeviceByCode() throws Exception {
        FragmentActivity main = openCodeForm();
        enterCode(main, "424242");
        // An accepted code sends the main screen back to the splash, which opens the tablet main
        // screen; the tablet moves from NO_PACKAGE_ACCOUNT to DEMO_ACCOUNT.
        Activity splash = TestApp.followToNextActivity(main, 20000);
        assertTrue(TestApp.followToNextActivity(splash, 60000) instanceof MainTabletActivity);
        assertTrue(TestApp.linkedDevices(backend, DEMO_ACCOUNT).contains(NO_PACKAGE_TABLET));
        assertFalse(TestApp.linkedDevices(backend, NO_PACKAGE_ACCOUNT).contains(NO_PACKAGE_TABLET));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void linkByCodeShowsEachRefusal() throws Exception {
        FragmentActivity main = openCodeForm();
        enterCode(main, "000000");
        waitToast(main.getString(R.string.moyo_login_error_102));
        enterCode(main, "131313"); // the closed account's code
        waitToast(main.getString(R.string.moyo_login_error_103));
        enterCode(main, "515151"); // an account with all its devices
        waitToast(main.getString(R.string.moyo_login_error_104));
        // Three refusals later, the tablet is still the only device of its account.
        assertEquals(Arrays.asList(NO_PACKAGE_TABLET), TestApp.linkedDevices(backend, NO_PACKAGE_ACCOUNT));
        // With the stub stopped, the next code cannot reach the server, and the code form must
        // stay open.
        backend.stop();
        enterCode(main, "424242");
        waitToast(main.getString(R.string.message_connect_to_server_failed));
        assertTrue(main.findViewById(R.id.etPromo).isShown());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void unlinkDeviceByCode() throws Exception {
        backend = TestApp.startBackend(LINKED_DEVICE);
        FragmentActivity main = (FragmentActivity) TestApp.openMainScreen(backend, LINKED_DEVICE);
        // the page the tablet screen opens for this event (no dialog offers it to a multiroom account)
        BusProvider.getInstanceBus().post(new ShowLoginPageEvent());
        TestApp.waitUntil("logout page", 10000, () -> isShown(main, R.id.btnLogout));
        main.findViewById(R.id.btnLogout).performClick();
        TestApp.waitUntil("logout dialog", 5000, () -> dialogView(main, "aDialogLogout") != null);
        dialogView(main, "aDialogLogout").findViewById(R.id.btnDialogOk).performClick();
        // Confirming the logout closes the main screen and returns to the splash's login form, and
        // the stub no longer links the device to the demo account.
        Activity splash = TestApp.followToNextActivity(main, 20000);
        TestApp.waitUntil("login form", 20000, () -> isShown(splash, R.id.etLogin));
        assertFalse(TestApp.linkedDevices(backend, DEMO_ACCOUNT).contains(LINKED_DEVICE));
    }

    /** A tablet whose account holds no package opens the main screen, and from its dialog the code form. */
    private FragmentActivity openCodeForm() throws Exception {
        backend = TestApp.startBackend(NO_PACKAGE_TABLET);
        FragmentActivity main = (FragmentActivity) TestApp.openMainScreen(backend, NO_PACKAGE_TABLET);
        TestApp.waitUntil("services dialog", 10000, () -> dialogView(main, "ServicesDialog") != null);
        // On this dialog the cancel button carries the enter-code label, and the check below fails
        // if the buttons change.
        View enterBox = dialogView(main, "ServicesDialog").findViewById(R.id.btnDialogCancel);
        assertEquals(main.getString(R.string.btn_enter_moyo_box), ((TextView) enterBox).getText().toString());
        enterBox.performClick();
        TestApp.waitUntil("code form", 10000, () -> isShown(main, R.id.etPromo));
        return main;
    }

    private static void enterCode(Activity main, String code) {
        ((CustomEditText) main.findViewById(R.id.etPromo)).setText(code);
        main.findViewById(R.id.btnLogin).performClick();
    }

    private static void waitToast(String text) {
        // Only an exact match with the latest toast counts, so an earlier toast with other text
        // does not end the wait.
        TestApp.waitUntil("toast " + text, 20000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View dialogView(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null while the fragment is absent, its dialog not yet created, or not showing,
        // so waitUntil can keep polling.
        return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing() ? null
                : dialog.getDialog().getWindow().getDecorView();
    }

    private Activity openLoginForm() throws Exception {
        backend = TestApp.startBackend(TestApp.NEW_DEVICE);
        // setup() takes the splash through create, start and resume, as a real launch would.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestApp.waitUntil("login form", 20000, () -> isShown(splash, R.id.etLogin));
        return splash;
    }

    private static void submitLogin(Activity splash, String login, String password) {
        ((CustomEditText) splash.findViewById(R.id.etLogin)).setText(login);
        ((CustomEditText) splash.findViewById(R.id.etPassword)).setText(password);
        splash.findViewById(R.id.btnNext).performClick();
    }

    private static boolean isShown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The id may be missing from the current layout, so a null view reads as not shown.
        return view != null && view.isShown();
    }
}
