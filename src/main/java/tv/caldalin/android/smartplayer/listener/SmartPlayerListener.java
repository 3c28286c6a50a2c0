package tv.caldalin.android.smartplayer.listener;

import android.media.TimedText;

import tv.caldalin.android.smartplayer.SmartPlayer;

/**
 * Events of a SmartPlayer. onBufferingUpdate gets false when buffering starts and true when it
 * ends.
 */
public interface SmartPlayerListener {
    boolean onError(SmartPlayer mp, int error, int extra);

    boolean onInfo(SmartPlayer mp, int what, int extra);

    void onTimedText(SmartPlayer mp, TimedText text);

    void onSeekComplete(SmartPlayer mp);

    void onPrepared(SmartPlayer mp, boolean fromStart);

    void onCompletion(SmartPlayer mp);

    void onVideoSizeChanged(SmartPlayer mp, int width, int height);

    void onStartSeekFromOnline();

    void onBufferingUpdate(SmartPlayer mp, boolean isBuffering);

    void onAudioCapabilitiesChanged();
}
