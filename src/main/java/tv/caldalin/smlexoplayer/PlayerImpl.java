/*
 * Holds one SimpleExoPlayer at a time, plus the settings that outlive it. prepare releases the
 * previous player and builds a track selector and a player for the new PlayArgs. It then
 * re-applies the stored video output, volume, play-when-ready and track choices, sets the media
 * source and prepares. The inner ExoListener receives ExoPlayer's callbacks and forwards them to
 * the facade listener sets. On each track change it rebuilds the per-type track lists, and when
 * the first real timeline arrives it applies any pending negative start offset. The track indices
 * exchanged with callers are positions in those per-type lists, and applyTrackSelection turns them
 * into selector overrides.
 */
package tv.caldalin.smlexoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import tv.caldalin.smlexoplayer.util.Clock;

/**
 * The engine behind {@link Player}. Each prepare builds a new SimpleExoPlayer for the stream;
 * listeners, outputs, the video surface, volume and play-when-ready are kept across prepares and
 * releases. Positions in a live window are offsets from the stream clock's "now", so they are
 * negative; in any other window they are plain window positions.
 */
final class PlayerImpl {
    /**
     * Passed to Util.getUserAgent, and MediaSourceBuilder receives the resulting user agent.
     */
    private static final String USER_AGENT_APPLICATION = "smlexoplayer";

    /**
     * ExoPlayer's track type for each facade track type.
     */
    private static final int[] RENDERER_TYPES = {C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_TEXT, C.TRACK_TYPE_METADATA};

    private final Context context;
    private final MediaSourceBuilder mediaSourceBuilder;
    /**
     * One listener instance serves every player built here, and it is also handed to
     * MediaSourceBuilder.
     */
    private final ExoListener exoListener = new ExoListener();
    /**
     * Copy-on-write sets iterate over a snapshot, so a listener may add or remove listeners during
     * a callback; adding the same listener twice has no effect.
     */
    private final CopyOnWriteArraySet<Player.Listener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<DebugListener> debugListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<Player.TextOutput> textOutputs = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<Player.MetadataOutput> metadataOutputs = new CopyOnWriteArraySet<>();
    /**
     * Scratch objects filled by Timeline.getWindow and getPeriod. The next call overwrites a
     * window returned by getCurrentWindow, so callers must not keep it.
     */
    private final Timeline.Window window = new Timeline.Window();
    private final Timeline.Period period = new Timeline.Period();

    /**
     * Null before the first prepare and after release; the getters that read it then return a
     * fallback such as 0, null or C.TIME_UNSET.
     */
    private SimpleExoPlayer exoPlayer;
    private DefaultTrackSelector trackSelector;
    private EventLogger eventLogger;
    private Player.PlayArgs playArgs;
    /**
     * Replaced by the stream clock at each prepare; every live offset is measured against it.
     */
    private Clock clock = new Clock(0);

    /**
     * A negative start offset of a live stream, applied when its first real timeline arrives.
     */
    private long pendingLiveOffsetMs = C.TIME_UNSET;
    /**
     * True once a non-placeholder timeline has been reported as PREPARED; prepare and an empty
     * timeline clear it.
     */
    private boolean timelinePrepared = false;
    /**
     * Set by seekTo; cleared when the player reaches READY or ENDED, on an error, or by prepare.
     */
    private boolean seekProcessedPending = false;
    /**
     * True from prepare until the first non-empty track groups arrive, when explicit track indices
     * are applied again.
     */
    private boolean trackSelectionPending = false;

    /**
     * Requested track per facade type, and the tracks offered per type: for video, entry 0 is the
     * adaptive choice (null here), followed by one entry per track.
     */
    private final int[] selectedTracks = new int[Player.TYPES_COUNT];
    /**
     * tracks and trackInfos are parallel: index i of a type names the same track in both, and that
     * index is what callers pass in and get back.
     */
    private final List<List<TrackRef>> tracks = new ArrayList<>();
    /**
     * Each inner array is replaced, never written in place, so arrays already handed to listeners
     * keep their contents.
     */
    private Player.TrackInfo[][] trackInfos = new Player.TrackInfo[Player.TYPES_COUNT][0];

    /**
     * At most one of these four is non-null, because every setter clears the others first.
     */
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private TextureView textureView;

    /**
     * These values are kept while no player exists, and prepare applies them to each new player.
     */
    private boolean playWhenReady = false;
    private boolean mute = false;
    private float volume = 1f;
    private boolean debugLogsEnabled = false;

    /**
     * The last bandwidth sample, written by ExoListener.onBandwidthSample and read by
     * getStreamStatistics.
     */
    private long lastSampleBytesLoaded = 0;
    private int lastSampleElapsedMs = 0;

    PlayerImpl(Context context) {
        this.context = context;
        // MediaSourceBuilder gets a main-looper handler and exoListener, and it lives as long as
        // this object while players come and go.
        this.mediaSourceBuilder = new MediaSourceBuilder(context, new Handler(Looper.getMainLooper()), exoListener,
                Util.getUserAgent(context, USER_AGENT_APPLICATION));
        // One empty list per facade type, so tracks.get(type) works for every type from 0 to
        // TYPES_COUNT - 1 before any tracks are known.
        for (int type = 0; type < Player.TYPES_COUNT; type++) {
            tracks.add(new ArrayList<>());
        }
    }

