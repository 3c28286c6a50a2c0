package tv.caldalin.android.smartplayer;

import android.content.Context;
import android.view.Surface;

import tv.caldalin.android.smartplayer.model.DrmConfig;

/**
 * Stand-in for the vendor's native HLS/CAS player engine, which cannot be had. The app plays
 * everything through ExoSmartPlayer; ControlSmartPlayer creates this engine only in runHlsLogic,
 * which nothing calls. It answers as a player that never starts: nothing is decoded, and an error
 * is reported when it is asked to prepare.
 */
public class HlsSmartPlayer extends SmartPlayer {

    public HlsSmartPlayer(Context context, String clientId, DrmConfig drmConfig) {
        super(context);
    }

    @Override
    public void startSP() {
    }

    @Override
    public void pauseSP() {
    }

    @Override
    public void stopSP() {
    }

    @Override
    public void prepareAsyncSP(long seek) {
        isOnError = true;
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (mCaldalinPlayerListener != null) {
                    mCaldalinPlayerListener.onError(HlsSmartPlayer.this, 1, 1);
                }
            }
        });
    }

    @Override
    public void setDataSourceSP(String url) {
    }

    @Override
    public void setDataSourceOffsetSP(String url, long msecOffset) {
    }

    @Override
    public void setSurfaceSP(Surface surface) {
    }

    @Override
    public int getDurationSP() {
        return 0;
    }

    @Override
    public boolean seekToSP(long seek) {
        return false;
    }

    @Override
    public void shutdownPlayerSP() {
    }

    @Override
    public void setReinitSysplayerOnSeekSP(boolean enable) {
    }

    @Override
    public boolean isPlayingSP() {
        return false;
    }

    @Override
    public long getCurrentPositionSP() {
        return 0;
    }

    @Override
    public void deinitSp() {
    }

    @Override
    public int[] getAvailableBitratesSP() {
        return new int[0];
    }

    @Override
    public void selectBitrateSP(int bitrate) {
    }

    @Override
    public void setGlobalTimeOffsetSP(int secOffset) {
    }

    @Override
    public void setAudioStreamTypeSP(int streamType) {
    }

    @Override
    public void setSwitchWorkaroundSP(boolean enable) {
    }

    @Override
    public int getDownloadingBitrateIdxSP() {
        return 0;
    }

    @Override
    public boolean isLiveSP() {
        return false;
    }

    @Override
    public void setDecodingTypeSP(int type) {
    }
}
