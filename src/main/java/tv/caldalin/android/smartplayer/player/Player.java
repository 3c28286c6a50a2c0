/*
 * Abstract base for an in-app video player: it finds its child views inside a given root view,
 * sends touches on them to one DoubleTouch handler, and forwards playback commands to a
 * ControlSmartPlayer. Subclasses supply the image layout, drag handling, preview sizing and the
 * state and view switching, and the base calls these hooks from its constructor, its full-screen
 * toggling and its playback callbacks. Full-screen toggling first updates the container size and
 * the fullScreen flag, then applyAspectRatio reads that flag to size the video. Playback events
 * come in through the onPlayer* methods and end in switchView or switchToState.
 */
package tv.caldalin.android.smartplayer.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import tv.caldalin.android.smartplayer.ControlSmartPlayer;
import tv.caldalin.android.smartplayer.HlsSmartPlayer;
import tv.caldalin.android.smartplayer.R;
import tv.caldalin.android.smartplayer.exo.ExoSmartPlayer;
import tv.caldalin.android.smartplayer.listener.OnDoubleTouchListener;
import tv.caldalin.android.smartplayer.listener.PlayerListener;
import tv.caldalin.android.smartplayer.listener.PlayerListenerStub;
import tv.caldalin.android.smartplayer.model.DRMParams;
import tv.caldalin.android.smartplayer.model.DrmConfig;
import tv.caldalin.android.smartplayer.objects.DoubleTouch;
import tv.caldalin.android.smartplayer.preference.AspectRatioPreference;
import tv.caldalin.android.smartplayer.utils.ConnectUtils;
import tv.caldalin.android.smartplayer.utils.IntSizeUtils;
import tv.caldalin.android.smartplayer.utils.LogUtils;
import tv.caldalin.android.smartplayer.utils.PlayerScreenUtils;
import tv.caldalin.android.smartplayer.views.MyMediaController;

public abstract class Player {

    public static final String TAG = Player.class.getSimpleName();

    /**
     * Player states passed to switchView and switchToState; the field state holds one of them, and
     * it is -1 only until the constructor finishes.
     */
    public static final int MEDIA_PLAYER_STATE_LOADING = 0;
    public static final int MEDIA_PLAYER_STATE_PLAY = 1;
    public static final int MEDIA_PLAYER_STATE_PAUSE = 2;
    public static final int MEDIA_PLAYER_STATE_STOP = 3;
    public static final int MEDIA_PLAYER_STATE_ERROR = 4;
    public static final int MEDIA_PLAYER_STATE_IMAGE = 5;
    public static final int MEDIA_PLAYER_STATE_BLOCK = 6;
    public static final int MEDIA_PLAYER_STATE_SHOW_MEDIA_POSITION = 7;

    public static final int PLAYER_TYPE_MOVIE = 0;
    public static final int PLAYER_TYPE_CHANNEL = 1;

    /**
     * Static, so one showPlayer call sets the type reported by every Player instance.
     */
    private static int playerType = PLAYER_TYPE_MOVIE;

    /**
     * Repeat intervals in milliseconds: 30000 ms is 30 s and 5 * 60 * 1000 ms is 5 minutes.
     */
    protected final int MEDIA_POSITION_RUNNABLE_DELAY_IN_MILLS = 30000; // 30sec.
    protected final int OTT_SPY_RUNNABLE_DELAY_IN_MILLS = 5 * 60 * 1000; // 5min.

    protected FragmentActivity activity;
    private DoubleTouch doubleTouch;
    protected PlayerScreenUtils playerScreenUtils;

    // Views
    protected FrameLayout container;
    protected FrameLayout videoContent;
    protected LinearLayout loading;
    protected TextView errorView;
    protected TextView blockView;
    protected View stubView;
    public MyMediaController myMediaController;

    // Media
    protected ControlSmartPlayer myCaldalinPlayer;
    protected Bitmap previewBitmap;
    /**
     * Starts as a stub listener, so onFullScreen and onPlayerCompletion can call it before a real
     * listener is supplied.
     */
    protected PlayerListener playerListener = new PlayerListenerStub();

