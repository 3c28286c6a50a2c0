/*
 * Abstract base that the engines extend. It holds the context, a handler bound to the main looper,
 * the listener and an error flag, and it declares the SP-suffixed playback operations that
 * subclasses implement. Its only concrete behaviour is storing the listener and keeping the screen
 * on through an optional SurfaceHolder.
 */
package tv.caldalin.android.smartplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import tv.caldalin.android.smartplayer.listener.SmartPlayerListener;

/**
 * Base of the player engines driven by ControlSmartPlayer. Events go to mCaldalinPlayerListener,
 * mostly posted through m_handler on the main thread.
 */
public abstract class SmartPlayer {

    protected Context context;
    /**
     * Created on the main looper in the constructor whatever thread builds the player, so
     * runnables posted to it run on the main thread.
     */
    protected Handler m_handler;
    protected SmartPlayerListener mCaldalinPlayerListener;
    /**
     * Starts false, and nothing in this class changes it; subclasses see it as protected state.
     */
    protected boolean isOnError = false;

    private SurfaceHolder surfaceHolder;

    public SmartPlayer(Context context) {
        this.context = context;
        this.m_handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Replaces any earlier listener and stores null as given; this class itself never calls the
     * listener.
     */
    public void setCaldalinPlayerListener(SmartPlayerListener listener) {
        this.mCaldalinPlayerListener = listener;
    }

    /**
     * Kept only to switch the screen on while playing; the surface itself goes through
     * setSurfaceSP.
     */
    public void setSurfaceHolderSp(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public void setScreenOnWhilePlayingSP(boolean screenOn) {
        // Without a holder the call is ignored, and the request is not remembered, so calling this
        // before setSurfaceHolderSp has no effect.
        if (surfaceHolder != null) {
            surfaceHolder.setKeepScreenOn(screenOn);
        }
    }

    public abstract void startSP();

    public abstract void pauseSP();

    public abstract void stopSP();

    public abstract void prepareAsyncSP(long seek);

    public abstract void setDataSourceSP(String url);

    public abstract void setDataSourceOffsetSP(String url, long msecOffset);

    public abstract void setSurfaceSP(Surface surface);

    public abstract int getDurationSP();

    public abstract boolean seekToSP(long seek);

    public abstract void shutdownPlayerSP();

    public abstract void setReinitSysplayerOnSeekSP(boolean enable);

    public abstract boolean isPlayingSP();

    public abstract long getCurrentPositionSP();

    public abstract void deinitSp();

    public abstract int[] getAvailableBitratesSP();

    public abstract void selectBitrateSP(int bitrate);

    public abstract void setGlobalTimeOffsetSP(int secOffset);

    public abstract void setAudioStreamTypeSP(int streamType);

    public abstract void setSwitchWorkaroundSP(boolean enable);

    public abstract int getDownloadingBitrateIdxSP();

    public abstract boolean isLiveSP();

    public abstract void setDecodingTypeSP(int type);
}
