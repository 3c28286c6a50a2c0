package tv.caldalin.android.base.event;

/**
 * The account's services changed, so what is available may have changed too.
 */
public class ServicesUpdatedEvent {
}
