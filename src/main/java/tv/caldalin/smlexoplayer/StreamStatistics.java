package tv.caldalin.smlexoplayer;

import com.google.android.exoplayer2.Format;

/**
 * A snapshot of the stream being played, returned by {@link Player#getStreamStatistics()}.
 */
public final class StreamStatistics {
    /** Bandwidth estimate of the stream in bits per second. */
    public final long bitrateEstimate;
    /** Bytes and milliseconds of the last bandwidth sample, 0 before the first one. */
    public final long lastSampleBytesLoaded;
    public final int lastSampleElapsedMs;
    /** Video frames dropped so far, 0 without video. */
    public final int droppedVideoFrames;
    /** Formats being played, null when the track type is not played. */
    public final Format videoFormat;
    public final Format audioFormat;

    public StreamStatistics(long bitrateEstimate, long lastSampleBytesLoaded, int lastSampleElapsedMs, int droppedVideoFrames, Format videoFormat, Format audioFormat) {
        this.bitrateEstimate = bitrateEstimate;
        this.lastSampleBytesLoaded = lastSampleBytesLoaded;
        this.lastSampleElapsedMs = lastSampleElapsedMs;
        this.droppedVideoFrames = droppedVideoFrames;
        this.videoFormat = videoFormat;
        this.audioFormat = audioFormat;
    }
}
