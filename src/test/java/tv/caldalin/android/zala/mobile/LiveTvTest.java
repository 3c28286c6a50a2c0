/*
 * Drives the live TV features from the main screen against a BackendStub, as a phone; a subclass
 * reruns every test under tablet qualifiers, so some steps branch on tablet(). A test starts a
 * backend, sometimes seeds it first through standIn as the account's TV would, opens the main
 * screen and walks the screens with helpers that wait for fragments, rows and dialogs. Results are
 * checked in three places: the UI, the backend's JSON read back through standIn, and the log tags
 * wire, EventLogger and Player. Service starts the app makes are run by hand with hostRuns, and
 * each laid-out SurfaceView gets its surface through createSurfaces. leave() closes the
 * activities, clears the static player and stops the backend.
 */
package tv.caldalin.android.zala.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.FavoriteDomain;
import tv.caldalin.android.base.db.domen.NotificationDomain;
import tv.caldalin.android.base.db.domen.RecordedProgramDomain;
import tv.caldalin.android.base.managers.DRMManager;
import tv.caldalin.android.base.services.ANotificationService;
import tv.caldalin.android.base.services.FavoritesService;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.base.ui.dialogs.AlertDialogFragment;
import tv.caldalin.android.base.ui.dialogs.PinDialogFragment;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.sdk.internal.utils.ProfileUtils;
import tv.caldalin.android.sdk.sdp.objects.Reminder;
import tv.caldalin.android.sdk.sdp5.objects.DRMToken;
import tv.caldalin.android.smartplayer.ControlSmartPlayer;
import tv.caldalin.android.smartplayer.exo.ExoSmartPlayer;
import tv.caldalin.android.zala.mobile.services.NotificationService;
import tv.caldalin.android.zala.mobile.ui.base.channels.BaseCategoriesFragment;
import tv.caldalin.android.zala.mobile.ui.base.channels.BaseChannelsAndCurrentProgrammsFragment;
import tv.caldalin.android.zala.mobile.ui.base.channels.BaseEpgPlayFragment;
import tv.caldalin.android.zala.mobile.ui.base.favorites.BaseFavoriteNotificationsFragment;
import tv.caldalin.android.zala.mobile.ui.base.favorites.BaseFavoriteRecordsFragment;
import tv.caldalin.android.zala.mobile.ui.base.favorites.BaseFavoritesListFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.MainTabletActivity;
import tv.caldalin.stubs.backend.BackendStub;

