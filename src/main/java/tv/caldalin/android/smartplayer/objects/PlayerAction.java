package tv.caldalin.android.smartplayer.objects;

/**
 * Player actions reported with a media position; the name is sent to the server.
 */
public enum PlayerAction {
    PLAY,
    PAUSE,
    STOP
}
