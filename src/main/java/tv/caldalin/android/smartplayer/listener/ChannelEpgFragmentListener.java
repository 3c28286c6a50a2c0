package tv.caldalin.android.smartplayer.listener;

import java.util.Date;

/**
 * Lets the player drive the programme list of the channel screen.
 */
public interface ChannelEpgFragmentListener {
    void setPlayedEpgProgress(int playedEpgProgress);

    void setPlayedEpgIdAndResetProgress(long playedEpgId);

    void switchToEpg(long epgId, Date startDate);
}
