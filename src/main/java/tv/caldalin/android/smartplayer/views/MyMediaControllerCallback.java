/*
 * Connects the controller's buttons, seek bars and touch area to the player listeners, and turns
 * their events into playback, volume and seek calls. initCallback makes this object the click
 * listener for each control that is present, sets the volume bar from the music stream level and
 * installs an OnSeekBarDurationChangeListener. deinitCallback detaches those same listeners. The
 * three player listener fields are supplied later through setSurfaceViewListeners, and onClick and
 * the seek callbacks rely on them. Volume keys and the volume bar share the breakVolume flag, so a
 * progress change made by a key does not write back to the stream.
 */
package tv.caldalin.android.smartplayer.views;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import tv.caldalin.android.smartplayer.R;
import tv.caldalin.android.smartplayer.listener.ChannelEpgFragmentListener;
import tv.caldalin.android.smartplayer.listener.ChannelPlayerListener;
import tv.caldalin.android.smartplayer.listener.ControlSmartPlayerListener;
import tv.caldalin.android.smartplayer.listener.PlayerListener;

public abstract class MyMediaControllerCallback extends MyMediaControllerLifeCycle implements View.OnTouchListener {

    protected OnSeekBarDurationChangeListener onSeekBarDurationChangeListener = null;
    public MyMediaControllerCallback(Context context) {
        super(context);
    }

    public MyMediaControllerCallback(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public MyMediaControllerCallback(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initCallback() {
        if (playPause != null) {
            playPause.setSelected(true);
        }

        if (stop != null) {
            stop.setImageResource(R.drawable.ic_player_stop);
        }

        if (prev != null) {
            prev.setOnClickListener(this);
        }

        if (next != null) {
            next.setOnClickListener(this);
        }

        if (playPause != null) {
            playPause.setOnClickListener(this);
        }

        if (fullScreen != null) {
            fullScreen.setOnClickListener(this);
        }

        if (volume != null) {
            volume.setOnClickListener(this);
        }

        if (favorite != null) {
            favorite.setOnClickListener(this);
        }

        addBitrateListener();

        // The aspect ratio buttons are wired only when all three exist, so a layout with just one
        // or two of them leaves every one of them without a listener.
        if (aspectRatioLetterBox != null && aspectRatioPanAndScanWidth != null && aspectRatioPanAndScanHeight != null) {
            aspectRatioLetterBox.setOnClickListener(this);
            aspectRatioPanAndScanWidth.setOnClickListener(this);
            aspectRatioPanAndScanHeight.setOnClickListener(this);
        }

        if (seekBarVolume != null) {
            // Maps the current stream index onto the bar's range: index 5 of a maximum 15 with a
            // bar maximum of 100 gives 0.333 × 100, truncated to progress 33.
            float current = (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            float max = (float) audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float requestedVolume = current / max;
            seekBarVolume.setProgress((int) (requestedVolume * seekBarVolume.getMax()));
            seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Dragging the bar while muted first switches the volume button back on, so
                    // the new level is not applied to a muted state.
                    if (fromUser && !volumeEnable) {
                        switchButton(BUTTON_VOLUME_ON);
                    }
                    float progressFloat = (float) progress;
                    float duration = (float) seekBarVolume.getMax();
                    float requestedVolume = progressFloat / duration;

                    // breakVolume is set when the progress was changed from a volume key, so the stream is left alone
                    if (!breakVolume) {
                        // Converts progress back to a stream index, truncating: progress 50 of 100
                        // with a stream maximum of 15 gives 7.5, so the stream is set to 7.
                        int value = (int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * requestedVolume);
                        audio.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
                    }
                    // The flag is one-shot: it is cleared after every change, so the next user
                    // drag writes the volume again.
                    breakVolume = false;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // A one-hour timeout keeps the controller on screen for as long as the user is
                    // dragging.
                    show(3600000, false);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (controlSmartPlayerListener != null) {
                        controlSmartPlayerListener.resetDifferenceTime();
                    }
                    // The normal fade-out timeout is restored once the finger lifts.
                    show(CONTROLLER_FADE_OUT_TIMEOUT, false);
                }
            });
        }

        //Update Seek Bar Duration
        onSeekBarDurationChangeListener = new OnSeekBarDurationChangeListener();
        if (seekBarDuration != null) {
            seekBarDuration.setOnSeekBarChangeListener(onSeekBarDurationChangeListener);
        }

        if (bottomController != null) {
            // Touches on the bottom bar go to onTouch, which keeps the controller visible.
            bottomController.setOnTouchListener(this);
        }
    }

