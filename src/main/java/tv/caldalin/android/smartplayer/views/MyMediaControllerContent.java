/*
 * Base view for the media controller. It inflates the controller layout into itself, looks up each
 * control by id into protected fields and then runs the subclass hooks initCallback and
 * initUpdate. Any control field is null when the layout lacks that id, so subclasses must
 * null-check them. setControllerView switches to another view tree: it runs deinitCallback, clears
 * every field and removes all children, then looks up the controls in the given view. It also
 * holds the constants, handler message codes, button codes, flags and AudioManager that the
 * subclasses share.
 */
package tv.caldalin.android.smartplayer.views;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import tv.caldalin.android.smartplayer.R;
import tv.caldalin.android.smartplayer.listener.ChannelEpgFragmentListener;
import tv.caldalin.android.smartplayer.listener.ChannelPlayerListener;
import tv.caldalin.android.smartplayer.listener.ControlSmartPlayerListener;
import tv.caldalin.android.smartplayer.listener.PlayerListener;

public abstract class MyMediaControllerContent extends LinearLayout implements View.OnClickListener {
    public static final String TAG = MyMediaControllerContent.class.getSimpleName();

    protected final Context context;

    protected LinearLayout bottomController;
    protected RelativeLayout topController;
    protected RelativeLayout topAndBottomController;

    protected ChannelEpgFragmentListener channelEpgFragmentListener;

    protected ControlSmartPlayerListener controlSmartPlayerListener;
    protected PlayerListener playerListener;
    protected ChannelPlayerListener channelPlayerListener;

    protected ImageView aspectRatioLetterBox;
    protected ImageView aspectRatioPanAndScanWidth;
    protected ImageView aspectRatioPanAndScanHeight;
    protected ImageView prev;
    protected ImageView next;
    protected ImageView playPause;
    protected ImageView stop;
    protected ImageView volume;
    protected ImageView favorite;
    protected SeekBar seekBarVolume;
    protected SeekBar seekBarDuration;
    protected TextView startTime;
    protected TextView currentTime;
    protected TextView endTime;
    protected ImageView fullScreen;
    protected View bitrate;
    protected TextView title;
    protected TextView titleTest;
    protected ImageView recorded;

    /**
     * The pattern gives 24-hour hours and minutes, formatted in the default locale by timeFormat.
     */
    protected final String TIME_FORMAT = "HH:mm";
    protected final int CONTROLLER_FADE_OUT_TIMEOUT = 7000;
    protected final int SHOW_PROGRESS_IN_EPG_TIMEOUT = 1000;
    protected final int SHOW_PROGRESS_TIMEOUT = 990;
    /**
     * A volume key moves the stream by one index per press.
     */
    protected final int AUDIO_VOLUME_STEP = 1;
    /**
     * Prev restarts the current entry instead of moving back once playback has passed this many
     * milliseconds.
     */
    protected final int MILLS_IN_10_SECONDS = 10000;

    /**
     * Toggled through the volume button codes; false is the muted state that volume keys and drags
     * switch back on.
     */
    protected boolean volumeEnable = true;
    protected int volumeValue = 0;

    protected AudioManager audio;

    /**
     * Cleared by onClick when the listener reports that there is no next or previous entry.
     */
    protected boolean nextEpgAvailable = true;
    protected boolean prevEpgAvailable = true;
    protected boolean dragging = false;

    protected boolean resume = false;
    protected long pauseTime;

    /**
     * Distinct codes used for mHandler messages, so one kind can be removed or restarted without
     * affecting the others.
     */
    protected static final int MESSAGE_SHOW_PROGRESS = 2;
    protected static final int MESSAGE_FADE_OUT = 1;
    protected static final int MESSAGE_SHOW_PROGRESS_IN_EPG = 3;
    protected static final int PAUSE_DELAY = 5000;

    /**
     * Codes passed to switchButton; each pair describes the two states of one button.
     */
    public static final int BUTTON_PLAY = 1;
    public static final int BUTTON_PAUSE = 2;
    public static final int BUTTON_VOLUME_ON = 3;
    public static final int BUTTON_VOLUME_OFF = 4;
    public static final int BUTTON_FAVORITE_ON = 5;
    public static final int BUTTON_FAVORITE_OFF = 6;

    protected SimpleDateFormat timeFormat = new SimpleDateFormat(TIME_FORMAT);

    /**
     * Every constructor inflates the layout and looks up the controls, so the subclass hooks run
     * inside the super constructor.
     */
    public MyMediaControllerContent(Context context) {
        super(context);
        this.context = context;
        makeControllerView();
        initControllerView(this);
    }

