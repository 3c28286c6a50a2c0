/*
 * Controls playback of a channel or programme stream: it loads a URL, moves through numbered
 * states whose layouts switchView applies (video, loading, image, error, stub and block views),
 * and reacts to player callbacks wired in addListener. The start methods set channelId, epgId,
 * epgType, videoUrl and seek, then go through switchToState, which resumes, pauses or restarts the
 * player and records the new state. Controller actions, player callbacks and blocking feed
 * addMediaPosition and addOttSpy. Those two keep a 30-second position timer and a 5-minute event
 * timer, restarting them on play and cancelling them on pause, and pass each report to
 * sendMediaPosition or sendOttSpy. epgType chooses which event strings are sent and whether
 * position reports happen at all.
 */
package tv.caldalin.android.smartplayer.player;

import android.graphics.Bitmap;
import android.media.TimedText;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import tv.caldalin.android.smartplayer.SmartPlayer;
import tv.caldalin.android.smartplayer.listener.ChannelEpgFragmentListener;
import tv.caldalin.android.smartplayer.listener.ChannelPlayerListener;
import tv.caldalin.android.smartplayer.listener.PlayerListener;
import tv.caldalin.android.smartplayer.listener.SmartPlayerListener;
import tv.caldalin.android.smartplayer.model.DrmConfig;
import tv.caldalin.android.smartplayer.objects.PlayerAction;
import tv.caldalin.android.smartplayer.utils.LogUtils;
import tv.caldalin.android.smartplayer.utils.PlayerScreenUtils;
import tv.caldalin.android.smartplayer.views.MyMediaControllerOffset;

public abstract class ChannelPlayer extends AnimatePlayer implements IPlayer
{

    public final static String TAG = ChannelPlayer.class.getSimpleName();
    public long channelId = 0;
    public long epgId = 0;
    // 1 while the current programme is played
    protected int epgType = 1;
    protected ChannelEpgFragmentListener channelEpgFragmentListener;
    public ChannelPlayerListener channelPlayerListener;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * construction belongs on a thread with a Looper (normally the main thread), and both
     * runnables then run there.
     */
    protected Handler mediaPositionHandler = new Handler();
    protected Runnable mediaPositionRunnable = new Runnable()
    {
        public void run()
        {
            // Posted before addMediaPosition, so a removeCallbacks made inside that call stops
            // the next tick.
            mediaPositionHandler.postDelayed(mediaPositionRunnable, 30000);
            addMediaPosition(PlayerAction.PLAY, false);
        }
    };
    protected Handler ottSpyHandler = new Handler();
    /**
     * Uses the same self-reposting pattern as the position timer, every 300000 ms (5 minutes).
     * addOttSpy cancels the reposted tick once the player is no longer playing, and the event name
     * follows epgType at tick time.
     */
    protected Runnable ottSpyRunnable = new Runnable()
    {
        public void run()
        {
            ottSpyHandler.postDelayed(ottSpyRunnable, 300000);
            addOttSpy(epgType == 1 ? "LKA" : "DVRKA");
        }
    };