/**
 * Jobs 6-14, 16 and 17, live TV, from the main screen against the stand-in on a phone (LiveTvTabletTest
 * takes the same steps on a tablet): categories, channels, guide, playback, reminders, recordings and
 * favourites, and the access, promo and session checks they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

    /**
     * The uid the app runs as; seeded calls use STUB-TV-1 as the account's other device.
     */
    static final String PHONE = "STUB-PHONE-1";

    /**
     * Set before the main screen opens, either by openMainScreen or by a test that seeds the
     * backend first; leave() stops it.
     */
    private BackendStub backend;
    /**
     * Reassigned whenever a turn or a full-screen tap recreates the activity, so the helpers read
     * the current screen.
     */
    private Activity main;
    /**
     * Kept so turns and full-screen taps can drive the same activity controller after the first
     * start.
     */
    private ActivityController<? extends Activity> mainScreen;
    /**
     * Surface views that have already been given a surface, so createSurfaces creates each one's
     * surface once.
     */
    private final List<SurfaceView> surfaces = new ArrayList<>();

    @Before
    public void deviceHasVideoDecoder() {
        TestApp.deviceHasVideoDecoder();
    }

    @After
    public void leave() {
        // the user leaves the app: the screen stops its player and ping, and is destroyed
        TestApp.closeActivities();
        // the next test is a new process of the app
        ControlSmartPlayer.myCaldalinPlayer = null;
        // Stopped last, after the screens that call it are gone.
        backend.stop();
    }

    @Test
    public void tvTabListsCategoriesWithChannelCounts() throws Exception {
        openMainScreen();
        ListView categories = waitShown(BaseCategoriesFragment.class).getListView();

        if (tablet()) {
            // the tablet's menu lists the categories, and its content shows the first one's channels
            assertEquals("[All, Favourites, Kids, Movies, Music, News, Sport]", TestApp.shownTexts(categories).toString());
            RecyclerView grid = waitShown(BaseChannelsAndCurrentProgrammsFragment.class).getView().findViewById(R.id.gvCurProgramms);
            // Six tiles are the channels that the phone's All row counts.
            TestApp.waitUntil("all channels", 10000, () -> grid.getChildCount() == 6);
        } else {
            assertEquals("[All, 6, Favourites, 2, Kids, 1, Movies, 2, Music, 1, News, 1, Sport, 1]",
                    TestApp.shownTexts(categories).toString());
        }
    }

    @Test
    public void categoryListsItsChannelsWithCurrentProgrammes() throws Exception {
        openMainScreen();
        BaseChannelsAndCurrentProgrammsFragment channels = openCategory("Movies");
        RecyclerView list = channels.getView().findViewById(R.id.gvCurProgramms);
        if (!tablet()) {
            // the phone's grid shows logos only: the user switches it to the list
            menu(R.id.menuItemChangeAppereance);
            assertTrue(TestApp.toolbarTexts(main).contains("Movies (2)"));
            list = channels.getView().findViewById(R.id.lvCurProgramms);
        }
        RecyclerView rows = list;
        // Two rows for the two channels of Movies; the four titles below are read from those two
        // rows in order.
        TestApp.waitUntil("rows", 5000, () -> rows.getChildCount() == 2);

        // each channel's first programme began at the top of the hour the stand-in started in
        assertEquals("[Harbour Cinema, The Quiet Pier, Night Reel, Midnight Double Bill]", TestApp.shownTexts(rows).toString());
    }

    @Test
    public void channelAboveProfileLevelOpensAfterPin() throws Exception {
        // Started here rather than in openMainScreen so the account can be changed before the app
        // first reads it.
        backend = TestApp.startBackend(PHONE);
        // from the account's TV: Night Reel (18+) is subscribed, and the Main profile keeps the level last unlocked
        standIn("ServiceAccount/web_subscribe?serviceAccountNumber=100001&mac-address=STUB-TV-1&serviceSpecId=102&isSubscribe=true");
        standIn("Profile/update_new?ID=1&isAccessLevelPersistent=1");
        openMainScreen(backend);
        BaseChannelsAndCurrentProgrammsFragment channels = openCategory("Movies");

        clickChannel(channels, "Night Reel");
        // 1234 is accepted here, while wrongPinKeepsTheChannelClosed shows 4321 refused.
        enterPin("1234");

        guideOf("Night Reel");
        // The Main profile's level goes from 3, which a refused PIN leaves untouched, to 4; it is
        // saved only because isAccessLevelPersistent was set above.
        TestApp.waitUntil("the level saved", 10000, () -> profile("Main").get("lastAccessLevelId").asLong() == 4);
    }

    @Test
    public void channelGuideListsProgrammesByDay() throws Exception {
        openMainScreen();
        BaseEpgPlayFragment epg = openChannel("Movies", "Harbour Cinema");

        RecyclerView rows = epg.getRecyclerView();
        List<String> texts = TestApp.shownTexts(rows);
        assertTrue(texts.toString(), texts.contains("The Quiet Pier"));
        assertTrue(texts.toString(), texts.contains("Behind the Camera"));
        // These texts show the guide holds more than the current programme, including a
        // description line.
        assertTrue(texts.toString(), texts.contains("How a film gets made."));
        // scrolled to the day's first programme, the guide pages in the day before (or, where the
        // whole day fits on the screen, the day after) from the stand-in
        rows.scrollToPosition(0);
        // The adjacent day is fetched through EPG/get_by_Chnnl, which the wire log records.
        TestApp.waitUntil("another day's guide", 20000, () -> wired("EPG/get_by_Chnnl"));
        BaseRecyclerArrayAdapter<EPGDomain, ?> adapter = (BaseRecyclerArrayAdapter<EPGDomain, ?>) rows.getAdapter();
        // today is local midnight by Joda and tomorrow is one calendar day later, so any item
        // outside that span must have been paged in.
        long today = todayStart(), tomorrow = new org.joda.time.DateTime(today).plusDays(1).getMillis();
        TestApp.waitUntil("another day's rows", 10000, () -> adapter.getItems().stream()
                .anyMatch(e -> e.epg.getStartDate().getTime() < today || e.epg.getStartDate().getTime() >= tomorrow));
    }

    @Test
    public void liveChannelPlaysWhileSessionIsHeld() throws Exception {
        openMainScreen();
        openChannel("Movies", "Harbour Cinema");
        // The static player is read once the channel is open; the waits below poll this instance.
        ControlSmartPlayer player = ControlSmartPlayer.myCaldalinPlayer;

        // EventLogger logs each URI the player loads, so this waits for the first live segment of
        // channel 4.
        TestApp.waitUntil("the stream's first segment", 20000, () -> loaded(".*/stream/live/4/hq/seg-0-1\\.m4s"));
        TestApp.waitUntil("the stream ready", 20000, () -> player.isPlaying() && !player.isBuffering());
        // The manifest comes from the backend's own host, matched against its full URL.
        assertTrue(loaded(backend.url() + "/stream/live/4/hq/manifest.mpd"));
        assertTrue(wired("Widevine/getToken"));
        // the stream's host is answered with the account's number when it asks for credentials;
        // another host that asks gets none
        URL stream = new URL(backend.url());
        // The account's login is handed to the stream host's basic-auth request; host and port are
        // taken from the backend's URL.
        assertEquals(PreferenceUtils.getKeyLoginForFavourites(), java.net.Authenticator.requestPasswordAuthentication(
                stream.getHost(), null, stream.getPort(), "http", "", "basic").getUserName());
        assertNull(java.net.Authenticator.requestPasswordAuthentication("cdn.example.net", null, 80, "http", "", "basic"));
        // the preview's controls offer to open full screen; a turn of the phone opens it and the turn
        // back closes it; the button turns the phone, and the turn opens the player full screen (the
        // tablet opens it in place)
        assertTrue(main.findViewById(R.id.full_screen).isSelected());
        if (!(main instanceof MainTabletActivity)) {
            // A turn recreates the activity, so main is taken from each turn's result.
            main = TestApp.turn(mainScreen, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            assertFalse(main.findViewById(R.id.full_screen).isSelected());
            main = TestApp.turn(mainScreen, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            assertTrue(main.findViewById(R.id.full_screen).isSelected());
        }
        // Each tap returns the recreated screen; two taps bring it back to the preview with
        // playback still running.
        main = TestApp.tapFullScreen(mainScreen);
        assertFalse(main.findViewById(R.id.full_screen).isSelected());
        main = TestApp.tapFullScreen(mainScreen);
        assertTrue(main.findViewById(R.id.full_screen).isSelected());
        assertTrue(player.isPlaying());
        // the channel's licence token is kept in the token cache and plays the stream with Widevine
        List<DRMToken> tokens = new DRMManager().loadListDrmTokenFromDatabase(main, 4L);
        assertEquals(1, tokens.size());
        // playerArgs is private to ExoSmartPlayer and read by reflection, so the CAS options given
        // to the player can be compared with the cached token's value and first licence server.
        java.lang.reflect.Field args = ExoSmartPlayer.class.getDeclaredField("playerArgs");
        args.setAccessible(true);
        java.util.Map<String, String> cas = ((tv.caldalin.smlexoplayer.Player.PlayArgs) args.get(player.getSmartPlayer())).casOptions;
        assertEquals("widevine", cas.get("type"));
        assertEquals(tokens.get(0).getToken(), cas.get("token"));
        assertEquals(tokens.get(0).getLicenseServers().get(0), cas.get("server-url"));
        // the phone's ping holds the account's one session: the TV is refused
        TestApp.waitUntil("the session ping", 10000, () -> wired("ServiceAccount/checkSession"));
        // Asking as the TV while the phone pings must answer with code 10220.
        assertEquals(10220, standIn("ServiceAccount/checkSession?uid=STUB-TV-1").get("code").asInt());
    }

    @Test
    public void sessionLimitBlocksThePlayer() throws Exception {
        backend = TestApp.startBackend(PHONE);
        // the account's TV is watching
        standIn("ServiceAccount/checkSession?uid=STUB-TV-1");
        openMainScreen(backend);
        openChannel("Movies", "Harbour Cinema");

        AlertDialogFragment alert = dialog(AlertDialogFragment.class);
        assertTrue(TestApp.shownTexts(alert.getView()).toString(),
                TestApp.shownTexts(alert.getView()).contains(main.getString(R.string.message_limit_connection)));
        // The player exists but has not started, and no stream URI has been logged.
        assertFalse(ControlSmartPlayer.myCaldalinPlayer.isPlaying());
        assertFalse(loaded(".*/stream/.*"));
    }

    @Test
    public void pastProgrammePlaysFromTheArchive() throws Exception {
        openMainScreen();
        BaseEpgPlayFragment epg = openChannel("Movies", "Harbour Cinema");
        // the stand-in's programme ids: channel, then the showing counted from the top of the hour
        long saltAndIron = 4_499_999;

        // epgRow pages in the day before when the id is not yet loaded, then returns the row
        // scrolled into view.
        epgRow(epg, saltAndIron).findViewById(R.id.play).performClick();
        TestApp.waitUntil("the archive", 10000, () -> TestApp.toolbarTexts(main).contains("Salt and Iron"));
        // the channel's stream, played from the programme's start
        TestApp.waitUntil("the archive's segment", 20000, () -> loaded(".*/stream/live/4/hq/seg-0-1\\.m4s"));
        ControlSmartPlayer player = ControlSmartPlayer.myCaldalinPlayer;
        // The player's start position is the programme's start time, read from the app's database
        // by its id.
        assertEquals(EPGDomain.load(main.getContentResolver(), saltAndIron).epg.getStartDate().getTime(), player.getStartPosition());
    }

    @Test
    public void reminderAlarmsAndOpensItsChannel() throws Exception {
        openMainScreen();
        // At least ten minutes ahead, so the alarm five minutes before the start is still in the
        // future.
        EPGDomain programme = futureProgramme(openChannel("Kids", "Little Owl"), 10);
        epgRow(shown(BaseEpgPlayFragment.class), programme.epg.getId()).findViewById(R.id.addNotificationLayout).performClick();
        // The tap only starts NotificationService; running that start with the create action is
        // what stores the reminder and sets the alarms.
        hostRuns(NotificationService.class, "extra_notification_action", ANotificationService.NOTIFICATION_SERVICE_ACTION_CREATE_NOTIFICATION);

        NotificationDomain reminder = NotificationDomain.loadByEpgId(main, programme.epg.getId());
        assertNotNull(reminder);
        // The profile's reminders text holding the programme id shows the reminder reached the
        // backend.
        assertTrue(profile("Main").get("reminders").asText().contains(String.valueOf(programme.epg.getId())));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(main.getSystemService(AlarmManager.class)).getScheduledAlarms();
        // five minutes ahead, and when the programme starts
        assertEquals(2, alarms.size());
        // The later of the two alarms is the programme's start; the other is the earlier warning.
        assertEquals(programme.epg.getStartDate().getTime(), Math.max(alarms.get(0).triggerAtTime, alarms.get(1).triggerAtTime));

        // the user watches another channel when the programme starts
        main.findViewById(R.id.tabBtnTv).performClick();
        openChannel("Movies", "Harbour Cinema");
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            if (alarm.triggerAtTime == programme.epg.getStartDate().getTime()) {
                // Only the start alarm's PendingIntent is sent, as AlarmManager would at that
                // time.
                alarm.operation.send();
            }
        }
        AlertDialogFragment alert = dialog(AlertDialogFragment.class);
        assertTrue(TestApp.shownTexts(alert.getView()).toString(), String.join(" ", TestApp.shownTexts(alert.getView())).contains(programme.epg.getName()));
        // Confirming the dialog switches to the reminder's channel, which guideOf then waits for.
        alert.getView().findViewById(R.id.btnDialogOk).performClick();
        guideOf("Little Owl");
    }

    @Test
    public void futureProgrammeIsRecordedThenCancelled() throws Exception {
        openMainScreen();
        BaseEpgPlayFragment epg = openChannel("Movies", "Harbour Cinema");
        // More than a minute ahead, so the programme can still be recorded.
        long programme = futureProgramme(epg, 1).epg.getId();

        epgRow(epg, programme).findViewById(R.id.addRecordLayout).performClick();
        TestApp.waitUntil("the recording set", 10000, () -> main.getString(R.string.message_set_record).equals(ShadowToast.getTextOfLatestToast()));
        // The backend's first recording has the programme as its scheduleId, and the app's
        // database holds it too.
        assertEquals(programme, recordings().get(0).get("scheduleId").asLong());
        assertNotNull(RecordedProgramDomain.loadByEpgId(main, programme));

        // a while later: two taps within half a second of the wall clock are a double tap, which plays the programme
        Thread.sleep(600);
        epgRow(epg, programme).findViewById(R.id.addRecordLayout).performClick();
        TestApp.waitUntil("the recording cancelled", 10000, () -> main.getString(R.string.message_unset_record).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, recordings().size());
        assertEquals(null, RecordedProgramDomain.loadByEpgId(main, programme));
    }

    @Test
    public void channelIsAddedToFavouritesAndRemoved() throws Exception {
        openMainScreen();
        openChannel("Kids", "Little Owl");

        // The first tap adds the open channel, id 3, Little Owl; the menu title then offers
        // removal.
        menu(R.id.menuItemFav);
        hostRuns(FavoritesService.class, "extra_favorite_action", FavoritesService.FAVORITE_SERVICE_ACTION_ADD_FAVORITE);
        assertTrue(favourites().contains(3L));
        assertEquals(main.getString(R.string.menu_item_title_fav_del), toolbarWith(R.id.menuItemFav).getMenu().findItem(R.id.menuItemFav).getTitle());

        menu(R.id.menuItemFav);
        hostRuns(FavoritesService.class, "extra_favorite_action", FavoritesService.FAVORITE_SERVICE_ACTION_REMOVE_FAVORITE);
        // Removal leaves ids 1 and 4, and the app's local favourite row for channel 3 is gone.
        assertEquals(List.of(1L, 4L), favourites());
        assertEquals(null, FavoriteDomain.load(main, PreferenceUtils.getKeyLoginForFavourites(), 3));
    }

    @Test
    public void favouritesListTheFavouriteChannels() throws Exception {
        openMainScreen();
        openFavourites("Favourite channels");
        BaseChannelsAndCurrentProgrammsFragment channels = waitShown(BaseChannelsAndCurrentProgrammsFragment.class);
        RecyclerView grid = channels.getView().findViewById(R.id.gvCurProgramms);
        TestApp.waitUntil("the favourite channels", 10000, () -> grid.getChildCount() > 0);

        assertTrue(TestApp.toolbarTexts(main).contains("Favourite channels"));
        // channelNames reads the adapter's items rather than the views, so tiles off screen are
        // counted too.
        assertEquals(List.of("Daybreak News", "Harbour Cinema"), channelNames(grid));
        clickChannel(channels, "Harbour Cinema");
        guideOf("Harbour Cinema");
    }

    @Test
    public void remindersAreListedAndDeleted() throws Exception {
        backend = TestApp.startBackend(PHONE);
        long quietPier = 4_500_000;
        // The guide's sdate is in seconds; multiplying by 1000 gives the milliseconds a Date
        // takes.
        Date start = new Date(1000 * standIn("/CacheClientJson/json/EPG/get_by_Chnnl?ID=" + quietPier).get("epg_list").get(0).get("sdate").asLong());
        // from the account's TV, which runs the same client: a reminder for The Quiet Pier
        standIn("Profile/update_new?ID=1&reminders=" + URLEncoder.encode(ProfileUtils.toSdpFormat(List.of(new Reminder(quietPier, 4L, start))), "UTF-8"));
        openMainScreen(backend);
        // the splash has the profile's reminders set up
        hostRuns(NotificationService.class, "extra_notification_action", ANotificationService.NOTIFICATION_SERVICE_ACTION_UPDATE_ALL_NOTIFICATIONS);
        openFavourites("Reminders");
        BaseFavoriteNotificationsFragment reminders = waitShown(BaseFavoriteNotificationsFragment.class);
        RecyclerView list = reminders.getRecyclerView();
        TestApp.waitUntil("the reminders", 10000, () -> list.getChildCount() == 1);

        assertTrue(TestApp.shownTexts(list).toString(), TestApp.shownTexts(list).containsAll(List.of("The Quiet Pier", "A drama about a fishing town.")));
        // the user unmarks it and leaves the list
        list.getChildAt(0).findViewById(R.id.addNotificationLayout).performClick();
        main.onBackPressed();
        // Unmarking and leaving start the service with the cancel action; hostRuns skips other
        // recorded starts until it finds that one.
        hostRuns(NotificationService.class, "extra_notification_action", ANotificationService.NOTIFICATION_SERVICE_ACTION_CANCEL_NOTIFICATION);
        assertFalse(profile("Main").get("reminders").asText().contains(String.valueOf(quietPier)));
        assertEquals(null, NotificationDomain.loadByEpgId(main, quietPier));
    }

    @Test
    public void recordingsAreListedDeletedAndPlayed() throws Exception {
        // showings of The Quiet Pier three days back (beyond the channel's catch-up) and of Behind the Camera today
        long oldQuietPier = 4_499_946, behindTheCamera = 4_499_998;
        // Both showings are recorded through the backend before the app opens, so the list shows
        // exactly two rows.
        RecyclerView list = recordingsList(oldQuietPier, behindTheCamera);
        assertTrue(TestApp.shownTexts(list).toString(), TestApp.shownTexts(list).containsAll(List.of("The Quiet Pier", "Behind the Camera")));

        // the user unmarks Behind the Camera and leaves the list
        recordRow(list, "Behind the Camera").findViewById(R.id.addRecordLayout).performClick();
        main.onBackPressed();
        // The deletion reaches the backend only after the list is left, so the wait polls until
        // one recording remains.
        TestApp.waitUntil("the unmarked recording deleted", 10000, () -> recordings().size() == 1);
        assertEquals(oldQuietPier, recordings().get(0).get("scheduleId").asLong());
        assertEquals(null, RecordedProgramDomain.loadByEpgId(main, behindTheCamera));

        openFavourites("Recordings");
        RecyclerView left = waitShown(BaseFavoriteRecordsFragment.class).getRecyclerView();
        TestApp.waitUntil("the recording left", 10000, () -> left.getChildCount() == 1);
        recordRow(left, "The Quiet Pier").findViewById(R.id.play).performClick();
        // older than the channel's catch-up: played from the recording package's video server
        TestApp.waitUntil("the recording's segment", 20000, () -> loaded(".*/stream/rec/ch4/rec\\d+/seg-0-1\\.m4s"));
        // The video server is looked up through the recording package call, which the wire log
        // records.
        assertTrue(wired("ResourceFunctional/getVsByPckgForAllProtocols"));
    }

    @Test
    public void catchUpRecordingAfterAnOlderOnePlaysFromItsStart() throws Exception {
        long oldQuietPier = 4_499_946, behindTheCamera = 4_499_998;
        RecyclerView list = recordingsList(oldQuietPier, behindTheCamera);
        recordRow(list, "The Quiet Pier").findViewById(R.id.play).performClick();
        TestApp.waitUntil("the recording's segment", 20000, () -> loaded(".*/stream/rec/ch4/rec\\d+/seg-0-1\\.m4s"));

        // back to the list, and the channel's recording within its catch-up
        main.onBackPressed();
        RecyclerView again = waitShown(BaseFavoriteRecordsFragment.class).getRecyclerView();
        TestApp.waitUntil("the recordings again", 10000, () -> again.getChildCount() == 2);
        // Logs are cleared so that the Player log checked below can only come from this second
        // play.
        ShadowLog.clear();
        recordRow(again, "Behind the Camera").findViewById(R.id.play).performClick();
        TestApp.waitUntil("the recording", 10000, () -> TestApp.toolbarTexts(main).contains("Behind the Camera"));
        assertEquals(RecordedProgramDomain.loadByEpgId(main, behindTheCamera).recordedProgram.getStartDate().getTime(),
                ControlSmartPlayer.myCaldalinPlayer.getStartPosition());
        // the channel's stream is asked from the recording's start, not from live
        TestApp.waitUntil("the player's start", 10000, () -> ShadowLog.getLogsForTag("Player").stream()
                .anyMatch(log -> log.msg.matches("videoUrl: .*/stream/live/4/hq/manifest.mpd seek: 1")));
    }

    @Test
    public void unsubscribedChannelOffersItsPackageInsteadOfPlaying() throws Exception {
        openMainScreen();
        clickChannel(openCategory("Movies"), "Night Reel");

        AlertDialogFragment offer = dialog(AlertDialogFragment.class);
        assertTrue(TestApp.shownTexts(offer.getView()).contains(
                String.format(main.getString(R.string.message_buy_service), "Night Reel", "Night Reel")));
        assertFalse(loaded(".*/stream/.*"));
    }

    @Test
    public void wrongPinKeepsTheChannelClosed() throws Exception {
        backend = TestApp.startBackend(PHONE);
        // from the account's TV: Night Reel (18+) is subscribed
        standIn("ServiceAccount/web_subscribe?serviceAccountNumber=100001&mac-address=STUB-TV-1&serviceSpecId=102&isSubscribe=true");
        openMainScreen(backend);
        clickChannel(openCategory("Movies"), "Night Reel");

        enterPin("4321");
        // The incorrect-PIN toast is the sign of refusal; no guide opens and the profile's level
        // stays at 3.
        TestApp.waitUntil("the refusal", 5000, () -> main.getString(R.string.message_incorrect_pin).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shown(BaseEpgPlayFragment.class));
        assertEquals(3, profile("Main").get("lastAccessLevelId").asLong());
    }

    @Test
    public void reminderWhileAwayNotifiesAndItsTapOpensTheChannel() throws Exception {
        openMainScreen();
        EPGDomain programme = futureProgramme(openChannel("Kids", "Little Owl"), 10);
        epgRow(shown(BaseEpgPlayFragment.class), programme.epg.getId()).findViewById(R.id.addNotificationLayout).performClick();
        hostRuns(NotificationService.class, "extra_notification_action", ANotificationService.NOTIFICATION_SERVICE_ACTION_CREATE_NOTIFICATION);
        // the user switches to another app, and the programme starts
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing the screen sends the alarm's reminder to a notification instead of a dialog.
        host.callActivityOnPause(main);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(main.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (alarm.triggerAtTime == programme.epg.getStartDate().getTime()) {
                alarm.operation.send();
            }
        }
        TestApp.waitUntil("the notification", 5000, () -> !shadowOf(main.getSystemService(android.app.NotificationManager.class)).getAllNotifications().isEmpty());
        android.app.Notification notification = shadowOf(main.getSystemService(android.app.NotificationManager.class)).getAllNotifications().get(0);
        assertTrue(String.valueOf(shadowOf(notification).getContentText()).contains(programme.epg.getName()));

        // the user taps it: Android hands it to the main screen, which sits on top of the app's task
        host.callActivityOnNewIntent(main, shadowOf(notification.contentIntent).getSavedIntent());
        host.callActivityOnResume(main);
        // The tap leads through two starts, the second given up to a minute, before the screen
        // showing the channel.
        main = TestApp.followToNextActivity(TestApp.followToNextActivity(main, 10000), 60000);
        // The final screen is a new activity, so createSurfaces is hooked to its window as
        // openMainScreen does for the first one.
        main.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this::createSurfaces);
        guideOf("Little Owl");
    }

    // ---- the screens on the way

    private void openMainScreen() throws Exception {
        openMainScreen(TestApp.startBackend(PHONE));
    }

    private void openMainScreen(BackendStub stand) {
        backend = stand;
        // The controller is kept for turns and full-screen taps; main is the activity it holds.
        mainScreen = TestApp.startMainScreen(backend, PHONE);
        main = mainScreen.get();
        // Every global layout checks for new surface views, since Robolectric does not create
        // their surfaces.
        main.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this::createSurfaces);
    }

    /** Taps a row of the Favourites tab. */
    private void openFavourites(String row) {
        main.findViewById(R.id.tabBtnFavorites).performClick();
        ListView list = waitShown(BaseFavoritesListFragment.class).getListView();
        TestApp.waitUntil("the favourites", 10000, () -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches when any of its shown texts equals the label; the click passes the
            // row's index as both position and id.
            if (TestApp.shownTexts(list.getChildAt(i)).contains(row)) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        // The error lists the texts the list did show.
        throw new AssertionError("no row " + row + " in " + TestApp.shownTexts(list));
    }

    /** The Favourites' recordings list, once the account's TV has recorded the showings. */
    private RecyclerView recordingsList(long... showings) throws Exception {
        backend = TestApp.startBackend(PHONE);
        for (long showing : showings) {
            // Each showing is recorded for account 100001 through the backend's npvr call, as the
            // TV would.
            standIn("WebPortal/npvr_create?serviceAccountNumber=100001&scheduleID=" + showing);
        }
        openMainScreen(backend);
        openFavourites("Recordings");
        RecyclerView list = waitShown(BaseFavoriteRecordsFragment.class).getRecyclerView();
        // The list is waited on until it shows one row per showing.
        TestApp.waitUntil("the recordings", 10000, () -> list.getChildCount() == showings.length);
        return list;
    }

    private static android.view.View recordRow(RecyclerView list, String programme) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out children are searched, so the row must be on screen.
            if (TestApp.shownTexts(list.getChildAt(i)).contains(programme)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row of " + programme);
    }

    private static List<String> channelNames(RecyclerView list) {
        BaseRecyclerArrayAdapter<ChannelDomain, ?> adapter = (BaseRecyclerArrayAdapter<ChannelDomain, ?>) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (ChannelDomain channel : adapter.getItems()) {
            names.add(channel.channel.getName());
        }
        return names;
    }

    /** Taps a row of the TV tab's categories. */
    private BaseChannelsAndCurrentProgrammsFragment openCategory(String name) {
        ListView list = waitShown(BaseCategoriesFragment.class).getListView();
        TestApp.waitUntil("the categories", 10000, () -> list.getChildCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (TestApp.shownTexts(list.getChildAt(i)).contains(name)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // The grid is waited on even on the phone, where clickChannel may later pick the list once
        // it is shown.
        BaseChannelsAndCurrentProgrammsFragment channels = waitShown(BaseChannelsAndCurrentProgrammsFragment.class);
        RecyclerView grid = channels.getView().findViewById(R.id.gvCurProgramms);
        TestApp.waitUntil("the channels of " + name, 10000, () -> grid.getChildCount() > 0);
        return channels;
    }

    private BaseEpgPlayFragment openChannel(String category, String channel) {
        clickChannel(openCategory(category), channel);
        BaseEpgPlayFragment epg = waitShown(BaseEpgPlayFragment.class);
        // At least one guide row must be laid out before the fragment is handed back.
        TestApp.waitUntil("the guide", 10000, () -> epg.getRecyclerView().getChildCount() > 0);
        return epg;
    }

    /** The first programme of the guide that starts more than the minutes ahead, the next day's if need be. */
    private EPGDomain futureProgramme(BaseEpgPlayFragment epg, int minutesAhead) {
        RecyclerView rows = epg.getRecyclerView();
        BaseRecyclerArrayAdapter<EPGDomain, ?> adapter = (BaseRecyclerArrayAdapter<EPGDomain, ?>) rows.getAdapter();
        // The cutoff in milliseconds; minutesAhead 10 gives now plus 600000.
        long after = System.currentTimeMillis() + minutesAhead * 60_000L;
        // Two checks, each followed by a scroll to the last row and a wait for more items to load;
        // if neither check finds a programme the error names the cutoff.
        for (int pages = 0; pages < 2; pages++) {
            for (EPGDomain item : adapter.getItems()) {
                if (item.epg.getStartDate().getTime() > after) {
                    return item;
                }
            }
            int count = adapter.getItemCount();
            rows.scrollToPosition(count - 1);
            TestApp.waitUntil("the next day's guide", 10000, () -> adapter.getItemCount() > count);
        }
        throw new AssertionError("no programme after " + new Date(after));
    }

    /** The guide's row of the programme, scrolled into view; one of the day before (just after midnight) is paged in. */
    private android.view.View epgRow(BaseEpgPlayFragment epg, long programmeId) {
        RecyclerView rows = epg.getRecyclerView();
        BaseRecyclerArrayAdapter<EPGDomain, ?> adapter = (BaseRecyclerArrayAdapter<EPGDomain, ?>) rows.getAdapter();
        // An id not yet loaded is taken to be the day before, which a scroll to the top pages in.
        if (adapter.getItems().stream().noneMatch(e -> e.epg.getId() == programmeId)) {
            rows.scrollToPosition(0);
            TestApp.waitUntil("the day before", 20000, () -> adapter.getItems().stream().anyMatch(e -> e.epg.getId() == programmeId));
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).epg.getId() == programmeId) {
                rows.scrollToPosition(i);
                // Lets the scroll settle before the laid-out children are searched.
                TestApp.waitUntil("the scroll", 1000, () -> true);
                for (int c = 0; c < rows.getChildCount(); c++) {
                    // Children are matched by adapter position, since a recycled child's index
                    // differs from its position.
                    if (rows.getChildAdapterPosition(rows.getChildAt(c)) == i) {
                        return rows.getChildAt(c);
                    }
                }
            }
        }
        throw new AssertionError("no row of programme " + programmeId);
    }

    private void enterPin(String pin) {
        PinDialogFragment dialog = dialog(PinDialogFragment.class);
        ((EditText) dialog.getView().findViewById(R.id.etInput)).setText(pin);
        // The dialog's own OK button submits the text just set.
        dialog.getView().findViewById(R.id.btnDialogOk).performClick();
    }

    /** Waits for the guide of the channel to be shown. */
    private void guideOf(String channel) {
        // The whole heading is matched, so another channel's guide does not satisfy the wait.
        TestApp.waitUntil(channel + "'s guide", 10000, () -> shown(BaseEpgPlayFragment.class) != null
                && TestApp.shownTexts(shown(BaseEpgPlayFragment.class).getView()).contains("TV guide: " + channel));
    }

    /** Taps the channel's tile in the shown grid or list. */
    private void clickChannel(BaseChannelsAndCurrentProgrammsFragment channels, String name) {
        // Only whichever of grid or list is shown is searched; a tile is matched by its adapter
        // item's channel name.
        for (int id : new int[]{R.id.gvCurProgramms, R.id.lvCurProgramms}) {
            RecyclerView list = channels.getView().findViewById(id);
            if (list.isShown()) {
                BaseRecyclerArrayAdapter<ChannelDomain, ?> adapter = (BaseRecyclerArrayAdapter<ChannelDomain, ?>) list.getAdapter();
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (adapter.getItem(list.getChildAdapterPosition(list.getChildAt(i))).channel.getName().equals(name)) {
                        list.getChildAt(i).performClick();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no tile of " + name);
    }

    /**
     * What Android does for a player's view and Robolectric doesn't: once a new surface view is laid
     * out, its surface is created.
     */
    private void createSurfaces() {
        List<SurfaceView> views = new ArrayList<>();
        TestApp.find(main.getWindow().getDecorView(), SurfaceView.class, views);
        // Views that already have a surface are removed, so each new one is handled once.
        views.removeAll(surfaces);
        for (SurfaceView view : views) {
            surfaces.add(view);
            TestApp.createSurface(view);
        }
    }

    /**
     * The host runs a service the app has started, as Android would: the start of the type whose
     * action extra has the value (other starts are passed over).
     */
    private static <T extends android.app.IntentService> void hostRuns(Class<T> type, String actionExtra, int action) {
        // A one-element array lets the lambda keep the match between polls.
        Intent[] found = new Intent[1];
        TestApp.waitUntil("a start of " + type.getSimpleName(), 10000, () -> {
            Intent next;
            // Each call consumes a recorded start, so starts that don't match are dropped for
            // good.
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                // -1 is the default when the extra is absent, so starts without it never match.
                if (next.getComponent().getClassName().equals(type.getName()) && next.getIntExtra(actionExtra, -1) == action) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        // The service's work runs synchronously on the test thread.
        Robolectric.buildIntentService(type, found[0]).create().handleIntent();
    }

    /** Whether the player has loaded a URI that matches. */
    static boolean loaded(String uri) {
        // matches needs the whole message to match, so callers wrap patterns in .* where needed.
        return ShadowLog.getLogsForTag("EventLogger").stream().anyMatch(log -> log.msg.matches(uri));
    }

    /** The shown toolbar whose menu has the item. */
    private Toolbar toolbarWith(int itemId) {
        for (Toolbar toolbar : TestApp.toolbars(main)) {
            if (toolbar.getMenu().findItem(itemId) != null) {
                return toolbar;
            }
        }
        throw new AssertionError("no menu item " + main.getResources().getResourceEntryName(itemId));
    }

    /** Taps the item of the shown toolbars' menus. */
    private void menu(int itemId) {
        assertTrue(toolbarWith(itemId).getMenu().performIdentifierAction(itemId, 0));
        TestApp.waitUntil("the menu's action", 1000, () -> true);
    }

    private boolean tablet() {
        return main instanceof MainTabletActivity;
    }

    /** The latest shown fragment of the type. */
    private <T extends Fragment> T shown(Class<T> type) {
        T found = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                found = type.cast(f);
            }
        }
        return found;
    }

    private <T extends Fragment> T waitShown(Class<T> type) {
        TestApp.waitUntil(type.getSimpleName(), 10000, () -> shown(type) != null);
        return shown(type);
    }

    private <T extends DialogFragment> T dialog(Class<T> type) {
        TestApp.waitUntil(type.getSimpleName(), 10000, () -> shown(type) != null && shown(type).getView() != null);
        return shown(type);
    }

    // ---- what the stand-in holds

    /** Calls the stand-in as another device of the account would: a core call, or a path from the server's root. */
    private JsonNode standIn(String call) {
        // A call starting with a slash is taken from the server's root; others go under
        // /spine/services/json4/. Any IOException fails the test.
        try (java.io.InputStream in = new URL(backend.url() + (call.startsWith("/") ? "" : "/spine/services/json4/") + call).openStream()) {
            return new ObjectMapper().readTree(in);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private JsonNode profile(String name) {
        // The first profile of account 100001 with the exact name is returned.
        for (JsonNode p : standIn("ServiceAccount/list_available_profiles?serviceAccountNumber=100001").get("rows")) {
            if (p.get("name").asText().equals(name)) {
                return p;
            }
        }
        throw new AssertionError("no profile " + name);
    }

    private JsonNode recordings() {
        return standIn("RecordedProgram/list_by_acc?serviceAccountNumber=100001").get("rows");
    }

    private List<Long> favourites() {
        List<Long> ids = new ArrayList<>();
        // The Main profile's favourites are the items of the first row, read in order as channel
        // ids.
        for (JsonNode f : standIn("Profile/getFavouriteChannel?profileName=Main&serviceAccountNumber=100001").get("rows").get(0).get("items")) {
            ids.add(f.get("channelId").asLong());
        }
        return ids;
    }

    /** Whether the app has called the stand-in's call. */
    static boolean wired(String call) {
        // The wire tag logs each request; requiring a slash before and a question mark after means
        // only that exact path with a query string matches.
        return ShadowLog.getLogsForTag("wire").stream().anyMatch(log -> log.msg.contains("/" + call + "?"));
    }

    private static long todayStart() {
        // Local midnight today, by the default time zone.
        return new org.joda.time.DateTime().withTimeAtStartOfDay().getMillis();
    }
}
