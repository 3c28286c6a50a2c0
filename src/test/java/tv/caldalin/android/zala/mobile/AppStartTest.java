/*
 * Drives the app's start under Robolectric, from the Application object through the splash to the
 * main screen, with one test per outcome. Each test that needs a server starts a BackendStub
 * through TestApp for a given device id and keeps it in a field, so the shared hook can stop it.
 * The splash is built with Robolectric, and the test then waits on conditions read from the views,
 * the dialog tagged "dialog_tag", toasts or the content providers. A linked phone's full sync is
 * checked by counting rows in each contract's table, and the tablet case sets its screen through
 * Config qualifiers.
 */
package tv.caldalin.android.zala.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import io.fabric.sdk.android.Fabric;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.content.DataCache;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.provider.AccessLevelDictionaryContract;
import tv.caldalin.android.base.db.provider.ChannelContract;
import tv.caldalin.android.base.db.provider.EPGContract;
import tv.caldalin.android.base.db.provider.FavoritesContract;
import tv.caldalin.android.base.db.provider.ReasonDictionaryContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaContentContract;
import tv.caldalin.android.base.enums.EAppMode;
import tv.caldalin.android.zala.mobile.app.MobileApp;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;
import tv.caldalin.android.zala.mobile.ui.phone.MainPhoneActivity;
import tv.caldalin.android.zala.mobile.ui.tablet.MainTabletActivity;
import tv.caldalin.stubs.backend.BackendStub;

