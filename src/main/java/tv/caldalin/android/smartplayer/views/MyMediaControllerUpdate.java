/*
 * Drives the player controller's on-screen state: it shows and hides the top and bottom control
 * bar, refreshes the seek bar, time labels and buttons from the player listeners inherited from
 * MyMediaControllerProgress, and keeps the aspect-ratio, title, favorite and volume widgets in
 * step. Timed refreshes go through the abstract messageRestart and messageRemove, so a subclass
 * supplies the handler in initHandler. initUpdate must run first because it creates the shared
 * Formatter that timeFormat reuses. Progress comes from two sources: the playback position, which
 * sets the primary progress, and the online position, which sets the secondary progress after
 * subtracting a fixed 40 second offset.
 */
package tv.caldalin.android.smartplayer.views;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

import tv.caldalin.android.smartplayer.R;
import tv.caldalin.android.smartplayer.preference.AspectRatioPreference;
import tv.caldalin.android.smartplayer.preference.ScreenSizePreference;
import tv.caldalin.android.smartplayer.utils.LogUtils;
import tv.caldalin.android.smartplayer.utils.PlayerScreenUtils;
import tv.caldalin.android.smartplayer.utils.SystemUIVisibilityUtils;

public abstract class MyMediaControllerUpdate extends MyMediaControllerProgress {

    private static final String TAG = MyMediaControllerUpdate.class.getSimpleName();

    /**
     * Offset in milliseconds subtracted from the online position before it is mapped onto the seek
     * bar, in resetProgress and updatePlayedOnlineEpgProgress.
     */
    private int SMART_PLAYER_AND_SERVER_ONLINE_TIME_DIFFERENCE = 40 * 1000;
    private final String PREFERENCES_FILE_NAME = "preference_file.out";
    private final String KEY_SERVER_VISIBLE_PLAYER_CONTROLS = "key_server_visible_player_controls";

    /**
     * Buffer and formatter shared by every timeFormat call; the buffer is cleared before each use,
     * so the two are not reentrant.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;

    /**
     * Checked by hide; setAutoHide can only keep it true when the stored preference allows
     * auto-hide.
     */
    private boolean autoHide = true;

    private boolean visiblePlayerControls;

    /**
     * Last percent sent to the EPG fragment, so an unchanged percent is not sent again;
     * resetProgress sets it back to 0.
     */
    private int prevPlayedEpgPercent = 0;

    /**
     * Cleared whenever switchButton mutes or unmutes the volume.
     */
    protected boolean breakVolume;

    public MyMediaControllerUpdate(Context context) {
        super(context);
    }

    public MyMediaControllerUpdate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMediaControllerUpdate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initUpdate() {
        // The handler must exist before showAndUpdate posts messages, and the formatter must exist
        // before update formats time labels, so this order matters.
        initHandler();

        updateAspectRatio();

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        showAndUpdate();
    }

