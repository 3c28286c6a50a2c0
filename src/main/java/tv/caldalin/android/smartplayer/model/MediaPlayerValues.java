package tv.caldalin.android.smartplayer.model;

/**
 * Playback state kept by ControlSmartPlayer between player events: preparation, seeking,
 * buffering, pause and the last known positions. The on* methods record the event of the same
 * name.
 */
public class MediaPlayerValues {

    private boolean prepared = false;
    private boolean stopped = false;
    private boolean seeking = false;
    private boolean completion = false;
    private boolean buffering = false;

    private boolean playedBeforeSeek = false;
    private boolean playAfterSeeking = false;
    private boolean pauseAfterSeeking = false;
    private boolean playAfterBuffering = false;
    private boolean pauseAfterBuffering = false;

    private String dataSource = "";
    private long contentId = 0;
    private int duration = 0;

    private long pausePosition = 0;
    private long pauseDate = 0;
    private long seekTo = 0;
    private long seekFrom = 0;
    private long lastCurrentPosition = 0;

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isSeeking() {
        return seeking;
    }

    public boolean isCompletion() {
        return completion;
    }

    public boolean isBuffering() {
        return buffering;
    }

    public boolean isPlayAfterSeeking() {
        return playAfterSeeking;
    }

    public boolean isPauseAfterSeeking() {
        return pauseAfterSeeking;
    }

    public boolean isPlayAfterBuffering() {
        return playAfterBuffering;
    }

    public boolean isPauseAfterBuffering() {
        return pauseAfterBuffering;
    }

    /**
     * A new uri: nothing of the previous content is completed, sought or paused any more.
     */
    public void onSetVideoURI() {
        completion = false;
        seeking = false;
        playAfterSeeking = false;
        pauseAfterSeeking = false;
        pausePosition = 0;
        pauseDate = 0;
    }

    /**
     * The player is rebuilt for the uri, so it is not prepared until onPrepareAsync.
     */
    public void onOpenVideo() {
        prepared = false;
    }

    /**
     * From here the player takes start, pause and seek calls; it applies them once it is ready.
     */
    public void onPrepareAsync() {
        prepared = true;
        completion = false;
    }

    public void onPrepared() {
        prepared = true;
    }

    /**
     * A start while seeking or buffering is remembered, so it is applied when that ends.
     */
    public void onStart() {
        pauseDate = 0;
        if (seeking) {
            playAfterSeeking = true;
            pauseAfterSeeking = false;
        }
        if (buffering) {
            playAfterBuffering = true;
            pauseAfterBuffering = false;
        }
    }

    /**
     * The pause date is the device time of the pause.
     */
    public void onPause() {
        pauseDate = System.currentTimeMillis();
        if (seeking) {
            playAfterSeeking = false;
            pauseAfterSeeking = true;
        }
        if (buffering) {
            playAfterBuffering = false;
            pauseAfterBuffering = true;
        }
    }

    /**
     * After the seek the player plays again if it played before, and stays paused otherwise.
     */
    public void onSeekTo() {
        seeking = true;
        completion = false;
        playAfterSeeking = playedBeforeSeek;
        pauseAfterSeeking = !playedBeforeSeek;
    }

    public void onSeekComplete() {
        seeking = false;
        playAfterSeeking = false;
        pauseAfterSeeking = false;
    }

    public void onCompletion() {
        completion = true;
    }

    public void onError() {
        prepared = false;
        seeking = false;
        buffering = false;
    }

    /**
     * Without a surface nothing is shown as loading; the player itself is kept.
     */
    public void onDestroySurfaceView() {
        buffering = false;
    }

    public void shutdownPlayer() {
        prepared = false;
        seeking = false;
        buffering = false;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * The play and pause requests made while buffering are dropped when buffering starts again or
     * ends; the caller reads them before.
     */
    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
        playAfterBuffering = false;
        pauseAfterBuffering = false;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setPausePosition(long pausePosition) {
        this.pausePosition = pausePosition;
    }

    public long getPausePosition() {
        return pausePosition;
    }

    public long getPauseDate() {
        return pauseDate;
    }

    public void setSeekTo(long seekTo) {
        this.seekTo = seekTo;
    }

    public long getSeekTo() {
        return seekTo;
    }

    public void setSeekFrom(long seekFrom) {
        this.seekFrom = seekFrom;
    }

    public void setPlayedBeforeSeek(boolean playedBeforeSeek) {
        this.playedBeforeSeek = playedBeforeSeek;
    }

    public void setLastCurrentPosition(long lastCurrentPosition) {
        this.lastCurrentPosition = lastCurrentPosition;
    }

    public long getLastCurrentPosition() {
        return lastCurrentPosition;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * The position to show for a position read from the player. Right after a seek the player may
     * still report the position the seek started from; the seek target is shown then.
     */
    public long getCurrentPosition(long position) {
        if (seekFrom != 0 && position == seekFrom && seekTo != 0) {
            return seekTo;
        }
        return position;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public long getContentId() {
        return contentId;
    }
}
