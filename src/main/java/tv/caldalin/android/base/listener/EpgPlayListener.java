package tv.caldalin.android.base.listener;

/**
 * Told by the channel player when the played programme changes.
 */
public interface EpgPlayListener {

    void updateToolbarTitle(String resStringTitle);
}
