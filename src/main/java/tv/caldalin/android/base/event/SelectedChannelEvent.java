/*
 * Carries a channel selection as a plain data object: a channel id, a duration, one of three
 * player actions, and optionally a category, a list position and a double-click flag.
 */
package tv.caldalin.android.base.event;

public class SelectedChannelEvent {

    /**
     * Values for actionPlayer.
     */
    public final static int START_PLAYER_YES = 0;
    public final static int START_PLAYER_NO = 1;
    public final static int PLAYER_DISABLE = 2;

    public long channelId;
    public int duration;
    public int actionPlayer;
    public long categoryId;
    public int channelPosition;
    /**
     * Starts true, so events built with the three- or five-argument constructor report a double
     * click.
     */
    public boolean isDoubleClick = true;

    public SelectedChannelEvent(long channelId, int duration, int actionPlayer) {
        this.channelId = channelId;
        this.duration = duration;
        this.actionPlayer = actionPlayer;
    }

    public SelectedChannelEvent(long channelId, int duration, int actionPlayer, long categoryId, int channelPosition) {
        this.channelId = channelId;
        this.duration = duration;
        this.actionPlayer = actionPlayer;
        this.categoryId = categoryId;
        this.channelPosition = channelPosition;
    }

    public SelectedChannelEvent(long channelId, int duration, int actionPlayer, long categoryId, int channelPosition, boolean isDoubleClick) {
        this.channelId = channelId;
        this.duration = duration;
        this.actionPlayer = actionPlayer;
        this.categoryId = categoryId;
        this.channelPosition = channelPosition;
        this.isDoubleClick = isDoubleClick;
    }
}