    public MyMediaControllerContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        makeControllerView();
        initControllerView(this);
    }

    public MyMediaControllerContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        makeControllerView();
        initControllerView(this);
    }

    private View findView(View v, int id) {
        return v.findViewById(id);
    }

    /**
     * With this view as the root, the inflated layout becomes its children. If no inflater is
     * returned, there are no children and every lookup below yields null.
     */
    private void makeControllerView() {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflate != null) {
            inflate.inflate(R.layout.media_player_controller, this);
        }
        // The AudioManager is fetched before initControllerView, because initCallback reads the
        // stream volume to set the volume bar.
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Teardown comes first so that listeners are removed from the old views while the fields still
     * point at them.
     */
    public void setControllerView(View view) {
        deinitControllerView();
        initControllerView(view);
    }

    private void initControllerView(View v) {
        // Each id is looked up, and the view is cast only when it exists, so a missing id leaves
        // its field null rather than failing.
        topController = findView(v, R.id.media_player_controller_top) != null ? (RelativeLayout) findView(v, R.id.media_player_controller_top) : null;
        bottomController = findView(v, R.id.media_player_controller_bottom) != null ? (LinearLayout) findView(v, R.id.media_player_controller_bottom) : null;
        topAndBottomController = findView(v, R.id.media_player_controller_top_and_bottom) != null ? (RelativeLayout) findView(v, R.id.media_player_controller_top_and_bottom) : null;
        prev = findView(v, R.id.prev) != null ? (ImageView) findView(v, R.id.prev) : null;
        next = findView(v, R.id.next) != null ? (ImageView) findView(v, R.id.next) : null;
        playPause = findView(v, R.id.playPause) != null ? (ImageView) findView(v, R.id.playPause) : null;
        stop = findView(v, R.id.stop) != null ? (ImageView) findView(v, R.id.stop) : null;
        fullScreen = findView(v, R.id.full_screen) != null ? (ImageView) findView(v, R.id.full_screen) : null;
        volume = findView(v, R.id.volume) != null ? (ImageView) findView(v, R.id.volume) : null;
        favorite = findView(v, R.id.favorite) != null ? (ImageView) findView(v, R.id.favorite) : null;
        seekBarDuration = findView(v, R.id.seek_bar_duration) != null ? (SeekBar) findView(v, R.id.seek_bar_duration) : null;
        seekBarVolume = findView(v, R.id.seek_bar_volume) != null ? (SeekBar) findView(v, R.id.seek_bar_volume) : null;
        startTime = findView(v, R.id.start_time) != null ? (TextView) findView(v, R.id.start_time) : null;

        currentTime = findView(v, R.id.current_time) != null ? (TextView) findView(v, R.id.current_time) : null;
        // When there is no separate current-time label, the text shown over the seek bar thumb is
        // used as currentTime.
        if (currentTime == null) {
            currentTime = findView(v, R.id.current_time_over_seek_bar_thumb) != null ? (TextView) findView(v, R.id.current_time_over_seek_bar_thumb) : null;
        }

        endTime = findView(v, R.id.end_time) != null ? (TextView) findView(v, R.id.end_time) : null;
        bitrate = findView(v, R.id.bitrate) != null ? findView(v, R.id.bitrate) : null;
        title = findView(v, R.id.title) != null ? (TextView) findView(v, R.id.title) : null;
        titleTest = findView(v, R.id.titleTest) != null ? (TextView) findView(v, R.id.titleTest) : null;
        recorded = findView(v, R.id.recorded) != null ? (ImageView) findView(v, R.id.recorded) : null;
        aspectRatioLetterBox = findView(v, R.id.aspect_ratio_letter_box) != null ? (ImageView) findView(v, R.id.aspect_ratio_letter_box) : null;
        aspectRatioPanAndScanWidth = findView(v, R.id.aspect_ratio_pan_and_scan_width) != null ? (ImageView) findView(v, R.id.aspect_ratio_pan_and_scan_width) : null;
        aspectRatioPanAndScanHeight = findView(v, R.id.aspect_ratio_pan_and_scan_height) != null ? (ImageView) findView(v, R.id.aspect_ratio_pan_and_scan_height) : null;

        // The hooks run only after every field has been assigned, so they see the complete set of
        // controls.
        initCallback();
        initUpdate();
    }

    private void deinitControllerView() {
        // deinitCallback must run before the fields are nulled, or it could not reach the views
        // whose listeners it clears.
        deinitCallback();

        topController = null;
        bottomController = null;
        topAndBottomController = null;
        prev = null;
        next = null;
        playPause = null;
        stop = null;
        fullScreen = null;
        volume = null;
        favorite = null;
        seekBarDuration = null;
        seekBarVolume = null;
        startTime = null;
        currentTime = null;
        endTime = null;
        bitrate = null;
        title = null;
        titleTest = null;
        recorded = null;
        aspectRatioLetterBox = null;
        aspectRatioPanAndScanWidth = null;
        aspectRatioPanAndScanHeight = null;
        // The inflated children are removed from this view; the new view passed to
        // setControllerView is only searched, not added here.
        removeAllViews();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    protected abstract void initCallback();

    protected abstract void deinitCallback();

    protected abstract void initUpdate();
}
