package tv.caldalin.android.zala.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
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
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.base.ui.dialogs.AlertDialogFragment;
import tv.caldalin.android.base.ui.dialogs.PinDialogFragment;
import tv.caldalin.android.smartplayer.ControlSmartPlayer;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;
import tv.caldalin.android.zala.mobile.ui.phone.MainPhoneActivity;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.channels.CategoriesFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.channels.ChannelsAndCurrentProgrammsFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.channels.EpgPlayFragment;
import tv.caldalin.stubs.backend.BackendStub;

/** Jobs 6-9: live TV from the main screen's TV tab (phone), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

    static final String PHONE = "STUB-PHONE-1";

    private BackendStub backend;
    private ActivityController<? extends Activity> mainScreen;
    private Activity main;
    private final List<SurfaceView> surfaces = new ArrayList<>();

    @After
    public void leave() {
        if (mainScreen != null) {
            // the user leaves the app: the screen stops its player and ping, and is destroyed
            mainScreen.pause().stop().destroy();
        }
        // the next test is a new process of the app
        ControlSmartPlayer.myCaldalinPlayer = null;
        backend.stop();
    }

    @Test
    public void tvTabListsCategoriesWithChannelCounts() throws Exception {
        openMainScreen();
        CategoriesFragment categories = shown(CategoriesFragment.class);

        assertEquals("[All, 6, Favourites, 2, Kids, 1, Movies, 2, Music, 1, News, 1, Sport, 1]",
                TestApp.shownTexts(categories.getListView()).toString());
    }

    @Test
    public void categoryListsItsChannelsWithCurrentProgrammes() throws Exception {
        openMainScreen();
        ChannelsAndCurrentProgrammsFragment channels = openCategory("Movies");
        // the user switches the grid of logos to the list
        menu(R.id.menuItemChangeAppereance);

        assertTrue(TestApp.shownTexts(toolbar()).contains("Movies (2)"));
        RecyclerView list = channels.getView().findViewById(R.id.lvCurProgramms);
        await("rows", 5000, () -> list.getChildCount() == 2);
        // each channel's first programme began at the top of the hour the stand-in started in
        assertEquals("[Harbour Cinema, The Quiet Pier, Night Reel, Midnight Double Bill]", TestApp.shownTexts(list).toString());
    }

    @Test
    public void channelAboveProfileLevelOpensAfterPin() throws Exception {
        backend = TestApp.startBackend(PHONE);
        // from the account's TV: Night Reel (18+) is subscribed, and the Main profile keeps the level last unlocked
        standIn("ServiceAccount/web_subscribe?serviceAccountNumber=100001&mac-address=STUB-TV-1&serviceSpecId=102&isSubscribe=true");
        standIn("Profile/update_new?ID=1&isAccessLevelPersistent=1");
        openMainScreen(backend);
        ChannelsAndCurrentProgrammsFragment channels = openCategory("Movies");

        clickChannel(channels, "Night Reel");
        PinDialogFragment pin = dialog(PinDialogFragment.class);
        assertNotNull(pin);
        ((EditText) pin.getView().findViewById(R.id.etInput)).setText("1234");
        pin.getView().findViewById(R.id.btnDialogOk).performClick();

        EpgPlayFragment epg = waitShown(EpgPlayFragment.class);
        assertTrue(TestApp.shownTexts(epg.getView()).contains("TV guide: Night Reel"));
        await("the level saved", 10000, () -> profile("Main").get("lastAccessLevelId").asLong() == 4);
    }

    @Test
    public void channelGuideListsProgrammesByDay() throws Exception {
        openMainScreen();
        EpgPlayFragment epg = openChannel("Movies", "Harbour Cinema");

        RecyclerView rows = epg.getRecyclerView();
        List<String> texts = TestApp.shownTexts(rows);
        assertTrue(texts.toString(), texts.contains("The Quiet Pier"));
        assertTrue(texts.toString(), texts.contains("Behind the Camera"));
        assertTrue(texts.toString(), texts.contains("How a film gets made."));
        // scrolled up to the first programme of the day, the guide fetches the day before from the stand-in
        rows.scrollToPosition(0);
        await("yesterday's guide", 20000, () -> wired("EPG/get_by_Chnnl"));
        BaseRecyclerArrayAdapter<EPGDomain, ?> adapter = (BaseRecyclerArrayAdapter<EPGDomain, ?>) rows.getAdapter();
        await("yesterday's rows", 10000, () -> adapter.getItem(0).epg.getStartDate().getTime() < todayStart());
    }

    @Test
    public void liveChannelPlaysWhileSessionIsHeld() throws Exception {
        deviceHasVideoDecoder();
        openMainScreen();
        openChannel("Movies", "Harbour Cinema");
        ControlSmartPlayer player = ControlSmartPlayer.myCaldalinPlayer;

        await("the stream's first segment", 20000, () -> loaded(".*/stream/live/4/hq/seg-0-1\\.m4s"));
        await("the stream ready", 20000, () -> player.isPlaying() && !player.isBuffering());
        assertTrue(loaded(backend.url() + "/stream/live/4/hq/manifest.mpd"));
        assertTrue(wired("Widevine/getToken"));
        // the phone's ping holds the account's one session: the TV is refused
        await("the session ping", 10000, () -> wired("ServiceAccount/checkSession"));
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
        assertFalse(ControlSmartPlayer.myCaldalinPlayer.isPlaying());
        assertFalse(loaded(".*/stream/.*"));
    }

    @Test
    public void pastProgrammePlaysFromTheArchive() throws Exception {
        deviceHasVideoDecoder();
        openMainScreen();
        EpgPlayFragment epg = openChannel("Movies", "Harbour Cinema");
        // the stand-in's programme ids: channel, then the showing counted from the top of the hour
        long saltAndIron = 4_499_999;

        epgRow(epg, saltAndIron).findViewById(R.id.play).performClick();
        await("the archive", 10000, () -> TestApp.shownTexts(toolbar()).contains("Salt and Iron"));
        // the channel's stream, played from the programme's start
        await("the archive's segment", 20000, () -> loaded(".*/stream/live/4/hq/seg-0-1\\.m4s"));
        ControlSmartPlayer player = ControlSmartPlayer.myCaldalinPlayer;
        assertEquals(EPGDomain.load(main.getContentResolver(), saltAndIron).epg.getStartDate().getTime(), player.getStartPosition());
    }

    // ---- the screens on the way

    private void openMainScreen() throws Exception {
        openMainScreen(TestApp.startBackend(PHONE));
    }

    /** As TestApp.openMainScreen, keeping the main screen's controller to end it as Android would. */
    private void openMainScreen(BackendStub stand) {
        backend = stand;
        TestApp.useServer(backend.url(), PHONE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestApp.waitUntil("the main screen", 60000, () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        mainScreen = Robolectric.buildActivity(MainPhoneActivity.class, next).setup();
        main = mainScreen.get();
    }

    /** Taps a row of the TV tab's categories. */
    private ChannelsAndCurrentProgrammsFragment openCategory(String name) {
        ListView list = shown(CategoriesFragment.class).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (TestApp.shownTexts(list.getChildAt(i)).contains(name)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        ChannelsAndCurrentProgrammsFragment channels = waitShown(ChannelsAndCurrentProgrammsFragment.class);
        RecyclerView grid = channels.getView().findViewById(R.id.gvCurProgramms);
        await("the channels of " + name, 10000, () -> grid.getChildCount() > 0);
        return channels;
    }

    private EpgPlayFragment openChannel(String category, String channel) {
        clickChannel(openCategory(category), channel);
        EpgPlayFragment epg = waitShown(EpgPlayFragment.class);
        await("the guide", 10000, () -> epg.getRecyclerView().getChildCount() > 0);
        return epg;
    }

    /** The guide's row of the programme, scrolled into view. */
    private android.view.View epgRow(EpgPlayFragment epg, long programmeId) {
        RecyclerView rows = epg.getRecyclerView();
        BaseRecyclerArrayAdapter<EPGDomain, ?> adapter = (BaseRecyclerArrayAdapter<EPGDomain, ?>) rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).epg.getId() == programmeId) {
                rows.scrollToPosition(i);
                await("the scroll", 1000, () -> true);
                for (int c = 0; c < rows.getChildCount(); c++) {
                    if (rows.getChildAdapterPosition(rows.getChildAt(c)) == i) {
                        return rows.getChildAt(c);
                    }
                }
            }
        }
        throw new AssertionError("no row of programme " + programmeId);
    }

    /** Taps the channel's tile in the shown grid or list. */
    private void clickChannel(ChannelsAndCurrentProgrammsFragment channels, String name) {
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

    /** The device's H.264 decoder (Robolectric's device has none): it hands its input on as output. */
    private static void deviceHasVideoDecoder() {
        MediaCodecInfo.CodecProfileLevel profileLevel = new MediaCodecInfo.CodecProfileLevel();
        profileLevel.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
        profileLevel.level = MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[] {profileLevel})
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        ShadowMediaCodec.addDecoder("avc.decoder", new ShadowMediaCodec.CodecConfig(100_000, 100_000, (in, out) -> out.put(in)));
    }

    /**
     * Waits as TestApp.waitUntil does, doing meanwhile what Android does for a player's view that
     * Robolectric doesn't: it creates the surface of each new surface view once it is laid out.
     */
    private void await(String what, long timeoutMs, java.util.function.BooleanSupplier condition) {
        TestApp.waitUntil(what, timeoutMs, () -> {
            List<SurfaceView> views = new ArrayList<>();
            find(main.getWindow().getDecorView(), SurfaceView.class, views);
            views.removeAll(surfaces);
            for (SurfaceView view : views) {
                surfaces.add(view);
                Surface surface = new Surface(new SurfaceTexture(0));
                SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
                    @Override
                    public Surface getSurface() {
                        return surface;
                    }
                };
                for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
                    callback.surfaceCreated(holder);
                }
            }
            return condition.getAsBoolean();
        });
    }

    /** Whether the player has loaded a URI that matches. */
    static boolean loaded(String uri) {
        return ShadowLog.getLogsForTag("EventLogger").stream().anyMatch(log -> log.msg.matches(uri));
    }

    private Toolbar toolbar() {
        List<Toolbar> found = new ArrayList<>();
        find(main.getWindow().getDecorView(), Toolbar.class, found);
        for (Toolbar toolbar : found) {
            if (toolbar.isShown()) {
                return toolbar;
            }
        }
        throw new AssertionError("no toolbar");
    }

    /** Taps the item of the shown toolbar's menu. */
    private void menu(int itemId) {
        assertTrue(toolbar().getMenu().performIdentifierAction(itemId, 0));
        await("the menu's action", 1000, () -> true);
    }

    private static <T> void find(android.view.View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), type, found);
            }
        }
    }

    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        return null;
    }

    private <T extends Fragment> T waitShown(Class<T> type) {
        await(type.getSimpleName(), 10000, () -> shown(type) != null);
        return shown(type);
    }

    private <T extends DialogFragment> T dialog(Class<T> type) {
        await(type.getSimpleName(), 10000, () -> shown(type) != null && shown(type).getView() != null);
        return shown(type);
    }

    // ---- what the stand-in holds

    private JsonNode standIn(String call) throws Exception {
        try (java.io.InputStream in = new URL(backend.url() + "/spine/services/json4/" + call).openStream()) {
            return new ObjectMapper().readTree(in);
        }
    }

    private JsonNode profile(String name) {
        try {
            for (JsonNode p : standIn("ServiceAccount/list_available_profiles?serviceAccountNumber=100001").get("rows")) {
                if (p.get("name").asText().equals(name)) {
                    return p;
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no profile " + name);
    }

    /** Whether the app has called the stand-in's call. */
    static boolean wired(String call) {
        return ShadowLog.getLogsForTag("wire").stream().anyMatch(log -> log.msg.contains("/" + call + "?"));
    }

    private static long todayStart() {
        return new org.joda.time.DateTime().withTimeAtStartOfDay().getMillis();
    }
}
