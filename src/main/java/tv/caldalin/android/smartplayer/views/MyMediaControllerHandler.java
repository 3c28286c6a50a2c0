/*
 * Drives the controller's timed work through one Handler keyed by the message codes 1, 2 and 3.
 * Code 1 hides the controller after a delay. Code 2 refreshes playback progress about once a
 * second while resume is set. Code 3 refreshes EPG progress and reschedules itself every second.
 * messageRestart removes a pending message of a code before queuing it again, so a restart
 * replaces the pending message instead of stacking a second one. initHandler must run before any
 * message method, because they all use mHandler.
 */
package tv.caldalin.android.smartplayer.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public abstract class MyMediaControllerHandler extends MyMediaControllerUpdate {

    /**
     * Assigned only in initHandler; every message method below dereferences it.
     */
    protected Handler mHandler;


    //***************************************** CONSTRUCTOR ********************************************//

    public MyMediaControllerHandler(Context context) {
        super(context);
    }

    public MyMediaControllerHandler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMediaControllerHandler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    //***************************************** HANDLER ********************************************//

    // messages: 1 - hide, 2 - update progress, 3 - update progress from epg
    @Override
    protected void initHandler() {
        // The no-argument Handler constructor binds to the Looper of the thread that calls
        // initHandler, so messages are handled on that thread.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 1:
                        hide();
                        break;

                    case 2:
                        // Progress is not redrawn while the user drags the seek bar or while the
                        // view is hidden, and only when the player is playing or not yet prepared;
                        // the loop still reschedules itself either way.
                        if (!dragging && getVisibility() == View.VISIBLE) {
                            if (controlSmartPlayerListener != null && (controlSmartPlayerListener.isPlaying() || !controlSmartPlayerListener.isPrepared())) {
                                updateProgress();
                            }
                        }
                        // The loop continues only while resume is true; onPause clears it, so the
                        // next tick does not requeue.
                        if (resume) {
                            msg = obtainMessage(2);
                            // 1000 - 10 gives a 990 ms period between progress updates.
                            sendMessageDelayed(msg, (1000 - 10));
                        }
                        break;

                    case 3:
                        if (playerListener != null) {
                            // EPG progress is refreshed only when playerListener is present and
                            // reports type 0.
                            if (playerListener.getType() == 0) {

                                updatePlayedEpgProgress();
                                updatePlayedOnlineEpgProgress();
                            }
                        }
                        // Unlike code 2, this reschedules regardless of resume, so it repeats
                        // until messageRemove(3) or messageRemoveAll clears it.
                        messageRestart(3, 1000);
                        break;

                }

            }
        };
    }

    @Override
    public void messageRestart(int MESSAGE, int timeMS) {
        switch (MESSAGE) {
            case 1:
                mHandler.removeMessages(1);
                // For example, messageRestart(1, 7000) hides the controller 7 s from now, and
                // calling it again restarts the countdown.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(1), timeMS);
                break;
            case 2:
                mHandler.removeMessages(2);
                // timeMS is ignored for code 2: it fires at once, and the handler then keeps the
                // 990 ms cadence.
                mHandler.sendEmptyMessage(2);
                break;
            case 3:
                mHandler.removeMessages(3);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(3), timeMS);
                break;
        }
    }

    @Override
    public void messageRemove(int MESSAGE) {
        // Codes other than 1, 2 and 3 are ignored.
        switch (MESSAGE) {
            case 1:
                mHandler.removeMessages(1);
                break;
            case 2:
                mHandler.removeMessages(2);
                break;
            case 3:
                mHandler.removeMessages(3);
                break;
        }
    }

    public void messageRemoveAll() {
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        mHandler.removeMessages(3);
    }

    public void messageRestartAll() {
        // Progress starts at once, hide follows after 7000 ms and EPG refresh after 1500 ms, each
        // replacing any pending copy.
        messageRestart(2, 0);
        messageRestart(1, 7000);
        messageRestart(3, 1500);
    }

}
