/*
 * Drives one playback session: a shared instance from getInstance holds the current SmartPlayer, a
 * Display that supplies its surface, and a MediaPlayerValues object that records the prepared,
 * seeking, buffering, stopped and position state. setVideoURI turns a requested offset into a
 * pending seek, openVideo waits for the surface and builds a new ExoSmartPlayer in runExoLogic,
 * and the player reports back through the SmartPlayerListener callbacks here. Those callbacks
 * apply the pending seek or start and pass each event on to the listener given in setListeners.
 * Positions are built from the player's own position, the channel's start and end times, and a
 * server-adjusted clock from getNowTime. setListeners must be called after getInstance, because
 * init puts stub listeners back every time.
 */
package tv.caldalin.android.smartplayer;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.TimedText;
import android.net.Uri;
import android.os.Handler;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

import tv.caldalin.android.smartplayer.display.Display;
import tv.caldalin.android.smartplayer.display.SurfaceDisplay;
import tv.caldalin.android.smartplayer.display.TextureDisplay;
import tv.caldalin.android.smartplayer.exo.ExoSmartPlayer;
import tv.caldalin.android.smartplayer.exo.utils.ExoRenderUtils;
import tv.caldalin.android.smartplayer.listener.ChannelPlayerListener;
import tv.caldalin.android.smartplayer.listener.ChannelPlayerListenerStub;
import tv.caldalin.android.smartplayer.listener.ControlSmartPlayerListener;
import tv.caldalin.android.smartplayer.listener.PlayerListener;
import tv.caldalin.android.smartplayer.listener.PlayerListenerStub;
import tv.caldalin.android.smartplayer.listener.SmartPlayerListener;
import tv.caldalin.android.smartplayer.listener.SmartPlayerListenerStub;
import tv.caldalin.android.smartplayer.model.DRMParams;
import tv.caldalin.android.smartplayer.model.DrmConfig;
import tv.caldalin.android.smartplayer.model.MediaPlayerValues;
import tv.caldalin.android.smartplayer.preference.AspectRatioPreference;
import tv.caldalin.android.smartplayer.preference.DisplayPreference;
import tv.caldalin.android.smartplayer.utils.LogUtils;
import tv.caldalin.android.smartplayer.views.MyMediaControllerOffset;

public class ControlSmartPlayer implements SmartPlayerListener, ControlSmartPlayerListener {

    private final String TAG = ControlSmartPlayer.class.getSimpleName();
    private Context context;

    /**
     * The stream being played. openVideo, resume and the authenticator read it, and every
     * data-source call turns it into a string.
     */
    public Uri mUri;
    /**
     * Pending seek to apply once the player or surface is ready; 0 means none. It is set by
     * setVideoURI, seekToRelative and the surface-destroyed callback, and cleared wherever it is
     * consumed.
     */
    private int mSeekWhenPreparedRelative;
    /**
     * When true, the next onPrepared or onSeekComplete starts playback and clears the flag. pause
     * clears it so that a load still in progress does not start by itself.
     */
    private boolean mStartWhenPrepared;
    private SmartPlayer mSmartPlayer = null;
    private DRMParams drmParams = null;
    private Display display;
    private boolean isNeedCheckLang = true;
    private FrameLayout surfaceLayout;
    private SmartPlayerListener smartPlayerListener;
    private PlayerListener playerListener;
    private ChannelPlayerListener channelPlayerListener;
    private SmartPlayerListener parentPlayerListener;
    private String clientId;
    private DrmConfig drmConfig;
    protected boolean isReinitSysplayerOnSeek;

    /**
     * Shared playback state that this class both reads and updates. Position, seek, pause and
     * data-source bookkeeping all live here rather than in the player.
     */
    public final MediaPlayerValues values = new MediaPlayerValues();

    /**
     * Correction subtracted from a negative live position in getCurrentPositionByState. It is only
     * ever reset to 0 in this class.
     */
    private long differenceTime = 0;
    /**
     * Latch for calculateDifferenceTime. It is set there and nothing in this class clears it, so
     * that calculation runs at most once per instance.
     */
    private boolean calculateTime = false;
    /**
     * Last raw position read from the player, kept for the pause-time calculation.
     */
    private long lastCurrentPosSP = 0;
    /**
     * Last position relative to the channel start, in ms. getCurrentPositionRelative updates it
     * and calculateDifferenceTime shortens it.
     */
    private int seekLastPosition;

    /**
     * Shared instance kept by getInstance; later calls reuse it and re-run init.
     */
    public static ControlSmartPlayer myCaldalinPlayer;
    /**
     * Marks that one delayed openVideo retry is already scheduled. It has no link to whether the
     * surface exists.
     */
    private boolean displayCreated = false;
    /**
     * While true, openVideo does nothing, including a retry that was already scheduled when this
     * was set.
     */
    private boolean blocked = false;

