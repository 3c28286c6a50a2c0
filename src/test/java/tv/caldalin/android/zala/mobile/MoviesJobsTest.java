package tv.caldalin.android.zala.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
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
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.services.MediaPositionsService;
import tv.caldalin.android.base.ui.dialogs.MediaPositionDialogFragment;
import tv.caldalin.android.base.ui.dialogs.PinDialogFragment;
import tv.caldalin.android.smartplayer.ControlSmartPlayer;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.movies.MovieItemInfoAndPlayFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.MovieItemPlayFragment;
import tv.caldalin.stubs.backend.BackendStub;

/** Movie and serial jobs from the main screen's Movies and Favourites tabs. */
@RunWith(RobolectricTestRunner.class)
public class MoviesJobsTest {

    private BackendStub backend;
    private ActivityController<? extends Activity> mainScreen;
    private FragmentActivity main;

    @Before
    public void deviceHasVideoDecoder() {
        TestApp.deviceHasVideoDecoder();
    }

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
    public void purchasedMovies() throws Exception {
        openPurchases();
        waitShown("Tide Tables");
        assertFalse(TestApp.shownTexts(main).contains("The Lighthouse Keeper"));
        click("Tide Tables");
        waitShown("A comedy of errors in a harbour office.");
    }

    @Test
    public void purchasedAdultMovieAsksPin() throws Exception {
        openPurchases();
        // the account bought the 18+ film; the profile watches up to 16+ without the PIN
        click("Ember Road");
        enterPin("1234");
        waitShown("Two drivers cross a burning country.");
    }

    @Test
    public void movieGenres() throws Exception {
        openMovies("STUB-PHONE-1");
        assertTrue(TestApp.shownTexts(main).containsAll(Arrays.asList("Drama", "Comedy", "Action", "Animation")));
    }

    @Test
    public void moviesOfGenre() throws Exception {
        openMovies("STUB-PHONE-1");
        click("Drama");
        waitShown("The Lighthouse Keeper");
        assertTrue(TestApp.shownTexts(main).contains("Harbour Lights"));
        assertFalse(TestApp.shownTexts(main).contains("Tide Tables"));
    }

    @Test
    public void genreKeepsFilmWhoseLinkSumIsTaken() throws Exception {
        openMovies("STUB-PHONE-1");
        // Ember Road in Action (502 + 3) and Paper Lanterns in Comedy (503 + 2): both links stay
        click("Action");
        waitShown("Ember Road");
        main.onBackPressed();
        click("Comedy");
        waitShown("Paper Lanterns");
    }

    @Test
    public void movieCard() throws Exception {
        openMovies("STUB-PHONE-1");
        click("Drama");
        click("The Lighthouse Keeper");
        waitShown("Buy for 1");
        assertTrue(TestApp.shownTexts(main).containsAll(Arrays.asList("2019, Ireland", "Tomas Reed", "Ada Marsh-Keeper",
                "IMDb: 7.2", "A keeper on a remote rock takes in a stranger from a wreck.")));
        // another drama is among the similar films; tapped, the card shows it: its name, no director
        click(similarFilms(MovieItemInfoAndPlayFragment.class, "Paper Lanterns"), "Paper Lanterns");
        waitShown("An animated festival night. Free to watch.");
        assertTrue(TestApp.toolbarTexts(main).contains("Paper Lanterns"));
        assertFalse(TestApp.shownTexts(main).contains("Tomas Reed"));
        // and from its similar films back to the first: that film's director and button again
        click(similarFilms(MovieItemInfoAndPlayFragment.class, "The Lighthouse Keeper"), "The Lighthouse Keeper");
        waitShown("Tomas Reed");
        waitShown("Buy for 1");
        assertTrue(TestApp.toolbarTexts(main).contains("The Lighthouse Keeper"));
        TextView button = main.findViewById(R.id.btnMoviePayOrPlay);
        assertTrue(button.isEnabled() && button.getText().toString().equals("Buy for 1"));
    }

