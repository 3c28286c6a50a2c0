package tv.caldalin.android.base.event;

/**
 * Asks for playback to stop.
 */
public class StopPlayerEvent {
}
