package tv.caldalin.android.base.event;

/**
 * The content being played was bought: playback goes on without the intro limits.
 */
public class BuySuccessPlayerResume {
}
