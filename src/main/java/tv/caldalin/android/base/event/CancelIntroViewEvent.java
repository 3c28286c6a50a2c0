package tv.caldalin.android.base.event;

/**
 * The user declined the intro view of a movie.
 */
public class CancelIntroViewEvent {
}
