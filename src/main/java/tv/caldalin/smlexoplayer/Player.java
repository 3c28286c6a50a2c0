package tv.caldalin.smlexoplayer;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.Cue;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Public facade for the player. Every method delegates to one PlayerImpl created in the
 * constructor. The state, timeline-reason and discontinuity-reason values match ExoPlayer's Player
 * constants.
 */
public final class Player {
    /**
     * C.TIME_UNSET is a negative value. Code that treats negative times as offsets must compare
     * against it first.
     */
    public static final long TIME_UNSET = C.TIME_UNSET;

    /** The player does not have any media to play. */
    public static final int STATE_IDLE = 1;
    /** The player is not able to immediately play the media, but is doing work toward being able to do so. */
    public static final int STATE_BUFFERING = 2;
    /** The player is able to immediately play the media, but is not playing it. */
    public static final int STATE_READY = 3;
    /** The player has finished playing the media. */
    public static final int STATE_ENDED = 4;

    /**
     * Signals that the timeline was first created after preparing a source.
     */
    public static final int TIMELINE_CHANGE_REASON_PREPARED = 0;
    /** Signals that the timeline has been reset. */
    public static final int TIMELINE_CHANGE_REASON_RESET = 1;
    /** Signals a dynamic update of the timeline. */
    public static final int TIMELINE_CHANGE_REASON_DYNAMIC = 2;

    /** Signals that a discontinuity happened because of a transition from one period to the next. */
    public static final int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;
    /** Signals that a discontinuity happened due to an explicit user seek. */
    public static final int DISCONTINUITY_REASON_SEEK = 1;
    /** Signals that a discontinuity happened due to an internal seek adjustment. */
    public static final int DISCONTINUITY_REASON_SEEK_ADJUSTMENT = 2;
    /**
     * Signals a discontinuity caused by entering or leaving an inserted ad.
     */
    public static final int DISCONTINUITY_REASON_AD_INSERTION = 3;
    /**
     * Signals a discontinuity caused by the player itself rather than by a seek or period change.
     */
    public static final int DISCONTINUITY_REASON_INTERNAL = 4;

    /** Track types, used with {@link #getTrackInfo(int, int)} and the other track methods. */
    public static final int TYPE_AUDIO = 0;
    /**
     * The track type values are also indices into per-type arrays. They run from 0 to TYPES_COUNT
     * - 1.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_METADATA = 3;
    /**
     * This is the size of the outer array of groups and of selectedTracks in onTracksChanged.
     */
    public static final int TYPES_COUNT = 4;

    /** Track index to disable renderer or track. */
    public static final int TRACK_DISABLED = -2;
    /** Track index to use default track. */
    public static final int TRACK_DEFAULT = -1;

    // Media types.
    public static final int MEDIATYPE_DASH = 0;
    /**
     * Each media type value selects one branch in MediaSourceBuilder.createMediaSource.
     */
    public static final int MEDIATYPE_SS = 1;
    public static final int MEDIATYPE_HLS = 2;
    public static final int MEDIATYPE_MULTICAST = 3;
    public static final int MEDIATYPE_EXTRACTOR = 4;
    /**
     * This is the default from the shorter PlayArgs constructors. Creating a media source with it
     * throws IllegalStateException.
     */
    public static final int MEDIATYPE_UNKNOWN = -1;

    /**
     * All state lives here. This class holds no other fields.
     */
    private final PlayerImpl player;

    /**
     * Creates a {@link Player}.
     *
     * @param context A {@link Context}.
     */
    public Player(Context context) {
        player = new PlayerImpl(context);
    }

    /**
     * Prepares the player to play the stream described by the arguments.
     * <p>
     * @param playArgs Stream identification arguments.
     */
    public void prepare(PlayArgs playArgs) {
        player.prepare(playArgs);
    }

    /**
     * Seeks to an offset in milliseconds in the current window of the current period. For live media containing multiple windows, the
     * current window of the timeline may not be the latest or the current media time. Use {@link #getCurrentPosition()} to get the
     * corresponding media time.
     * <p>
     * @param positionMs The seek position in the specified window, or {@link C#TIME_UNSET} to seek to the window's default position.
     */
    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    /**
     * Returns the media start time in milliseconds.
     */
    public long getMediaStartTime() {
        return player.getMediaStartTime();
    }