    Display.Callback displayCallback = new Display.Callback() {

        @Override
        public void onChanged(Object surface, int width, int height) {
            // Records the new surface size. A pending seek is applied here only if the player is
            // prepared and the surface now matches the video size exactly, so it waits for the
            // final layout.
            LogUtils.d(TAG, "onSurfaceTextureSizeChanged, w: " + width + ", h: " + height);
            try {
                display.mDisplayWidth = width;
                display.mDisplayHeight = height;

                if (values.isPrepared()
                        && display.getVideoWidth() == width
                        && display.getVideoHeight() == height
                        && mSeekWhenPreparedRelative != 0) {
                    seekToRelative(mSeekWhenPreparedRelative);
                    mSeekWhenPreparedRelative = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onDestroyed(Object surface) {
            LogUtils.d(TAG, "surfaceDestroyed");
            // Saves the current relative position as the pending seek so the next prepare or size
            // change can restore it. Only an HLS player is stopped; other players keep running
            // without a surface.
            mSeekWhenPreparedRelative = getCurrentPositionRelative();
            display.setDisplay(null);

            if (mSmartPlayer instanceof HlsSmartPlayer) {
                stopPlayback();
            }
            // False is returned to the display for every surface destruction.
            return false;
        }

        @Override
        public void onAvailable(Object surface) {
            LogUtils.d(TAG, "surfaceCreated");
            // Records the new surface, and hands it to the player only if one already exists.
            // Otherwise runExoLogic or runHlsLogic attaches it when the player is created.
            display.setDisplay(surface);

            if (mSmartPlayer != null) {
                display.setSurface(mSmartPlayer);
            }
        }

        @Override
        public void onUpdated(Object surface) {
        }
    };

    /**
     * Private, so instances come only from getInstance.
     */
    private ControlSmartPlayer(Context context, FrameLayout surfaceLayout,
                               String clientId, DrmConfig drmConfig) {
        init(context, surfaceLayout, clientId, drmConfig);
    }

    public void setReinitSysplayerOnSeek(boolean isReinitSysplayerOnSeek) {

        this.isReinitSysplayerOnSeek = isReinitSysplayerOnSeek;
    }

    /**
     * Replaces the context, the container and the DRM settings, and resets all three listeners to
     * stubs. mSmartPlayer and display are kept, so a display built for an earlier container stays
     * in use until destroySurfaceView.
     */
    public void init(Context context, FrameLayout mVideoTextureContainer,
                     String clientId, DrmConfig drmConfig) {
        this.context = context;
        this.surfaceLayout = mVideoTextureContainer;
        this.clientId = clientId;
        this.drmConfig = drmConfig;

        smartPlayerListener = new SmartPlayerListenerStub();
        playerListener = new PlayerListenerStub();
        channelPlayerListener = new ChannelPlayerListenerStub();
    }

    /**
     * Tears down the player's internals but keeps the reference. values is marked stopped with its
     * pause position cleared, so a later onPrepared is ignored until start is called.
     */
    public void deinit() {

        if (mSmartPlayer != null) {

            mSmartPlayer.deinitSp();
            values.setPausePosition(0);
            values.setStopped(true);
        }
    }

    /**
     * Builds a display only when none exists. It is a SurfaceDisplay when the alternative display
     * preference is on or the content type is 0, and a TextureDisplay otherwise; the player passed
     * in may still be null.
     */
    public void createSurfaceView(int contentType) {

        if (display == null) {
            LogUtils.d(TAG, "createSurfaceView");
            if (DisplayPreference.isAlternative(context) ||
                    contentType == 0) {

                display = new SurfaceDisplay(context,
                        mSmartPlayer, surfaceLayout, displayCallback);
            } else {
                display = new TextureDisplay(context,
                        mSmartPlayer, surfaceLayout, displayCallback);
            }
        }
    }

    public void destroySurfaceView() {
        LogUtils.d(TAG, "destroySurfaceView" + display);
        if (display != null) {
            display.destroy();
            display = null;
        }
        // values is told about the teardown even when no display existed.
        values.onDestroySurfaceView();
    }

    public boolean isSurfaceViewCreated() {
        return display != null;
    }

    public void stopPlayback() {

        LogUtils.d(TAG, "stopPlayback");
        if (mSmartPlayer != null) {

            if (mSmartPlayer instanceof HlsSmartPlayer) {

                values.shutdownPlayer();
            }

            // Keeps the last shown position as the seek target so a restart can resume there.
            values.setSeekTo(values.getLastCurrentPosition());

            if (mSmartPlayer != null) {

                // A player that never moved from 0, or was never prepared, also has its recorded
                // data source cleared; a prepared player that had moved keeps it. Every branch
                // ends marked stopped.
                if (mSmartPlayer.getCurrentPositionSP() == 0) {
                    mSmartPlayer.shutdownPlayerSP();
                    values.setDataSource("");

                    values.setStopped(true);

                } else {

                    if (values.isPrepared()) {
                        mSmartPlayer.shutdownPlayerSP();
                    } else {
                        mSmartPlayer.shutdownPlayerSP();
                        values.setDataSource("");
                    }

                    values.setStopped(true);
                }
            }
        }
    }

    public void setDrmParams(DRMParams mDrmParams) {
        this.drmParams = mDrmParams;
    }

    public void setVideoPath(String path, int seekRelative) {
        setVideoURI(Uri.parse(path), seekRelative);
    }

    /**
     * Resets the pending seek and the auto-start flag, turns the requested offset into a pending
     * seek whose unit depends on type and EPG type, and then opens the stream.
     */
    public void setVideoURI(Uri uri, int seekWhenPreparedRelative) {
        values.onSetVideoURI();
        LogUtils.d(TAG, "setVideoURI  " + uri);
        mUri = uri;
        mStartWhenPrepared = false;
        mSeekWhenPreparedRelative = 0;

        if (playerListener.getType() == 1) {

            // Type 1 stores the channel start plus the offset. For example, start 5,000,000 and
            // offset 60,000 give 5,060,000.
            mSeekWhenPreparedRelative = (int) (channelPlayerListener.getStartPosition() + seekWhenPreparedRelative);
        } else {

            if (mSmartPlayer instanceof HlsSmartPlayer) {

                // With an HLS player the seek goes through seekToRelative. That either seeks at
                // once or stores start plus offset as the pending seek.
                seekToRelative(seekWhenPreparedRelative);

            } else {

                if (seekWhenPreparedRelative == 0) {

                    mSeekWhenPreparedRelative = 0;
                } else {

                    if (channelPlayerListener.getEpgType() == 2) {

                        mSeekWhenPreparedRelative = seekWhenPreparedRelative;
                    } else {

                        // The offset becomes a distance from the server-adjusted now, which is
                        // negative for past content. For example, start 1,000,000, offset 60,000
                        // and now 1,200,000 give -140,000.
                        mSeekWhenPreparedRelative =
                                (int) (channelPlayerListener.getStartPosition() +
                                        seekWhenPreparedRelative - getNowTime());
                    }
                }
            }
        }

        // No pending seek also resets the last position. Otherwise seekTo is set to 1, a non-zero
        // marker that the real target replaces later.
        if (mSeekWhenPreparedRelative == 0) {

            values.setLastCurrentPosition(0);
            values.setSeekTo(0);
        } else {
            values.setSeekTo(1);
        }

        openVideo();
    }

    public void setBlocked(boolean blocked) {
        LogUtils.d(TAG, "setBlocked" + blocked);
        this.blocked = blocked;
    }

    /**
     * Stops the music service, installs the credential callback and starts an Exo preparation once
     * the surface is ready. Until then it schedules one retry.
     */
    private void openVideo() {

        LogUtils.d(TAG, "openVideo" + display + " blocked: " + blocked);
        if (blocked) {
            LogUtils.w(TAG, "Disable openVideo by limited connections!");
            return;
        }
        // For type 0 the stream starts itself after preparing unless the channel has both OTT DVR
        // and pause access. resume uses the same rule.
        if (playerListener.getType() == 0 &&
                (!channelPlayerListener.getOttDvr() ||
                        !channelPlayerListener.getAccessPause())) {
            mStartWhenPrepared = true;
        }

        final int contentType =
                ExoRenderUtils.resolveContentType(mUri);

        createSurfaceView(contentType);
        values.onOpenVideo();

        // A display that was just created but has no surface yet falls to the retry branch. Only
        // IllegalArgumentException from the setup is caught; any other exception reaches the
        // caller.
        if (display == null || display.isDisplayCreated()) {
            displayCreated = false;
            // Asks the standard music playback service to pause before this stream takes the
            // audio.
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "pause");
            context.sendBroadcast(i);

            // This sets the process-wide default authenticator. Credentials are read from
            // playerListener each time a request from the host of the stream being played asks for
            // them; any other host gets none. getServiceAccountPass must not return null, since
            // toCharArray is called on it.
            Authenticator.setDefault(new Authenticator() {

                @Override
                protected PasswordAuthentication getPasswordAuthentication() {

                    if (mUri == null || mUri.getHost() == null || !mUri.getHost().equalsIgnoreCase(getRequestingHost())) {
                        return null;
                    }
                    String user = playerListener.getServiceAccountNumber();
                    String password = playerListener.getServiceAccountPass(user);
                    return (new PasswordAuthentication(user, password.toCharArray()));
                }
            });

            try {
                // Listeners see buffering start before the player is built. onPrepared clears it
                // only for HLS, so for Exo the player's own buffering updates have to end it.
                onBuffering(true);
                runExoLogic(contentType);

                values.onPrepareAsync();

            } catch (IllegalArgumentException ex) {

                LogUtils.w(TAG, "Unable to open content: " + mUri, ex);
            }
        } else {
            // Surface is not ready yet: retry once after a short delay
            if (displayCreated) {
                // A second failure while a retry is already marked just clears the flag, so at
                // most one retry is pending. The next call to openVideo can schedule another.
                displayCreated = false;
            } else {
                displayCreated = true;
                // new Handler() binds to the calling thread's Looper, so openVideo must run on a
                // thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (blocked) {
                            LogUtils.w(TAG,"Disable openVideo by limited connections!");
                        } else {
                            openVideo();
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * Replaces mUri with a fixed manifest chosen by a substring of the current URI. A URI that
     * matches none of the substrings gets the last one.
     */
    private void initFakeDashUri() {

        if (mUri.toString().contains("apocalypse_now")) {
            mUri = Uri.parse("http://203.0.113.10/DASH_test/sparta/spart.mpd");
        } else if (mUri.toString().contains("beauty_and_the_beast")) {
            mUri = Uri.parse("http://203.0.113.10/user_a/batman-30/dash.mpd");
        } else if (mUri.toString().contains("divergent")) {
            mUri = Uri.parse("http://203.0.113.10/user_a/edp/dash.mpd");
        } else if (mUri.toString().contains("draft_day")) {
            mUri = Uri.parse("http://203.0.113.10/DASH_test/high_3_0/batman_ts_25_3/batman.mpd");
        } else {
            mUri = Uri.parse("http://203.0.113.10/user_b/legend_enc/legend.mpd");
        }
    }

    /**
     * Prepares an HLS player from position 0, reusing the current one if it is already HLS. Only a
     * newly built player gets the listener, the surface and the audio stream type, so reuse
     * depends on that earlier wiring. The global time offset must be applied before setDataSource
     * in both branches.
     */
    private void runHlsLogic() {

        if (mSmartPlayer != null
                && mSmartPlayer instanceof HlsSmartPlayer) {
            applyGlobalTimeOffset();
            setDataSource();
            mSmartPlayer.setDecodingTypeSP(DisplayPreference
                    .getDecodingType(context));

            LogUtils.d(TAG, "runHlsLogic prepareAsyncSP with 0");
            mSmartPlayer.prepareAsyncSP(0);
        } else {
            mSmartPlayer = new HlsSmartPlayer(context, clientId, drmConfig);
            mSmartPlayer.setReinitSysplayerOnSeekSP(isReinitSysplayerOnSeek);
            applyGlobalTimeOffset();
            mSmartPlayer.setCaldalinPlayerListener(ControlSmartPlayer.this);
            display.setSurface(mSmartPlayer);
            mSmartPlayer.setAudioStreamTypeSP(AudioManager.STREAM_MUSIC);
            setDataSource();
            mSmartPlayer.setDecodingTypeSP(DisplayPreference
                    .getDecodingType(context));

            LogUtils.d(TAG, "runHlsLogic prepareAsyncSP with 0");
            mSmartPlayer.prepareAsyncSP(0);
        }
    }

    /**
     * Always builds a fresh ExoSmartPlayer. A current Exo player is paused and torn down first,
     * while any other kind is simply replaced. A pending seek becomes the prepare offset, and -1
     * is passed when there is none.
     */
    private void runExoLogic(int contentType) {

        ExoSmartPlayer player;
        long timeOffset = -1;

        if (mSmartPlayer != null
                && mSmartPlayer instanceof ExoSmartPlayer) {
            player = (ExoSmartPlayer) mSmartPlayer;
            // drmParams is captured before deinitSp and written back afterwards, so the DRM
            // parameters survive the teardown of the old player.
            final DRMParams drmParams = this.drmParams;

            if (player.isPlayingSP()) {
                player.pauseSP();
            }
            player.deinitSp();
            this.drmParams = drmParams;
            mSmartPlayer = new ExoSmartPlayer(context, clientId, drmConfig);
            player = ((ExoSmartPlayer) mSmartPlayer);
        } else {
            mSmartPlayer = new ExoSmartPlayer(context, clientId, drmConfig);
            player = ((ExoSmartPlayer) mSmartPlayer);
            mSmartPlayer.setReinitSysplayerOnSeekSP(isReinitSysplayerOnSeek);
            mSmartPlayer.setAudioStreamTypeSP(AudioManager.STREAM_MUSIC);
        }

        player.setContentId(values.getContentId());
        player.setMovieType(playerListener.getType());
        player.setEpgType(channelPlayerListener.getEpgType());

        player.setContentType(contentType);

        if (playerListener.getWidevineLicenseServer() != null) {
            player.setDrmKeyUrl(playerListener.getWidevineLicenseServer());
        }

        player.setDrmToken(drmParams);

        // The pending seek is consumed here, so onPrepared will not seek again; the player starts
        // at that offset instead.
        if (mSeekWhenPreparedRelative != 0) {

            LogUtils.d(TAG, "runExoLogic mSeekWhenPreparedRelative " + mSeekWhenPreparedRelative
                    + " type: " + playerListener.getType() +
                    " channel StartPosition: "
                    + channelPlayerListener.getStartPosition());

            timeOffset = mSeekWhenPreparedRelative;
            mSeekWhenPreparedRelative = 0;
        }

        // display must be non-null here, which openVideo guarantees by calling createSurfaceView
        // first.
        display.setSurface(mSmartPlayer);

        applyGlobalTimeOffset();
        mSmartPlayer.setDataSourceSP(mUri.toString());
        player.setFirstPreparing();
        mSmartPlayer.setCaldalinPlayerListener(ControlSmartPlayer.this);
        mSmartPlayer.setDecodingTypeSP(DisplayPreference
                .getDecodingType(context));

        LogUtils.d(TAG, "runExoLogic prepareAsyncSP with offset " + timeOffset);
        mSmartPlayer.prepareAsyncSP(timeOffset);

        // player and mSmartPlayer already refer to the same object, so this assignment changes
        // nothing.
        mSmartPlayer = player;
    }

    /**
     * Needs mSmartPlayer to be non-null. The offset is in seconds, as setDataSource scales the
     * same value by 1000.
     */
    private void applyGlobalTimeOffset() {

        int globalTimeOffset = MyMediaControllerOffset.getGlobalTimeOffset(channelPlayerListener);
        mSmartPlayer.setGlobalTimeOffsetSP(globalTimeOffset);
    }

    /**
     * Passes the URI to the player with a start offset chosen by type and EPG type, then records
     * it in values.
     */
    private void setDataSource() {

        if (playerListener.getType() == 0) {

            if (channelPlayerListener.getEpgType() == 2) {

                mSmartPlayer.setDataSourceSP(mUri.toString());
            } else {

                if (mSeekWhenPreparedRelative != 0) {

                    // Converts the pending seek into ms from the device clock, less the global
                    // offset in seconds times 1000. For example, start 1,000,000, pending 30,000,
                    // clock 1,100,000 and offset 5 give 1,030,000 - 1,100,000 - 5,000 = -75,000.
                    long seekTo = (channelPlayerListener.getStartPosition() +
                            mSeekWhenPreparedRelative - System.currentTimeMillis()) -
                            MyMediaControllerOffset
                                    .getGlobalTimeOffset(channelPlayerListener) * 1000;

                    mSmartPlayer.setDataSourceOffsetSP(mUri.toString(), seekTo);
                    mSeekWhenPreparedRelative = 0;
                } else {

                    // -1 is the no-offset value passed when there is no pending seek.
                    mSmartPlayer.setDataSourceOffsetSP(mUri.toString(), -1);
                }
            }

        } else {

            if (mSeekWhenPreparedRelative != 0) {

                long timeOffset = 0;

                // Only an HLS player receives the pending value as its offset; any other player
                // gets 0, and the pending seek is dropped either way.
                if (mSmartPlayer instanceof HlsSmartPlayer) {

                    timeOffset = mSeekWhenPreparedRelative;
                }

                mSmartPlayer.setDataSourceOffsetSP(mUri.toString(), timeOffset);
                mSeekWhenPreparedRelative = 0;

            } else {

                mSmartPlayer.setDataSourceSP(mUri.toString());
            }

        }

        values.setDataSource(mUri.toString());
    }

    /**
     * The parent listener also becomes the event target, so every forwarded callback and
     * onStartSeekFromOnline go to the same object. Null listeners are not replaced with stubs
     * here.
     */
    public void setListeners(SmartPlayerListener parentPlayerListener, PlayerListener playerListener,
                             ChannelPlayerListener channelPlayerListener) {

        this.parentPlayerListener = parentPlayerListener;
        smartPlayerListener = parentPlayerListener;
        this.playerListener = playerListener;
        this.channelPlayerListener = channelPlayerListener;
    }

    @Override
    public void onPrepared(SmartPlayer player, boolean startAfterPrepared) {

        // Captured before the branches below can clear it, so the listener learns whether this
        // preparation was meant to start playback.
        final boolean playWhenPrepared = mStartWhenPrepared;

        LogUtils.d(TAG, "onPrepared");

        // A stop between openVideo and preparation wins: the start request is dropped, and values
        // and the listener are never told the player is prepared.
        if (values.isStopped()) {
            mStartWhenPrepared = false;
            return;
        }

        values.onPrepared();

        if (mSmartPlayer instanceof HlsSmartPlayer) {
            onBuffering(false);
        }

        if (display != null && display.getVideoWidth() != 0 && display.getVideoHeight() != 0) {

            fitVideo(display.getVideoWidth(), display.getVideoHeight());

            // A pending seek takes priority over starting. mStartWhenPrepared stays set, so
            // onSeekComplete starts playback after the seek lands; the video-size check above only
            // decides whether fitVideo runs.
            if (mSeekWhenPreparedRelative != 0) {
                seekToRelative(mSeekWhenPreparedRelative);
                mSeekWhenPreparedRelative = 0;
            } else if (mStartWhenPrepared) {
                if (mSmartPlayer != null) {
                    mStartWhenPrepared = false;
                    mSmartPlayer.startSP();
                    values.onStart();
                }
            }
        } else {

            if (mSeekWhenPreparedRelative != 0) {
                seekToRelative(mSeekWhenPreparedRelative);
                mSeekWhenPreparedRelative = 0;
            } else if (mStartWhenPrepared) {
                if (mSmartPlayer != null) {
                    mSmartPlayer.startSP();
                    values.onStart();
                    mStartWhenPrepared = false;
                }
            }
        }

        if (smartPlayerListener != null) {
            // The listener gets mSmartPlayer, which can differ from the player argument if a new
            // player was created meanwhile.
            smartPlayerListener.onPrepared(mSmartPlayer, playWhenPrepared);
        }
    }

    @Override
    public void onVideoSizeChanged(SmartPlayer player, int width, int height) {

        LogUtils.d(TAG, "onVideoSizeChanged");

        // The size is saved to preferences even when no display exists. The listener, however, is
        // only notified when there is a display to store the size in.
        AspectRatioPreference.saveVideoSize(context, width, height);

        fitVideo(width, height);

        if (display != null) {
            display.setVideoWidth(width);
            display.setVideoHeight(height);

            if (smartPlayerListener != null) {
                smartPlayerListener.onVideoSizeChanged(player, width, height);
            }
        }
    }

    @Override
    public void onCompletion(SmartPlayer player) {
        LogUtils.d(TAG, "onCompletion");
        // an old player ends after a new one has started in its place: not this playback's end
        if (player != mSmartPlayer) return;

        values.onCompletion();

        if (smartPlayerListener != null) {
            smartPlayerListener.onCompletion(mSmartPlayer);
        }
    }

    @Override
    public void onSeekComplete(SmartPlayer player) {
        // A start deferred by onPrepared happens first. The after-seek play and pause requests are
        // read before values.onSeekComplete, which may reset them.
        LogUtils.d(TAG, "onSeekComplete" + player.getCurrentPositionSP());

        if (mStartWhenPrepared) {
            if (mSmartPlayer != null) {
                mSmartPlayer.startSP();
                values.onStart();
                mStartWhenPrepared = false;
            }
        }

        if (values.isPlayAfterSeeking()) {
            start();
        }

        if (values.isPauseAfterSeeking()) {
            pause();
        }

        values.onSeekComplete();

        if (smartPlayerListener != null) {
            smartPlayerListener.onSeekComplete(player);
        }
    }

    @Override
    public void onTimedText(SmartPlayer player, TimedText text) {
        LogUtils.d(TAG, "onTimedText");

        if (smartPlayerListener != null) {
            smartPlayerListener.onTimedText(player, text);
        }
    }

    /**
     * Recreates the surface if needed, then either reopens the stream or just starts.
     */
    public void resume() {

        if (!isSurfaceExist() && mUri != null) {
            createSurfaceView(ExoRenderUtils.resolveContentType(mUri));
        }

        if (playerListener.getType() == 0 &&
                (!channelPlayerListener.getOttDvr() ||
                        !channelPlayerListener.getAccessPause())) {

            // Reopens from the live point with offset 0. The flag is set true after start so that
            // playback begins on the next prepare or seek completion, even if start already found
            // the old player prepared.
            if (mUri != null) {
                setVideoPath(mUri.toString(), 0);
                start();
                mStartWhenPrepared = true;
                return;
            }
        }

        start();
    }

    /**
     * Clears the stopped mark. If the player is not prepared, starting is deferred to onPrepared
     * or onSeekComplete through mStartWhenPrepared.
     */
    @Override
    public void start() {
        LogUtils.d(TAG, "start");

        values.setStopped(false);

        if (mSmartPlayer != null && values.isPrepared()) {

            mSmartPlayer.startSP();
            values.onStart();
            mStartWhenPrepared = false;
        } else {
            mStartWhenPrepared = true;
        }
    }

    /**
     * Pauses only if currently playing, saving the position first. The stopped mark is set
     * whenever a player exists, which makes onPrepared return early and onBufferingUpdate call
     * stopSP.
     */
    @Override
    public void stop() {
        LogUtils.d(TAG, "stop");

        if (mSmartPlayer != null) {

            if (isPlaying()) {
                values.setPausePosition(mSmartPlayer.getCurrentPositionSP());
                mSmartPlayer.pauseSP();
                values.onPause();
            }
            values.setStopped(true);
        }
    }

    @Override
    public void pause() {

        LogUtils.d(TAG, "pause");

        // The pause position is taken before pauseSP so it reflects the frame on screen.
        if (mSmartPlayer != null && values.isPrepared()) {

            values.setPausePosition(mSmartPlayer.getCurrentPositionSP());
            mSmartPlayer.pauseSP();
            values.onPause();
        }
        mStartWhenPrepared = false;
    }

    /**
     * Converts a position relative to the channel start into the player's seek value, and records
     * it in values (or stores it as a pending seek if the player is not prepared yet).
     */
    @Override
    public void seekToRelative(int msec) {

        long seekToAbsolute = 0;

        if (mSmartPlayer instanceof ExoSmartPlayer
                && playerListener.getType() != 1) {

            if (msec == 0) {

                seekToAbsolute = 0;
            } else {

                if (channelPlayerListener.getEpgType() == 2) {

                    seekToAbsolute = msec;
                } else {
                    // Exo live seeks are measured from the server-adjusted now. For example, start
                    // 1,000,000, msec 120,000 and now 1,500,000 give -380,000.
                    seekToAbsolute = channelPlayerListener.getStartPosition() +
                            msec - getNowTime();
                }
            }

        } else {

            // HLS players, type 1 and the no-player case seek to the absolute start plus msec.
            seekToAbsolute = channelPlayerListener.getStartPosition() + msec;
        }

        LogUtils.e(TAG, "seekTo: " + msec);
        LogUtils.e(TAG, "seekToAbsolute: " + seekToAbsolute);

        // Position kept in values; the player itself is sought to seekToAbsolute
        long seekTo = seekToAbsolute;

        if (mSmartPlayer instanceof ExoSmartPlayer) {

            final ExoSmartPlayer player =
                    (ExoSmartPlayer) mSmartPlayer;

            // A player that still needs preparing is prepared at the position the seek would take,
            // and values are left untouched.
            if (player.isPlayerNeedsPrepare()) {
                player.prepareAsyncSP(seekToAbsolute);
                return;
            }

            player.setStartSeeking();

            if (channelPlayerListener.getEpgType() != 2) {

                // For Exo with EPG type other than 2, values store a wall-clock target. With the
                // example above this is 1,500,000 + -380,000 = 1,120,000, which is start plus msec
                // again.
                seekTo = getNowTime() + seekToAbsolute;
            }
        }

        if (mSmartPlayer != null && values.isPrepared()) {

            // The seek origin is read before values.onSeekTo, because during a seek
            // getCurrentPosition returns the seek target.
            long seekFrom = getCurrentPosition();

            values.setSeekFrom(seekFrom);
            values.setSeekTo(seekTo);
            values.setPlayedBeforeSeek(isPlaying());
            values.onSeekTo();
            mSmartPlayer.seekToSP(seekToAbsolute);

            if (parentPlayerListener != null) {
                parentPlayerListener.onStartSeekFromOnline();
            }

        } else {

            LogUtils.e(TAG, "mSeekWhenPrepared = msec;" + seekTo);

            // The pending value is seekToAbsolute truncated to int, not msec. The next consumer of
            // mSeekWhenPreparedRelative receives it as is.
            mSeekWhenPreparedRelative = (int) seekToAbsolute;
            values.setSeekTo(seekTo);
            values.setLastCurrentPosition(seekTo);
        }
    }

    @Override
    public int getDuration() {

        int duration = getDuration(true);
        LogUtils.d(TAG, "duration: " + duration);
        return duration;
    }

    /**
     * A prepared player with a non-negative duration refreshes the cached value. A negative player
     * duration, or no prepared player, returns the last cached duration.
     */
    public int getDuration(boolean alternative) {

        if (mSmartPlayer != null && values.isPrepared()) {

            if (mSmartPlayer.getDurationSP() < 0) {

                return values.getDuration();
            } else {

                values.setDuration(mSmartPlayer.getDurationSP());
                return values.getDuration();
            }
        }
        return values.getDuration();
    }

    /**
     * Shortens seekLastPosition by the time the stream drifted while paused, once per instance,
     * and only when the last seek, pause date and pause position are all non-zero. For example,
     * now 10,000,000 and pause date 9,940,000 give 60,000; raw position -50,000 and pause position
     * -40,000 give -10,000; the sum is 50,000, so a seekLastPosition of 300,000 becomes 250,000.
     */
    private long calculateDifferenceTime() {

        if (!calculateTime &&
                seekLastPosition != 0 &&
                values.getPauseDate() != 0 &&
                values.getPausePosition() != 0) {

            calculateTime = true;

            long currentTime = getNowTime();

            long timePause1 = currentTime - values.getPauseDate();
            long timeLastCurrentPos = lastCurrentPosSP;

            long timePause2 = timeLastCurrentPos - values.getPausePosition();

            timePause2 = timePause1 + timePause2;

            long timePauseResult = timePause2;

            // Only the size of the drift matters, and it is not applied if it would take
            // seekLastPosition to zero or below.
            if (timePauseResult < 0) {
                timePauseResult = timePauseResult * -1;
            }

            if (timePauseResult < seekLastPosition) {
                seekLastPosition = (int) (seekLastPosition - timePauseResult);
            }

            values.setSeekTo(channelPlayerListener.getStartPosition() +
                    seekLastPosition);
        }

        // Returns the differenceTime field, which this method never changes.
        return differenceTime;
    }

    @Override
    public void resetDifferenceTime() {
        differenceTime = 0;
    }

    /**
     * Returns ms from the channel start, and also updates seekLastPosition as a side effect. For
     * EPG type 2 the position is returned as it is.
     */
    @Override
    public int getCurrentPositionRelative() {

        long currentPosition = getCurrentPosition();

        if (channelPlayerListener.getEpgType() == 2) {

            return (int) currentPosition;
        } else {

            if (currentPosition == 0 && channelPlayerListener.isTstvChannel()
                    && channelPlayerListener.getAccessPause()) {
                return seekLastPosition;
            }

            if (currentPosition <= channelPlayerListener.getStartPosition()) {

                // Any position at or before the start gives 1 rather than 0, so the value stays
                // non-zero when onDestroyed stores it as a pending seek.
                return 1;
            }

            // For example, start 1,000,000 and position 1,090,000 give 90,000.
            seekLastPosition = (int) (currentPosition -
                    channelPlayerListener.getStartPosition());

            return seekLastPosition;
        }
    }

    @Override
    public long getCurrentPosition() {

        long currentPosition;

        if (channelPlayerListener.getEpgType() == 2) {

            currentPosition = getCurrentPositionForRecord();
        } else {
            currentPosition = getCurrentPositionByState();
        }

        // Every read also refreshes the last known position in values, which stopPlayback and
        // onAudioCapabilitiesChanged rely on.
        if (currentPosition != values.getLastCurrentPosition()) {
            values.setLastCurrentPosition(currentPosition);
        }

        return currentPosition;
    }

    public int getLastSeekPosition() {
        return seekLastPosition;
    }

    /**
     * Picks the reported position for EPG types other than 2. While seeking or buffering it is the
     * seek target; after completion it is the channel start plus the duration; otherwise it is the
     * player's value, corrected and mapped.
     */
    private long getCurrentPositionByState() {

        long currentTime;

        if (mSmartPlayer != null && values.isPrepared()) {

            if (values.isSeeking()) {

                currentTime = getCurrentPositionByType(values.getSeekTo(), false);
            } else if (values.isCompletion()) {

                currentTime = channelPlayerListener.getStartPosition() +
                        values.getDuration();
            } else if (values.isBuffering()) {

                currentTime = getCurrentPositionByType(values.getSeekTo(),
                        false);
            } else {
                currentTime = mSmartPlayer.getCurrentPositionSP();
                lastCurrentPosSP = currentTime;

                // A negative player position is read as an offset from live. When paused with a
                // known seek it is reported as start plus that seek; otherwise the device time is
                // added and differenceTime is removed while it is below seekLastPosition.
                if (currentTime < 0) {
                    if (!calculateTime) {
                        calculateDifferenceTime();
                    }

                    if (!isPlaying() && seekLastPosition != 0) {
                        return (channelPlayerListener.getStartPosition() + seekLastPosition);
                    } else {
                        currentTime =
                                currentTime +
                                        channelPlayerListener.getNowDeviceTime();
                        if (differenceTime < seekLastPosition) {
                            currentTime -= differenceTime;
                        } else {
                            differenceTime = 0;
                        }
                    }
                }

                // A raw 0 means the player has no position yet, so the seek target is shown
                // instead.
                if (currentTime == 0) {

                    currentTime =
                            getCurrentPositionByType(values.getSeekTo(),
                                    false);
                } else {

                    if (playerListener.getType() == 0) {

                        LogUtils.d(TAG, " -----> getCurrentPositionSP: "
                                + currentTime
                                + "\n -----> getStartPositionSP: "
                                + channelPlayerListener.getStartPosition()
                                + "\n -----> getEndPositionSP: "
                                + channelPlayerListener.getEndPosition());

                        // For type 0, a player position is accepted only within 3 minutes (180,000
                        // ms) of the programme bounds. For example, start 1,000,000 and end
                        // 4,600,000 accept values strictly between 820,000 and 4,780,000; anything
                        // else shows the seek target.
                        if (currentTime > channelPlayerListener.getStartPosition() - 180000
                                && currentTime < channelPlayerListener.getEndPosition() + 180000) {
                            currentTime = getCurrentPositionByType(currentTime, true);
                        } else {
                            currentTime =
                                    getCurrentPositionByType(values.getSeekTo(),
                                            false);
                        }
                    } else {
                        currentTime = getCurrentPositionByType(currentTime, true);
                    }
                }
            }
        } else {

            if (values.isCompletion()) {

                currentTime = channelPlayerListener.getStartPosition() +
                        values.getDuration();

            } else {
                if (playerListener.getType() == 0 &&
                        !channelPlayerListener.isChannelAvailable()) {

                    // With no prepared player, a type 0 channel that is unavailable shows the
                    // current server-adjusted time. EPG type 1 also shows now, through
                    // getCurrentPositionByType.
                    currentTime = getNowTime();
                } else if (playerListener.getType() == 0 &&
                        channelPlayerListener.getEpgType() == 1) {

                    currentTime =
                            getCurrentPositionByType(values.getLastCurrentPosition(), false);
                } else {

                    currentTime = values.getLastCurrentPosition();
                }
            }

        }

        return currentTime;
    }

    /**
     * Position for EPG type 2, measured from the start of the recording. While seeking or after
     * completion it is the seek target or the duration; when not prepared it is the last known
     * value. Results of 0 or less become 1.
     */
    private long getCurrentPositionForRecord() {

        long currentTime;

        if (mSmartPlayer != null && values.isPrepared()) {

            if (values.isSeeking()) {
                currentTime =
                        values.getSeekTo();
            } else if (values.isCompletion()) {
                currentTime =
                        values.getDuration();
            } else {
                currentTime = mSmartPlayer.getCurrentPositionSP();
                lastCurrentPosSP = currentTime;

                if (currentTime == 0) {
                    currentTime = values.getSeekTo();
                }
            }
        } else {

            if (values.isCompletion()) {
                currentTime =
                        values.getDuration();
            } else {
                currentTime =
                        values.getLastCurrentPosition();
            }
        }

        if (currentTime <= 0) {
            currentTime = 1;
        }

        return currentTime;
    }

    /**
     * With calc true the raw player position is mapped through values. With calc false it is
     * returned unchanged, except type 0 with EPG type 1, which returns now, and type 0 with an
     * unknown EPG type, which returns 0.
     */
    private long getCurrentPositionByType(long currentTime, boolean calc) {

        if (playerListener.getType() == 0) {

            switch (channelPlayerListener.getEpgType()) {
                case 0:
                case 2:
                    return calc ? values.getCurrentPosition(currentTime) : currentTime;

                case 1:
                    if (calc) {
                        return values.getCurrentPosition(currentTime);
                    }
                    return getNowTime();

                default:
                    return 0;
            }

        } else {

            return calc ? values.getCurrentPosition(currentTime) : currentTime;
        }
    }

    /**
     * Server time estimated from the authorisation's server and device timestamps and the current
     * device time.
     */
    private long getNowTime() {

        return MyMediaControllerOffset.getNowTime(
                channelPlayerListener.getAuthorizeServerTime(),
                channelPlayerListener.getAuthorizeDeviceTime(),
                channelPlayerListener.getNowDeviceTime());
    }

    @Override
    public long getPausePosition() {
        return values.getPausePosition();
    }

    /**
     * Reports false when no player is prepared, or when the player throws IllegalStateException.
     */
    @Override
    public boolean isPlaying() {

        boolean isPlay = false;
        if (mSmartPlayer != null && values.isPrepared()) {
            try {
                isPlay = mSmartPlayer.isPlayingSP();
            } catch (IllegalStateException ex) {
                isPlay = false;
            }
        }

        return isPlay;
    }

    /**
     * Reports live (true) until a player is prepared, and false when the player throws
     * IllegalStateException.
     */
    @Override
    public boolean isLive() {

        boolean isLive = true;

        if (mSmartPlayer != null && values.isPrepared()) {
            try {
                isLive = mSmartPlayer.isLiveSP();
            } catch (IllegalStateException ex) {
                isLive = false;
            }
        }

        return isLive;
    }

    @Override
    public boolean isPrepared() {

        return values.isPrepared();
    }

    @Override
    public boolean isStopped() {

        return values.isStopped();
    }

    @Override
    public boolean isSeeking() {

        return values.isSeeking();
    }

    @Override
    public int[] getAvailableBitrates() {

        return (mSmartPlayer != null) ? mSmartPlayer.getAvailableBitratesSP() : new int[0];
    }

    @Override
    public void selectBitrate(int indexBitrate) {

        if (mSmartPlayer
                != null) {

            mSmartPlayer.selectBitrateSP(indexBitrate);
        }
    }

    /**
     * Requires a player; with none this call throws a NullPointerException.
     */
    @Override
    public int getDownloadingBitrateIdx() {

        return mSmartPlayer.
                getDownloadingBitrateIdxSP();
    }

    @Override
    public long getStartPosition() {
        return channelPlayerListener.getStartPosition();
    }

    @Override
    public boolean isCompletion() {
        return values.isCompletion();
    }

    @Override
    public boolean isBuffering() {
        return values.isBuffering();
    }

    public void setStartWhenPrepared(boolean startWhenPrepared) {
        mStartWhenPrepared = startWhenPrepared;
    }

    /**
     * Both texture size getters require a display, and return the size last reported by the
     * surface-changed callback.
     */
    public int getTextureWidth() {
        return display.mDisplayWidth;
    }

    public int getTextureHeight() {
        return display.mDisplayHeight;
    }

    @Override
    public boolean onError(SmartPlayer mp, int framework_err, int impl_err) {

        // The error state goes into values first. An Exo player is kept and flagged, other players
        // are shut down, and the surface is always destroyed. The result is true with no listener,
        // otherwise whatever the listener returns.
        LogUtils.d(TAG, "Error: " + framework_err + "," + impl_err);

        values.onError();

        if (mp instanceof ExoSmartPlayer) {

            ((ExoSmartPlayer) mp).setErrorState();
        } else {
            mp.shutdownPlayerSP();
        }

        destroySurfaceView();

        return smartPlayerListener == null || smartPlayerListener.onError(mp, framework_err, impl_err);
    }

    @Override
    public boolean onInfo(SmartPlayer player, int what, int extra) {
        LogUtils.d(TAG, "onInfo what " + what + " extra " + extra);

        return false;
    }

    /**
     * percent false means buffering has begun, true means it has ended. For HLS, a deferred play
     * or pause is applied before the buffering flag clears.
     */
    @Override
    public void onBufferingUpdate(SmartPlayer mp, boolean percent) {

        if (!percent) {
            values.setBuffering(true);
            onBuffering(true);
        } else {

            if (mSmartPlayer instanceof HlsSmartPlayer) {

                if (values.isPlayAfterBuffering()) {

                    start();
                }

                if (values.isPauseAfterBuffering()) {

                    pause();
                }
            }
            values.setBuffering(false);
            onBuffering(false);
        }

        // A stop that arrives during buffering is carried out here on the current player, which
        // may not be the one that reported.
        if (values.isStopped()) {
            mSmartPlayer.stopSP();
        }
    }

    public void onBuffering(boolean isBuffering) {
        if (smartPlayerListener != null) {
            smartPlayerListener.onBufferingUpdate(mSmartPlayer, isBuffering);
        }
    }

    public boolean isMediaPlayerExist() {
        return mSmartPlayer != null;
    }

    /**
     * True only when a display exists and reports its surface as created.
     */
    public boolean isSurfaceExist() {
        if (display != null) {
            return display.isDisplayCreated();
        }

        return false;
    }

    public int getVideoWidth() {
        return display.getVideoWidth();
    }

    public int getVideoHeight() {
        return display.getVideoHeight();
    }

    /**
     * Returns the shared instance, creating it on first use. Every later call re-runs init, which
     * resets the listeners to stubs.
     */
    public static ControlSmartPlayer getInstance(FragmentActivity fragmentActivity, FrameLayout mVideoTextureContainer,
                                                 String clientId, DrmConfig drmConfig) {

        if (myCaldalinPlayer == null) {
            myCaldalinPlayer = new ControlSmartPlayer(fragmentActivity, mVideoTextureContainer, clientId, drmConfig);
        } else {
            myCaldalinPlayer.init(fragmentActivity, mVideoTextureContainer, clientId, drmConfig);
        }

        return myCaldalinPlayer;
    }

    @Override
    public void onAudioCapabilitiesChanged() {

        // An Exo player is released and re-prepared in place at the last known position, so output
        // follows the new audio capabilities. Other player types are re-prepared without a
        // release.
        if (mSmartPlayer != null) {

            if (mSmartPlayer instanceof ExoSmartPlayer) {
                ((ExoSmartPlayer) mSmartPlayer).releasePlayer();

            }

            mSmartPlayer.prepareAsyncSP(values.getLastCurrentPosition());
            values.onPrepareAsync();
        }
    }

    @Override
    public void onStartSeekFromOnline() {
    }

    /**
     * Writes through to the channel listener, which every EPG-type check in this class reads.
     */
    @Override
    public void setEpgType(int epgType) {
        this.channelPlayerListener.setEpgType(epgType);
    }

    @Override
    public int getEpgType() {
        return channelPlayerListener.getEpgType();
    }

    public SmartPlayer getSmartPlayer() {
        return mSmartPlayer;
    }

    private void fitVideo(int width, int height) {
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }
}