    void prepare(Player.PlayArgs playArgs) {
        // The new clock and source are built before the old player is released, so if building
        // them throws, the current playback is left as it was.
        Clock streamClock = new Clock(playArgs.globalTimeOffsetMs);
        MediaSource mediaSource = mediaSourceBuilder.createMediaSource(playArgs, playArgs.mediaType, streamClock, null);
        // Releasing first detaches exoListener from the old player, so none of its late events can
        // touch the state reset below.
        releaseExoPlayer();

        this.playArgs = playArgs;
        clock = streamClock;
        timelinePrepared = false;
        seekProcessedPending = false;
        // Tracks stay unknown until onTracksChanged, so explicit indices are applied again there.
        trackSelectionPending = true;
        selectedTracks[Player.TYPE_AUDIO] = playArgs.audioTrackId;
        selectedTracks[Player.TYPE_VIDEO] = playArgs.videoTrackId;
        selectedTracks[Player.TYPE_TEXT] = playArgs.subtitlesTrackId;
        // Metadata always starts on the selector's default choice.
        selectedTracks[Player.TYPE_METADATA] = Player.TRACK_DEFAULT;
        // Until onTracksChanged rebuilds the lists, getTrackCount returns 0 for every type.
        clearTracks();

        trackSelector = new DefaultTrackSelector(context);
        DefaultTrackSelector.ParametersBuilder parameters = trackSelector.buildUponParameters();
        // A null language list leaves the selector's default preference in place.
        if (playArgs.preferredAudioLanguages != null) {
            parameters.setPreferredAudioLanguages(playArgs.preferredAudioLanguages.toArray(new String[0]));
        }
        if (playArgs.preferredSubtitlesLanguages != null) {
            parameters.setPreferredTextLanguages(playArgs.preferredSubtitlesLanguages.toArray(new String[0]));
        }
        trackSelector.setParameters(parameters);

        exoPlayer = new SimpleExoPlayer.Builder(context, new RenderersFactory(context, playArgs.allowAudioPassThrough))
                .setTrackSelector(trackSelector)
                .build();
        // Set before the listener is added, so listeners do not hear of the idle player.
        exoPlayer.setPlayWhenReady(playWhenReady);
        // The same exoListener is registered as both player listener and analytics listener, and
        // releaseExoPlayer removes both registrations.
        exoPlayer.addListener(exoListener);
        exoPlayer.addAnalyticsListener(exoListener);
        // A new EventLogger is built because the previous one was tied to the old track selector.
        if (debugLogsEnabled) {
            eventLogger = new EventLogger(trackSelector);
            exoPlayer.addAnalyticsListener(eventLogger);
        }
        // The new player gets whichever video output was set before this prepare, or none.
        attachVideoOutput();
        // Mute takes precedence: a muted player gets volume 0 while the stored volume is kept.
        exoPlayer.setVolume(mute ? 0f : volume);
        // The track lists are still empty here, so only TRACK_DISABLED has an effect, turning off
        // that type's renderers from the start; overrides wait until the tracks are known.
        for (int type = 0; type < Player.TYPES_COUNT; type++) {
            applyTrackSelection(type);
        }

        // 0 and above is a position in the window; a negative offset counts back from the live
        // edge once the window is known; TIME_UNSET plays from the default position.
        if (playArgs.offsetMs >= 0) {
            exoPlayer.setMediaSource(mediaSource, playArgs.offsetMs);
            pendingLiveOffsetMs = C.TIME_UNSET;
        } else {
            exoPlayer.setMediaSource(mediaSource);
            // C.TIME_UNSET is negative too, so it lands here and applyPendingLiveOffset ignores
            // it. An offset of -30000 is kept and later becomes a position 30 s before the stream
            // clock's now.
            pendingLiveOffsetMs = playArgs.offsetMs;
        }
        exoPlayer.prepare();
    }

    /**
     * Takes the same three kinds of value as PlayArgs.offsetMs, but converts a negative offset at
     * once against the current window. Does nothing before the first prepare.
     */
    void seekTo(long positionMs) {
        if (exoPlayer == null) {
            return;
        }
        // Set before seeking, so the READY or ENDED state that follows is reported as
        // onSeekProcessed.
        seekProcessedPending = true;
        // TIME_UNSET must be tested before the negative case, because it is itself negative.
        if (positionMs == C.TIME_UNSET) {
            exoPlayer.seekToDefaultPosition();
        } else if (positionMs < 0) {
            // Example: with stream now 1,060,000 and window start 1,000,000, an offset of -30,000
            // seeks to window position 30,000.
            exoPlayer.seekTo(toWindowPosition(positionMs));
        } else {
            exoPlayer.seekTo(positionMs);
        }
    }

