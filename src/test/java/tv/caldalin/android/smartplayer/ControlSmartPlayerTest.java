/*
 * Plays a DASH manifest from BackendStub through ControlSmartPlayer inside a Robolectric activity
 * and checks what the player reports to its listener. The play helper starts the backend, builds
 * the activity and the player, and creates the video surface by hand. Each test then waits for a
 * ready or an error event. After every test, release tears down the player and then the backend.
 */
package tv.caldalin.android.smartplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.smartplayer.listener.ChannelPlayerListenerStub;
import tv.caldalin.android.smartplayer.listener.PlayerListenerStub;
import tv.caldalin.android.smartplayer.listener.SmartPlayerListenerStub;
import tv.caldalin.android.smartplayer.model.DRMParams;
import tv.caldalin.android.zala.mobile.TestApp;
import tv.caldalin.stubs.backend.BackendStub;

/** The live-channel player, as ChannelPlayer drives it, on the stand-in's DASH stream. */
@RunWith(RobolectricTestRunner.class)
public class ControlSmartPlayerTest {

    private BackendStub backend;
    private ControlSmartPlayer player;

    /** What the player reports to its owner. */
    private static final class Events extends SmartPlayerListenerStub {
        final List<String> seen = new ArrayList<>();

        @Override
        public void onBufferingUpdate(SmartPlayer mp, boolean buffering) {
            seen.add(buffering ? "buffering" : "ready");
        }

        @Override
        public boolean onError(SmartPlayer mp, int error, int extra) {
            seen.add("error " + error);
            return true;
        }
    }

    @After
    public void release() {
        // The player is null if play failed before getInstance returned, and it is released before
        // the backend is stopped.
        if (player != null) {
            player.deinit();
            player.destroySurfaceView();
        }
        backend.stop();
    }

    private Events play(String streamPath) throws Exception {
        // Called before the player is created, so the player is built on a device that reports a
        // video decoder.
        TestApp.deviceHasVideoDecoder();
        backend = BackendStub.start(0);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout videoContent = new FrameLayout(activity);
        activity.setContentView(videoContent);
        Events events = new Events();
        // The player is attached to videoContent, and the SurfaceView cast below is read back as
        // that layout's first child.
        player = ControlSmartPlayer.getInstance(activity, videoContent, "STUB-PHONE-1", BaseBuildConfigConstants.getDrmConfig());
        player.setListeners(events, new PlayerListenerStub(), new ChannelPlayerListenerStub());
        // Both DRM parameters are null, so no DRM details are given for this stream.
        player.setDrmParams(new DRMParams(null, null));
        // The address is built from backend.url(), so the test does not depend on a fixed host or
        // port.
        player.setVideoPath(backend.url() + streamPath, 0);
        player.start();
        // Android creates the display's surface once its view is laid out; Robolectric never does
        TestApp.createSurface((SurfaceView) videoContent.getChildAt(0));
        return events;
    }

    @Test
    public void liveChannelStreamPlays() throws Exception {
        Events events = play("/stream/live/1/manifest.mpd");
        // Waits up to 20 seconds for the first ready event.
        TestApp.waitUntil("the stream ready", 20000, () -> events.seen.contains("ready"));

        // The last event must still be ready, which means no error or new buffering came after it.
        assertEquals("ready", events.seen.get(events.seen.size() - 1));
        assertFalse(player.isBuffering());
        assertTrue(player.isPlaying());
        List<String> loaded = new ArrayList<>();
        // The player's loads are read back as messages under the EventLogger log tag.
        ShadowLog.getLogsForTag("EventLogger").forEach(log -> loaded.add(log.msg));
        assertTrue(loaded.toString(), loaded.contains(backend.url() + "/stream/live/1/manifest.mpd"));
        // The segment is matched with a pattern because the part before the path holds the
        // backend's host and port.
        assertTrue(loaded.toString(), loaded.stream().anyMatch(uri -> uri.matches(".*/stream/live/1/seg-0-1\\.m4s")));
    }

    @Test
    public void missingStreamEndsInError() throws Exception {
        Events events = play("/stream/live/99/manifest.mpd");
        TestApp.waitUntil("the player's error", 20000, () -> events.seen.stream().anyMatch(e -> e.startsWith("error")));

        // a refused request is an unknown playback error (1) to the player's owner
        assertEquals("error 1", events.seen.get(events.seen.size() - 1));
        // After the error, the player no longer reports its surface view as created.
        assertFalse(player.isSurfaceViewCreated());
    }
}
