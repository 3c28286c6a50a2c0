package tv.caldalin.android.base.event;

/**
 * Asks for the page linking this device to an account.
 */
public class ShowLoginPageEvent {
}