/** Jobs 1 and 2: the app's start, and the splash that authorises the device and syncs everything. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Device id shared by the linked-phone and tablet tests, passed both to the backend and to
     * openMainScreen.
     */
    private static final String LINKED_PHONE = "STUB-PHONE-1";

    /**
     * Null until a test starts a backend; JUnit builds a fresh instance for each test, so the hook
     * below sees null in tests that start none, such as the build-settings test.
     */
    private BackendStub backend;

    /**
     * Annotated as both Before and After, so it runs on each side of every test: activities a
     * previous test left open are closed first, and the backend is stopped after a test even when
     * it fails.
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
    public void appStartTakesBuildSettingsAndStartsCrashReporting() {
        // Robolectric builds the application class the manifest names, so this instance shows that
        // MobileApp is the app that starts.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MobileApp);
        // Crash reporting is initialised exactly when the build enables it; the same assert holds
        // for a build with it on and for one with it off.
        assertEquals(BuildConfig.CRASHLYTICS_ENABLE, Fabric.isInitialized());
        assertEquals(BuildConfig.VERSION_NAME, MetaDataManager.getInst().getAppVersion());
        // nothing stored yet: the build's mode until the splash measures the screen
        assertEquals(EAppMode.valueOf(BuildConfig.APP_MODE), BaseApp.getInstance().getAppMode());
    }

    @Test
    public void newDeviceReachesLoginForm() throws Exception {
        backend = TestApp.startBackend(TestApp.NEW_DEVICE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Gives the splash up to 20000 ms to show the login field; isShown also needs every
        // ancestor visible, so a field that is laid out but hidden does not count.
        TestApp.waitUntil("login form", 20000, () -> isShown(splash, R.id.etLogin));
        List<String> texts = TestApp.shownTexts(splash);
        // The device id has to appear among the form's texts; the joined texts become the failure
        // message.
        assertTrue(texts.toString(), texts.contains(TestApp.NEW_DEVICE));
        assertTrue(texts.toString(), texts.contains(splash.getString(R.string.label_login)));
    }

    @Test
    public void splashShowsConnectionErrorWhenServerIsDown() throws Exception {
        backend = TestApp.startBackend(TestApp.NEW_DEVICE);
        // Stopping the stub right after starting it leaves nothing listening, so the splash's
        // request is refused and the toast carries "Connection refused".
        backend.stop();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestApp.waitUntil("error toast", 20000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Connection refused"));
        // The splash stays open on the error instead of finishing, and it never gets as far as the
        // login form.
        assertFalse(splash.isFinishing());
        assertFalse(isShown(splash, R.id.etLogin));
    }

    @Test
    public void linkedDeviceSyncsEverythingAndOpensMainScreen() throws Exception {
        backend = TestApp.startBackend(LINKED_PHONE);
        // openMainScreen returns the activity the splash leads to, which on the default screen is
        // the phone one.
        Activity main = TestApp.openMainScreen(backend, LINKED_PHONE);
        assertTrue(main instanceof MainPhoneActivity);
        // Waiting for the "Sport" category label comes before any row counts are read.
        TestApp.waitUntil("categories", 10000, () -> TestApp.shownTexts(main).contains("Sport"));
        assertEquals(Arrays.asList("Main", "Kids"), profileNames());
        // Each count is the number of rows the sync wrote into that provider table; the guide is
        // only required to be non-empty.
        assertEquals(6, count(ChannelContract.CONTENT_URI));
        assertEquals(2, count(FavoritesContract.CONTENT_URI));
        assertTrue(count(EPGContract.CONTENT_URI) > 0);
        assertEquals(7, count(MetaContentContract.CONTENT_URI));
        assertEquals(4, count(AccessLevelDictionaryContract.CONTENT_URI));
        assertEquals(2, count(ReasonDictionaryContract.CONTENT_URI));
    }

    /**
     * A 1280 by 800 dp landscape screen makes the app switch to tablet mode and open
     * MainTabletActivity instead of the phone screen.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void linkedTabletOpensTabletMainScreen() throws Exception {
        backend = TestApp.startBackend(LINKED_PHONE);
        Activity main = TestApp.openMainScreen(backend, LINKED_PHONE);
        assertTrue(main instanceof MainTabletActivity);
        assertEquals(EAppMode.TABLET_MODE, BaseApp.getInstance().getAppMode());
    }

    @Test
    public void blockedAccountShowsItsReasonThenMainScreen() throws Exception {
        // Device id of an account the stub serves as blocked; the dialog must show "debt" as the
        // reason.
        backend = TestApp.startBackend("STUB-BLOCKED-1");
        FragmentActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestApp.waitUntil("blocking dialog", 60000, () -> dialogView(splash) != null);
        assertTrue(TestApp.shownTexts(dialogView(splash)).containsAll(
                Arrays.asList(splash.getString(R.string.message_account_is_blocked_text), "debt")));
        // Dismissing the dialog lets the splash go on, and followToNextActivity waits up to 10000
        // ms for the activity it starts.
        dialogView(splash).findViewById(R.id.btnDialogOk).performClick();
        assertTrue(TestApp.followToNextActivity(splash, 10000) instanceof MainPhoneActivity);
    }

    @Test
    public void deviceClockOffByTwoMinutesShowsTimeWarningThenMainScreen() throws Exception {
        backend = TestApp.startBackend(LINKED_PHONE);
        // Shifts the clock Joda-Time reads by 2 × 60 × 1000 = 120000 ms, two minutes ahead of the
        // system clock; the offset is static, so the finally block resets it and later tests see
        // the system clock.
        DateTimeUtils.setCurrentMillisOffset(2 * 60 * 1000);
        try {
            FragmentActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            TestApp.waitUntil("time warning", 20000, () -> dialogView(splash) != null);
            assertTrue(TestApp.shownTexts(dialogView(splash)).contains(splash.getString(R.string.message_device_time_desync)));
            // checked once a minute: the splash goes on loading
            assertTrue(TestApp.followToNextActivity(splash, 60000) instanceof MainPhoneActivity);
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    private static boolean isShown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    private static View dialogView(FragmentActivity activity) {
        // Returns the decor view only while the dialog tagged "dialog_tag" exists and is showing,
        // else null, so the same call serves as the wait condition and as the way into the
        // dialog's views.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_tag");
        return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing() ? null
                : dialog.getDialog().getWindow().getDecorView();
    }

    private static List<String> profileNames() {
        List<String> names = new ArrayList<>();
        // Keeps the order in which DataCache holds the profiles, which the list equality in the
        // sync test depends on.
        DataCache.getInst().getAccountProfiles().forEach(p -> names.add(p.getName()));
        return names;
    }

    private static int count(Uri uri) {
        // Queries every row, with no projection, filter or sort; try-with-resources closes the
        // cursor once it has been counted.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }
}
