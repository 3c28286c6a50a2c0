/*
 * Turns remote-key presses into volume steps and accelerating seek-bar scrubbing. The first
 * durationChange call of a session snapshots the duration, the seek-bar max and the current
 * progress, and notifies onStartTrackingTouch. Every call advances a step count, moves the bar,
 * updates the time text and reports the position to the listener. Each press re-arms a 750 ms
 * message; if no press follows in time, seekBarDurationHandler closes the session with
 * onStopTrackingTouch and zeroes the snapshot. Message 5 repeats the same step every 75 ms while a
 * session is open.
 */
package tv.caldalin.android.smartplayer.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

public class MyMediaControllerRemote extends MyMediaControllerCallback {


    private static final String TAG = MyMediaControllerRemote.class.getSimpleName();

    /**
     * These codes go to seekBarDurationHandler, not to mHandler.
     */
    protected static final int MESSAGE_ON_STOP_TRACKING_TOUCH = 4;
    protected static final int MESSAGE_UPDATE_SEEK_BAR_DURATION = 5;

    /**
     * The quiet time after the last press before tracking ends.
     */
    private int TIMEOUT_ON_STOP_TRACKING_TOUCH = 750;
    private int TIMEOUT_UPDATE_SEEK_BAR_DURATION = 75;

    /**
     * During the first 3000 ms of a session each press moves exactly one step; after that the step
     * accelerates.
     */
    private int CHANGE_SEEK_BAR_DURATION_STEP_MIN_TIME_IN_MILLS = 3000;

    private boolean onStartTrackingTouch = false;
    private long onStartTrackingStartTimeInMills = 0;
    /**
     * These snapshot fields stay fixed for the whole session, so every step uses the same
     * duration, bar max and starting progress.
     */
    private int onStartTrackingDuration = 0;
    private int onStartTrackingSeekBarDurationMax = 0;
    private int onStartTrackingCurrentProgress = 0;

    /**
     * One unit of onProgressChangedCount moves playback by 10 seconds.
     */
    private int SEEK_STEP_IN_SECONDS = 10;
    /**
     * This is an int, so adding the float step truncates toward zero; for example, 3 + 1.5 stores
     * 4.
     */
    private int onProgressChangedCount = 0;
    private float onProgressChangedStep = 0;
    private boolean onProgressChangedStepIncrease = true;


    //***************************************** CONSTRUCTOR ********************************************//

    public MyMediaControllerRemote(Context context) {
        super(context);
    }