    public ChannelPlayer(FragmentActivity activity, View view, PlayerScreenUtils playerScreenUtils, String mediaPlayerType, DrmConfig drmConf)
    {
        super(activity, view, playerScreenUtils, mediaPlayerType, drmConf);

        // toPreviewSize reads container and playerScreenUtils, which this class never assigns, so
        // they must already be set when the superclass constructor returns.
        toPreviewSize();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reapplies the playing layout (view 1) but keeps the stored state, because switchView
        // stores its second argument rather than the view.
        switchView(1, state);

        // Removing before posting keeps one pending tick per timer even if onResume runs twice
        // without an onPause, and both countdowns start again from full length.
        mediaPositionHandler.removeCallbacks(mediaPositionRunnable);
        mediaPositionHandler.postDelayed(mediaPositionRunnable, 30000);

        ottSpyHandler.removeCallbacks(ottSpyRunnable);
        ottSpyHandler.postDelayed(ottSpyRunnable, 300000);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // After this, only onResume or a play event starts the timers again: an immediate PLAY in
        // addMediaPosition, or LS or DVRS in addOttSpy.
        mediaPositionHandler.removeCallbacks(mediaPositionRunnable);
        ottSpyHandler.removeCallbacks(ottSpyRunnable);

        Log.i(TAG, "onPause: addMediaPosition STOP");
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onControllerPlay()
    {
        switchToState(1);

        addMediaPosition(PlayerAction.PLAY, true);

        addOttSpy("DVRS");

        // After the first controller play, a programme with epgType 1 is handled as type 0. Later
        // pause and error events then send DVRP and DVRE instead of LP and LE, and the timer sends
        // DVRKA.
        if (epgType == 1)
            epgType = 0;
    }

    @Override
    public void onControllerPlay(int progress)
    {
        // Acts only for epgType 1 while the player is playing. LP cancels the event timer and DVRS
        // restarts its 5-minute countdown, with an immediate position report between them; epgType
        // is left at 1.
        if (myCaldalinPlayer.isPlaying() && epgType == 1)
        {
            addOttSpy("LP");
            addMediaPosition(PlayerAction.PLAY, true);
            addOttSpy("DVRS");
        }
    }

    @Override
    public void onControllerPause()
    {
        // State 2 pauses the player. The immediate PAUSE cancels the position timer before
        // reporting, and LP or DVRP, chosen by epgType, cancels the event timer.
        switchToState(2);
        addMediaPosition(PlayerAction.PAUSE, true);

        if (epgType == 1)
            addOttSpy("LP");
        else
            addOttSpy("DVRP");
    }

    @Override
    public void toPreviewSize()
    {
        // The cast needs container's layout params to be RelativeLayout.LayoutParams, otherwise a
        // ClassCastException is thrown; every dimension is read for index 0.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        layoutParams.width = playerScreenUtils.getPreviewWidth(0);
        layoutParams.height = playerScreenUtils.getPreviewHeight(0);
        layoutParams.topMargin = playerScreenUtils.getPreviewTopMargin(0);
        layoutParams.leftMargin = playerScreenUtils.getPreviewLeftMargin(0);
        container.setLayoutParams(layoutParams);

        setVideoAnimateSize(false, false);
    }

    @Override
    public void switchToState(int newState)
    {
        // Records the new state through switchView, whose second argument becomes state; values
        // other than 0, 1, 2, 3, 4, 6 and 7 do nothing. Example: from state 3, newState 1 is not
        // resumable, so the call recurses into case 0, which shows view 0, stores 1 and calls
        // startPlay(seek).
        switch (newState)
        {
            case 1:
                if (state == 2 || state == 1 || state == 6 || state == 7)
                {
                    resume();
                    switchView(newState, newState);
                }
                else
                {
                    switchToState(0);
                }
                break;
            case 0:
                // View 0 shows the loading view, yet the stored state is 1, not 0.
                switchView(newState, 1);
                startPlay(seek);
                break;
            case 2:
                pause();
                switchView(newState, newState);
                break;
            case 3:
                switchView(newState, newState);
                break;
            case 4:
                // The error layout (view 4) is shown, but the stored state becomes 3, the same as
                // the stub state, so startNewUrl later treats it like the stub state.
                switchView(newState, 3);
                break;
            case 7:
                pause();
                switchView(newState, newState);
                break;
            case 6:
                switchView(newState, newState);
                break;
        }
    }

    @Override
    public void switchView(int view, int newState)
    {
        // Lays out the overlay views for view, then stores newState, which may differ from view:
        // switchToState passes 1 for view 0 and 3 for view 4. Views 5 and 7 share one layout. Any
        // other value changes no view but still clears isError and stores newState.
        switch (view)
        {
            case 0:
                myMediaController.setAutoHide(true);
                videoContent.setVisibility(View.VISIBLE);
                loading.setVisibility(View.VISIBLE);

                resetImageLayout();
                setImageLayoutVisibility(View.INVISIBLE);

                errorView.setVisibility(View.INVISIBLE);
                stubView.setVisibility(View.INVISIBLE);
                blockView.setVisibility(View.INVISIBLE);

                break;
            case 1:
                myMediaController.setAutoHide(true);
                mediaPlayerNeverStarted = false;
                videoContent.setVisibility(View.VISIBLE);
                // The loading view is hidden unless buffering is under way with no error flagged.
                // With isBuffering true and isError false it keeps its current visibility.
                if (!isBuffering || isError)
                {
                    loading.setVisibility(View.INVISIBLE);
                }

                setImageLayoutVisibility(View.INVISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                stubView.setVisibility(View.INVISIBLE);
                blockView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                videoContent.setVisibility(View.VISIBLE);

                if (!isBuffering || isError)
                {
                    loading.setVisibility(View.INVISIBLE);
                }

                setImageLayoutVisibility(View.INVISIBLE);

                errorView.setVisibility(View.INVISIBLE);
                stubView.setVisibility(View.INVISIBLE);
                blockView.setVisibility(View.INVISIBLE);
                break;
            case 4:
                videoContent.setVisibility(View.INVISIBLE);
                loading.setVisibility(View.INVISIBLE);

                setImageLayoutVisibility(View.INVISIBLE);

                errorView.setVisibility(View.VISIBLE);
                stubView.setVisibility(View.INVISIBLE);
                blockView.setVisibility(View.INVISIBLE);
                break;
            case 3:
                // Only the stub layout turns controller auto-hide off. Views 0 and 1 turn it back
                // on, and the other views leave it unchanged.
                myMediaController.setAutoHide(false);
                videoContent.setVisibility(View.VISIBLE);
                loading.setVisibility(View.INVISIBLE);

                setImageLayoutVisibility(View.INVISIBLE);

                errorView.setVisibility(View.INVISIBLE);
                stubView.setVisibility(View.VISIBLE);
                blockView.setVisibility(View.INVISIBLE);
                break;
            case 5:
            case 7:
                videoContent.setVisibility(View.VISIBLE);

                if (!isBuffering || isError)
                {
                    loading.setVisibility(View.INVISIBLE);
                }

                setImageLayoutVisibility(View.VISIBLE);

                errorView.setVisibility(View.INVISIBLE);
                stubView.setVisibility(View.VISIBLE);
                blockView.setVisibility(View.INVISIBLE);
                break;
            case 6:
                videoContent.setVisibility(View.VISIBLE);

                if (!isBuffering || isError)
                {
                    loading.setVisibility(View.INVISIBLE);
                }

                setImageLayoutVisibility(View.INVISIBLE);

                errorView.setVisibility(View.INVISIBLE);
                stubView.setVisibility(View.INVISIBLE);
                blockView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // isError is cleared on every call, so a flag set by onError affects only the next layout
        // change.
        isError = false;
        this.state = newState;
    }

    @Override
    public void addListener()
    {
        addTouchListener();

        if (myMediaController != null)
        {
            myMediaController.setSurfaceViewListeners(myCaldalinPlayer, playerListener, channelPlayerListener);
            // The controller is enabled only once the player reports prepared. Both startFirstUrl
            // methods call addListener, so this is checked again on each start.
            myMediaController.setEnabled(myCaldalinPlayer.isPrepared());
            myMediaController.setClickable(true);
        }

        // Installs a listener that routes player callbacks into this class's layout changes and
        // reporting, together with the two listener objects passed alongside it.
        myCaldalinPlayer.setListeners(new SmartPlayerListener()
        {
            @Override
            public void onVideoSizeChanged(SmartPlayer mp, int width, int height)
            {
                applyAspectRatio();

                // The playing layout is reapplied only for a prepared, playing player that is not
                // in state 6. A size change therefore never replaces the block view.
                if (myCaldalinPlayer.isPrepared() && myCaldalinPlayer.isPlaying() && state != 6)
                    switchView(1, state);
            }


            @Override
            public void onAudioCapabilitiesChanged()
            {

            }

            @Override
            public void onSeekComplete(SmartPlayer mp)
            {
                ChannelPlayer.this.onPlayerSeekCompletion();
            }

            @Override
            public void onStartSeekFromOnline()
            {
                // Handled as a play: the position timer restarts its 30-second countdown and an
                // immediate PLAY report is sent.
                addMediaPosition(PlayerAction.PLAY, true);
            }

            @Override
            public void onPrepared(SmartPlayer mp, boolean isPlaying)
            {
                ChannelPlayer.this.onPlayerPrepared();

                myMediaController.update();

                // The isPlaying argument chooses the reports. For epgType 1 only LS is sent and
                // the position timer is left alone; other types also send an immediate PLAY
                // position. When not playing, PAUSE cancels the position timer and LP or DVRP
                // cancels the event timer.
                if (isPlaying)
                {
                    if (epgType == 1)
                    {
                        addOttSpy("LS");
                    }
                    else
                    {
                        addMediaPosition(PlayerAction.PLAY, true);
                        addOttSpy("DVRS");
                    }
                }
                else
                {
                    addMediaPosition(PlayerAction.PAUSE, true);

                    if (epgType == 1)
                        addOttSpy("LP");
                    else
                        addOttSpy("DVRP");
                }
            }

            @Override
            public boolean onInfo(SmartPlayer mp, int what, int extra)
            {
                return ChannelPlayer.this.onPlayerInfo(what, extra);
            }

            @Override
            public boolean onError(SmartPlayer mp, int what, int extra)
            {
                // Set before delegating, so the next switchView hides the loading view even while
                // buffering; switchView then clears the flag.
                isError = true;

                if (epgType == 1)
                    addOttSpy("LE");
                else
                    addOttSpy("DVRE");

                return ChannelPlayer.this.onPlayerError(what, extra);
            }

            @Override
            public void onCompletion(SmartPlayer mp)
            {
                ChannelPlayer.this.onPlayerCompletion();

                // For epgType 0 and 2 the listener decides what follows; any other type, such as
                // 1, shows the stub layout as state 3. channelPlayerListener must be set, because
                // it is used here without a null check.
                if (epgType == 0 || epgType == 2)
                    channelPlayerListener.onCompletion();
                else
                    switchToState(3);
            }

            @Override
            public void onBufferingUpdate(SmartPlayer mp, boolean onBuffering)
            {
                // Kept for switchView, which leaves the loading view as it is while this is true
                // and no error is flagged.
                isBuffering = onBuffering;

                ChannelPlayer.this.onPlayerBufferingUpdate(onBuffering);
            }

            @Override
            public void onTimedText(SmartPlayer mp, TimedText text)
            {

            }
        }, playerListener, channelPlayerListener);
    }

    @Override
    public boolean canOpenFullScreen()
    {
        return myCaldalinPlayer != null;
    }

    @Override
    public int getState()
    {
        // With state 1 and a player that is not playing, callers get 2 instead.
        if (state == 1 && myCaldalinPlayer != null)
            return myCaldalinPlayer.isPlaying() ? state : 2;

        return state;
    }

    public void showPlayer()
    {
        showPlayer(1);
    }

    public void startFirstUrl(FragmentActivity activity, final long channelId, final long epgId, final String videoUrl, final int progress, final int epgType, PlayerListener playerListener, ChannelPlayerListener channelPlayerListener, int seek, final String channelName)
    {
        LogUtils.e(TAG, " - ");
        this.activity = activity;
        this.channelId = channelId;
        this.epgId = epgId;
        this.epgType = epgType;
        this.videoUrl = videoUrl;
        this.seek = seek;
        this.playerListener = playerListener;
        this.channelPlayerListener = channelPlayerListener;

        myCaldalinPlayer.values.setContentId(channelId);

        toPreviewSize();

        showPlayer();

        setTitle(channelName);

        addListener();

        if (myMediaController != null)
        {
            myMediaController.resetBitrate();
            myMediaController.resetOnlineProgress();
            myMediaController.resetTime();
            myMediaController.resetProgress();
        }

        isMediaPositionNotChanged();

        // Stores state 3 first. Since 3 is not resumable, switchToState(1) inside
        // startFirstUrl(seek) falls through to case 0 and starts playback with the seek stored
        // above.
        switchView(3, 3);

        startFirstUrl(seek);

        isMediaPositionExist(true);
    }

    /**
     * Prepares a channel without starting playback: state 3 and an empty videoUrl wait for a later
     * startNewUrl or restartUrl.
     */
    public void startFirstUrl(FragmentActivity activity, final long channelId, final long epgId, PlayerListener playerListener, ChannelPlayerListener channelPlayerListener)
    {
        this.activity = activity;

        this.channelId = channelId;
        this.epgId = epgId;
        this.epgType = 0;
        this.videoUrl = "";
        this.state = 3;
        this.seek = 0;
        this.playerListener = playerListener;
        this.channelPlayerListener = channelPlayerListener;

        myCaldalinPlayer.values.setContentId(channelId);
        // channelEpgFragmentListener must already have been set through
        // setChannelEpgFragmentListener, because it is used without a null check.
        channelEpgFragmentListener.setPlayedEpgProgress(0);

        isMediaPositionNotChanged();
        myCaldalinPlayer.seekToRelative(0);

        toPreviewSize();


        setTitle("");

        addListener();

        // mediaPlayerNeverStarted stays true until switchView(1) or startFirstUrl(seek) clears it.
        mediaPlayerNeverStarted = true;

        if (myMediaController != null)
        {
            myMediaController.resetBitrate();
            myMediaController.resetOnlineProgress();
            myMediaController.resetTime();
            myMediaController.resetProgress();
        }
    }

    /**
     * this.videoUrl is dereferenced in the check below, so it must be non-null before the first
     * call.
     */
    public void startNewUrl(final String videoUrl, final long channelId, final long epgId, final int epgType, final String channelName, boolean newChannel, boolean check, boolean forceStart)
    {
        LogUtils.e(TAG, "newChannel: " + newChannel);

        isMediaPositionNotChanged();

        // the same url is only restarted from the stub or error view
        if (this.videoUrl.equals(videoUrl) && state != 3 && state != 4)
            return;

        this.epgType = epgType;
        this.videoUrl = videoUrl;
        this.channelId = channelId;
        this.epgId = epgId;

        myCaldalinPlayer.values.setContentId(channelId);

        setTitle(channelName);


        // When check is true, showPlayer is skipped and the player's visibility is left as it is.
        if (!check)
            showPlayer();

        int seek = 1;

        if (epgType == 1)
        {
            seek = 0;
        }

        if (newChannel)
        {
            if (myMediaController != null)
            {
                myMediaController.resetBitrate();
                myMediaController.resetOnlineProgress();
            }

            // Without forceStart, a new channel starts here only when isMediaPositionExist(false)
            // returns false; when it returns true, this method starts nothing. forceStart skips
            // that check, and a call for the same channel always starts.
            if (!forceStart)
            {
                if (!isMediaPositionExist(false))
                    startNewUrl(seek);
            }
            else
            {
                startNewUrl(seek);
            }
        }
        else
        {
            startNewUrl(seek);
        }
    }

    /**
     * Unlike startNewUrl, there is no same-URL check, so an equal URL is restarted as well. A new
     * channel takes the same path as startNewUrl without forceStart.
     */
    public void restartUrl(final String videoUrl, final long channelId, final long epgId, final int epgType, final String channelName, boolean newChannel, boolean check)
    {
        LogUtils.e(TAG, "newChannel: " + newChannel);
        isMediaPositionNotChanged();

        this.epgType = epgType;
        this.videoUrl = videoUrl;
        this.channelId = channelId;
        this.epgId = epgId;

        myCaldalinPlayer.values.setContentId(channelId);

        setTitle(channelName);


        if (!check)
            showPlayer();

        int seek = 1;

        if (epgType == 1)
        {
            seek = 0;
        }

        if (newChannel)
        {
            if (myMediaController != null)
            {
                myMediaController.resetBitrate();
                myMediaController.resetBitrate();
                myMediaController.resetOnlineProgress();
            }

            if (!isMediaPositionExist(false))
                startNewUrl(seek);
        }
        else
        {
            if (epgType == 1)
            {
                MyMediaControllerOffset.getNowTime(channelPlayerListener.getAuthorizeServerTime(), channelPlayerListener.getAuthorizeDeviceTime(), channelPlayerListener.getNowDeviceTime());

                channelPlayerListener.getStartPosition();
            }
            // The seek is stored in the field because startPlay, reached through switchToState(0),
            // reads the field; passing through state 3 first shows the stub layout.
            this.seek = seek;

            switchToState(3);
            switchToState(0);
        }
    }

    @Override
    public void startFirstUrl(long seek)
    {
        // switchToState(1) reaches startPlay only through case 0, which relies on the state 3 the
        // calling startFirstUrl stored just before. From a resumable state it would only resume.
        isMediaPositionNotChanged();

        loadNewDataIfMediaPositionExist(seek);

        mediaPlayerNeverStarted = false;
        switchToState(1);
    }

    @Override
    public void startNewUrl(long seek)
    {
        loadNewDataIfMediaPositionExist(seek);

        // Passing through state 3 shows the stub layout. switchToState(0) then shows view 0,
        // records state 1 and restarts playback whatever the previous state was.
        switchToState(3);
        switchToState(0);
    }

    @Override
    public int getTextureWidth()
    {
        return myCaldalinPlayer.getTextureWidth();
    }

    @Override
    public int getTextureHeight()
    {
        return myCaldalinPlayer.getTextureHeight();
    }

    @Override
    public int getVideoWidth()
    {
        return myCaldalinPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight()
    {
        return myCaldalinPlayer.getVideoHeight();
    }

    @Override
    public boolean isPlaying()
    {
        return myCaldalinPlayer.isPlaying();
    }

    public void setNextEpgsAvailable()
    {
        myMediaController.setNextEpgsAvailable();
    }

    public void setPrevEpgsAvailable()
    {
        myMediaController.setPrevEpgsAvailable();
    }

    public void setChannelEpgFragmentListener(ChannelEpgFragmentListener channelEpgFragmentListener)
    {
        // Also hands the listener to the controller when one exists. Call this before the short
        // startFirstUrl, which uses the listener directly.
        this.channelEpgFragmentListener = channelEpgFragmentListener;

        if (myMediaController != null)
            myMediaController.setChannelEpgFragmentListener(channelEpgFragmentListener);
    }

    public void onStartSeekToProcess()
    {
        // Only shows the loading view; the next switchView hides it again unless buffering is
        // under way.
        loading.setVisibility(View.VISIBLE);
    }

    public void setBlocked(boolean isBlocked)
    {
        // Blocking stops the player, shows the block layout as state 6, and stops both timers
        // through the PAUSE report and LP or DVRP. Unblocking only clears the flag on the control
        // player; nothing here restarts playback, though 6 is among the states switchToState(1)
        // resumes from.
        getControlSmartPlayer().setBlocked(isBlocked);

        if (isBlocked)
        {
            LogUtils.e(TAG, "stop Player before enter blocked state!");
            stop();
            switchToState(6);

            addMediaPosition(PlayerAction.PAUSE, true);

            if (epgType == 1)
                addOttSpy("LP");
            else
                addOttSpy("DVRP");
        }
    }

    // seeks and shows the controller
    public void seekToRelative(int msec)
    {
        seekToRelative(msec, true);
    }

    /**
     * The controller is refreshed and shown whether or not a player exists. With useController
     * true, a non-immediate PLAY report follows, which cancels the position timer if the player is
     * not playing after the seek.
     */
    private void seekToRelative(int msec, boolean useController)
    {
        if (myCaldalinPlayer != null)
        {
            myCaldalinPlayer.resetDifferenceTime();
            myCaldalinPlayer.seekToRelative(msec);
        }

        if (myMediaController != null)
        {
            myMediaController.updateRecorded();
            myMediaController.updateNextPrev();
            myMediaController.updatePausePlay();
            myMediaController.show();
        }

        if (useController)
            addMediaPosition(PlayerAction.PLAY, false);
    }

    /**
     * Turns an absolute position into an offset from the player's start position, and this form
     * sends no position report. Example: msec 120000 with a start position of 100000 seeks 20000
     * forward.
     */
    public void seekToRelative(long msec)
    {
        int difference = (int) (msec - myCaldalinPlayer.getStartPosition());
        seekToRelative(difference, false);
    }

    @Override
    public Bitmap getBitmap()
    {
        // Always null for this player, so callers must handle a null bitmap.
        return null;
    }

    @Override
    public int getMediaPlayerFor()
    {
        return 0;
    }

    public void addMediaPosition(PlayerAction action, boolean immediate)
    {
        // epgType 2 neither touches the timer nor reports.
        if (epgType == 2) return;

        // A non-immediate PLAY, from a timer tick or a seek, cancels the timer only when playback
        // has stopped, and otherwise keeps the running countdown. A non-immediate PAUSE or STOP
        // leaves the timer alone. An immediate PLAY restarts the 30-second countdown, and an
        // immediate PAUSE or STOP cancels it.
        if (!immediate)
        {
            if (action == PlayerAction.PLAY)
            {
                if (!myCaldalinPlayer.isPlaying())
                    mediaPositionHandler.removeCallbacks(mediaPositionRunnable);
            }
        }
        else
        {
            switch (action)
            {
                case PLAY:
                    mediaPositionHandler.removeCallbacks(mediaPositionRunnable);
                    mediaPositionHandler.postDelayed(mediaPositionRunnable, 30000);
                    break;
                case PAUSE:
                    mediaPositionHandler.removeCallbacks(mediaPositionRunnable);
                    break;
                case STOP:
                    mediaPositionHandler.removeCallbacks(mediaPositionRunnable);
                    break;
            }
        }

        // Each call that gets past the epgType check passes its own arguments on unchanged.
        sendMediaPosition(action, immediate);
    }

    public void addOttSpy(String event)
    {
        // LKA and DVRKA come from the timer and cancel it once the player stops. LS and DVRS
        // restart the 5-minute countdown, and LP and DVRP cancel it. Any other event, such as LE
        // or DVRE, leaves the timer as it is. Every event is then passed to sendOttSpy, and event
        // must be non-null.
        if (event.equals("LKA") || event.equals("DVRKA"))
        {
            if (!myCaldalinPlayer.isPlaying())
                ottSpyHandler.removeCallbacks(ottSpyRunnable);
        }
        else if (event.equals("LS") || event.equals("DVRS"))
        {
            ottSpyHandler.removeCallbacks(ottSpyRunnable);
            ottSpyHandler.postDelayed(ottSpyRunnable, 300000);
        }
        else if (event.equals("LP") || event.equals("DVRP"))
        {
            ottSpyHandler.removeCallbacks(ottSpyRunnable);
        }

        sendOttSpy(event);
    }

    /**
     * Called from startFirstUrl(long) and startNewUrl(long) before the state switch that starts
     * playback.
     */
    public abstract void loadNewDataIfMediaPositionExist(long seek);

    /**
     * Called from switchView for view 0, before the image layout is hidden.
     */
    public abstract void resetImageLayout();
}
