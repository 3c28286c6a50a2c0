/*
 * Interface that player controls use to query the player's state, position, buffering and
 * bitrates, and to start, stop, pause, seek, select a bitrate and set the epg type.
 */
package tv.caldalin.android.smartplayer.listener;

public interface ControlSmartPlayerListener {
    boolean isPrepared();
    boolean isStopped();

    boolean isPlaying();
    boolean isCompletion();
    boolean isSeeking();

    void start();
    void stop();
    void pause();

    int getDuration();
    /**
     * The relative position and seekToRelative use int values, while the absolute, pause and start
     * positions are long.
     */
    int getCurrentPositionRelative();
    long getCurrentPosition();
    void seekToRelative(int progress);
    void resetDifferenceTime();
    long getPausePosition();

    int getBufferPercentage();
    boolean isBuffering();

    void selectBitrate(int bitrate);
    int[] getAvailableBitrates();
    int getDownloadingBitrateIdx();
    int getEpgType();
    boolean isLive();
    long getStartPosition();

    void setEpgType(int epgType);


}
