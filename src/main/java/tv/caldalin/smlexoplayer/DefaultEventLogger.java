/*
 * Implements both DebugListener callbacks with one logcat line each under the tag EventLogger.
 * Each line holds the current playback position in brackets and the loaded uri, and a completed
 * load also shows its byte count.
 */
package tv.caldalin.smlexoplayer;

import android.util.Log;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;

import java.io.IOException;

/**
 * Logs the player's load events to logcat. Subclasses override the events they log otherwise.
 */
public class DefaultEventLogger implements DebugListener {
    private static final String TAG = "EventLogger";

    public DefaultEventLogger() {
    }

    @Override
    public void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Log.d(TAG, "loadCompleted [" + eventTime.currentPlaybackPositionMs + "] " + loadEventInfo.uri + " bytes " + loadEventInfo.bytesLoaded);
    }

    @Override
    public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        // The IOException is passed as the throwable, so its stack trace is logged; a canceled
        // load is marked in the message.
        Log.e(TAG, "loadError [" + eventTime.currentPlaybackPositionMs + "] " + loadEventInfo.uri + (wasCanceled ? " canceled" : ""), error);
    }
}