    public MyMediaControllerRemote(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMediaControllerRemote(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    //***************************************** VOLUME ********************************************//

    public void volumeChange(boolean increase) {
        // Each press moves the volume by a tenth of the bar's max; a max of 100 gives 10.
        int SEEK_STEP = seekBarVolume.getMax() / 10;
        seekBarVolume.setProgress(seekBarVolume.getProgress() + (!increase ? -SEEK_STEP : SEEK_STEP));
        // The controller is shown, passing 7000 and false.
        show(7000, false);
    }


    //***************************************** TIME ********************************************//


    public void durationChange(boolean increase) {
        if (playerListener != null) {
            // Only a listener that reports it cannot seek blocks the change; a null playerListener
            // proceeds.
            if (!playerListener.canSeek()) {
                return;
            }
        }
        // Without a seek listener the key press does nothing.
        if (onSeekBarDurationChangeListener != null) {
            onProgressChangedStepIncrease = increase;

            // This branch opens a new tracking session on the first press.
            if (!onStartTrackingTouch) {
                onStartTrackingTouch = true;
                onStartTrackingTouch = true;
                onProgressChangedCount = 0;
                onProgressChangedStep = 0;
                onStartTrackingStartTimeInMills = System.currentTimeMillis();
                onStartTrackingDuration = getDuration();
                onStartTrackingSeekBarDurationMax = seekBarDuration.getMax();

                if (onStartTrackingDuration != 0) {
                    // The current position is mapped onto the bar; for example, 30,000 ms of
                    // 120,000 ms with max 1000 gives 250.
                    onStartTrackingCurrentProgress = (int) (((float) getCurrentPositionRelative() / onStartTrackingDuration) * onStartTrackingSeekBarDurationMax);
                } else {
                    onStartTrackingCurrentProgress = 0;
                }

                onSeekBarDurationChangeListener.onStartTrackingTouch(seekBarDuration);
                onSeekBarDurationChangeListener.setDuration(onStartTrackingDuration);
            } else {
                // A later press cancels the pending stop so that the session stays open.
                seekBarDurationHandler.removeMessages(MESSAGE_ON_STOP_TRACKING_TOUCH);
            }


            updateProgressChangedStep(onProgressChangedStepIncrease);
            onProgressChangedCount += onProgressChangedStep;
            // The offset is (max / duration in whole seconds) * 10 * count; for example, max 1000
            // and duration 100,000 ms give 10 per second, so a count of 2 adds 200.
            int progress = onStartTrackingCurrentProgress + (int) (((float) onStartTrackingSeekBarDurationMax / (onStartTrackingDuration / 1000)) * SEEK_STEP_IN_SECONDS * onProgressChangedCount);

            // Besides clamping, the last step is undone on the count, so pressing further past an
            // edge does not accumulate, and the opposite key moves away at once.
            if (progress > onStartTrackingSeekBarDurationMax) {
                progress = onStartTrackingSeekBarDurationMax;
                onProgressChangedCount -= onProgressChangedStep;
            } else if (progress < 0) {
                progress = 0;
                onProgressChangedCount += onProgressChangedStep;
            }

            onSeekBarDurationChangeListener.onStartTrackingTouch(seekBarDuration);

            // Progress is converted back to milliseconds; for example, 450 of 1000 on a 100,000 ms
            // duration gives 45,000.
            int time = (int) ((progress / (float) onStartTrackingSeekBarDurationMax) * onStartTrackingDuration);
            updateTime(time, getDuration());

            seekBarDuration.setProgress(progress);
            updateTextOverSeekBarThumbPosition(progress);
            onSeekBarDurationChangeListener.setPosition(time);

            // This is re-armed on every press, so 750 ms without one ends the session.
            seekBarDurationHandler.sendMessageDelayed(seekBarDurationHandler.obtainMessage(MESSAGE_ON_STOP_TRACKING_TOUCH), TIMEOUT_ON_STOP_TRACKING_TOUCH);
        }
    }


    public void updateProgressChangedStep(boolean increase) {
        // Within the first 3000 ms the step is fixed at +1 or -1. After that, a change of
        // direction resets it to 0, and each call adds 0.5 in the pressed direction until its
        // magnitude reaches 7 (1.5, 2, … 7).
        if (System.currentTimeMillis() - onStartTrackingStartTimeInMills < CHANGE_SEEK_BAR_DURATION_STEP_MIN_TIME_IN_MILLS) {
            onProgressChangedStep = increase ? 1 : -1;
        } else {
            if (increase && onProgressChangedStep < 0) {
                onProgressChangedStep = 0;
            }

            if (!increase && onProgressChangedStep > 0) {
                onProgressChangedStep = 0;
            }

            if (Math.abs(onProgressChangedStep) < 7) {
                onProgressChangedStep += increase ? 0.5f : -0.5f;
            }
        }
    }


    /**
     * Created at construction, so it handles messages on the Looper of the constructing thread.
     */
    protected final Handler seekBarDurationHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MESSAGE_ON_STOP_TRACKING_TOUCH:
                    // If the session is already closed, the message is ignored.
                    if (onStartTrackingTouch) {
                        onSeekBarDurationChangeListener.onStopTrackingTouch(seekBarDuration);
                        onStartTrackingTouch = false;

                        // The session start time, step and snapshot are zeroed so that the next
                        // press opens a fresh session.
                        onStartTrackingStartTimeInMills = 0;

                        onProgressChangedCount = 0;
                        onProgressChangedStep = 0;

                        onStartTrackingDuration = 0;
                        onStartTrackingSeekBarDurationMax = 0;
                        onStartTrackingCurrentProgress = 0;
                    }
                    break;

                case MESSAGE_UPDATE_SEEK_BAR_DURATION:
                    // Applies the same step as durationChange and requeues itself every 75 ms
                    // until message 4 closes the session.
                    if (onStartTrackingTouch) {
                        updateProgressChangedStep(onProgressChangedStepIncrease);
                        onProgressChangedCount += onProgressChangedStep;
                        int progress = onStartTrackingCurrentProgress + (int) (((float) onStartTrackingSeekBarDurationMax / (onStartTrackingDuration / 1000)) * SEEK_STEP_IN_SECONDS * onProgressChangedCount);

                        if (progress > onStartTrackingSeekBarDurationMax) {
                            progress = onStartTrackingSeekBarDurationMax;
                            onProgressChangedCount -= onProgressChangedStep;
                        } else if (progress < 0) {
                            progress = 0;
                            onProgressChangedCount += onProgressChangedStep;
                        }

                        // The listener is told that tracking started on every step, not only when
                        // the session opens.
                        onSeekBarDurationChangeListener.onStartTrackingTouch(seekBarDuration);

                        int time = (int) ((progress / (float) onStartTrackingSeekBarDurationMax) * onStartTrackingDuration);
                        updateTime(time, getDuration());

                        Log.d(TAG, "updateProgress " + progress);
                        seekBarDuration.setProgress(progress);
                        updateTextOverSeekBarThumbPosition(progress);
                        onSeekBarDurationChangeListener.setPosition(time);

                        seekBarDurationHandler.sendMessageDelayed(seekBarDurationHandler.obtainMessage(MESSAGE_UPDATE_SEEK_BAR_DURATION), TIMEOUT_UPDATE_SEEK_BAR_DURATION);
                    }
                    break;

            }


        }
    };
}
