/*
 * Runs each settings page through the main screen's Settings tab against a backend stub, and
 * checks both what the UI shows and what ends up stored: preferences, the local database, the
 * backend's profile and the wire log. @Before starts the backend and opens the main screen under
 * PHONE; tests with TABLET qualifiers get the tablet main activity instead. openSettingsPage is
 * the shared entry: it clicks the tab, finds the row for an ESettingsItem in the list's adapter
 * and returns the fragment that click added. enterPin, clickRow and clickItem drive dialogs and
 * rows, and tests that restart the app follow the chain of started activities through TestApp.
 */
package tv.caldalin.android.zala.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.mobeta.android.dslv.DragSortListView;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.content.DataCache;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.AccessLevelDictionaryDomain;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.MessageDomain;
import tv.caldalin.android.base.enums.ESettingsItem;
import tv.caldalin.android.base.services.SaveChannelsSortingService;
import tv.caldalin.android.base.ui.dialogs.PinDialogFragment;
import tv.caldalin.android.base.ui.dialogs.SettingsChangeServerParamsDialog;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.base.utils.ProfileUtils;
import tv.caldalin.android.base.views.CustomEditText;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.Message;
import tv.caldalin.android.sdk.sdp.objects.Profile;
import tv.caldalin.android.smartplayer.preference.AspectRatioPreference;
import tv.caldalin.android.smartplayer.preference.DisplayPreference;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsListFragment;
import tv.caldalin.android.zala.mobile.ui.phone.MainPhoneActivity;
import tv.caldalin.android.zala.mobile.ui.tablet.MainTabletActivity;
import tv.caldalin.stubs.backend.BackendStub;

