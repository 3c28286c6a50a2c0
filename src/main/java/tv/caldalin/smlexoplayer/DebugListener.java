package tv.caldalin.smlexoplayer;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;

import java.io.IOException;

/**
 * Receives the player's load events, for logging and debugging. Every method does nothing by
 * default.
 */
public interface DebugListener {

    /**
     * When an event happened, and where playback was at that moment.
     */
    final class EventTime {
        /** Elapsed realtime of the event, in milliseconds. */
        public final long realtimeMs;
        /** Window the event belongs to. */
        public final int windowIndex;
        /** Position in that window at the event, in milliseconds. */
        public final long eventPlaybackPositionMs;
        /** Playback position in the current window, in milliseconds. */
        public final long currentPlaybackPositionMs;
        /** Media buffered ahead of the playback position, in milliseconds. */
        public final long totalBufferedDurationMs;

        public EventTime(long realtimeMs, int windowIndex, long eventPlaybackPositionMs, long currentPlaybackPositionMs, long totalBufferedDurationMs) {
            this.realtimeMs = realtimeMs;
            this.windowIndex = windowIndex;
            this.eventPlaybackPositionMs = eventPlaybackPositionMs;
            this.currentPlaybackPositionMs = currentPlaybackPositionMs;
            this.totalBufferedDurationMs = totalBufferedDurationMs;
        }
    }

    /**
     * Called when a media source completed loading data.
     */
    default void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    /**
     * Called when a media source loading error occurred. The player may retry the load.
     */
    default void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
    }
}