    /**
     * Returns the duration of the current window in milliseconds, or {@link C#TIME_UNSET} if the duration is not known.
     */
    public long getDuration() {
        return player.getDuration();
    }

    /**
     * Returns the playback position in the current window, in milliseconds.
     */
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /**
     * Returns an estimate of the percentage in the current content window or ad up to which data is buffered, or 0 if no estimate
     * is available.
     */
    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }

    /**
     * Returns an estimate of the position in the current window up to which data is buffered, or {@link C#TIME_UNSET} if no estimate
     * is available.
     */
    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    /**
     * Returns estimate of the live lag time in milliseconds, or {@link C#TIME_UNSET} if no estimate is available.
     *
     * Available only for live streams.
     */
    public long getLiveLag() {
        return player.getLiveLag();
    }

    /**
     * Whether playback proceeds when the player is {@link #STATE_READY ready}.
     */
    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    /**
     * Sets whether playback should proceed when {@link #getPlaybackState()} == {@link #STATE_READY}.
     * <p>
     * If the player is already in this state, then this method can be used to pause and resume playback.
     *
     * @param playWhenReady Whether playback should proceed when ready.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    /**
     * Returns whether playback proceeds when ready, see {@link #getPlayWhenReady()}.
     */
    public boolean isPlaying() {
        // This reports only the play-when-ready flag. It is true while buffering or after the end
        // as well as during actual playback.
        return getPlayWhenReady();
    }

    /**
     * See {@link #setPlayWhenReady(boolean)}.
     */
    public void play() {
        setPlayWhenReady(true);
    }

    /**
     * See {@link #setPlayWhenReady(boolean)}.
     */
    public void pause() {
        setPlayWhenReady(false);
    }

    /**
     * Stops the player. Use {@code stop(false)} if the player may be reused after stopping it. Use {@code stop(true)} if the player
     * will not be reused and should be cleaned up.
     */
    public void stop() {
        player.stop();
    }

    /**
     * Stops the player. Use {@code stop(false)} if the player may be reused after stopping it. Use {@code stop(true)} if the player
     * will not be reused and should be cleaned up.
     *
     * @param reset Whether the player should be reset. If true then the playlist is cleared and the error state is reset. The player
     *              should always be reset if it's not being reused.
     */
    public void stop(boolean reset) {
        player.stop(reset);
    }

    /**
     * Releases the player. This method must be called when the player is no longer required. The player must not be used after calling
     * this method.
     */
    public void release() {
        player.release();
    }

    /**
     * Returns the state of the player.
     *
     * @return One of the {@code STATE} constants defined in this class.
     */
    public int getPlaybackState() {
        return player.getPlaybackState();
    }

    /**
     * Returns the number of tracks of the specified type.
     */
    public int getTrackCount(int trackType) {
        return player.getTrackCount(trackType);
    }

    /**
     * Return audio-, video- or text-track info.
     */
    public TrackInfo getTrackInfo(int trackType, int groupIndex) {
        return player.getTrackInfo(trackType, groupIndex);
    }

    /**
     * Return index of currently selected track of specified type.
     *
     * @return {@link #TRACK_DISABLED}, {@link #TRACK_DEFAULT} or track index.
     */
    public int getSelectedTrack(int trackType) {
        // By default this asks for the track selected for playing.
        return getSelectedTrack(trackType, true);
    }

    /**
     * Return index of currently selected track of specified type.
     *
     * @return {@link #TRACK_DISABLED}, {@link #TRACK_DEFAULT} or track index.
     */
    public int getSelectedTrack(int trackType, boolean forPlaying) {
        return player.getSelectedTrack(trackType, forPlaying);
    }

    /**
     * Select currently played tack of specified type.
     */
    public void setSelectedTrack(int trackType, int trackIndex) {
        player.setSelectedTrack(trackType, trackIndex);
    }

    /**
     * Return index of currently played tack of specified type. Can differ if enabled adaptive streams.
     *
     * @return {@link #TRACK_DISABLED}, {@link #TRACK_DEFAULT} or track index.
     */
    public int getPlayingTrack(int trackType) {
        return player.getPlayingTrack(trackType);
    }

    /**
     * Return played videoFormat.
     */
    public Format getVideoFormat() {
        return player.getVideoFormat();
    }

    /**
     * Return played audioFormat.
     */
    public Format getAudioFormat() {
        return player.getAudioFormat();
    }

    /**
     * Returns the {@link DecoderCounters} for video, or null if no video is being played.
     */
    public DecoderCounters getVideoDecoderCounters() {
        return player.getVideoDecoderCounters();
    }

    /**
     * Returns the {@link DecoderCounters} for audio, or null if no audio is being played.
     */
    public DecoderCounters getAudioDecoderCounters() {
        return player.getAudioDecoderCounters();
    }

    /**
     * Register a listener to receive notifications about changes in the player state.
     *
     * @param listener The listener to register.
     */
    public void addListener(Listener listener) {
        player.addListener(listener);
    }

    /**
     * Unregister a listener registered with {@link #addListener(Listener)}. The listener will no longer receive notifications about
     * track state changes.
     *
     * @param listener The listener to unregister.
     */
    public void removeListener(Listener listener) {
        player.removeListener(listener);
    }

    /**
     * Registers a listener to receive all events from the player.
     *
     * @param listener The listener to register.
     */
    public void addDebugListener(DebugListener listener) {
        player.addDebugListener(listener);
    }

    /**
     * Unregister a listener registered with {@link #addDebugListener(DebugListener)}. The listener will no longer receive events.
     *
     * @param listener The listener to unregister.
     */
    public void removeDebugListener(DebugListener listener) {
        player.removeDebugListener(listener);
    }

    /**
     * Registers an output to receive text events generated by the media source.
     *
     * @param output The output to register.
     */
    public void addTextOutput(TextOutput output) {
        player.addTextOutput(output);
    }

    /**
     * Removes a listener of text events.
     *
     * @param output The output to remove.
     */
    public void removeTextOutput(TextOutput output) {
        player.removeTextOutput(output);
    }

    /**
     * Registers an output to receive metadata events provided by the current enabled tracks.
     *
     * @param output The output to register.
     */
    public void addMetadataOutput(MetadataOutput output) {
        player.addMetadataOutput(output);
    }

    /**
     * Removes a listener of metadata events.
     *
     * @param output The output to remove.
     */
    public void removeMetadataOutput(MetadataOutput output) {
        player.removeMetadataOutput(output);
    }

    /**
     * Clears the {@link Surface} onto which video is being rendered.
     */
    public void clearVideoSurface() {
        // Equivalent to setVideoSurface(null).
        setVideoSurface(null);
    }

    /**
     * Sets the {@link Surface} onto which video will be rendered. The caller is responsible for tracking the lifecycle of the
     * surface, and must clear the surface by calling {code setVideoSurface(null)} if the surface is destroyed.
     * <p>
     * If the surface is held by a {@link SurfaceView}, {@link TextureView} or {@link SurfaceHolder} then it's recommended to use
     * {@link #setVideoSurfaceView(SurfaceView)}, {@link #setVideoTextureView(TextureView)} or {@link #setVideoSurfaceHolder(SurfaceHolder)}
     * rather than this method, since passing the holder allows the player to track the lifecycle of the surface automatically.
     *
     * @param surface The {@link Surface}.
     */
    public void setVideoSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    /**
     * Clears the {@link Surface} onto which video is being rendered if it matches the one passed. Else does nothing.
     *
     * @param surface The surface to clear.
     */
    public void clearVideoSurface(Surface surface) {
        player.clearVideoSurface(surface);
    }

    /**
     * Sets the {@link SurfaceHolder} that holds the {@link Surface} onto which video will be rendered. The player will track the
     * lifecycle of the surface automatically.
     *
     * @param surfaceHolder The surface holder.
     */
    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        player.setVideoSurfaceHolder(surfaceHolder);
    }

    /**
     * Clears the {@link SurfaceHolder} that holds the {@link Surface} onto which video is being rendered if it matches the one passed.
     * Else does nothing.
     *
     * @param surfaceHolder The surface holder to clear.
     */
    public void clearVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        player.clearVideoSurfaceHolder(surfaceHolder);
    }

    /**
     * Sets the {@link SurfaceView} onto which video will be rendered. The player will track the lifecycle of the surface automatically.
     *
     * @param surfaceView The surface view.
     */
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        player.setVideoSurfaceView(surfaceView);
    }

    /**
     * Clears the {@link SurfaceView} onto which video is being rendered if it matches the one passed. Else does nothing.
     *
     * @param surfaceView The surface view to clear.
     */
    public void clearVideoSurfaceView(SurfaceView surfaceView) {
        player.clearVideoSurfaceView(surfaceView);
    }

    /**
     * Sets the {@link TextureView} onto which video will be rendered. The player will track the lifecycle of the surface automatically.
     *
     * @param textureView The texture view.
     */
    public void setVideoTextureView(TextureView textureView) {
        player.setVideoTextureView(textureView);
    }

    /**
     * Clears the {@link TextureView} onto which video is being rendered if it matches the one passed. Else does nothing.
     *
     * @param textureView The texture view to clear.
     */
    public void clearVideoTextureView(TextureView textureView) {
        player.clearVideoTextureView(textureView);
    }

    /**
     * Turn off/on mute.
     */
    public void setMute(boolean mute) {
        player.setMute(mute);
    }

    /**
     * Return is mute is on or off.
     */
    public boolean getMute() {
        return player.getMute();
    }

    /**
     * Set volume for all the audios.
     */
    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    /**
     * Get current set value fot volume.
     */
    public float getVolume() {
        return player.getVolume();
    }

    /**
     * Return media type. {@link #MEDIATYPE_DASH}, {@link #MEDIATYPE_SS}, etc.
     */
    public int getCurrentMediaType() {
        return player.getCurrentMediaType();
    }

    /**
     * Return stream statistics.
     */
    public StreamStatistics getStreamStatistics() {
        return player.getStreamStatistics();
    }

    /**
     * Return ad regions in current media.
     */
    public AdRegion[] getAdRegions() {
        return player.getAdRegions();
    }

    /**
     * Return ad regions in current media with absolute times.
     */
    public AdRegion[] getAdRegionsAbsolute() {
        return player.getAdRegionsAbsolute();
    }

    /**
     * Turn on/off logging.
     */
    public void setDebugLogsEnabled(boolean enabled) {
        player.setDebugLogsEnabled(enabled);
    }

    /**
     * Stream identification arguments passed to {@link Player#prepare(PlayArgs)}.
     */
    public static class PlayArgs {
        /**
         * These are key names for casOptions. CAS_TYPE takes CAS_TYPE_WIDEVINE or
         * CAS_TYPE_PLAYREADY as its value.
         */
        public static final String CAS_MULTI_SESSION = "multi-session";
        public static final String CAS_SERVER_URL = "server-url";
        public static final String CAS_TOKEN = "token";
        public static final String CAS_TYPE = "type";
        public static final String CAS_TYPE_WIDEVINE = "widevine";
        public static final String CAS_TYPE_PLAYREADY = "playready";

        /**
         * The uri is parsed with Uri.parse for the media source. The raw string is also the key
         * for the bandwidth meter cache.
         */
        public String uri;
        /**
         * Any negative value other than TIME_UNSET makes MediaSourceBuilder wrap DASH and HLS in a
         * pause-live source.
         */
        public long offsetMs;
        /**
         * This must be one of the MEDIATYPE constants for a source to be built.
         */
        public int mediaType;
        public String mimeType;
        /**
         * Null or empty means the builder's default user agent is used.
         */
        public String userAgent;
        /**
         * These are added to every HTTP request for this stream. Null means no extra headers.
         */
        public Map<String, String> customHttpHeaders;
        /**
         * Used only for HLS with pause-live, where it is wrapped in UrlCreatorProxy. Null passes
         * no creator.
         */
        public UrlCreator urlCreator;
        /**
         * This can also be forced on by a negative offsetMs; see offsetMs.
         */
        public boolean pauseLive;
        public Map<String, String> casOptions;
        public MediaDrmCallback mediaDrmCallback;
        public int audioTrackId;
        public int videoTrackId;
        public int subtitlesTrackId;
        public List<String> preferredAudioLanguages;
        public List<String> preferredSubtitlesLanguages;
        /**
         * Defaults to 0 ms.
         */
        public long globalTimeOffsetMs;
        public boolean allowAudioPassThrough;

        /**
         * Creates playback data for specified arguments.
         *
         * @param uri Stream Uri.
         */
        public PlayArgs(String uri) {
            // The offset defaults to -1, which is negative and not TIME_UNSET. With these
            // defaults, DASH and HLS are built as pause-live sources.
            this(uri, -1);
        }

        /**
         * Creates playback data for specified arguments.
         *
         * @param uri Stream Uri.
         * @param offsetMs Stream start offset for VOD and position for live streams (0 - stream beginning, offset for live from the
         *                 latest position, relative position from the most early chunk).
         */
        public PlayArgs(String uri, long offsetMs) {
            // The media type defaults to -1, which equals MEDIATYPE_UNKNOWN.
            this(uri, offsetMs, -1);
        }

        /**
         * Creates playback data for specified arguments.
         *
         * @param uri Stream Uri.
         * @param offsetMs Stream start offset for VOD and position for live streams (0 - stream beginning, offset for live from the
         *                 latest position, relative position from the most early chunk).
         * @param mediaType Type of the media (should be set properly).
         */
        public PlayArgs(String uri, long offsetMs, int mediaType) {
            // The MIME type, user agent and custom headers default to null.
            this(uri, offsetMs, mediaType, null, null, null);
        }

        /**
         * Creates playback data for specified arguments.
         *
         * @param uri Stream Uri.
         * @param offsetMs Stream start offset for VOD and position for live streams (0 - stream beginning, offset for live from the
         *                 latest position, relative position from the most early chunk).
         * @param mediaType Type of the media (should be set properly).
         * @param mimeType Type of the content (e.g., MimeTypes.APPLICATION_TTML).
         * @param userAgent User agent for HTTP requests; the default one is used when empty.
         * @param customHttpHeaders Additional HTTP request headers.
         */
        public PlayArgs(String uri, long offsetMs, int mediaType, String mimeType, String userAgent, Map<String, String> customHttpHeaders) {
            this.uri = uri;
            this.offsetMs = offsetMs;
            this.mediaType = mediaType;
            this.mimeType = mimeType;
            this.userAgent = userAgent;
            this.customHttpHeaders = customHttpHeaders;
            this.pauseLive = false;
            this.casOptions = null;
            this.audioTrackId = TRACK_DEFAULT;
            this.videoTrackId = TRACK_DEFAULT;
            // Audio and video start on the default track; subtitles start disabled.
            this.subtitlesTrackId = TRACK_DISABLED;
            this.globalTimeOffsetMs = 0;
            this.allowAudioPassThrough = false;
        }
    }

    /**
     * Each constructor sets exactly one of format and adaptiveTrackIndices and leaves the other
     * null.
     */
    public static final class TrackInfo {
        public final Format format;
        public final int[] adaptiveTrackIndices;

        public TrackInfo(final Format format) {
            this.format = format;
            this.adaptiveTrackIndices = null;
        }

        public TrackInfo(int[] adaptiveTrackIndices) {
            this.format = null;
            this.adaptiveTrackIndices = adaptiveTrackIndices;
        }
    }

    /**
     * Both the start time and the duration are in milliseconds.
     */
    public static class AdRegion {
        public final long startTimeMs;
        public final long durationMs;

        public AdRegion(long startTimeMs, long durationMs) {
            this.startTimeMs = startTimeMs;
            this.durationMs = durationMs;
        }

        /**
         * Two ad regions are equal if both their start times and durations are equal.
         */
        @Override
        public boolean equals(Object other) {
            // Only plain AdRegion instances can compare equal. An argument whose class is a
            // subclass always gives false.
            return other != null  &&  other.getClass() == AdRegion.class  &&  startTimeMs == ((AdRegion)other).startTimeMs  &&  durationMs == ((AdRegion)other).durationMs;
        }

        @Override
        public int hashCode() {
            return 31 * (int)(startTimeMs ^ (startTimeMs >>> 32)) + (int)(durationMs ^ (durationMs >>> 32));
        }
    }

    /**
     * Wrapped in UrlCreatorProxy when HLS is played with pause-live.
     */
    public interface UrlCreator {
        boolean isPauseLive();
        int defaultTimeout();

        boolean isUrlAccepted();
        double getStartTimeS(String uri);
        String waitForUrl(int timeoutS);

        void setUrl(String url);
        void modifyUrl(double positionS, double offsetS);
        void modifyUrl(Date startDate, Date endDate);
    }

    /**
     * Each method returns the response bytes for the request. Any exception thrown propagates to
     * the caller.
     */
    public interface MediaDrmCallback {
        byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws Exception;
        byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws Exception;
    }

    /**
     * A listener for player events.
     */
    public interface Listener {
        /**
         * Called when the timeline and/or manifest has been refreshed.
         * <p>
         * Note that if the timeline changes then {@link #onPositionDiscontinuity(int)} will be called as well.
         *
         * @param reason The reason for the timeline update.
         */
        void onTimelineChanged(int reason);

        /**
         * Called when the available or selected tracks change.
         *
         * @param groups All available tracks as {@link TrackInfo}[{@link #TYPES_COUNT}][groupindex]. Each elemend of array can be null.
         * @param selectedTracks Index of currently played tracks as {@link #TRACK_DISABLED}, {@link #TRACK_DEFAULT} or index of group. Array size is {@link #TYPES_COUNT}.
         */
        void onTracksChanged(TrackInfo[][] groups, int[] selectedTracks);

        /**
         * Called when the player starts or stops loading the source.
         */
        void onLoadingChanged(boolean isLoading);

        /**
         * Called when the value of {@link #getPlayWhenReady} changes, or when {@link #getPlaybackState} changes.
         */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        /**
         * Called when an error occurs.
         */
        void onPlayerError(ExoPlaybackException error);

        /**
         * Called when a position discontinuity occurs without a change to the timeline.
         *
         * @param reason The reason the discontinuity occured.
         */
        void onPositionDiscontinuity(int reason);

        /**
         * Filtered DrmException.
         */
        void onDrmSessionManagerError(Exception error);

        /**
         * Called when ad regions changed.
         */
        void onAdRegionsChanged();

        /**
         * Called when a seek operation completed and the player has been able to start rendering frames from the new position, if playing,
         * or is ready to play from the new position, if the player has been prepared but not started playing.
         */
        void onSeekProcessed();

        /**
         * Called when the renderer associated with a video track renders the first frame for a given output {@link Surface}.
         */
        void onRenderedFirstFrame();

        /**
         * Called when the size of the video being rendered changes.
         */
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    /**
     * Default implementation of the {@link Listener} interface with empty methods, so subclasses can override only the methods they are
     * actually interested in.
     */
    public static class DefaultListener implements Listener {
        /**
         * Every method is a no-op, so subclasses override only the events they need.
         */
        @Override
        public void onTimelineChanged(int reason) {
        }

        @Override
        public void onTracksChanged(TrackInfo[][] groups, int[] selectedTracks) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onRenderedFirstFrame() {
        }

        @Override
        public void onSeekProcessed() {
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        }

        @Override
        public void onDrmSessionManagerError(Exception error) {
        }

        @Override
        public void onAdRegionsChanged() {
        }
    }

    /**
     * A listener for text output.
     */
    public interface TextOutput {
        /**
         * Called each time there's a change in the {@link Cue}s.
         *
         * @param cues The {@link Cue}s.
         */
        void onCues(List<Cue> cues);
    }

    /**
     * A listener for metadata output.
     */
    public interface MetadataOutput {
        /**
         * Called each time there's a change in the {@link Metadata}.
         *
         * @param metadata The {@link Metadata}.
         */
        void onMetadata(Metadata metadata);
    }
}
