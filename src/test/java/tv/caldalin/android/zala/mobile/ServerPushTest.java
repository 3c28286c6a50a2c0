/*
 * Checks how the open main screen reacts to commands pushed to the phone through
 * BackendStub.notify. @Before starts the backend and opens the main screen; @After closes the
 * activities before it stops the backend. Each test first changes state on the backend, through
 * its prepared data or through call acting as another device of the account. It then pushes a
 * command and waits for the app to follow: a message dialog and stored message, reloaded media
 * positions, or service availability and channel links. Results are read back through content
 * resolver loaders and fragment lookups.
 */
package tv.caldalin.android.zala.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.database.ContentObserver;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.MessageDomain;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.db.domen.exstension.MediaPositionDomain;
import tv.caldalin.android.base.db.provider.ServiceChannelContract;
import tv.caldalin.android.base.services.MediaPositionsService;
import tv.caldalin.android.base.ui.dialogs.AlertDialogFragment;
import tv.caldalin.stubs.backend.BackendStub;

/** Job 38: what the stand-in pushes through the long poll while the main screen is open. */
@RunWith(RobolectricTestRunner.class)
public class ServerPushTest {

    /**
     * The device id the backend knows the phone by; it is used to start the backend, to open the
     * screen and as the target of each push.
     */
    private static final String PHONE = "STUB-PHONE-1";

    private BackendStub backend;
    private FragmentActivity main;

    @Before
    public void openMainScreen() throws Exception {
        backend = TestApp.startBackend(PHONE);
        main = (FragmentActivity) TestApp.openMainScreen(backend, PHONE);
    }

    @After
    public void leave() {
        // the main screen's onDestroy ends the long poll
        TestApp.closeActivities();
        // Stopped only after the activities have closed.
        backend.stop();
    }

    @Test
    public void pushedMessageIsFetchedShownAndStored() {
        // message 3 starts only in two days, so no list the splash loaded holds it
        backend.notify(PHONE, "command?commandType=Control&commandName=showMessage&id=3");

        // The command carries only the message id, so the app has to fetch message 3 before it can
        // show it; the dialog's view is checked too, because it is null until the dialog is
        // created.
        TestApp.waitUntil("the message dialog", 20000, () -> alert() != null && alert().getView() != null);
        List<String> texts = TestApp.shownTexts(alert().getView());
        assertTrue(texts.toString(), texts.contains("Premium week"));
        assertTrue(texts.toString(), texts.contains("Premium channels are open to everyone next week."));
        // Becomes true if any stored message has id "3" and that title; ids are compared as
        // strings.
        boolean stored = false;
        for (MessageDomain m : MessageDomain.loadAllMessages(main.getContentResolver())) {
            stored |= m.getMessageId().equals("3") && m.getName().equals("Premium week");
        }
        assertTrue(stored);
    }

    @Test
    public void profileSyncReloadsWatchPositions() throws Exception {
        ContentResolver cr = main.getContentResolver();
        // No position exists for movie 503 before the push, so the value checked later can only
        // come from the reload.
        assertNull(position(cr, 503));
        // Clears the record of services started so far, so the service looked up below comes from
        // this push.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // the account's TV pauses a film
        call("Content/addMediaPosition?serviceAccountNumber=100001&mac-address=STUB-TV-1&type=VIDEOMOVIE&key=503&value=777&action=PAUSE");

        backend.notify(PHONE, "command?commandType=Control&commandName=profileSync");
        // Robolectric does not run started services by itself, so the intent the app started is
        // built into MediaPositionsService here and handled on the test thread.
        Robolectric.buildIntentService(MediaPositionsService.class,
                TestApp.startedService(MediaPositionsService.class, 20000)).create().handleIntent();

        // 777 is the value the other device's call stored for key 503.
        assertEquals(Long.valueOf(777), position(cr, 503).value);
    }

    @Test
    public void servicesChangeReloadsServices() throws Exception {
        ContentResolver cr = main.getContentResolver();
        // Service 102 is not available before the subscription.
        assertFalse(ServiceDomain.load(cr, 102).isAvailable());
        // the account's TV subscribes Night Reel
        call("ServiceAccount/web_subscribe?serviceAccountNumber=100001&mac-address=STUB-TV-1&serviceSpecId=102&isSubscribe=true");

        // A one-element array, so the anonymous observer can set a flag that the lambda below
        // reads.
        boolean[] linked = {false};
        // Registered before the push, with notifyForDescendants set to true, so any change under
        // the service-channel URI after the reload is seen.
        cr.registerContentObserver(ServiceChannelContract.CONTENT_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                linked[0] = true;
            }
        });
        backend.notify(PHONE, "command?commandType=Control&commandName=reloadServices");

        // Availability comes from the local database, which only changes once the app has reloaded
        // services from the backend.
        TestApp.waitUntil("Night Reel available", 20000, () -> ServiceDomain.load(cr, 102).isAvailable());
        // the channels are saved again, and each package still lists each of its channels once
        TestApp.waitUntil("the channels saved again", 20000, () -> linked[0]);
        // Compares the count of distinct channel ids with the list length for each service; any
        // repeated link would make the list longer than its distinct count.
        for (List<ChannelDomain> channels : ContentWorker.getAllChannelsForServices(main).values()) {
            assertEquals(channels.stream().map(c -> c.channel.getId()).distinct().count(), channels.size());
        }
    }

    /**
     * The first AlertDialogFragment among the activity's fragments, or null while none is
     * attached.
     */
    private AlertDialogFragment alert() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialogFragment) {
                return (AlertDialogFragment) f;
            }
        }
        return null;
    }

    /**
     * Scans all stored positions for the movie id; returns null when that movie has none.
     */
    private static MediaPositionDomain position(ContentResolver cr, long movieId) {
        for (MediaPositionDomain p : MediaPositionDomain.loadMediaPositions(cr)) {
            if (p.id == movieId) {
                return p;
            }
        }
        return null;
    }

    /** A call another device of the account makes to the stand-in. */
    private void call(String call) throws Exception {
        // Requests the backend URL plus the json4 path and the given call, and reads the whole
        // reply; the try-with-resources closes the stream.
        try (InputStream in = new URL(backend.url() + "/spine/services/json4/" + call).openStream()) {
            String answer = new String(in.readAllBytes());
            // A reply containing "code":0 counts as success; on failure the whole reply is the
            // assertion message.
            assertTrue(answer, answer.contains("\"code\":0"));
        }
    }
}