    @Override
    public int getVisibility() {
        // Visibility is that of the top and bottom bar, not of this view; with no bar it reports
        // INVISIBLE, so show will always try to show.
        if (topAndBottomController != null) {
            return topAndBottomController.getVisibility();
        } else {
            return INVISIBLE;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Does nothing when the bar is absent, and never changes this view's own visibility.
        if (topAndBottomController != null) {
            topAndBottomController.setVisibility(visibility);
        }
    }

    public void toggleVisibility() {
        // Ignored until the player is prepared, so taps during loading neither show nor hide the
        // controls.
        if (controlSmartPlayerListener.isPrepared()) {
            if (getVisibility() == View.VISIBLE) {
                hide();
            } else {
                showAndUpdate();
            }
        }
    }

    protected abstract void initHandler();

    protected abstract void messageRemove(int message);

    /**
     * Subclass restarts message number message after time milliseconds; show uses 0 to post one at
     * once.
     */
    protected abstract void messageRestart(int message, int time);

    public void show() {
        // 7000 ms timeout with an immediate refresh message.
        show(7000, true);
    }

    public void showWithoutUpdateUi() {
        show(7000, false);
    }

    /**
     * A timeout of 0 schedules no timed message, so the controls stay up until hidden.
     */
    public void show(int timeout, boolean isUpdate) {
        if (isUpdate) {
            messageRestart(2, 0);
        }
        if (timeout != 0) {
            messageRestart(1, timeout);
        }

        //    if controller doesn't show, show a player info
        if (getVisibility() != View.VISIBLE) {
            if (!isUpdate) {
                // When isUpdate is false and the bar is hidden, message 2 is still posted once so
                // the info is refreshed as the bar appears.
                messageRestart(2, 0);
            }

            setVisibility(View.VISIBLE);
            setNameVisibility(View.VISIBLE);
            setAspectRatioVisibility(View.VISIBLE);
            SystemUIVisibilityUtils.toggleFullScreenSystemUI(context, true, playerListener.isFullScreen());
        }
    }

    public void hide() {
        // Hides only when auto-hide is on and the player is playing or buffering; while paused or
        // stopped the controls stay visible.
        if (autoHide && controlSmartPlayerListener != null &&
                (controlSmartPlayerListener.isPlaying() || //    if video is playing
                        (!controlSmartPlayerListener.isPlaying() &&
                                controlSmartPlayerListener.isBuffering())) //    if video is buffering
        ) {
            setVisibility(View.INVISIBLE);
            setNameVisibility(View.INVISIBLE);
            setAspectRatioVisibility(View.INVISIBLE);
            SystemUIVisibilityUtils.toggleFullScreenSystemUI(context, false, playerListener.isFullScreen());
        }
    }

    /**
     * Same steps as hide but without the auto-hide and playback checks.
     */
    public void hideAnywhere() {
        setVisibility(View.INVISIBLE);
        setNameVisibility(View.INVISIBLE);
        setAspectRatioVisibility(View.INVISIBLE);
        SystemUIVisibilityUtils.toggleFullScreenSystemUI(context, false, playerListener.isFullScreen());
    }


    public void showAndUpdate() {
        show();
        update();
    }

    public void showAndUpdate(int timeout) {
        show(timeout, true);
        update();
    }

    public void update() {
        // Refreshes the progress first, then each button from the current listener state; with no
        // player listener only the play and pause button is updated.
        updateProgress();

        if (playerListener != null) {
            if (playerListener.canSeek()) {
                if (seekBarDuration != null) {
                    seekBarDuration.setEnabled(true);
                }
            } else {
                if (seekBarDuration != null) {
                    seekBarDuration.setEnabled(false);
                }
            }

            if (startTime != null) {
                startTime.setVisibility(View.VISIBLE);
            }
            if (endTime != null) {
                endTime.setVisibility(View.VISIBLE);
            }

            if (currentTime != null) {
                // The label riding over the thumb is left out here because
                // updateTextOverSeekBarThumbPosition sets its visibility from the seek bar width.
                if (currentTime.getId() != R.id.current_time_over_seek_bar_thumb) {
                    currentTime.setVisibility(View.VISIBLE);
                }
            }
            updatePausePlay();
            updateNextPrev();
            updateBitrate();
            updateFullSmallScreen();
            updateVolume();
            updateAspectRatio();
            updateRecorded();
            updateFavorite();
        } else {
            updatePausePlay();
        }
    }

    public void resetProgress() {
        prevPlayedEpgPercent = 0;

        if (seekBarDuration != null) {
            // A movie restarts at 0. Otherwise the offset online position is mapped onto the bar:
            // for max 1000, online position 100000 and duration 200000, (100000 - 40000) * 1000 /
            // 200000 = 300.
            if (isMovie()) {
                seekBarDuration.setProgress(0);
                updateTextOverSeekBarThumbPosition(0);
            } else {
                int onlinePosition = getOnlinePosition() - SMART_PLAYER_AND_SERVER_ONLINE_TIME_DIFFERENCE;
                int onlineDuration = getOnlineDuration();
                long seekBarMax = seekBarDuration.getMax();

                // A zero online duration leaves the progress untouched to avoid dividing by zero.
                if (onlineDuration != 0) {
                    long progress = seekBarMax * onlinePosition / onlineDuration;

                    seekBarDuration.setProgress((int) progress);
                    updateTextOverSeekBarThumbPosition((int) progress);
                }
            }
        }
    }

    public void resetTime() {
        long start_position;
        int online_position;

        // Non-movie labels are based on the channel start position plus the online position; movie
        // labels start from 0.
        if (!isMovie()) {
            online_position = getOnlinePosition();
            start_position = channelPlayerListener.getStartPosition();
        } else {
            online_position = 0;
            start_position = 0;
        }

        updateTime(currentTime, 0, online_position, start_position);
        updateTime(startTime, 0, online_position, start_position);
        updateTime(endTime, 0, online_position, start_position);
    }

    protected void updateTime(int current, int duration) {
        long start_position = channelPlayerListener.getStartPosition();

        // Labels and the bar change only when the player is prepared or has completed.
        if (controlSmartPlayerListener.isPrepared() || controlSmartPlayerListener.isCompletion()) {
            updateTime(currentTime, duration, current, start_position);

            Log.d(TAG, "updateTime() called with: position = [" + current +
                    "], duration = [" + duration + "]");

            updateTime(startTime, duration, current, start_position);
            updateTime(endTime, duration, current, start_position);

            updateProgress(current, duration);
        }
    }

    /**
     * Which value a label gets depends on its view id: the current labels show start plus current,
     * start_time shows start, end_time shows start plus duration; any other id gets an empty
     * string.
     */
    private void updateTime(TextView text, long duration, int current, long start_position) {
        if (text != null) {
            String value = "";

            int id = text.getId();
            if (id == R.id.current_time || id == R.id.current_time_over_seek_bar_thumb) {
                value = timeFormat(start_position + current);
            } else if (id == R.id.start_time) {
                value = timeFormat(start_position);
            } else if (id == R.id.end_time) {
                value = timeFormat(start_position + duration);
            }

            // Skips setText when the text is unchanged, avoiding a needless relayout on every
            // tick.
            if (!text.getText().equals(value)) {
                text.setText(value);
            }
        }
    }

    private void updateVolume() {
        if (seekBarVolume != null) {
            if (!playerListener.canVolume()) {
                seekBarVolume.setVisibility(View.GONE);
            } else {
                seekBarVolume.setVisibility(View.VISIBLE);

                if (volumeEnable) {
                    // Maps the music stream volume onto the bar: a volume of 7 of 15 with max 100
                    // gives 0.4667 * 100, truncated to 46.
                    float volume = (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    seekBarVolume.setProgress((int) (volume * seekBarVolume.getMax()));
                } else {
                    // While muted the bar shows 0 regardless of the stream volume.
                    seekBarVolume.setProgress(0);
                }
            }
        }
    }

    private void updateFavorite() {
        updateFavorite(channelPlayerListener.isFavorite());
    }

    private void updateFavorite(boolean value) {
        // Runs only when both next and prev exist; the favorite button is shown only for type 0
        // with favorites available.
        if (next != null && prev != null) {
            if (playerListener.getType() != 0 || !channelPlayerListener.isFavoriteAvailable()) {
                favorite.setVisibility(View.GONE);
            } else {
                favorite.setVisibility(View.VISIBLE);
                favorite.setSelected(value);
            }
        }
    }

    public void updateNextPrev() {
        if (next != null && prev != null) {
            // Next and prev are shown only for type 0 when next and prev access, OTT DVR and
            // previous access are all granted.
            if (playerListener.getType() != 0 ||
                    !channelPlayerListener.getAccessNextPrevButton() ||
                    !(channelPlayerListener.getOttDvr() && channelPlayerListener.getAccessPrevious())) {
                next.setVisibility(View.GONE);
                prev.setVisibility(View.GONE);
            } else {
                // EPG type 0 enables each button from the availability flags; type 1 disables next
                // and enables prev; any other type leaves them as they were.
                switch (channelPlayerListener.getEpgType()) {
                    case 0:
                        next.setVisibility(View.VISIBLE);
                        prev.setVisibility(View.VISIBLE);

                        next.setEnabled(nextEpgAvailable);
                        prev.setEnabled(prevEpgAvailable);
                        break;

                    case 1:
                        next.setVisibility(View.VISIBLE);
                        prev.setVisibility(View.VISIBLE);

                        next.setEnabled(false);
                        prev.setEnabled(true);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    public void updatePausePlay() {
        if (playPause != null) {
            if (playerListener == null) {
                switchButton(2);
            } else if (playerListener.getType() == 0 && (!channelPlayerListener.getOttDvr() || (channelPlayerListener.getOttDvr() && !channelPlayerListener.getAccessPause()))) {
                playPause.setVisibility(View.INVISIBLE);
            } else {
                playPause.setVisibility(View.VISIBLE);

                // Checks run in order: playing, dragging or buffering select state 2; not prepared
                // selects 1 only after completion; when prepared but not playing, seeking selects
                // 1 only for EPG type 2 and otherwise leaves the button unchanged.
                if (controlSmartPlayerListener != null && controlSmartPlayerListener.isPlaying()) {
                    switchButton(2);
                } else if (dragging || controlSmartPlayerListener.isBuffering()) {
                    switchButton(2);
                } else if (!controlSmartPlayerListener.isPrepared()) {
                    if (controlSmartPlayerListener.isCompletion()) {
                        switchButton(1);
                    } else {
                        switchButton(2);
                    }
                } else {
                    if (controlSmartPlayerListener != null && controlSmartPlayerListener.isPlaying()) {
                        switchButton(2);
                    } else if (controlSmartPlayerListener != null && controlSmartPlayerListener.isSeeking()) {
                        if (channelPlayerListener.getEpgType() == 2) {
                            switchButton(1);
                        }
                    } else if (!controlSmartPlayerListener.isPlaying()) {
                        switchButton(1);
                    }
                }
            }
        }
    }

    public void switchButton(int type) {
        // Every case, including the volume and favorite ones, runs only when the play and pause
        // button exists.
        if (playPause != null) {
            switch (type) {
                case 1:
                    playPause.setSelected(false);
                    break;
                case 2:
                    playPause.setSelected(true);
                    break;
                case 3:
                    volume.setSelected(false);

                    // Unmuting restores the stream to the volume saved by the mute case.
                    volumeEnable = true;
                    breakVolume = false;

                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, volumeValue, 0);

                    updateVolume();
                    break;

                case 4:
                    volume.setSelected(true);

                    volumeEnable = false;
                    breakVolume = false;

                    // Saves the current stream volume so the unmute case can restore it.
                    volumeValue = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

                    updateVolume();
                    break;

                case 5:
                    channelPlayerListener.setFavorite(true);
                    updateFavorite(true);
                    break;

                case 6:
                    channelPlayerListener.setFavorite(false);
                    updateFavorite(false);
                    break;
            }
        }
    }

    private void updateFullSmallScreen() {
        if (fullScreen != null) {
            // Selected when not in full screen or when there is no player listener.
            fullScreen.setSelected(playerListener == null || !playerListener.isFullScreen());
        }
    }

    protected void updateProgress() {
        if (playerListener == null) {
            return;
        }

        // For type 0 the refresh pauses while the thumb is dragged and for 5000 ms after
        // pauseTime, so the bar does not jump under the user.
        if (playerListener.getType() == 0) {
            if (playerListener == null || dragging) {
                return;
            } else if ((getNowTime() - pauseTime < 5000)) {
                return;
            }
        }

        // A type 0 stream with start position 0 gets a disabled bar and blank labels.
        if (playerListener.getType() == 0 && channelPlayerListener.getStartPosition() == 0) {
            seekBarDuration.setEnabled(false);

            if (currentTime != null) {
                currentTime.setText("");
            }

            if (startTime != null) {
                startTime.setText("");
            }

            if (endTime != null) {
                endTime.setText("");
            }
        } else {
            int position = getCurrentPositionRelative();
            int duration = getDuration();

            // Position is clamped to duration; reaching the end also asks the channel listener to
            // update its EPG, except for EPG type 2.
            if (position >= duration && channelPlayerListener.getEpgType() != 2) {
                channelPlayerListener.updateEpgPlayer();

                position = duration;
            }

            if (controlSmartPlayerListener.isCompletion()) {
                // After completion the refresh message is removed, stopping further periodic
                // updates.
                messageRemove(2);
            }

            updateTime(position, duration);
        }
    }

    public void updateProgress(int position, int duration) {
        // Nothing changes when position equals duration.
        if (seekBarDuration != null && position != duration) {
            if (duration > 0) {
                // use long to avoid overflow
                long seekBarMax = seekBarDuration.getMax();
                // Multiplication is done in long: max 1000 times position 3600000 ms would exceed
                // the int range. With duration 7200000 this gives 500, and percent 50, which
                // becomes the content description.
                long progress = seekBarMax * position / duration;

                long percent = 100L * progress / seekBarMax;

                seekBarDuration.setProgress((int) progress);
                seekBarDuration.setContentDescription(String.valueOf(percent));

                Log.d(TAG, "updateProgress(): " + progress);
                updateTextOverSeekBarThumbPosition((int) progress);
            } else {
                seekBarDuration.setProgress(0);
                updateTextOverSeekBarThumbPosition(0);
            }
        }
    }


    public void updateTextOverSeekBarThumbPosition(int progress) {
        Log.d(TAG, "updateTextOverSeekBarThumbPosition(): " + progress);

        if (currentTime != null &&
                currentTime.getId() == R.id.current_time_over_seek_bar_thumb) {
            // Places the label over the thumb: bar width 600, label width 80, offset 20 and
            // progress 500 of 1000 give w = 500, scale 0.5 and x = 250 + 10 = 260.
            float scale = ((float) progress) / ((float) seekBarDuration.getMax());
            int w = seekBarDuration.getWidth() - currentTime.getWidth() - seekBarDuration.getThumbOffset();
            float positionX = (((float) w) * scale) + (seekBarDuration.getThumbOffset() / 2);

            if (progress <= 5) {
                // Near the start the label is nudged 8 pixels right.
                positionX = positionX + 8;
            }

            currentTime.setX(positionX);
            // Before layout the bar width is 0, so the label stays invisible until it can be
            // placed.
            currentTime.setVisibility((seekBarDuration.getWidth() > 0) ? VISIBLE : INVISIBLE);
        }
    }

    public void updatePlayedEpgProgress() {
        int position = getCurrentPositionRelative();
        int duration = getDuration();

        if (position > 0 && duration != 0) {
            // Position 30000 of duration 120000 gives 25 percent, sent to the EPG fragment only
            // when it differs from the last one sent.
            int percent = (int) ((float) position / (float) duration * 100);

            if (channelEpgFragmentListener != null) {
                if (percent >= 0 && percent <= 100) {
                    if (prevPlayedEpgPercent != percent) {
                        prevPlayedEpgPercent = percent;

                        channelEpgFragmentListener.setPlayedEpgProgress(percent);
                    }
                }
            }

            // Switching to the next program fires only for positions from duration up to, but not
            // including, twice the duration, and only for type 0.
            if (position >= duration && position < duration * 2) {
                LogUtils.e(TAG, "percent >= 100");

                if (playerListener.getType() == 0) {
                    channelPlayerListener.switchPlayedEpg();
                }
            }
        }
    }

    public void updatePlayedOnlineEpgProgress() {
        if (playerListener == null) {
            return;
        }

        // Movies clear the secondary progress; other types show the online position there.
        if (playerListener.getType() == 1) {
            if (seekBarDuration != null) {
                seekBarDuration.setSecondaryProgress(0);
            }
        } else {
            if (playerListener.getType() == 0) {
                if (playerListener == null || dragging) {
                    return;
                } else if ((getNowTime() - pauseTime < 5000)) {
                    return;
                }
            }
            int position = getOnlinePosition();
            int duration = getOnlineDuration();

            // The offset is subtracted only when the position exceeds it and is not exactly the
            // duration, so small positions never go negative.
            if (position > SMART_PLAYER_AND_SERVER_ONLINE_TIME_DIFFERENCE &&
                    position != duration) {
                position = (int) (position - SMART_PLAYER_AND_SERVER_ONLINE_TIME_DIFFERENCE);
            }

            if (seekBarDuration != null) {
                long seekBarMax = seekBarDuration.getMax();

                if (duration != 0) {
                    long progress = seekBarMax * position / duration;
                    seekBarDuration.setSecondaryProgress((int) progress);

                    if (position > duration) {
                        LogUtils.e(TAG, "percent >= 100");

                        if (playerListener.getType() == 0 &&
                                channelPlayerListener.getPlayedOnlineEndPosition() < getNowTime()) {
                            channelPlayerListener.switchPlayedOnlineEpg();
                        }
                    }
                } else {
                    seekBarDuration.setSecondaryProgress(0);
                }
            }
        }
    }

    private String timeFormat(long position) {
        if (isMovie()) {
            // For movies, 3725000 ms gives 1 hour, 2 minutes and 5 seconds, shown as 01:02:05;
            // with 0 hours and no purchase only minutes and seconds are shown.
            long seconds = (position / 1000) % 60;
            long minutes = ((position / 1000) / 60) % 60;
            long hours = ((position / 1000) / 3600);

            // The Formatter appends to formatBuilder, so without this reset each label would hold
            // every earlier value too.
            formatBuilder.setLength(0);

            if (hours > 0 || playerListener.isPurchased()) {
                return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                return formatter.format("%02d:%02d", minutes, seconds).toString();
            }
        } else {
            // Non-movie positions use the inherited timeFormat formatter.
            return timeFormat.format(position).toString();
        }
    }

    private boolean isMovie() {
        // Type 1 is the only type treated as a movie.
        return playerListener.getType() == 1;
    }

    public void setAutoHide(boolean autoHide) {
        // When the stored preference disables auto-hide, the argument is ignored and auto-hide
        // stays off.
        if (getPlayerControlsAutoHide()) {
            this.autoHide = autoHide;
        } else {
            this.autoHide = false;
        }
    }

    public void openFullScreen(PlayerScreenUtils screenUtils) {
        if (playerListener != null && playerListener.canFullScreen()) {
            // Passes whether the controls are currently visible, so the system UI follows them
            // while switching to full screen.
            SystemUIVisibilityUtils.toggleFullScreenSystemUI(context, getVisibility() == View.VISIBLE, true);
            setNameVisibility(View.VISIBLE);
            updateFullSmallScreen();
            SystemUIVisibilityUtils.setPadding(context, topAndBottomController, screenUtils, true);
        }
    }

    public void closeFullScreen(PlayerScreenUtils screenUtils) {
        if (playerListener != null && playerListener.canFullScreen()) {
            SystemUIVisibilityUtils.toggleFullScreenSystemUI(context, getVisibility() == View.VISIBLE, false);
            setNameVisibility(INVISIBLE);
            updateFullSmallScreen();
            SystemUIVisibilityUtils.setPadding(context, topAndBottomController, screenUtils, false);
        }
    }

    public void updateScreenSize(int width, int height) {
        // Resizes the activity content view; getContext must be an Activity or the cast throws.
        final View contentView = ((Activity) getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    public void returnScreenSize() {
        // Restores the size saved in ScreenSizePreference.
        final ScreenSizePreference screenSizePreference = ScreenSizePreference.fromPreferences(getContext());
        final int width = screenSizePreference.width;
        final int height = screenSizePreference.height;

        updateScreenSize(width, height);
    }

    public void setTitle(String text) {
        if (title != null) {
            title.setText(text);

            // The title is shown only for type 0 in full screen; setNameVisibility applies the
            // other conditions.
            if (playerListener != null && playerListener.isFullScreen() && playerListener.getType() == 0) {
                setNameVisibility(View.VISIBLE);
            } else {
                setNameVisibility(INVISIBLE);
            }
        }

        if (titleTest != null) {
            titleTest.setText(text);
        }
    }

    public void setNameVisibility(int value) {
        if (title != null) {
            // The title takes the given value only for type 0 in full screen while the controls
            // are visible; every other case forces INVISIBLE.
            if (playerListener != null) {
                if (playerListener.getType() == 0) {
                    if (playerListener.isFullScreen()) {
                        if (getVisibility() == View.VISIBLE) {
                            title.setVisibility(value);
                        } else {
                            title.setVisibility(INVISIBLE);
                        }
                    } else {
                        title.setVisibility(INVISIBLE);
                    }
                } else {
                    title.setVisibility(INVISIBLE);
                }
            } else {
                title.setVisibility(INVISIBLE);
            }
        }
    }

    public void updateRecorded() {
        if (recorded == null) {
            return;
        }

        if (playerListener.getType() == 0) {
            // Type 0 hides the recorded marker only for EPG type 1; all other types hide it.
            switch (channelPlayerListener.getEpgType()) {
                case 1:
                    setRecordedVisibility(INVISIBLE);
                    break;

                default:
                    setRecordedVisibility(View.VISIBLE);
                    break;
            }
        } else {
            setRecordedVisibility(INVISIBLE);
        }
    }

    public void setRecordedVisibility(int value) {
        if (recorded == null) {
            return;
        }

        recorded.setVisibility(value);
    }

    public void setAspectRatio(int value) {
        // The type is saved first because updateAspectRatio reads it back from
        // AspectRatioPreference.
        AspectRatioPreference.saveType(context, value);

        if (playerListener != null) {
            playerListener.onChangeAspectRatio();
        }

        updateAspectRatio();
    }

    private void updateAspectRatio() {
        if (aspectRatioLetterBox == null ||
                aspectRatioPanAndScanWidth == null ||
                aspectRatioPanAndScanHeight == null) {

            return;
        }

        int type = AspectRatioPreference.getType(context);
        // Exactly one icon is shown as enabled for types 0, 1 and 2; any other value leaves the
        // icons unchanged.
        switch (type) {
            case 0:
                aspectRatioLetterBox.setImageResource(R.drawable.ic_player_aspect_ratio_letter_box_enabled);
                aspectRatioPanAndScanWidth.setImageResource(R.drawable.ic_player_aspect_ratio_pan_and_scan_width_disabled);
                aspectRatioPanAndScanHeight.setImageResource(R.drawable.ic_player_aspect_ratio_pan_and_scan_height_disabled);
                break;

            case 1:
                aspectRatioLetterBox.setImageResource(R.drawable.ic_player_aspect_ratio_letter_box_disabled);
                aspectRatioPanAndScanWidth.setImageResource(R.drawable.ic_player_aspect_ratio_pan_and_scan_width_enabled);
                aspectRatioPanAndScanHeight.setImageResource(R.drawable.ic_player_aspect_ratio_pan_and_scan_height_disabled);
                break;

            case 2:
                aspectRatioLetterBox.setImageResource(R.drawable.ic_player_aspect_ratio_letter_box_disabled);
                aspectRatioPanAndScanWidth.setImageResource(R.drawable.ic_player_aspect_ratio_pan_and_scan_width_disabled);
                aspectRatioPanAndScanHeight.setImageResource(R.drawable.ic_player_aspect_ratio_pan_and_scan_height_enabled);
                break;
        }
    }

    public void setAspectRatioVisibility(int visibility) {
        if (aspectRatioLetterBox == null ||
                aspectRatioPanAndScanWidth == null ||
                aspectRatioPanAndScanHeight == null) {

            return;
        }

        aspectRatioLetterBox.setVisibility(visibility);
        aspectRatioPanAndScanWidth.setVisibility(visibility);
        aspectRatioPanAndScanHeight.setVisibility(visibility);
    }

    public void setNextEpgsAvailable() {
        // Only ever set to true here; updateNextPrev reads it for EPG type 0.
        nextEpgAvailable = true;
    }

    public void setPrevEpgsAvailable() {
        prevEpgAvailable = true;
    }

    public boolean isFullScreen() {
        if (playerListener != null) {
            return playerListener.isFullScreen();
        }

        return false;
    }

    public boolean getPlayerControlsAutoHide() {
        // Mode 0 is private mode; a missing key counts as auto-hide allowed.
        SharedPreferences settings = getContext().getSharedPreferences(PREFERENCES_FILE_NAME, 0);

        return settings.getBoolean(KEY_SERVER_VISIBLE_PLAYER_CONTROLS, true);
    }
}