    @Override
    public void deinitCallback() {
        if (prev != null) {
            prev.setOnClickListener(null);
        }
        if (next != null) {
            next.setOnClickListener(null);
        }
        if (playPause != null) {
            playPause.setOnClickListener(null);
        }
        if (fullScreen != null) {
            fullScreen.setOnClickListener(null);
        }
        if (volume != null) {
            volume.setOnClickListener(null);
        }
        if (favorite != null) {
            favorite.setOnClickListener(null);
        }

        removeBitrateListener();

        // The all-three condition matches the one in initCallback, so only buttons that were wired
        // get unwired.
        if (aspectRatioLetterBox != null && aspectRatioPanAndScanWidth != null && aspectRatioPanAndScanHeight != null) {
            aspectRatioLetterBox.setOnClickListener(null);
            aspectRatioPanAndScanWidth.setOnClickListener(null);
            aspectRatioPanAndScanHeight.setOnClickListener(null);
        }

        if (seekBarVolume != null) {
            seekBarVolume.setOnSeekBarChangeListener(null);
        }

        if (seekBarDuration != null) {
            seekBarDuration.setOnSeekBarChangeListener(null);
        }

        if (bottomController != null) {
            bottomController.setOnTouchListener(null);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
            if (getVisibility() == VISIBLE) {
                show(CONTROLLER_FADE_OUT_TIMEOUT, false);
            } else {
                showAndUpdate();
            }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until setSurfaceViewListeners has run. The type 0 branches are the only
        // ones that call channelPlayerListener, which must also be set by then.
        if (playerListener != null) {
            final int id = v.getId();
            if (id == R.id.next) {
                if (playerListener.getType() == 0) {
                    // A false result means there is no next entry, so the next button is marked
                    // unavailable and refreshed.
                    if (!channelPlayerListener.clickToNextBtn()) {
                        nextEpgAvailable = false;
                        updateNextPrev();
                    }
                }
            } else if (id == R.id.prev) {
                if (playerListener.getType() == 0) {
                    if (channelPlayerListener.getEpgType() == 0) {
                        // For EPG type 0, pressing prev within the first 10,000 ms moves to the
                        // previous entry, and pressing it later restarts the current one. At 4 s
                        // prev goes back; at 25 s it calls seekTo(0).
                        if (getCurrentPositionRelative() < MILLS_IN_10_SECONDS) {
                            if (!channelPlayerListener.clickToPrevBtn(false)) {
                                prevEpgAvailable = false;
                                updateNextPrev();
                            }
                        } else {
                            seekTo(0);
                        }
                    } else {
                        // For other EPG types the previous entry is always requested with true,
                        // and the buttons are refreshed whatever the result.
                        channelPlayerListener.clickToPrevBtn(true);
                        updateNextPrev();
                    }
                }
            } else if (id == R.id.playPause) {
                // Progress is refreshed at once and the fade-out countdown starts again, so
                // pressing the button does not let the controller vanish mid-action.
                messageRestart(MESSAGE_SHOW_PROGRESS, 0);
                messageRestart(MESSAGE_FADE_OUT, CONTROLLER_FADE_OUT_TIMEOUT); // need restart controller fade out
                if (controlSmartPlayerListener.isPlaying()) {
                    if (playerListener.canPause()) {
                        // When pausing live content is not permitted, the dialog is shown and the
                        // method returns before any pause or button change.
                        if (playerListener.getType() == 0 && channelPlayerListener.isLive() && !channelPlayerListener.isPauseLiveAllowed()) {
                            channelPlayerListener.showDialogPauseLiveNotAllowed(false, true);
                            return;
                        }
                        playerListener.onControllerPause();
                        switchButton(BUTTON_PLAY);
                    }
                } else {
                    // The same guard applies when resuming: TSTV EPG playback that is not
                    // permitted stops here with a dialog.
                    if (playerListener.getType() == 0 && channelPlayerListener.isTstvEpg() && !channelPlayerListener.isTstvAllowed()) {
                        channelPlayerListener.showDialogTsTvEpgNotAllowed();
                        return;
                    }
                    controlSmartPlayerListener.pause();
                    playerListener.onControllerPlay();
                    switchButton(BUTTON_PAUSE);
                    updateRecorded();
                    updateNextPrev();
                }
            } else if (id == R.id.full_screen) {
                playerListener.onFullScreen();
            } else if (id == R.id.volume) {
                switchButton(volumeEnable ? BUTTON_VOLUME_OFF : BUTTON_VOLUME_ON);
            } else if (id == R.id.favorite) {
                switchButton(favorite.isSelected() ? BUTTON_FAVORITE_OFF : BUTTON_FAVORITE_ON);
            } else if (id == R.id.aspect_ratio_letter_box) {
                // Each aspect ratio button passes its own code, 0, 1 or 2, to setAspectRatio.
                setAspectRatio(0);
            } else if (id == R.id.aspect_ratio_pan_and_scan_width) {
                setAspectRatio(1);
            } else if (id == R.id.aspect_ratio_pan_and_scan_height) {
                setAspectRatio(2);
            }
        }
    }

    /**
     * Always returns false, so the key event is not reported as consumed. On key down it unmutes
     * if needed, then moves the stream index one AUDIO_VOLUME_STEP up or down and routes the new
     * fraction through setVolume. For example, index 7 of 15 plus one gives 8/15 = 0.533, which is
     * progress 53 on a bar of 100. Fractions outside 0 to 1 are clamped by SeekBar.setProgress.
     */
    public boolean onKey(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!volumeEnable) {
                        volumeValue = 0;
                        switchButton(MyMediaControllerCallback.BUTTON_VOLUME_ON);
                    }
                    int starter = audio.getStreamVolume(AudioManager.STREAM_MUSIC) + AUDIO_VOLUME_STEP;
                    float requestedVolume = (float) starter / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    setVolume(requestedVolume);
                }
                return false;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!volumeEnable) {
                        volumeValue = 0;
                        switchButton(MyMediaControllerCallback.BUTTON_VOLUME_ON);
                    }
                    int starter = audio.getStreamVolume(AudioManager.STREAM_MUSIC) - AUDIO_VOLUME_STEP;
                    float requestedVolume = (float) starter / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    setVolume(requestedVolume);
                }
                return false;
            }
            default:
                return false;
        }
    }

    public void setSurfaceViewListeners(ControlSmartPlayerListener controlSmartPlayerListener,
                                        PlayerListener playerListener, ChannelPlayerListener channelPlayerListener) {
        // The listeners are replaced as a set; passing null for any of them makes the later
        // unchecked calls in onClick and the seek callbacks fail.
        this.controlSmartPlayerListener = controlSmartPlayerListener;
        this.playerListener = playerListener;
        this.channelPlayerListener = channelPlayerListener;
        // The controls shown before the listeners were set (onResume) are refreshed with them.
        update();
    }

    public void setChannelEpgFragmentListener(ChannelEpgFragmentListener channelEpgFragmentListener){
        this.channelEpgFragmentListener = channelEpgFragmentListener;
    }

    /**
     * Sets breakVolume before moving the bar, so the resulting onProgressChanged updates only the
     * bar and leaves the stream alone. Without a volume bar, nothing happens.
     */
    private void setVolume(float requestedVolume) {
        if (seekBarVolume != null) {
            breakVolume = true;
            seekBarVolume.setProgress((int) (requestedVolume * seekBarVolume.getMax()));
        }
    }

    /**
     * Drives seeking from the duration bar. A drag only previews the target time, and the seek
     * happens when the drag ends. isProgressAllowed is sampled once at touch start and gates both
     * stages; isPlAllowed and isTstvAllowed record which permission check failed, so the right
     * dialog is shown.
     */
    public class OnSeekBarDurationChangeListener implements SeekBar.OnSeekBarChangeListener {
        int duration, position;
        boolean isProgressAllowed = true, isPlAllowed = true, isTstvAllowed = true;

        public void setPosition(int position) {
            this.position = position;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        /**
         * For type 0, live content needs pause-live permission and TSTV EPG content needs TSTV
         * permission; everything else is allowed. Only the flag for the branch taken is updated.
         */
        private boolean isProgressAllowed() {
            if (MyMediaControllerCallback.this.playerListener.getType() == 0) {
                if (MyMediaControllerCallback.this.channelPlayerListener.isLive()) {
                    isPlAllowed = MyMediaControllerCallback.this.channelPlayerListener.isPauseLiveAllowed();
                    return isPlAllowed;
                }
                else if (MyMediaControllerCallback.this.channelPlayerListener.isTstvEpg()){
                    isTstvAllowed = MyMediaControllerCallback.this.channelPlayerListener.isTstvAllowed();
                    return isTstvAllowed;
                }
            }

            return true;
        }


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }
            if (!this.isProgressAllowed) {
                return;
            }

            // Converts the thumb into a target position: progress 250 on a bar of 1000 with
            // duration 3,600,000 gives 0.25 and position 900,000.
            float percent = (float) progress / seekBarDuration.getMax();
            duration = MyMediaControllerCallback.this.getDuration();
            position = (int) (duration * percent);

            // Only the labels and the thumb text change here; the stored position is used by
            // onStopTrackingTouch.
            MyMediaControllerCallback.this.updateTime(position, duration);

            MyMediaControllerCallback.this.updateTextOverSeekBarThumbPosition(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            MyMediaControllerCallback.this.show(3600000, false);
            // Pending progress refreshes are cancelled so they cannot move the thumb while the
            // user holds it.
            MyMediaControllerCallback.this.dragging = true;
            MyMediaControllerCallback.this.mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
            // The permission decision is fixed for the whole drag, so a change during the drag has
            // no effect until the next touch.
            this.isProgressAllowed = isProgressAllowed();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // On a refused drag the matching dialog is shown, the progress is refreshed from the
            // player and the controller returns to its normal state, all without seeking.
            if (!this.isProgressAllowed) {
                if (!isPlAllowed) {
                    channelPlayerListener.showDialogPauseLiveNotAllowed(true, false);
                } else if (!isTstvAllowed) {
                    channelPlayerListener.showDialogTsTvEpgNotAllowed();
                }
                MyMediaControllerCallback.this.updateProgress();
                MyMediaControllerCallback.this.show(CONTROLLER_FADE_OUT_TIMEOUT, false);
                MyMediaControllerCallback.this.mHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
                MyMediaControllerCallback.this.dragging = false;
                return;
            }

            // There are three cases. Type 0 seeks, and only on success reports the seek start and
            // refreshes the recorded marker. Completed playback restarts at the chosen position
            // unless that position equals the duration. Otherwise the seek start is reported first
            // and then the seek is made.
            if (MyMediaControllerCallback.this.playerListener.getType() == 0) {
                if (MyMediaControllerCallback.this.seekTo(position)) {
                    MyMediaControllerCallback.this.playerListener.onStartSeekToProcess();
                    MyMediaControllerCallback.this.updateRecorded();
                }
            } else if (MyMediaControllerCallback.this.controlSmartPlayerListener.isCompletion()) {
                if (duration != position) {
                    MyMediaControllerCallback.this.playerListener.onControllerPlay(position);
                }
            } else {
                MyMediaControllerCallback.this.playerListener.onStartSeekToProcess();
                MyMediaControllerCallback.this.seekTo(position);
            }

            // Mirrors onStartTrackingTouch: the fade-out timeout is restored, periodic progress
            // refresh restarts and the dragging flag is cleared.
            MyMediaControllerCallback.this.updateProgress();
            MyMediaControllerCallback.this.show(CONTROLLER_FADE_OUT_TIMEOUT, false);
            MyMediaControllerCallback.this.mHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
            MyMediaControllerCallback.this.dragging = false;
        }
    }
}
