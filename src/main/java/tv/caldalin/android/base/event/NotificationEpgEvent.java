package tv.caldalin.android.base.event;

/**
 * Asks for the channel of a reminded programme to be shown.
 */
public class NotificationEpgEvent {

    public long channelId;

    public NotificationEpgEvent(long channelId) {
        this.channelId = channelId;
    }
}