    long getMediaStartTime() {
        Timeline.Window currentWindow = getCurrentWindow();
        // The wall-clock start of the current window in milliseconds, or 0 when there is no
        // player, no timeline or no known start.
        return currentWindow != null && currentWindow.windowStartTimeMs != C.TIME_UNSET ? currentWindow.windowStartTimeMs : 0;
    }

    long getDuration() {
        // C.TIME_UNSET without a player, and also when ExoPlayer does not know the duration.
        return exoPlayer != null ? exoPlayer.getDuration() : C.TIME_UNSET;
    }

    long getCurrentPosition() {
        if (exoPlayer == null) {
            return 0;
        }
        // Gives 0 without a player; in a live window it gives a negative offset from now.
        return toLiveOffset(exoPlayer.getCurrentPosition());
    }

    /** In a live window a position is given as a negative offset from now; otherwise as it is. */
    private long toLiveOffset(long positionMs) {
        Timeline.Window currentWindow = getCurrentWindow();
        if (isLiveWindow(currentWindow)) {
            // Example: window start 1,000,000, window position 50,000 and stream now 1,060,000
            // give -10,000, that is 10 s behind now.
            return currentWindow.windowStartTimeMs + positionMs - clock.currentTimeMillis();
        }
        return positionMs;
    }

    int getBufferedPercentage() {
        return exoPlayer != null ? exoPlayer.getBufferedPercentage() : 0;
    }

    long getBufferedPosition() {
        if (exoPlayer == null) {
            return C.TIME_UNSET;
        }
        // Uses the same live conversion as getCurrentPosition, so in a live window the buffered
        // end is also an offset from the stream clock's now.
        return toLiveOffset(exoPlayer.getBufferedPosition());
    }

    /**
     * The number of milliseconds playback trails the stream clock's now, which is
     * getCurrentPosition negated in a live window; C.TIME_UNSET outside one. With the numbers
     * above it is 10,000.
     */
    long getLiveLag() {
        Timeline.Window currentWindow = getCurrentWindow();
        if (!isLiveWindow(currentWindow)) {
            return C.TIME_UNSET;
        }
        // exoPlayer is non-null here, because getCurrentWindow yields a live window only while a
        // player exists.
        return clock.currentTimeMillis() - currentWindow.windowStartTimeMs - exoPlayer.getCurrentPosition();
    }

    boolean getPlayWhenReady() {
        return playWhenReady;
    }

