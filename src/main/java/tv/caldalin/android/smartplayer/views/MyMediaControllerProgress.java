/*
 * Computes the time values that the seek bar uses. For type 1 the figures come from the player's
 * own relative position and duration. For other types they come from the start and end positions
 * that channelPlayerListener reports. It also clears the seek bar's secondary progress.
 */
package tv.caldalin.android.smartplayer.views;

import android.content.Context;
import android.util.AttributeSet;

public abstract class MyMediaControllerProgress extends MyMediaControllerSeek {

    //***************************************** CONSTRUCTOR ********************************************//

    public MyMediaControllerProgress(Context context) {
        super(context);
    }

    public MyMediaControllerProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMediaControllerProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    //***************************************** UPDATE ********************************************//

    public void resetOnlineProgress() {
        // With no seek bar, nothing is reset.
        if (seekBarDuration != null) {
            seekBarDuration.setSecondaryProgress(0);
        }
    }


    //***************************************** TIME ********************************************//

    //tv

    protected int getOnlinePosition() {
        // Type 1 has no online position, so the result is 0.
        if (playerListener.getType() == 1) {
            return 0;
        }
        switch (channelPlayerListener.getEpgType()) {
            case 0:
            case 1:
            case 2:
                // When the played online start equals or precedes the start position, the result
                // is the time elapsed since the played online start (now 5000, start 2000 gives
                // 3000); when it lies later, the whole online duration is returned.
                if (channelPlayerListener.getPlayedOnlineStartPosition() == channelPlayerListener.getStartPosition()) {
                    return (int) (getNowTime() - channelPlayerListener.getPlayedOnlineStartPosition());
                } else if (channelPlayerListener.getPlayedOnlineStartPosition() < channelPlayerListener.getStartPosition()) {
                    return (int) (getNowTime() - channelPlayerListener.getPlayedOnlineStartPosition());
                } else {
                    return getOnlineDuration();
                }
            // Any EPG type other than 0, 1 or 2 yields 0.
            default:
                return 0;
        }
    }

    protected int getOnlineDuration() {
       // The span between played online end and start, cast to int; for example, end 3,600,000 and
       // start 0 give 3,600,000.
       return (int) (channelPlayerListener.getPlayedOnlineEndPosition() - channelPlayerListener.getPlayedOnlineStartPosition());
    }

    protected int getCurrentPositionRelative() {
        if (controlSmartPlayerListener != null) {
            return controlSmartPlayerListener.getCurrentPositionRelative();
        }
        // Without a control listener the position is 0.
        return 0;
    }

    protected int getDuration() {
        // getDurationPlace selects the source: the player's own duration, or the span from the
        // channel's start to end position.
        if (getDurationPlace()) {
            return controlSmartPlayerListener.getDuration();
        }
        return (int) (channelPlayerListener.getEndPosition() - channelPlayerListener.getStartPosition());
    }

    protected boolean getDurationPlace() {
        // Only type 1 returns true; every other type falls through to false whatever its EPG type.
        if (playerListener.getType() == 1) {
            return true;
        }
        if (channelPlayerListener.getEpgType() == 0) {
        }
        return false;
    }



}
