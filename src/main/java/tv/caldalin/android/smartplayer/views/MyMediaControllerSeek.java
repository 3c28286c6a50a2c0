/*
 * Routes a seek request to the player or to the channel and returns whether it was acted on. Type
 * 1 always seeks relative. For other types the target is compared with the time elapsed since the
 * channel's start position.
 */
package tv.caldalin.android.smartplayer.views;

import android.content.Context;
import android.util.AttributeSet;

public abstract class MyMediaControllerSeek extends MyMediaControllerOffset {


    //***************************************** CONSTRUCTOR ********************************************//

    public MyMediaControllerSeek(Context context) {
        super(context);
    }

    public MyMediaControllerSeek(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMediaControllerSeek(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    //***************************************** SEEK ********************************************//

    protected boolean seekTo(int position) {
        // pauseTime is cleared on every seek and set again only in the EPG type 1 branch.
        pauseTime = 0;
        if (playerListener.getType() == 1) {
            controlSmartPlayerListener.seekToRelative(position);
            return true;
        } else {
            long currentTime = getNowTime();
            switch (channelPlayerListener.getEpgType()) {

                case 0:
                case 2:
                    // With start 1,000,000 and now 1,060,000, the elapsed time is 60,000: a target
                    // of 50,000 seeks, while 70,000 switches to live.
                    if (position < (currentTime - channelPlayerListener.getStartPosition())) {
                        controlSmartPlayerListener.seekToRelative(position);
                    } else {
                        channelPlayerListener.switchToLive();
                    }
                    return true;

                case 1:
                    // EPG type 1 seeks only into elapsed time; it then switches the EPG type back,
                    // records now as pauseTime and asks playerListener to play from the position,
                    // and later targets return false without acting.
                    if (position < (currentTime - channelPlayerListener.getStartPosition())) {
                        controlSmartPlayerListener.seekToRelative(position);
                        channelPlayerListener.switchEpgTypeToPrevious();
                        pauseTime = currentTime;
                        playerListener.onControllerPlay(position);
                        return true;
                    }
                    return false;

            }
            // Any other EPG type does nothing and returns false.
            return false;
        }
    }


}