    // State
    protected boolean mediaPlayerNeverStarted = true;
    public boolean fullScreen = false;
    public boolean isBuffering = false;
    public boolean isError = false;
    protected int seek;
    protected int state = -1;
    protected String videoUrl = "";

    /**
     * Given to the playback controller on each startPlay, so a change takes effect at the next
     * start, not during the current playback.
     */
    private DRMParams drmParams = null;

    public void setDrmParams(DRMParams drmParams) {
        this.drmParams = drmParams;
    }

    public DRMParams getDrmParams() {
        return drmParams;
    }

    public Player(FragmentActivity activity, View v, PlayerScreenUtils playerScreenUtils, String token, DrmConfig drmConfig) {
        this(activity, v, playerScreenUtils, token, drmConfig, true);
    }

    /**
     * Builds the player in a fixed order: the subclass icon hook, the view lookups, the playback
     * controller, the touch handler and the system UI listener. The abstract hooks called here run
     * before any subclass field initializers, so subclass implementations must not depend on their
     * own fields. The root v must contain R.id.media_player, or container is null and the next
     * lookup throws.
     */
    public Player(FragmentActivity activity, View v, PlayerScreenUtils playerScreenUtils, String token, DrmConfig drmConfig, boolean reinitSysplayerOnSeek) {
        this.activity = activity;
        this.playerScreenUtils = playerScreenUtils;

        initIconFetcher();

        container = (FrameLayout) v.findViewById(R.id.media_player);
        videoContent = (FrameLayout) container.findViewById(R.id.video_content);
        myMediaController = (MyMediaController) container.findViewById(R.id.media_controller_view);
        // Called after the controller lookup and before the other overlays are looked up, so the
        // subclass image layout can use container and myMediaController but not loading,
        // errorView, stubView or blockView.
        initImageLayout();
        loading = (LinearLayout) container.findViewById(R.id.loading);
        errorView = (TextView) container.findViewById(R.id.error_view);
        stubView = container.findViewById(R.id.stub_view);
        blockView = (TextView) container.findViewById(R.id.block_view);

        myCaldalinPlayer = ControlSmartPlayer.getInstance(activity, videoContent, token, drmConfig);
        // The reinit flag comes from the public six-argument constructor; the shorter constructor
        // passes true.
        myCaldalinPlayer.setReinitSysplayerOnSeek(reinitSysplayerOnSeek);

        // One handler for every overlay: a single touch toggles the controller, a double touch
        // asks the listener for full screen, and drags go to the subclass drag hooks.
        doubleTouch = new DoubleTouch(activity, new OnDoubleTouchListener() {
            @Override
            public void onSingleTouch() {
                myMediaController.toggleVisibility();
            }

            @Override
            public void onDoubleTouch() {
                if (playerListener != null) {
                    playerListener.onFullScreen();
                }
            }

            @Override
            public void onDragStart(View v, MotionEvent event) {
                onDragPlayerStart(v, event);
            }

            @Override
            public void onDrag(View v, MotionEvent event) {
                onDragPlayer(v, event);
            }

            @Override
            public void onDragFinished(View v, MotionEvent event) {
                onDragPlayerFinished(v, event);
            }
        });

        // Only acts in full screen. When the system clears SYSTEM_UI_FLAG_HIDE_NAVIGATION, so the
        // navigation bar shows again, and the controller is hidden, it feeds a synthetic down,
        // move and up to the touch handler as if the user had touched the video.
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {

                if (myMediaController != null && myMediaController.isFullScreen()) {
                    if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                        if (myMediaController.getVisibility() != View.VISIBLE) {
                            doubleTouch.simulateEvent(videoContent, MotionEvent.ACTION_DOWN);
                            doubleTouch.simulateEvent(videoContent, MotionEvent.ACTION_MOVE);
                            doubleTouch.simulateEvent(videoContent, MotionEvent.ACTION_UP);
                        }
                    }

                }

            }
        });

        // Playback is idle after construction, so the first transition starts from STOP.
        state = MEDIA_PLAYER_STATE_STOP;
    }

    /**
     * Must be called after construction, because the constructor installs no touch listeners. Only
     * videoContent is left clickable; the overlays pass their touches to doubleTouch. errorView
     * toggles the controller through a click listener instead.
     */
    public void addTouchListener() {
        setImageLayoutOnTouchListener(doubleTouch);
        videoContent.setOnTouchListener(doubleTouch);
        blockView.setOnTouchListener(doubleTouch);
        stubView.setOnTouchListener(doubleTouch);
        loading.setOnTouchListener(doubleTouch);
        myMediaController.setOnTouchListener(doubleTouch);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myMediaController.toggleVisibility();
            }
        });

        videoContent.setClickable(true);
        blockView.setClickable(false);
        stubView.setClickable(false);
        errorView.setClickable(false);
        loading.setClickable(false);
        myMediaController.setClickable(false);
    }

    protected abstract void initIconFetcher();

    protected abstract void initImageLayout();

    protected abstract void setImageLayoutBitmap(Bitmap bitmap);

    protected abstract void setImageLayoutOnTouchListener(View.OnTouchListener doubleTouch);

    protected abstract void onDragPlayer(View v, MotionEvent event);

    protected abstract void onDragPlayerStart(View v, MotionEvent event);

    protected abstract void onDragPlayerFinished(View v, MotionEvent event);

    protected abstract boolean isOffline();

    public PlayerScreenUtils getPlayerScreenUtils() {
        return playerScreenUtils;
    }

    public boolean isPlayerShown() {
        return container.getVisibility() == View.VISIBLE;
    }

    public int getPlayerType() {
        return Player.playerType;
    }

    public void showPlayer(int playerType) {
        Player.playerType = playerType;
        container.setVisibility(View.VISIBLE);
    }

    public void hidePlayer() {
        container.setVisibility(View.GONE);
    }

    public abstract void startNewUrl(long  startPosition);

    public abstract void startFirstUrl(long  startPosition);

    /**
     * Toggles by calling the open or close method that matches the current fullScreen flag. Both
     * check canFullScreen again, so the toggle is idempotent if the listener refuses.
     */
    public void onFullScreen() {
        if (!playerListener.canFullScreen())
            return;

        if (fullScreen) {
            closeFullScreen();
        } else {
            openFullScreen();
        }
    }

    /**
     * Returns false without changes if the listener refuses or the player is already full screen.
     * fullScreen is set before applyAspectRatio runs, so the aspect calculation uses the window
     * size and not the preview size.
     */
    protected boolean openFullScreen() {
        if (!playerListener.canFullScreen())
            return false;

        if (fullScreen)
            return false;

        fullScreen = true;

        int height = playerScreenUtils.getWindowSize().getHeight();
        int width = playerScreenUtils.getWindowSize().getWidth();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();

        lp.width = width;
        lp.height = height;

        // Full screen player starts at the top-left corner of the window
        lp.topMargin = 0;
        lp.leftMargin = 0;

        myMediaController.updateScreenSize(width, height);
        container.setLayoutParams(lp);
        setVideoAnimateSize(true, false);

        myMediaController.openFullScreen(playerScreenUtils);

        applyAspectRatio();

        return true;
    }

    protected abstract void setVideoAnimateSize(boolean animate, boolean toPreviewSize);

    /**
     * returnScreenSize runs before the guards, so the controller size is restored even when this
     * returns false. fullScreen is cleared before applyAspectRatio so that the preview size is
     * used for the calculation.
     */
    protected boolean closeFullScreen() {
        myMediaController.returnScreenSize();

        if (playerListener == null) {
            return false;
        }
        if (!playerListener.canFullScreen()) {
            return false;
        }

        if (!fullScreen) {
            return false;
        }

        fullScreen = false;

        toPreviewSize();

        myMediaController.closeFullScreen(playerScreenUtils);

        applyAspectRatio();

        return true;
    }

    protected abstract void toPreviewSize();

    /**
     * Sizes videoContent from the stored video size and the aspect type, using the window in full
     * screen and the preview otherwise. A stored width or height of -2 leaves the current layout
     * untouched. Any type other than 0, 1 or 2 leaves w and h at 0.
     */
    public void applyAspectRatio() {
        IntSizeUtils videoSize = AspectRatioPreference.getVideoSize(activity);
        if (videoSize.getWidth() == -2 || videoSize.getHeight() == -2) {
            return;
        }

        IntSizeUtils windowSize = null;
        if (fullScreen) {
            windowSize = playerScreenUtils.getWindowSize();
        } else {
            windowSize = playerScreenUtils.getPreviewSize(getMediaPlayerFor());
        }

        int t = AspectRatioPreference.getType(activity);
        int w = 0;
        int h = 0;
        int x = 0;
        int y = 0;
        switch (t) {
            // Letterbox: for video 1920x1080 in a 1000x1000 window, 1.78 is not below 1.0, so w =
            // 1000 and h = 1000 * 1080 / 1920 = 562 with integer division.
            case 0: {
                // Fit the whole video into the window
                if (videoSize.getWidth() / ((float) videoSize.getHeight())
                        < windowSize.getWidth() / ((float) windowSize.getHeight())) {
                    w = windowSize.getHeight() * videoSize.getWidth() / videoSize.getHeight();
                    h = windowSize.getHeight();
                } else {
                    w = windowSize.getWidth();
                    h = windowSize.getWidth() * videoSize.getHeight() / videoSize.getWidth();
                }
                break;
            }
            // For the same 1920x1080 video in 1000x1000: w = 1000, h = 562, y = -(562 - 1000) / 2
            // = 219.
            case 1: {
                // Fill the window width
                w = windowSize.getWidth();
                h = windowSize.getWidth() * videoSize.getHeight() / videoSize.getWidth();
                y = -(h - windowSize.getHeight()) / 2;
                break;
            }
            // For the same 1920x1080 video in 1000x1000: w = 1920000 / 1080 = 1777, h = 1000, x =
            // -(777) / 2 = -388, since Java integer division truncates toward zero.
            case 2: {
                // Fill the window height
                w = windowSize.getHeight() * videoSize.getWidth() / videoSize.getHeight();
                h = windowSize.getHeight();
                x = -(w - windowSize.getWidth()) / 2;
                break;
            }
        }
        setVideoContentSize(w, h, y, x);

    }

    /**
     * Applies only the width and height and centers the view with Gravity.CENTER, so an oversized
     * result spills equally on both sides of the container.
     */
    public void setVideoContentSize(int w, int h, int y, int x) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoContent.getLayoutParams();
        lp.width = w;
        lp.height = h;
        lp.gravity = Gravity.CENTER;
        videoContent.setLayoutParams(lp);
    }


    /**
     * Scales are float ratios of destination to source, for example 1280 to 1920 wide gives 1.5. A
     * source side of 0 gives Infinity or NaN.
     */
    public void setAspectRatioScale(IntSizeUtils src, IntSizeUtils dst) {
        float xscale = (float) dst.getWidth() / src.getWidth();    // горизонтальное масштабирование
        float yscale = (float) dst.getHeight() / src.getHeight();   // вертикальное масштабирование
        Matrix matrix = new Matrix();
        matrix.setScale(xscale, yscale, 0, 0);
    }


    public void setTitle(String title) {
        myMediaController.setTitle(title);
    }

    protected abstract int getMediaPlayerFor();

    public void setSeek(int seek) {
        this.seek = seek;
    }

    /**
     * Reads the last seek position from the playback controller, not the seek field that setSeek
     * writes.
     */
    public int getSeek() {
        return myCaldalinPlayer.getLastSeekPosition();
    }

    /**
     * Any exception while building or showing the dialog is only logged, for example if the
     * activity window is gone. Pressing OK moves the player to STOP through the subclass hook.
     */
    protected void showErrorAlert() {
        try {
            AlertDialog.Builder bld = new AlertDialog.Builder(activity);
            bld.setTitle("Communications Error");
            bld.setMessage("An error occurred during the retrieval of the video. Please try again later.");
            bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switchToState(MEDIA_PLAYER_STATE_STOP);
                }
            });
            AlertDialog dialog = bld.create();
            dialog.show();
        } catch (Exception e) {
            LogUtils.e(TAG, "Problem showing error dialog.", e);
        }
    }

    /**
     * Only the first "_definst_" is replaced, and 9 is its length, so "a/_definst_/b" becomes
     * "a/definst/b". A null argument throws at indexOf.
     */
    protected String treatVideoUrl(String videoUrl) {
        String result = videoUrl;

        // Replaces "_definst_" with "definst"
        int beginIndex = videoUrl.indexOf("_definst_");
        if (beginIndex != -1) {
            result = videoUrl.substring(0, beginIndex) + "definst" + videoUrl.substring(beginIndex + 9);
        }

        return result;
    }

    protected abstract void switchToState(int state);

    public boolean onKeyController(int i, KeyEvent keyEvent) {
        return myMediaController.onKey(i, keyEvent);
    }

    public String getUrl() {
        return videoUrl;
    }

    public void setPreviewBitmap(Bitmap bitmap) {
        setImageLayoutBitmap(bitmap);
    }

    public boolean isCompletion() {
        if (myCaldalinPlayer != null) {
            return myCaldalinPlayer.isCompletion();
        }
        return false;
    }

    public boolean isPrepared() {
        return myCaldalinPlayer != null && myCaldalinPlayer.isPrepared();
    }

    public void onResume() {
        myMediaController.onResume();
    }

    /**
     * Exo-based playback pauses here when the activity pauses; HLS-based playback waits for onStop
     * below.
     */
    public void onPause() {
        myMediaController.onPause();

        if (myCaldalinPlayer.getSmartPlayer() instanceof ExoSmartPlayer) {
            pause();
        }
    }

    public void onStop() {
        if (myCaldalinPlayer.getSmartPlayer() instanceof HlsSmartPlayer) {
            pause();
        }
    }

    /**
     * Exo-based playback is fully released and its stored last position and seek target are reset
     * to 0, so a later start does not resume from the old position; other players go through
     * stop(). closeFullScreen runs last so the layout returns to preview size.
     */
    public void onDestroy() {
        hidePlayer();

        if (myCaldalinPlayer.getSmartPlayer() instanceof ExoSmartPlayer) {
            myCaldalinPlayer.deinit();
            myCaldalinPlayer.destroySurfaceView();
            switchView(3, 3);
            myCaldalinPlayer.values.setLastCurrentPosition(0L);
            myCaldalinPlayer.values.setSeekTo(0L);
        } else {
            stop();
        }
        closeFullScreen();
    }

    /**
     * The DRM parameters are handed over before setVideoPath so they apply to this URL. A null URL
     * goes to the ERROR state; the field starts as "", not null, so an unset URL still reaches
     * setVideoPath. Any exception from the controller opens the error dialog instead of
     * propagating.
     */
    protected void startPlay(int seek) {
        LogUtils.e(TAG, "videoUrl: " + videoUrl + " seek: " + seek);

        if (myMediaController != null) {
            myMediaController.switchButton(2);
            myMediaController.show();
        }
        try {
            if (videoUrl != null) {
                myCaldalinPlayer.setDrmParams(getDrmParams());
                myCaldalinPlayer.setVideoPath(videoUrl, seek);
                myCaldalinPlayer.start();
            } else {
                switchToState(MEDIA_PLAYER_STATE_ERROR);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Error playing video!", e);
            showErrorAlert();
        }
    }

    /**
     * The isPlaying checks here and in resume keep repeated lifecycle calls from pausing or
     * resuming twice.
     */
    public void pause() {
        if (myCaldalinPlayer != null && myCaldalinPlayer.isPlaying()) {
            myCaldalinPlayer.pause();
        }
    }

    /**
     * The surface is destroyed before the controller is stopped. The buffering indicator is then
     * hidden and the view moves to STOP, even when there is no controller.
     */
    public void stop() {
        LogUtils.e(TAG, "stopPlay " + myCaldalinPlayer);
        if (myCaldalinPlayer != null) {
            myCaldalinPlayer.destroySurfaceView();
            myCaldalinPlayer.stop();
        }
        onPlayerBufferingUpdate(false);
        switchView(MEDIA_PLAYER_STATE_STOP, MEDIA_PLAYER_STATE_STOP);
    }

    public void stopPlayback() {
        if (myCaldalinPlayer != null) {
            LogUtils.e(TAG, "stopPlayback");
            myCaldalinPlayer.stopPlayback();
        }
    }

    public void resume() {
        if (myCaldalinPlayer != null && !myCaldalinPlayer.isPlaying()) {
            myCaldalinPlayer.resume();
        }
    }

    public void onPlayerPrepared() {
        if (myMediaController != null) {
            myMediaController.setEnabled(true);
            myMediaController.restoreBitrate();
        }
    }

    public void onPlayerCompletion() {
        if (playerListener.getType() == 1) {
            myMediaController.showAndUpdate();
            myMediaController.switchButton(1);
        }
    }

    /**
     * A seek completion returns the view to PLAY unless the player is blocked, so BLOCK survives
     * seeks.
     */
    public void onPlayerSeekCompletion() {
        if (state != MEDIA_PLAYER_STATE_BLOCK) {
            switchView(MEDIA_PLAYER_STATE_PLAY, state);
        }
    }

    /**
     * Only a rendering-start event with extra 0 switches to PLAY. Returning false leaves the event
     * marked as not handled by this method.
     */
    public boolean onPlayerInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            if (extra == 0) {
                switchView(MEDIA_PLAYER_STATE_PLAY, state);
            }
        }
        return false;
    }

    /**
     * Returns true at once, while the message is chosen later in the asynchronous connectivity
     * callback. With no network the text is set but the state is not changed. Code 3 restarts from
     * the current position, and Integer.MAX_VALUE shows a DRM message chosen by whether the API
     * level is above 18. Codes 404 and 405 go to ERROR through the subclass, and every other code
     * ends in ERROR from STOP.
     */
    public boolean onPlayerError(final int what, int extra) {
        myMediaController.show();
        myMediaController.switchButton(1);
        ConnectUtils.isOnline(new ConnectUtils.Callback() {
            @Override
            public void onResult(boolean isOnline) {
                if (!isOnline) {
                    Player.this.errorView.setText(R.string.error_no_network_connection);
                } else {
                    switch (what) {
                        case 3:
                            // Restart playback from the current position
                            startPlay(myCaldalinPlayer.getCurrentPositionRelative());
                            break;
                        case Integer.MAX_VALUE:
                            int resErrorId = R.string.drm_error_not_supported;
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                resErrorId = R.string.drm_error_not_supported_higher_18;
                            }
                            setErrorMessageWithStopState(resErrorId);
                            break;
                        case 404:
                            setErrorMessage(R.string.video_player_status_stream_loading_error);
                            break;
                        case 405:
                            setErrorMessage(R.string.error_lost_network_connection);
                            break;
                        default:
                            setErrorMessageWithStopState(R.string.error_playback_unknown);
                    }
                }
            }
        });
        return true;
    }

    /**
     * Goes through the subclass switchToState, while setErrorMessageWithStopState calls switchView
     * directly with STOP as the current state.
     */
    private void setErrorMessage(int messageId) {
        String errorMessage = activity.getString(messageId);
        Log.e(TAG, "setErrorMessage: " + errorMessage);
        errorView.setText(errorMessage);
        switchToState(MEDIA_PLAYER_STATE_ERROR);
    }

    private void setErrorMessageWithStopState(int messageId) {
        errorView.setText(activity.getString(messageId));
        switchView(MEDIA_PLAYER_STATE_ERROR, MEDIA_PLAYER_STATE_STOP);
    }

    protected abstract void switchView(int nextState, int currentState);

    /**
     * Only the loading overlay reacts; the isBuffering field is not changed here.
     */
    public void onPlayerBufferingUpdate(boolean isBuffering) {
        if (isBuffering) {
            loading.setVisibility(View.VISIBLE);
        } else {
            loading.setVisibility(View.GONE);
        }
    }

    public void setControllerView(View view) {
        if (myMediaController != null) {
            myMediaController.setControllerView(view);
        }
    }

    /**
     * Returns 0 when there is no playback controller.
     */
    public long getCurrentPosition() {
        return myCaldalinPlayer != null ? myCaldalinPlayer.getCurrentPosition() : 0;
    }

    public ControlSmartPlayer getControlSmartPlayer() {
        return myCaldalinPlayer;
    }

}
