package tv.caldalin.smlexoplayer.source;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ForwardingTimeline;
import com.google.android.exoplayer2.source.MediaSource;

import tv.caldalin.smlexoplayer.util.Clock;

/**
 * Pause-live source for streams whose live window is chosen by the url, such as HLS with a DVR
 * window in the query. With a url creator the child is created for the url the creator makes,
 * and the window starts at the start time that url names.
 */
public final class WindowPauseLiveMediaSource extends PauseLiveMediaSourceBase {

    /**
     * Makes the url of a live window for a stream url.
     */
    public interface UrlCreator {
        void setUrl(String url);

        boolean isUrlAccepted();

        /**
         * Blocks until the url is made.
         */
        String waitForUrl();

        /**
         * Wall clock start of the window of a url made here, or C.TIME_UNSET if the url names none.
         */
        long getStartTimeMs(String url);
    }

    public static final class Factory {
        private final ChildSourceFactory childSourceFactory;
        private Clock clock = new Clock(0);
        private UrlCreator urlCreator;

        public Factory(ChildSourceFactory childSourceFactory) {
            this.childSourceFactory = childSourceFactory;
        }

        public Factory setClock(Clock clock) {
            this.clock = clock;
            return this;
        }

        /**
         * Null plays the stream url as it is.
         */
        public Factory setUrlCreator(UrlCreator urlCreator) {
            this.urlCreator = urlCreator;
            return this;
        }

        public MediaSource createMediaSource(Uri uri) {
            return new WindowPauseLiveMediaSource(childSourceFactory, uri, clock, urlCreator);
        }
    }

    private final UrlCreator urlCreator;
    private String childUrl;

    private WindowPauseLiveMediaSource(ChildSourceFactory childSourceFactory, Uri uri, Clock clock, UrlCreator urlCreator) {
        super(childSourceFactory, uri, clock);
        this.urlCreator = urlCreator;
    }

    @Override
    protected Uri getChildUri() {
        childUrl = uri.toString();
        if (urlCreator != null) {
            urlCreator.setUrl(childUrl);
            if (urlCreator.isUrlAccepted()) {
                childUrl = urlCreator.waitForUrl();
            }
        }
        return Uri.parse(childUrl);
    }

    @Override
    protected Timeline wrapTimeline(Timeline timeline) {
        long windowStartTimeMs = urlCreator != null ? urlCreator.getStartTimeMs(childUrl) : C.TIME_UNSET;
        return new WrappingTimeline(timeline, windowStartTimeMs);
    }

    /**
     * The child's timeline with the window start taken from the url, when the stream gives none.
     */
    public static final class WrappingTimeline extends ForwardingTimeline {
        private final long windowStartTimeMs;

        WrappingTimeline(Timeline timeline, long windowStartTimeMs) {
            super(timeline);
            this.windowStartTimeMs = windowStartTimeMs;
        }

        public Timeline getTimeline() {
            return timeline;
        }

        @Override
        public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
            super.getWindow(windowIndex, window, defaultPositionProjectionUs);
            if (window.windowStartTimeMs == C.TIME_UNSET) {
                window.windowStartTimeMs = windowStartTimeMs;
            }
            return window;
        }
    }
}
