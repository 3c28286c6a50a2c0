package tv.caldalin.smlexoplayer.source;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;

import tv.caldalin.smlexoplayer.util.Clock;

/**
 * Pause-live source for streams whose live window is addressed by its offset from the live edge,
 * such as DASH: a position in the window is the stream clock's time minus an offset.
 */
public final class OffsetPauseLiveMediaSource extends PauseLiveMediaSourceBase {

    public static final class Factory {
        private final ChildSourceFactory childSourceFactory;
        private Clock clock = new Clock(0);

        public Factory(ChildSourceFactory childSourceFactory) {
            this.childSourceFactory = childSourceFactory;
        }

        public Factory setClock(Clock clock) {
            this.clock = clock;
            return this;
        }

        public MediaSource createMediaSource(Uri uri) {
            return new OffsetPauseLiveMediaSource(childSourceFactory, uri, clock);
        }
    }

    private OffsetPauseLiveMediaSource(ChildSourceFactory childSourceFactory, Uri uri, Clock clock) {
        super(childSourceFactory, uri, clock);
    }
}
