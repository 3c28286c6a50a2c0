package tv.caldalin.android.smartplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.SurfaceHolder;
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
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSurfaceView;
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
        if (player != null) {
            player.deinit();
            player.destroySurfaceView();
        }
        backend.stop();
    }

    /** The device's H.264 decoder (Robolectric's device has none): it hands its input on as output. */
    private static void addVideoDecoder() {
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

    private Events play(String streamPath) throws Exception {
        addVideoDecoder();
        backend = BackendStub.start(0);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout videoContent = new FrameLayout(activity);
        activity.setContentView(videoContent);
        Events events = new Events();
        player = ControlSmartPlayer.getInstance(activity, videoContent, "STUB-PHONE-1", BaseBuildConfigConstants.getDrmConfig());
        player.setListeners(events, new PlayerListenerStub(), new ChannelPlayerListenerStub());
        player.setDrmParams(new DRMParams(null, null));
        player.setVideoPath(backend.url() + streamPath, 0);
        player.start();
        // Android creates the display's surface once its view is laid out; Robolectric never does
        SurfaceView view = (SurfaceView) videoContent.getChildAt(0);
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
        return events;
    }

    @Test
    public void liveChannelStreamPlays() throws Exception {
        Events events = play("/stream/live/1/manifest.mpd");
        TestApp.waitUntil("the stream ready", 20000, () -> events.seen.contains("ready"));

        assertEquals("ready", events.seen.get(events.seen.size() - 1));
        assertFalse(player.isBuffering());
        assertTrue(player.isPlaying());
        List<String> loaded = new ArrayList<>();
        ShadowLog.getLogsForTag("EventLogger").forEach(log -> loaded.add(log.msg));
        assertTrue(loaded.toString(), loaded.contains(backend.url() + "/stream/live/1/manifest.mpd"));
        assertTrue(loaded.toString(), loaded.stream().anyMatch(uri -> uri.matches(".*/stream/live/1/seg-0-1\\.m4s")));
    }

    @Test
    public void missingStreamEndsInError() throws Exception {
        Events events = play("/stream/live/99/manifest.mpd");
        TestApp.waitUntil("the player's error", 20000, () -> events.seen.stream().anyMatch(e -> e.startsWith("error")));

        // a refused request is an unknown playback error (1) to the player's owner
        assertEquals("error 1", events.seen.get(events.seen.size() - 1));
        assertFalse(player.isSurfaceViewCreated());
    }
}
