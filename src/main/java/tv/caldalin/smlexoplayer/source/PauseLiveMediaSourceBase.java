package tv.caldalin.smlexoplayer.source;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.CompositeMediaSource;
import com.google.android.exoplayer2.source.ForwardingTimeline;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.TransferListener;

import tv.caldalin.smlexoplayer.util.Clock;

/**
 * Wraps the source of a stream that may be live, so that a live window can be addressed from the
 * stream clock: when the child reports a dynamic window without a wall clock start time, the
 * window is taken to end at the clock's "now" of that report. Static content passes unchanged.
 * The child source is created on the playback thread when this source is prepared.
 */
public abstract class PauseLiveMediaSourceBase extends CompositeMediaSource<Void> {

    /**
     * Creates the wrapped source for a uri, e.g. a DASH or HLS factory's createMediaSource.
     */
    public interface ChildSourceFactory {
        MediaSource createMediaSource(Uri uri);
    }

    protected final Uri uri;
    protected final Clock clock;
    private final ChildSourceFactory childSourceFactory;
    private final MediaItem mediaItem;
    private MediaSource childSource;

    protected PauseLiveMediaSourceBase(ChildSourceFactory childSourceFactory, Uri uri, Clock clock) {
        this.childSourceFactory = childSourceFactory;
        this.uri = uri;
        this.clock = clock;
        this.mediaItem = MediaItem.fromUri(uri);
    }

    /**
     * The uri the child source is created for.
     */
    protected Uri getChildUri() {
        return uri;
    }

    /**
     * Lets a subclass wrap the child's timeline before the window is placed on the clock.
     */
    protected Timeline wrapTimeline(Timeline timeline) {
        return timeline;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    protected void prepareSourceInternal(@Nullable TransferListener mediaTransferListener) {
        super.prepareSourceInternal(mediaTransferListener);
        childSource = childSourceFactory.createMediaSource(getChildUri());
        prepareChildSource(null, childSource);
    }

    @Override
    protected void onChildSourceInfoRefreshed(Void id, MediaSource mediaSource, Timeline timeline) {
        refreshSourceInfo(new DeferredTimeline(wrapTimeline(timeline), clock.currentTimeMillis()));
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        return childSource.createPeriod(id, allocator, startPositionUs);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        childSource.releasePeriod(mediaPeriod);
    }

    @Override
    protected void releaseSourceInternal() {
        super.releaseSourceInternal();
        childSource = null;
    }

    /**
     * The child's timeline as published by this source. Periods and their uids are the child's.
     */
    public static final class DeferredTimeline extends ForwardingTimeline {
        private final long refreshTimeMs;

        DeferredTimeline(Timeline timeline, long refreshTimeMs) {
            super(timeline);
            this.refreshTimeMs = refreshTimeMs;
        }

        public Timeline getTimeline() {
            return timeline;
        }

        @Override
        public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
            super.getWindow(windowIndex, window, defaultPositionProjectionUs);
            if (window.isDynamic && window.windowStartTimeMs == C.TIME_UNSET && window.durationUs != C.TIME_UNSET) {
                window.windowStartTimeMs = refreshTimeMs - window.getDurationMs();
            }
            return window;
        }
    }
}
