package tv.caldalin.smlexoplayer;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one bandwidth meter per stream uri, so the estimate of a stream survives a new prepare of
 * the same uri. Each meter reports its samples to the event listener given here.
 */
final class CachedBandwidthMeterFactory {
    private final Context context;
    private final Handler eventHandler;
    private final BandwidthMeter.EventListener eventListener;
    private final Map<String, DefaultBandwidthMeter> bandwidthMeters = new HashMap<>();

    /**
     * A null event listener means the meters report to nobody.
     */
    public CachedBandwidthMeterFactory(Context context, Handler eventHandler, BandwidthMeter.EventListener eventListener) {
        this.context = context;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    public synchronized DefaultBandwidthMeter getBandwidthMeter(String uriKey) {
        DefaultBandwidthMeter bandwidthMeter = bandwidthMeters.get(uriKey);
        if (bandwidthMeter == null) {
            bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
            if (eventListener != null) {
                bandwidthMeter.addEventListener(eventHandler, eventListener);
            }
            bandwidthMeters.put(uriKey, bandwidthMeter);
        }
        return bandwidthMeter;
    }
}
