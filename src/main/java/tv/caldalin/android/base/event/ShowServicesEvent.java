package tv.caldalin.android.base.event;

/**
 * Asks for the services page.
 */
public class ShowServicesEvent {
}