/** The settings jobs from the main screen's Settings tab (phone, and tablet where they differ), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The device id the backend knows this phone by; the About page is also expected to show it.
     */
    private static final String PHONE = "STUB-PHONE-1";
    private static final String TABLET = "w1280dp-h800dp-land";

    private BackendStub backend;
    private Activity main;

    @Before
    public void openMainScreen() throws Exception {
        backend = TestApp.startBackend(PHONE);
        main = TestApp.openMainScreen(backend, PHONE);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void changeLanguageRestartsAppInIt() {
        Fragment langs = openSettingsPage(ESettingsItem.LANG);
        ListView list = langs.getView().findViewById(android.R.id.list);
        clickRow(list, 0); // Russian
        // Choosing a language stores its code in preferences at once, before any restart.
        assertEquals("RU", PreferenceUtils.getString("key_app_locale", ""));
        // Clears the log so the wire check below sees only the requests made after the restart.
        ShadowLog.clear();
        // The language change sends the main screen to the splash; startNextActivity keeps a
        // controller for the next main screen, so it can be turned later.
        Activity splash = TestApp.followToNextActivity(main, 5000);
        ActivityController<? extends Activity> screen = TestApp.startNextActivity(splash, 60000);
        Activity again = screen.get();
        assertTrue(again instanceof MainPhoneActivity);
        // A Russian Settings label shows that the restarted screen uses the stored locale.
        assertTrue(TestApp.shownTexts(again).toString(), TestApp.shownTexts(again).contains("Настройки"));
        // The requests made by the restarted app carry lang=RUS.
        assertTrue(wireLogContains("lang=RUS"));
        // the device is turned on the settings list; the next tab still reads in the chosen language
        Activity turned = TestApp.turn(screen, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        turned.findViewById(R.id.tabBtnMovie).performClick();
        TestApp.waitUntil("the Movies tab", 5000, () -> turned.findViewById(R.id.tabBtnMovie).isSelected());
        assertEquals("Настройки", ((TextView) turned.findViewById(R.id.tabBtnSettings)).getText().toString());
    }

    @Test
    public void sortChannelsByDragging() throws Exception {
        Fragment page = openSettingsPage(ESettingsItem.SORTING);
        DragSortListView list = page.getView().findViewById(android.R.id.list);
        // More than two channels are needed, so that index 2 exists for the move.
        TestApp.waitUntil("channels", 10000, () -> list.getAdapter().getCount() > 2);
        String first = rowText(list, 0, R.id.tvChannelName);
        // Moves the first channel to index 2 through the drag list's own method, as a finished
        // drag would.
        list.moveItem(0, 2);
        assertEquals(first, rowText(list, 2, R.id.tvChannelName));
        // Leaving the page starts SaveChannelsSortingService, which the test then runs itself.
        main.onBackPressed();
        runStartedService(SaveChannelsSortingService.class);
        List<ChannelDomain> channels = ContentWorker.getChannels(main);
        // The local channel list now also has the moved channel at index 2.
        assertEquals(first, channels.get(2).channel.getName());
        Profile profile = masterProfile();
        // The backend's master profile keeps the same order, checked by the channel id at index 2.
        assertEquals(channels.get(2).channel.getId(), profile.getChannelsSortOrder().get(2));
    }

    @Test
    public void removeThisDeviceFromAccount() throws Exception {
        Fragment page = openSettingsPage(ESettingsItem.DEVICES);
        // Waits for the device list, which names the account's TV by its name and its id.
        TestApp.waitUntil("devices", 10000, () -> TestApp.shownTexts(main).contains("Living room"));
        assertTrue(TestApp.shownTexts(main).contains("STUB-TV-1"));
        View remove = page.getView().findViewById(R.id.btnSettingsGetOutFromGroup);
        assertTrue(remove.isShown());
        // Removing this device sends the app to the splash, which has to end on the login form.
        remove.performClick();
        Activity splash = TestApp.followToNextActivity(main, 10000);
        TestApp.waitUntil("login form", 30000, () -> {
            View login = splash.findViewById(R.id.etLogin);
            return login != null && login.isShown();
        });
    }

    @Test
    public void choosePictureProportions() {
        Fragment page = openSettingsPage(ESettingsItem.PROPORTIONS);
        RecyclerView list = page.getView().findViewById(android.R.id.list);
        clickItem(list, 1); // fill width
        clickItem(list, 3); // alternative display
        main.onBackPressed();
        TestApp.waitUntil("back", 1000, () -> true);
        // Row 1 maps to the pan-scan width type and row 3 turns the alternative display on, both
        // read back after leaving the page.
        assertEquals(AspectRatioPreference.TYPE_PAN_SCAN_WIDTH, AspectRatioPreference.getType(main));
        assertTrue(DisplayPreference.isAlternative(main));
    }

    @Test
    public void editProfileBehindPin() throws Exception {
        Fragment page = openSettingsPage(ESettingsItem.PROFILE);
        View pinLayout = page.getView().findViewById(R.id.pinLayout);
        // The profile page opens covered by the PIN layout.
        assertTrue(pinLayout.isShown());
        pinLayout.performClick();
        enterPin("9999");
        // A wrong PIN shows the incorrect-PIN toast and leaves the page covered.
        assertEquals(main.getString(R.string.message_incorrect_pin), ShadowToast.getTextOfLatestToast());
        assertTrue(pinLayout.isShown());
        pinLayout.performClick();
        enterPin("1234");
        // The right PIN hides the cover.
        assertFalse(pinLayout.isShown());

        CustomEditText name = page.getView().findViewById(R.id.etProfileName);
        // "Main".equals is true only for a String, so this CustomEditText's getText gives a
        // String.
        TestApp.waitUntil("profile", 10000, () -> "Main".equals(name.getText()));
        name.setText("Family");
        Spinner maxLevel = page.getView().findViewById(R.id.spinnerAccessLevelMax);
        // Picks the first access level as the maximum, and keeps its id to compare with what the
        // backend saves.
        maxLevel.setSelection(0);
        long firstLevel = ((AccessLevelDictionaryDomain) maxLevel.getItemAtPosition(0)).getAccessLevel().getId();
        // Changing the PIN asks for the old PIN first; a second dialog then takes the new one.
        page.getView().findViewById(R.id.btnPinNew).performClick();
        enterPin("0000"); // a wrong old PIN ends the change
        assertEquals(main.getString(R.string.message_incorrect_pin), ShadowToast.getTextOfLatestToast());
        page.getView().findViewById(R.id.btnPinNew).performClick();
        enterPin("1234");
        // With the old PIN accepted, the next dialog takes the new PIN 4321.
        enterPin("4321");
        assertEquals(main.getString(R.string.message_correct_save_pin_code), ShadowToast.getTextOfLatestToast());
        // Back saves the profile; the new name on the backend is awaited before the PIN and level
        // are checked.
        main.onBackPressed();
        TestApp.waitUntil("profile saved", 10000, () -> "Family".equals(masterProfile().getName()));
        assertEquals("4321", masterProfile().getPin());
        assertEquals(Long.valueOf(firstLevel), masterProfile().getMaxPermittedAccessLevelId());
    }

    @Test
    public void lockChannelForProfile() {
        Fragment page = openSettingsPage(ESettingsItem.PROFILE);
        page.getView().findViewById(R.id.pinLayout).performClick();
        enterPin("1234");
        page.getView().findViewById(R.id.btnProfileChannels).performClick();
        // The list view is looked up again on each check, since it may not exist yet right after
        // the click.
        TestApp.waitUntil("channels", 10000, () -> {
            ListView list = page.getView().findViewById(android.R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        ListView list = page.getView().findViewById(android.R.id.list);
        ChannelDomain channel = (ChannelDomain) list.getAdapter().getItem(0);
        // Clicking the first row locks that channel: it becomes the only locked id for the current
        // profile, and the channel no longer counts as belonging to it.
        clickRow(list, 0);
        long profileId = DataCache.getInst().getCurProfile().getId();
        assertEquals(Collections.singletonList(channel.channel.getId()), ProfileUtils.getLockedChannelsIdsByProfile(profileId));
        assertFalse(ChannelDomain.load(main.getContentResolver(), channel.channel.getId()).getCurProfileAccessory());
    }

    @Test
    public void readMessageMarksItRead() throws Exception {
        // the device's zone is 12 hours from UTC, the side that puts this hour's messages at most
        // 12 hours before its midnight or after it; each message shows its day there
        TimeZone zone = TimeZone.getDefault();
        // A UTC hour below 12 picks GMT+12, otherwise GMT-12; for example, 09:00 UTC becomes 21:00
        // and 15:00 UTC becomes 03:00, both on the same date as in UTC.
        setZone(TimeZone.getTimeZone(Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) < 12 ? "GMT+12:00" : "GMT-12:00"));
        // Opened after the zone is set, so the dates are formatted in that zone.
        Fragment page = openSettingsPage(ESettingsItem.MESSAGES);
        ViewGroup rows = page.getView().findViewById(R.id.gvRoot);
        // The finally block restores the default zone even when a check fails, so later tests in
        // the same JVM keep the original zone.
        try {
            TestApp.waitUntil("messages", 10000, () -> rows.getChildCount() > 0);
            for (int i = 0; i < rows.getChildCount(); i++) {
                // Each row's tag holds its MessageDomain; the date shown must equal that message's
                // date in dd.MM.yyyy form in the current default zone.
                assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date(((MessageDomain) rows.getChildAt(i).getTag()).getDate())),
                        ((TextView) rows.getChildAt(i).findViewById(R.id.tvMessageDate)).getText().toString());
            }
        } finally {
            setZone(zone);
        }
        assertTrue(TestApp.shownTexts(main).containsAll(Arrays.asList("Maintenance", "Welcome")));
        View row = rows.getChildAt(0);
        // The message id is held as a string and parsed to compare with the DAO's numeric ids.
        long id = Long.parseLong(((MessageDomain) row.getTag()).getMessageId());
        // Clicking the row opens its full text, which is what changes the message's status.
        row.performClick();
        TextView full = row.findViewById(R.id.tvMessageTextLong);
        TestApp.waitUntil("full text", 10000, () -> full.isShown() && full.getText().length() > 0);
        Integer status = null;
        // Reads every message's status through the SDK's message DAO and keeps the one with this
        // id.
        for (Message m : MetaDataManager.factoryDAO.getMessageDAO().getByUID()) {
            if (m.getId() == id) {
                status = m.getStatus();
            }
        }
        // The message's status must now be 3; it stays null if no message has this id.
        assertEquals(Integer.valueOf(3), status);
    }

    /**
     * Sets both the JDK and Joda-Time defaults, so code formatting dates with either library uses
     * the same zone.
     */
    private static void setZone(TimeZone zone) {
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
    }

    @Test
    public void switchToTabletModeRestartsApp() {
        Fragment page = openSettingsPage(ESettingsItem.APP_MODE);
        ListView list = page.getView().findViewById(android.R.id.list);
        // Row 1 is tablet mode; the choice is stored before the restart happens.
        clickRow(list, 1);
        assertEquals("TABLET_MODE", PreferenceUtils.getString("key_app_mode", ""));
        Activity splash = TestApp.followToNextActivity(main, 5000);
        // Splash first, then the main screen, which now has to be the tablet activity.
        Activity again = TestApp.followToNextActivity(splash, 60000);
        assertTrue(again instanceof MainTabletActivity);
    }

    @Test
    public void changeServerFromAboutRefusesMalformedUrl() throws Exception {
        Fragment page = openSettingsPage(ESettingsItem.ABOUT);
        // The About page shows the device id.
        assertTrue(TestApp.shownTexts(main).contains(PHONE));
        // A long press on the version row opens the server dialog.
        page.getView().findViewById(R.id.layoutAppVersion).performLongClick();
        TestApp.waitUntil("server dialog", 5000, () -> dialog() instanceof SettingsChangeServerParamsDialog);
        View form = dialog().getView();
        TextView config = form.findViewById(R.id.tvNetworkConfig);
        // The network config text stays hidden until its button is pressed, and then starts with
        // the config's toString prefix.
        assertFalse(config.isShown());
        form.findViewById(R.id.btnShowNetworkConfig).performClick();
        assertTrue(config.isShown());
        assertTrue(config.getText().toString(), config.getText().toString().startsWith("NetworkConfig{frontendUrl="));
        ((CustomEditText) form.findViewById(R.id.etWidevineLicenseServer)).setText("http://127.0.0.1/licence");
        ((CustomEditText) form.findViewById(R.id.etServerUrl)).setText("http//127.0.0.1 8080");
        // A URL with no :// and with a space is refused: a toast appears and the stored server URL
        // stays that of the first backend.
        form.findViewById(R.id.btnDialogOk).performClick();
        assertEquals(main.getString(R.string.message_settings_server_url_incorrect), ShadowToast.getTextOfLatestToast());
        assertEquals(backend.url(), PreferenceUtils.getString(PreferenceUtils.KEY_SERVER_URL, ""));

        // A second backend on port 0, so the system picks a free port; the finally block stops it
        // even if a check fails.
        BackendStub other = BackendStub.start(0);
        try {
            ((CustomEditText) form.findViewById(R.id.etServerUrl)).setText(other.url());
            form.findViewById(R.id.btnDialogOk).performClick();
            // A valid URL closes the dialog and is stored; key_first_update is read with true as
            // its default, so the check passes only if the key was saved as false.
            TestApp.waitUntil("dialog closed", 5000, () -> dialog() == null);
            assertEquals(other.url(), PreferenceUtils.getString(PreferenceUtils.KEY_SERVER_URL, ""));
            assertFalse(PreferenceUtils.getBoolean("key_first_update", true));
        } finally {
            other.stop();
        }
    }

    @Test
    @Config(qualifiers = TABLET)
    public void switchToPhoneModeRestartsApp() {
        // The TABLET qualifiers make the opened main screen the tablet activity.
        assertTrue(main instanceof MainTabletActivity);
        Fragment page = openSettingsPage(ESettingsItem.APP_MODE);
        clickRow(page.getView().findViewById(android.R.id.list), 0);
        assertEquals("PHONE_MODE", PreferenceUtils.getString("key_app_mode", ""));
        Activity splash = TestApp.followToNextActivity(main, 5000);
        assertTrue(TestApp.followToNextActivity(splash, 60000) instanceof MainPhoneActivity);
    }

    @Test
    @Config(qualifiers = TABLET)
    public void changeServerOnTabletReloadsFromIt() throws Exception {
        Fragment page = openSettingsPage(ESettingsItem.ABOUT);
        page.getView().findViewById(R.id.layoutAppVersion).performLongClick();
        TestApp.waitUntil("server dialog", 5000, () -> dialog() instanceof SettingsChangeServerParamsDialog);
        View form = dialog().getView();
        BackendStub other = BackendStub.start(0);
        try {
            ((CustomEditText) form.findViewById(R.id.etWidevineLicenseServer)).setText("http://127.0.0.1/licence");
            ((CustomEditText) form.findViewById(R.id.etServerUrl)).setText(other.url());
            form.findViewById(R.id.btnDialogOk).performClick();
            // The log is cleared after OK, so the wire check sees only the requests of the
            // restart.
            ShadowLog.clear();
            Activity splash = TestApp.followToNextActivity(main, 5000);
            assertTrue(TestApp.followToNextActivity(splash, 60000) instanceof MainTabletActivity);
            // The restarted app authorizes against the second backend's URL.
            assertTrue(wireLogContains(other.url() + "/spine/services/json4/ott/ott_authorize"));
        } finally {
            other.stop();
        }
    }

    /**
     * The fragment under the tag dialog_tag, which both the PIN and server dialogs use; null while
     * none is attached.
     */
    private DialogFragment dialog() {
        return (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("dialog_tag");
    }

    /** Types the PIN into the PIN dialog the app shows and presses OK. */
    private void enterPin(String pin) {
        TestApp.waitUntil("PIN dialog", 5000, () -> dialog() instanceof PinDialogFragment && dialog().getView() != null);
        DialogFragment pinDialog = dialog();
        ((EditText) pinDialog.getView().findViewById(R.id.etInput)).setText(pin);
        pinDialog.getView().findViewById(R.id.btnDialogOk).performClick();
        // Waits until the tag no longer maps to this dialog instance, so a follow-up dialog such
        // as the new-PIN one still counts as this one closing.
        TestApp.waitUntil("PIN dialog closed", 5000, () -> dialog() != pinDialog);
    }

    /** The account's master profile as the stand-in now holds it. */
    private static Profile masterProfile() {
        try {
            // Asks the backend through the SDK on every call, so it sees the latest saved profile;
            // an SdkException fails the test.
            for (Profile profile : MetaDataManager.factoryDAO.getServiceAccountDAO().listAvailableProfiles()) {
                if (Boolean.TRUE.equals(profile.getMaster())) {
                    return profile;
                }
            }
        } catch (SdkException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no master profile");
    }

    /** Runs the service the app started last of this type, as the host would. */
    private static <T extends IntentService> void runStartedService(Class<T> type) {
        Intent intent;
        // Takes started intents one by one, skipping those for other components, until one names
        // this class; it fails if they run out first.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertTrue(type.getSimpleName() + " started", intent != null);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        // Creates the service, handles the intent on the test thread, then destroys it.
        Robolectric.buildIntentService(type, intent).create().handleIntent().destroy();
    }

    private static void clickItem(RecyclerView list, int position) {
        // Waits until the RecyclerView has a holder for that position, since only then does a view
        // exist to click.
        TestApp.waitUntil("row " + position, 5000, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Builds a new row view from the adapter rather than reading the one on screen.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private boolean wireLogContains(String text) {
        // Searches Robolectric's captured log lines under the tag wire for the text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("wire")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the Settings tab, then the settings row of the page, and gives the page opened. */
    private Fragment openSettingsPage(ESettingsItem page) {
        main.findViewById(R.id.tabBtnSettings).performClick();
        TestApp.waitUntil("settings list", 5000, () -> fragment(BaseSettingsListFragment.class) != null);
        ListView list = fragment(BaseSettingsListFragment.class).getListView();
        // Matches the row by identity with the ESettingsItem constant; if the item appears more
        // than once, the last match wins.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == page) {
                position = i;
            }
        }
        assertTrue(page + " in the settings list", position >= 0);
        // A snapshot of the attached fragments, so the page added by the click can be told apart.
        List<Fragment> before = fragments();
        clickRow(list, position);
        // Waits until a fragment exists that was not in the snapshot; the first such fragment is
        // returned.
        TestApp.waitUntil(page + " page", 5000, () -> !before.containsAll(fragments()));
        for (Fragment fragment : fragments()) {
            if (!before.contains(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError();
    }

    private List<Fragment> fragments() {
        return ((FragmentActivity) main).getSupportFragmentManager().getFragments();
    }

    /**
     * Only fragments whose view already exists count, so a settings list still being built is
     * skipped.
     */
    private <T> T fragment(Class<T> type) {
        for (Fragment fragment : fragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static void clickRow(ListView list, int position) {
        // Passes a newly built row view, its position and the adapter's id to performItemClick,
        // which calls the list's click listener; the waitUntil with an always-true condition then
        // follows the click.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        TestApp.waitUntil("click", 1000, () -> true);
    }
}
