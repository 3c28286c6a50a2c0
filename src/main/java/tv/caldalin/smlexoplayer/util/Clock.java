package tv.caldalin.smlexoplayer.util;

/**
 * Wall clock of the stream: the device time shifted by the global time offset of the played
 * stream.
 */
public class Clock {
    private final long offsetMs;

    public Clock(long offsetMs) {
        this.offsetMs = offsetMs;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis() + offsetMs;
    }
}