    @Test
    public void playPurchasedMovie() throws Exception {
        openMovies("STUB-PHONE-1");
        click("Comedy");
        click("Tide Tables");
        ControlSmartPlayer player = surfaceCreated();
        // the rental on the server makes the card a bought one: no price, the film itself plays
        waitShown("A comedy of errors in a harbour office.");
        assertFalse(TestApp.shownTexts(main).contains("Buy for 1"));
        TextView watch = main.findViewById(R.id.btnMoviePayOrPlay);
        assertTrue(watch.isEnabled() && watch.getText().toString().equals("Watch"));
        TestApp.waitUntil("the film ready", 20000, () -> player.isPlaying() && !player.isBuffering());
        assertTrue(logged("EventLogger", backend.url() + "/stream/vod/501/manifest.mpd"));
        assertTrue(logged("EventLogger", backend.url() + "/stream/vod/501/seg-0-1\\.m4s"));
        // the film plays to its end (the stand-in's clip is 4 s); the card's own start reports no place,
        // so Watch offers the account's place from the TV, which the server keeps
        TestApp.waitUntil("the film's end", 20000, player::isCompletion);
        watch.performClick();
        TestApp.waitUntil("resume offer", 10000, () -> dialog() instanceof MediaPositionDialogFragment && dialog().getView() != null);
        assertEquals("Continue from where you stopped on the other device?", TestApp.shownTexts(dialog().getView()).get(1));
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (started.getComponent().getClassName().equals(MediaPositionsService.class.getName())) {
                Robolectric.buildIntentService(MediaPositionsService.class, started).create().handleIntent();
            }
        }
        assertEquals("PAUSE 1200", position(501).get("action").asText() + " " + position(501).get("value").asText());
        // From the start plays it under running controls: Pause shown, the time following the film
        dialog().getView().findViewById(R.id.btnDialogCancel).performClick();
        surfaceCreated();
        TextView current = main.findViewById(R.id.current_time);
        TestApp.waitUntil("the controls' time", 5000, () -> current.getText().toString().matches("00:00:0[123]"));
        View playPause = main.findViewById(R.id.playPause);
        assertTrue(player.isPlaying() && playPause.isSelected());
        Object playing = player.getSmartPlayer();
        playPause.performClick();
        assertFalse(player.isPlaying() || playPause.isSelected());
        // a turn of the phone opens full screen and closes it; so does the button, as on a channel
        main = (FragmentActivity) TestApp.turn(mainScreen, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertFalse(main.findViewById(R.id.full_screen).isSelected());
        main = (FragmentActivity) TestApp.turn(mainScreen, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertTrue(main.findViewById(R.id.full_screen).isSelected());
        main = (FragmentActivity) TestApp.tapFullScreen(mainScreen);
        assertFalse(main.findViewById(R.id.full_screen).isSelected());
        main = (FragmentActivity) TestApp.tapFullScreen(mainScreen);
        assertTrue(main.findViewById(R.id.full_screen).isSelected());
        // Play resumes the same playback
        main.findViewById(R.id.playPause).performClick();
        TestApp.waitUntil("the film resumed", 5000, player::isPlaying);
        assertSame(playing, player.getSmartPlayer());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletMovieCardPlaysPurchasedMovie() throws Exception {
        openMovies("STUB-PHONE-1");
        click("Comedy");
        click("Tide Tables");
        waitShown("A comedy of errors in a harbour office.");
        assertTrue(TestApp.shownTexts(main).containsAll(Arrays.asList("2021, Ireland", "Lena Brook-Harbour master", "Watch")));
        ControlSmartPlayer player = surfaceCreated();
        TestApp.waitUntil("the film ready", 20000, () -> player.isPlaying() && !player.isBuffering());
        assertTrue(logged("EventLogger", backend.url() + "/stream/vod/501/manifest.mpd"));
        // the page lists another comedy among similar films; tapped, it plays that film's trailer under its name
        click(similarFilms(MovieItemPlayFragment.class, "Paper Lanterns"), "Paper Lanterns");
        TestApp.waitUntil("its trailer", 20000, () -> logged("EventLogger", backend.url() + "/stream/trailer/503/manifest.mpd"));
        assertTrue(TestApp.toolbarTexts(main).toString(), TestApp.toolbarTexts(main).contains("Paper Lanterns"));
    }

    @Test
    public void buyMovieAndResumeFromSavedPosition() throws Exception {
        openMovies("STUB-PHONE-1");
        click("Drama");
        click("The Lighthouse Keeper");
        waitShown("Buy for 1");
        main.findViewById(R.id.btnMoviePayOrPlay).performClick();
        enterPin("1234");
        TestApp.waitUntil("offer", 5000, () -> dialog() != null && TestApp.shownTexts(dialog().getView()).contains("Buy the movie to watch it."));
        dialog().getView().findViewById(R.id.btnDialogOk).performClick();
        TestApp.waitUntil("purchase", 10000, () -> "Purchase complete.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Long.valueOf(850), MetaDataManager.factoryDAO.getServiceAccountDAO().getBillingInfo().getBalance());
        assertTrue(ContentWorker.loadPurchasedAvailable(500));
        // the film starts at once, offering the place where it was paused on the TV
        TestApp.waitUntil("resume offer", 10000, () -> dialog() instanceof MediaPositionDialogFragment && dialog().getView() != null);
        assertEquals("Continue from where you stopped on the other device?", TestApp.shownTexts(dialog().getView()).get(1));
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        dialog().getView().findViewById(R.id.btnDialogOk).performClick();
        ControlSmartPlayer player = surfaceCreated();
        TestApp.waitUntil("the film ready", 20000, () -> player.isPlaying() && !player.isBuffering());
        assertTrue(logged("Player", "videoUrl: .*/stream/vod/500/manifest.mpd seek: 600000"));
        // the phone's place in the film goes to the server, as the host runs the app's service
        Robolectric.buildIntentService(MediaPositionsService.class,
                TestApp.startedService(MediaPositionsService.class, 10000)).create().handleIntent();
        assertEquals("STUB-PHONE-1", position(500).get("mac").asText());
        // opened again, the card shows the film as bought
        main.onBackPressed();
        click("The Lighthouse Keeper");
        waitShown("A keeper on a remote rock takes in a stranger from a wreck.");
        assertTrue(TestApp.shownTexts(main).contains("Watch"));
        assertFalse(TestApp.shownTexts(main).contains("Buy for 1"));
    }

    @Test
    public void buyMovieRefusedWhenBalanceCannotPay() throws Exception {
        openMovies("STUB-POOR-1");
        click("Drama");
        click("The Lighthouse Keeper");
        waitShown("Buy for 1");
        main.findViewById(R.id.btnMoviePayOrPlay).performClick();
        enterPin("3333");
        TestApp.waitUntil("offer", 5000, () -> dialog() != null && TestApp.shownTexts(dialog().getView()).contains("Buy the movie to watch it."));
        dialog().getView().findViewById(R.id.btnDialogOk).performClick();
        // the stand-in refuses, and the app shows its reason
        TestApp.waitUntil("refusal", 10000, () -> dialog() != null && dialog().getView() != null
                && TestApp.shownTexts(dialog().getView()).contains("balance 0 is less than the price 150"));
        assertEquals(Long.valueOf(0), MetaDataManager.factoryDAO.getServiceAccountDAO().getBillingInfo().getBalance());
        assertFalse(ContentWorker.loadPurchasedAvailable(500));
    }

    @Test
    public void serialSeasonsAndEpisodes() throws Exception {
        openMovies("STUB-PHONE-1");
        click("Drama");
        click("Harbour Lights");
        waitShown("Arrival");
        assertTrue(TestApp.shownTexts(main).containsAll(Arrays.asList("Seasons: 2", "Season 1", "Season 2", "The Storm")));
        click("Season 2");
        waitShown("Low Water");
        assertTrue(TestApp.shownTexts(main).contains("Return"));
        assertFalse(TestApp.shownTexts(main).contains("Arrival"));
    }

    @Test
    public void tappedEpisodePlays() throws Exception {
        openMovies("STUB-PHONE-1");
        click("Drama");
        click("Harbour Lights");
        // tapped, the episode (not bought) plays in the serial's card the trailer that the server names
        click("The Storm");
        surfaceCreated();
        TestApp.waitUntil("the episode", 20000, () -> logged("EventLogger", backend.url() + "/stream/trailer/612/manifest.mpd"));
    }

    @Test
    public void rentedEpisodeTappedAsSerialOpensPlays() throws Exception {
        openMovies("STUB-PHONE-1");
        click("Drama");
        click("Harbour Lights");
        // the serial's card has its price and description and now loads its own film: the rented episode is tapped
        waitShown("Life in a small port, one storm at a time.");
        click("Arrival");
        // the serial's film loads before the episode's (the main thread held for a second)
        Thread.sleep(1000);
        surfaceCreated();
        TestApp.waitUntil("the episode", 20000, () -> logged("EventLogger", backend.url() + "/stream/vod/611/manifest.mpd"));
    }

    private void openPurchases() throws Exception {
        openMainScreen("STUB-PHONE-1");
        main.findViewById(R.id.tabBtnFavorites).performClick();
        click("Purchases");
    }

    private void openMovies(String uid) throws Exception {
        openMainScreen(uid);
        main.findViewById(R.id.tabBtnMovie).performClick();
        waitShown("Drama");
    }

    /** As TestApp.openMainScreen, keeping the main screen's controller to end it as Android would. */
    private void openMainScreen(String uid) throws Exception {
        backend = TestApp.startBackend(uid);
        mainScreen = TestApp.startMainScreen(backend, uid);
        main = (FragmentActivity) mainScreen.get();
    }

    private void waitShown(String text) {
        TestApp.waitUntil(text, 20000, () -> TestApp.shownTexts(main).contains(text));
    }

    /** Clicks the shown list row or grid cell with the text, as the user taps it. */
    private void click(String text) {
        waitShown(text);
        click(main.getWindow().getDecorView(), text);
    }

    /** The similar films' list of the shown page of the type, once it lists the film. */
    private RecyclerView similarFilms(Class<?> page, String film) {
        RecyclerView similar = main.getSupportFragmentManager().getFragments().stream()
                .filter(page::isInstance).findFirst().get().getView().findViewById(R.id.gvRecomMovies);
        TestApp.waitUntil("similar films", 10000, () -> TestApp.shownTexts(similar).contains(film));
        return similar;
    }

    /** Clicks the list row or grid cell with the text under the view. */
    private static void click(View under, String text) {
        View view = find(under, text);
        while (!(view.getParent() instanceof AdapterView) && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Android creates the player's surface once its view is laid out; Robolectric never does. */
    private ControlSmartPlayer surfaceCreated() {
        SurfaceView[] view = new SurfaceView[1];
        TestApp.waitUntil("the player's surface view", 10000, () -> (view[0] = surfaceView(main.getWindow().getDecorView())) != null);
        TestApp.createSurface(view[0]);
        return ControlSmartPlayer.myCaldalinPlayer;
    }

    private static SurfaceView surfaceView(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SurfaceView found = surfaceView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The watch position of the title that the stand-in holds for the demo account. */
    private JsonNode position(long key) throws Exception {
        URL url = new URL(backend.url() + "/spine/services/json4/Content/mediaPositionList?serviceAccountNumber=100001");
        try (InputStream in = url.openStream()) {
            for (JsonNode item : new ObjectMapper().readTree(in).path("rows").path(0).path("items")) {
                if (item.get("key").asLong() == key) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Whether the app has logged a line that matches under the tag (the player's loads, its starts). */
    private static boolean logged(String tag, String regex) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.matches(regex));
    }

    private DialogFragment dialog() {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog_tag");
    }

    private void enterPin(String pin) {
        TestApp.waitUntil("PIN dialog", 5000, () -> dialog() instanceof PinDialogFragment && dialog().getView() != null);
        DialogFragment pinDialog = dialog();
        ((EditText) pinDialog.getView().findViewById(R.id.etInput)).setText(pin);
        pinDialog.getView().findViewById(R.id.btnDialogOk).performClick();
        TestApp.waitUntil("PIN dialog closed", 5000, () -> dialog() != pinDialog);
    }
}
