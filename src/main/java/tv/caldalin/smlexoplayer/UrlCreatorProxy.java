package tv.caldalin.smlexoplayer;

import com.google.android.exoplayer2.C;

import tv.caldalin.smlexoplayer.source.WindowPauseLiveMediaSource;

/**
 * Hands a {@link Player.UrlCreator} to the HLS pause-live source: the url is awaited for the
 * creator's default timeout, and start times in seconds become milliseconds.
 */
final class UrlCreatorProxy implements WindowPauseLiveMediaSource.UrlCreator {
    private final Player.UrlCreator urlCreator;

    public UrlCreatorProxy(Player.UrlCreator urlCreator) {
        this.urlCreator = urlCreator;
    }

    @Override
    public void setUrl(String url) {
        urlCreator.setUrl(url);
    }

    @Override
    public boolean isUrlAccepted() {
        return urlCreator.isUrlAccepted();
    }

    @Override
    public String waitForUrl() {
        return urlCreator.waitForUrl(urlCreator.defaultTimeout());
    }

    /**
     * A creator answers 0 for a url that names no start time.
     */
    @Override
    public long getStartTimeMs(String url) {
        double startTimeS = urlCreator.getStartTimeS(url);
        return startTimeS > 0 ? (long) (startTimeS * 1000) : C.TIME_UNSET;
    }
}
