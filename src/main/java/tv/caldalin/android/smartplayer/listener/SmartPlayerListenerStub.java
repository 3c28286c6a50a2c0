/*
 * Implements every SmartPlayerListener method without effect: onError and onInfo return false and
 * every other event is ignored. A subclass can override only the events it handles.
 */
package tv.caldalin.android.smartplayer.listener;

import android.media.TimedText;

import tv.caldalin.android.smartplayer.SmartPlayer;

public class SmartPlayerListenerStub implements SmartPlayerListener {
    @Override
    public boolean onError(SmartPlayer mp, int error, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(SmartPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onTimedText(SmartPlayer mp, TimedText text) {

    }

    @Override
    public void onSeekComplete(SmartPlayer mp) {

    }

    /**
     * The fromStart flag is ignored along with the player.
     */
    @Override
    public void onPrepared(SmartPlayer mp, boolean fromStart) {

    }

    @Override
    public void onCompletion(SmartPlayer mp) {

    }

    @Override
    public void onVideoSizeChanged(SmartPlayer mp, int width, int height) {

    }

    @Override
    public void onStartSeekFromOnline() {

    }

    @Override
    public void onBufferingUpdate(SmartPlayer mp, boolean isBuffering) {

    }

    @Override
    public void onAudioCapabilitiesChanged() {

    }
}