    void setPlayWhenReady(boolean playWhenReady) {
        // Stored even without a player, so prepare starts the next player in this state.
        this.playWhenReady = playWhenReady;
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(playWhenReady);
        }
    }

    void stop() {
        if (exoPlayer != null) {
            // Stops the current player without releasing it; without a player the call does
            // nothing.
            exoPlayer.stop();
        }
    }

    void stop(boolean reset) {
        if (exoPlayer != null) {
            // With reset true, ExoPlayer also drops its media and position.
            exoPlayer.stop(reset);
        }
    }

    /**
     * The next prepare builds a new player, so this object stays usable.
     */
    void release() {
        releaseExoPlayer();
    }

    int getPlaybackState() {
        // Facade STATE_IDLE without a player; otherwise ExoPlayer's state value is returned as it
        // is.
        return exoPlayer != null ? exoPlayer.getPlaybackState() : Player.STATE_IDLE;
    }

    int getTrackCount(int trackType) {
        // trackType must be a facade type from 0 to TYPES_COUNT - 1; for video the count includes
        // the adaptive entry at 0.
        return trackInfos[trackType].length;
    }

    Player.TrackInfo getTrackInfo(int trackType, int groupIndex) {
        Player.TrackInfo[] infos = trackInfos[trackType];
        // An index out of range gives null instead of throwing.
        return groupIndex >= 0 && groupIndex < infos.length ? infos[groupIndex] : null;
    }

    /**
     * For playing, the track the player has selected: the adaptive entry (video) or TRACK_DEFAULT
     * when it adapts over several tracks. Otherwise the track that was asked for.
     */
    int getSelectedTrack(int trackType, boolean forPlaying) {
        if (!forPlaying || exoPlayer == null) {
            // Without forPlaying, or without a player, this returns the stored request, which may
            // be a constant such as TRACK_DEFAULT.
            return selectedTracks[trackType];
        }
        TrackSelectionArray selections = exoPlayer.getCurrentTrackSelections();
        // The first renderer of the facade type that has a selection decides. RENDERER_TYPES is
        // indexed by facade type, so its order must follow the Player.TYPE_ values.
        for (int renderer = 0; renderer < exoPlayer.getRendererCount(); renderer++) {
            TrackSelection selection = exoPlayer.getRendererType(renderer) == RENDERER_TYPES[trackType] ? selections.get(renderer) : null;
            if (selection != null) {
                // More than one track in a selection means the selector adapts between them.
                if (selection.length() > 1) {
                    return trackType == Player.TYPE_VIDEO ? 0 : Player.TRACK_DEFAULT;
                }
                // The format is looked up in the track list; a format that is not listed gives
                // TRACK_DEFAULT.
                return indexOfFormat(trackType, selection.getFormat(0));
            }
        }
        // No renderer of this type has a selection, for example when the type is disabled or has
        // no renderer.
        return Player.TRACK_DISABLED;
    }

    void setSelectedTrack(int trackType, int trackIndex) {
        // prepare overwrites the audio, video and text entries from PlayArgs, so a choice made
        // before prepare does not survive it.
        selectedTracks[trackType] = trackIndex;
        // Without a player this only stores the index; with one, the selector's parameters change
        // at once.
        applyTrackSelection(trackType);
    }

    /**
     * Unlike getSelectedTrack, video and audio read the format being rendered, so adaptive video
     * reports the index of the variant now playing rather than 0.
     */
    int getPlayingTrack(int trackType) {
        if (exoPlayer == null) {
            return Player.TRACK_DISABLED;
        }
        if (trackType == Player.TYPE_VIDEO) {
            return indexOfFormat(trackType, exoPlayer.getVideoFormat());
        }
        if (trackType == Player.TYPE_AUDIO) {
            return indexOfFormat(trackType, exoPlayer.getAudioFormat());
        }
        // Text and metadata have no current format on the player, so the first format of the
        // type's selection is used.
        TrackSelectionArray selections = exoPlayer.getCurrentTrackSelections();
        for (int renderer = 0; renderer < exoPlayer.getRendererCount(); renderer++) {
            TrackSelection selection = exoPlayer.getRendererType(renderer) == RENDERER_TYPES[trackType] ? selections.get(renderer) : null;
            if (selection != null) {
                return indexOfFormat(trackType, selection.getFormat(0));
            }
        }
        return Player.TRACK_DISABLED;
    }

    Format getVideoFormat() {
        return exoPlayer != null ? exoPlayer.getVideoFormat() : null;
    }

    Format getAudioFormat() {
        return exoPlayer != null ? exoPlayer.getAudioFormat() : null;
    }

    DecoderCounters getVideoDecoderCounters() {
        return exoPlayer != null ? exoPlayer.getVideoDecoderCounters() : null;
    }

    DecoderCounters getAudioDecoderCounters() {
        return exoPlayer != null ? exoPlayer.getAudioDecoderCounters() : null;
    }

    void addListener(Player.Listener listener) {
        // Listeners stay registered across prepare and release.
        listeners.add(listener);
    }

    void removeListener(Player.Listener listener) {
        listeners.remove(listener);
    }

    void addDebugListener(DebugListener listener) {
        debugListeners.add(listener);
    }

    void removeDebugListener(DebugListener listener) {
        debugListeners.remove(listener);
    }

    void addTextOutput(Player.TextOutput output) {
        textOutputs.add(output);
    }

    void removeTextOutput(Player.TextOutput output) {
        textOutputs.remove(output);
    }

    void addMetadataOutput(Player.MetadataOutput output) {
        metadataOutputs.add(output);
    }

    void removeMetadataOutput(Player.MetadataOutput output) {
        metadataOutputs.remove(output);
    }

    /**
     * Video goes to one output at a time; setting one replaces the others.
     */
    void setVideoSurface(Surface surface) {
        // Clearing first keeps at most one output stored; attachVideoOutput then passes it to the
        // current player, if there is one, and a null surface detaches video.
        clearVideoOutputs();
        this.surface = surface;
        attachVideoOutput();
    }

    void clearVideoSurface(Surface surface) {
        // Only the output now in use is cleared, so a caller holding an older surface cannot
        // detach a newer one.
        if (surface != null && surface == this.surface) {
            setVideoSurface(null);
        }
    }

    void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        clearVideoOutputs();
        this.surfaceHolder = surfaceHolder;
        attachVideoOutput();
    }

    void clearVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (surfaceHolder != null && surfaceHolder == this.surfaceHolder) {
            setVideoSurfaceHolder(null);
        }
    }

    void setVideoSurfaceView(SurfaceView surfaceView) {
        clearVideoOutputs();
        this.surfaceView = surfaceView;
        attachVideoOutput();
    }

    void clearVideoSurfaceView(SurfaceView surfaceView) {
        if (surfaceView != null && surfaceView == this.surfaceView) {
            setVideoSurfaceView(null);
        }
    }

    void setVideoTextureView(TextureView textureView) {
        clearVideoOutputs();
        this.textureView = textureView;
        attachVideoOutput();
    }

    void clearVideoTextureView(TextureView textureView) {
        if (textureView != null && textureView == this.textureView) {
            setVideoTextureView(null);
        }
    }

    void setMute(boolean mute) {
        this.mute = mute;
        // Applied now if a player exists; otherwise prepare applies it.
        if (exoPlayer != null) {
            exoPlayer.setVolume(mute ? 0f : volume);
        }
    }

    boolean getMute() {
        return mute;
    }

    /**
     * While muted the volume is kept and applied when the sound comes back.
     */
    void setVolume(float volume) {
        this.volume = volume;
        if (exoPlayer != null && !mute) {
            exoPlayer.setVolume(volume);
        }
    }

    float getVolume() {
        return volume;
    }

    int getCurrentMediaType() {
        // MEDIATYPE_UNKNOWN until the first prepare; after release the last prepared type is still
        // returned, because playArgs is kept.
        return playArgs != null ? playArgs.mediaType : Player.MEDIATYPE_UNKNOWN;
    }

    StreamStatistics getStreamStatistics() {
        // The bitrate comes from the bandwidth meter that MediaSourceBuilder returns for these
        // PlayArgs, and is 0 before the first prepare. Dropped frames come from the video decoder
        // counters, 0 without them.
        long bitrateEstimate = playArgs != null ? mediaSourceBuilder.getBandwidthMeter(playArgs).getBitrateEstimate() : 0;
        DecoderCounters videoCounters = getVideoDecoderCounters();
        // Bytes and elapsed time belong to the last bandwidth sample; prepare does not reset them.
        return new StreamStatistics(bitrateEstimate, lastSampleBytesLoaded, lastSampleElapsedMs,
                videoCounters != null ? videoCounters.droppedBufferCount : 0, getVideoFormat(), getAudioFormat());
    }

    Player.AdRegion[] getAdRegions() {
        // Region starts are relative to the window start.
        return getAdRegions(0);
    }

    Player.AdRegion[] getAdRegionsAbsolute() {
        // Region starts are in wall-clock milliseconds; with no known window start this equals
        // getAdRegions().
        return getAdRegions(getMediaStartTime());
    }

    /**
     * Turns on ExoPlayer's own event logging, now and for every later prepare.
     */
    void setDebugLogsEnabled(boolean enabled) {
        // The flag is kept for later prepares even when no player exists yet.
        debugLogsEnabled = enabled;
        if (exoPlayer == null) {
            return;
        }
        // Each branch acts only on a change, so repeating the same value never adds a second
        // logger.
        if (enabled && eventLogger == null) {
            eventLogger = new EventLogger(trackSelector);
            exoPlayer.addAnalyticsListener(eventLogger);
        } else if (!enabled && eventLogger != null) {
            exoPlayer.removeAnalyticsListener(eventLogger);
            eventLogger = null;
        }
    }

    private void releaseExoPlayer() {
        if (exoPlayer != null) {
            // Listeners are removed before release, so events raised while the player shuts down
            // are not forwarded.
            exoPlayer.removeListener(exoListener);
            exoPlayer.removeAnalyticsListener(exoListener);
            exoPlayer.release();
            exoPlayer = null;
            // The selector and the logger belonged to this player; prepare builds new ones.
            trackSelector = null;
            eventLogger = null;
        }
    }

    private void clearVideoOutputs() {
        // Changes only the stored fields; the caller attaches the new output afterwards.
        surface = null;
        surfaceHolder = null;
        surfaceView = null;
        textureView = null;
    }

    private void attachVideoOutput() {
        if (exoPlayer == null) {
            return;
        }
        // Holder, view, texture and bare surface are tried in that order. When none is stored, a
        // null surface is sent, which clears the player's video output.
        if (surfaceHolder != null) {
            exoPlayer.setVideoSurfaceHolder(surfaceHolder);
        } else if (surfaceView != null) {
            exoPlayer.setVideoSurfaceView(surfaceView);
        } else if (textureView != null) {
            exoPlayer.setVideoTextureView(textureView);
        } else {
            exoPlayer.setVideoSurface(surface);
        }
    }

    private Timeline.Window getCurrentWindow() {
        if (exoPlayer == null) {
            return null;
        }
        Timeline timeline = exoPlayer.getCurrentTimeline();
        // An empty timeline has no window to read.
        if (timeline.isEmpty()) {
            return null;
        }
        // The result is the shared window field, and the next call overwrites it.
        return timeline.getWindow(exoPlayer.getCurrentWindowIndex(), window);
    }

    private static boolean isLiveWindow(Timeline.Window window) {
        // Dynamic alone is not enough: a placeholder window, or one without a wall-clock start,
        // cannot be measured against the clock.
        return window != null && window.isDynamic && !window.isPlaceholder && window.windowStartTimeMs != C.TIME_UNSET;
    }

    /**
     * A negative offset from the stream clock's "now" as a position in the current window, kept
     * within the window. Without a wall clock start the window start is used.
     */
    private long toWindowPosition(long offsetMs) {
        Timeline.Window currentWindow = getCurrentWindow();
        if (currentWindow == null || currentWindow.windowStartTimeMs == C.TIME_UNSET) {
            return 0;
        }
        // Example: with stream now 1,060,000 and window start 1,000,000, an offset of -120,000
        // gives -60,000, which is raised to 0. An offset of -5,000 gives 55,000, which is cut to a
        // window duration of 40,000.
        long positionMs = Math.max(0, clock.currentTimeMillis() + offsetMs - currentWindow.windowStartTimeMs);
        // An unknown duration leaves the position without an upper limit.
        if (currentWindow.durationUs != C.TIME_UNSET) {
            positionMs = Math.min(positionMs, currentWindow.getDurationMs());
        }
        return positionMs;
    }

    /**
     * The start offset is used only when it lies before the default position; "now" or later
     * keeps the default position near the live edge.
     */
    private void applyPendingLiveOffset(Timeline.Window currentWindow) {
        long offsetMs = pendingLiveOffsetMs;
        // Cleared before any check, so the offset is used at most once per prepare, even when the
        // window cannot take it.
        pendingLiveOffsetMs = C.TIME_UNSET;
        if (offsetMs == C.TIME_UNSET || currentWindow.windowStartTimeMs == C.TIME_UNSET) {
            return;
        }
        long positionMs = toWindowPosition(offsetMs);
        // Example: with a default position of 55,000, a computed 30,000 seeks back, while a
        // computed 59,000 leaves playback at the default position.
        if (positionMs < currentWindow.getDefaultPositionMs()) {
            exoPlayer.seekTo(positionMs);
        }
    }

    private Player.AdRegion[] getAdRegions(long startTimeMs) {
        // No player or an empty timeline gives an empty array, never null.
        if (exoPlayer == null || exoPlayer.getCurrentTimeline().isEmpty()) {
            return new Player.AdRegion[0];
        }
        // Only the current period's ad groups are read, into the shared period object.
        exoPlayer.getCurrentTimeline().getPeriod(exoPlayer.getCurrentPeriodIndex(), period);
        List<Player.AdRegion> regions = new ArrayList<>();
        for (int group = 0; group < period.getAdGroupCount(); group++) {
            long groupTimeUs = period.getAdGroupTimeUs(group);
            // A group played at the end of the source is placed at the period's end.
            if (groupTimeUs == C.TIME_END_OF_SOURCE) {
                groupTimeUs = period.durationUs;
            }
            long durationUs = 0;
            for (int ad = 0; ad < period.getAdCountInAdGroup(group); ad++) {
                long adDurationUs = period.getAdDurationUs(group, ad);
                // Ads of unknown length add nothing to the region's duration.
                if (adDurationUs != C.TIME_UNSET) {
                    durationUs += adDurationUs;
                }
            }
            // Group time is relative to its period; adding the period's position in the window
            // makes it a window time. Example: a group at 60,000,000 microseconds in a period at
            // window position 0, with one 15,000,000 microsecond ad and startTimeMs 0, gives a
            // region at 60,000 ms lasting 15,000 ms.
            regions.add(new Player.AdRegion(startTimeMs + C.usToMs(groupTimeUs + period.getPositionInWindowUs()), C.usToMs(durationUs)));
        }
        return regions.toArray(new Player.AdRegion[0]);
    }

    private void clearTracks() {
        for (int type = 0; type < Player.TYPES_COUNT; type++) {
            tracks.get(type).clear();
            // New empty arrays are assigned rather than old ones emptied, so arrays passed to
            // listeners keep their contents.
            trackInfos[type] = new Player.TrackInfo[0];
        }
    }

    /**
     * Lists the tracks of every renderer, grouped by facade type.
     */
    private void buildTracks() {
        clearTracks();
        // Null before the selector has mapped any tracks, which leaves every type empty.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }
        for (int type = 0; type < Player.TYPES_COUNT; type++) {
            List<TrackRef> typeTracks = tracks.get(type);
            // The tracks of all renderers of a type share one list in renderer, group, track
            // order, and a track's place there is its facade index.
            for (int renderer = 0; renderer < mappedTrackInfo.getRendererCount(); renderer++) {
                if (mappedTrackInfo.getRendererType(renderer) != RENDERER_TYPES[type]) {
                    continue;
                }
                TrackGroupArray groups = mappedTrackInfo.getTrackGroups(renderer);
                for (int group = 0; group < groups.length; group++) {
                    for (int track = 0; track < groups.get(group).length; track++) {
                        typeTracks.add(new TrackRef(renderer, group, track, groups.get(group).getFormat(track)));
                    }
                }
            }
            // Example: three video tracks become [adaptive, t1, t2, t3], and the adaptive entry's
            // TrackInfo names indices 1, 2 and 3. Without video tracks no adaptive entry is added,
            // so the list stays empty.
            if (type == Player.TYPE_VIDEO && !typeTracks.isEmpty()) {
                typeTracks.add(0, null);
            }
            Player.TrackInfo[] infos = new Player.TrackInfo[typeTracks.size()];
            for (int i = 0; i < infos.length; i++) {
                TrackRef ref = typeTracks.get(i);
                // adaptiveIndices is reached only for the null entry, which exists only when the
                // list holds at least two items.
                infos[i] = ref != null ? new Player.TrackInfo(ref.format) : new Player.TrackInfo(adaptiveIndices(infos.length));
            }
            trackInfos[type] = infos;
        }
    }

    private static int[] adaptiveIndices(int count) {
        // count - 1 entries holding 1 to count - 1, the positions after the adaptive entry.
        int[] indices = new int[count - 1];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = i + 1;
        }
        return indices;
    }

    private int indexOfFormat(int trackType, Format format) {
        if (format == null) {
            // A missing format means nothing of this type is playing.
            return Player.TRACK_DISABLED;
        }
        List<TrackRef> typeTracks = tracks.get(trackType);
        for (int i = 0; i < typeTracks.size(); i++) {
            // The adaptive null entry is skipped, and the first track whose Format equals the
            // given one wins.
            if (typeTracks.get(i) != null && format.equals(typeTracks.get(i).format)) {
                return i;
            }
        }
        return Player.TRACK_DEFAULT;
    }

    /**
     * TRACK_DISABLED turns the type's renderers off; a track index fixes that track; the adaptive
     * entry and TRACK_DEFAULT leave the choice to the track selector.
     */
    private void applyTrackSelection(int trackType) {
        if (exoPlayer == null) {
            return;
        }
        int index = selectedTracks[trackType];
        List<TrackRef> typeTracks = tracks.get(trackType);
        // Only an index inside the list picks a TrackRef. The adaptive entry at video 0, and any
        // index outside the list, leave ref null, so no override is set and the selector chooses.
        TrackRef ref = index >= 0 && index < typeTracks.size() ? typeTracks.get(index) : null;
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        DefaultTrackSelector.ParametersBuilder parameters = trackSelector.buildUponParameters();
        for (int renderer = 0; renderer < exoPlayer.getRendererCount(); renderer++) {
            if (exoPlayer.getRendererType(renderer) != RENDERER_TYPES[trackType]) {
                continue;
            }
            // Every renderer of the type gets the disabled flag and loses its old overrides, so an
            // earlier choice never stays on another renderer.
            parameters.setRendererDisabled(renderer, index == Player.TRACK_DISABLED);
            parameters.clearSelectionOverrides(renderer);
            // The override goes only to the renderer holding the track, and it needs the mapped
            // groups, which exist only once the tracks are known.
            if (ref != null && ref.rendererIndex == renderer && mappedTrackInfo != null) {
                parameters.setSelectionOverride(renderer, mappedTrackInfo.getTrackGroups(renderer),
                        new DefaultTrackSelector.SelectionOverride(ref.groupIndex, ref.trackIndex));
            }
        }
        // The parameters are set once for all renderers of the type.
        trackSelector.setParameters(parameters);
    }

    private static int toFacadeDiscontinuityReason(int reason) {
        // Reasons without a facade counterpart become DISCONTINUITY_REASON_INTERNAL, and SKIP is
        // reported as an ad insertion.
        switch (reason) {
            case com.google.android.exoplayer2.Player.DISCONTINUITY_REASON_AUTO_TRANSITION:
                return Player.DISCONTINUITY_REASON_PERIOD_TRANSITION;
            case com.google.android.exoplayer2.Player.DISCONTINUITY_REASON_SEEK:
                return Player.DISCONTINUITY_REASON_SEEK;
            case com.google.android.exoplayer2.Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT:
                return Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT;
            case com.google.android.exoplayer2.Player.DISCONTINUITY_REASON_SKIP:
                return Player.DISCONTINUITY_REASON_AD_INSERTION;
            default:
                return Player.DISCONTINUITY_REASON_INTERNAL;
        }
    }

    private static DebugListener.EventTime toDebugEventTime(AnalyticsListener.EventTime eventTime) {
        // Copies the fields, so DebugListener implementers see only the facade's EventTime type.
        return new DebugListener.EventTime(eventTime.realtimeMs, eventTime.windowIndex, eventTime.eventPlaybackPositionMs,
                eventTime.currentPlaybackPositionMs, eventTime.totalBufferedDurationMs);
    }

    private static final class TrackRef {
        /**
         * Indices into the MappedTrackInfo that was current when buildTracks ran; they stay valid
         * until the next rebuild.
         */
        final int rendererIndex;
        final int groupIndex;
        final int trackIndex;
        final Format format;

        TrackRef(int rendererIndex, int groupIndex, int trackIndex, Format format) {
            this.rendererIndex = rendererIndex;
            this.groupIndex = groupIndex;
            this.trackIndex = trackIndex;
            this.format = format;
        }
    }

    /**
     * Without audio pass-through the audio sink assumes a device that decodes everything to PCM.
     */
    private static final class RenderersFactory extends DefaultRenderersFactory {
        private final boolean allowAudioPassThrough;

        RenderersFactory(Context context, boolean allowAudioPassThrough) {
            super(context);
            this.allowAudioPassThrough = allowAudioPassThrough;
        }

        @Override
        protected AudioSink buildAudioSink(Context context, boolean enableFloatOutput, boolean enableAudioTrackPlaybackParams, boolean enableOffload) {
            if (allowAudioPassThrough) {
                // With pass-through allowed, DefaultRenderersFactory builds its usual sink.
                return super.buildAudioSink(context, enableFloatOutput, enableAudioTrackPlaybackParams, enableOffload);
            }
            // Offload is switched off in this sink, whatever enableOffload says.
            return new DefaultAudioSink(AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES, new DefaultAudioSink.DefaultAudioProcessorChain(),
                    enableFloatOutput, enableAudioTrackPlaybackParams, DefaultAudioSink.OFFLOAD_MODE_DISABLED);
        }
    }

    /**
     * Turns ExoPlayer's events into the facade's.
     */
    private final class ExoListener implements com.google.android.exoplayer2.Player.Listener, AnalyticsListener, BandwidthMeter.EventListener {

        /**
         * Placeholder timelines, shown until the source reports, are not passed on. The first real
         * timeline after a prepare is PREPARED, later ones DYNAMIC, and an emptied one RESET.
         */
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            // An empty timeline reports RESET only if PREPARED was reported since the last
            // prepare; otherwise nothing is sent.
            if (timeline.isEmpty()) {
                if (timelinePrepared) {
                    timelinePrepared = false;
                    for (Player.Listener listener : listeners) {
                        listener.onTimelineChanged(Player.TIMELINE_CHANGE_REASON_RESET);
                    }
                }
                return;
            }
            // The window is read into the shared window field, so later getCurrentWindow calls
            // overwrite it.
            Timeline.Window currentWindow = timeline.getWindow(exoPlayer.getCurrentWindowIndex(), window);
            if (currentWindow.isPlaceholder) {
                return;
            }
            int facadeReason = Player.TIMELINE_CHANGE_REASON_DYNAMIC;
            if (!timelinePrepared) {
                timelinePrepared = true;
                facadeReason = Player.TIMELINE_CHANGE_REASON_PREPARED;
                // The pending offset is applied before listeners hear PREPARED, so the start seek
                // is already requested when they react.
                applyPendingLiveOffset(currentWindow);
            }
            for (Player.Listener listener : listeners) {
                listener.onTimelineChanged(facadeReason);
            }
        }

        /**
         * The track choices asked for before the tracks were known are applied with the first
         * tracks.
         */
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // The track lists are rebuilt on every change before any index is read from them.
            buildTracks();
            // Runs once per prepare, and only once real groups exist, since an empty change has no
            // tracks to override.
            if (trackSelectionPending && !trackGroups.isEmpty()) {
                trackSelectionPending = false;
                for (int type = 0; type < Player.TYPES_COUNT; type++) {
                    // Negative values are not applied again here; prepare has already applied
                    // every entry once.
                    if (selectedTracks[type] >= 0) {
                        applyTrackSelection(type);
                    }
                }
            }
            int[] selected = new int[Player.TYPES_COUNT];
            for (int type = 0; type < Player.TYPES_COUNT; type++) {
                // Each type's selection is read back from the player, so listeners get what plays,
                // not just what was asked for.
                selected[type] = getSelectedTrack(type, true);
            }
            for (Player.Listener listener : listeners) {
                // The clone copies only the outer array. The inner arrays are shared, but none is
                // changed after being handed out, because clearTracks and buildTracks assign new
                // arrays.
                listener.onTracksChanged(trackInfos.clone(), selected);
            }
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            for (Player.Listener listener : listeners) {
                listener.onLoadingChanged(isLoading);
            }
        }

        /**
         * A seek is processed when the player is ready (or ended) at the new position.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The state change is forwarded before onSeekProcessed, so listeners see READY or
            // ENDED first.
            for (Player.Listener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
            if (seekProcessedPending && (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED)) {
                seekProcessedPending = false;
                for (Player.Listener listener : listeners) {
                    listener.onSeekProcessed();
                }
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // An error cancels a pending seek report, so no onSeekProcessed follows it.
            seekProcessedPending = false;
            for (Player.Listener listener : listeners) {
                listener.onPlayerError(error);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onPositionDiscontinuity(int reason) {
            int facadeReason = toFacadeDiscontinuityReason(reason);
            for (Player.Listener listener : listeners) {
                listener.onPositionDiscontinuity(facadeReason);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            for (Player.Listener listener : listeners) {
                listener.onRenderedFirstFrame();
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            for (Player.Listener listener : listeners) {
                listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }
        }

        @Override
        public void onCues(List<Cue> cues) {
            // Cues go to the text outputs only, not to the main listeners.
            for (Player.TextOutput output : textOutputs) {
                output.onCues(cues);
            }
        }

        @Override
        public void onMetadata(Metadata metadata) {
            for (Player.MetadataOutput output : metadataOutputs) {
                output.onMetadata(metadata);
            }
        }

        @Override
        public void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            // Skips building the EventTime copy when no debug listener is registered.
            if (debugListeners.isEmpty()) {
                return;
            }
            DebugListener.EventTime debugEventTime = toDebugEventTime(eventTime);
            for (DebugListener listener : debugListeners) {
                listener.onLoadCompleted(debugEventTime, loadEventInfo, mediaLoadData);
            }
        }

        @Override
        public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            if (debugListeners.isEmpty()) {
                return;
            }
            DebugListener.EventTime debugEventTime = toDebugEventTime(eventTime);
            for (DebugListener listener : debugListeners) {
                listener.onLoadError(debugEventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
            }
        }

        @Override
        public void onDrmSessionManagerError(EventTime eventTime, Exception error) {
            // The analytics event time is dropped; listeners get only the exception.
            for (Player.Listener listener : listeners) {
                listener.onDrmSessionManagerError(error);
            }
        }

        @Override
        public void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
            // The sample is only stored; bitrateEstimate is not used here, because
            // getStreamStatistics asks the bandwidth meter directly.
            lastSampleElapsedMs = elapsedMs;
            lastSampleBytesLoaded = bytesTransferred;
        }
    }
}
