/*
 * Holds the hosting activity and forwards playback and lifecycle calls (hide, show, stop, pause,
 * resume, key events) to the player that getChannelPlayerInstance returns for it. URL loading,
 * positions, channel id and EPG type are left to subclasses as abstract methods. One static
 * adapter slot is shared by all instances and cleared in onDestroy.
 */
package tv.caldalin.android.base.player;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.smartplayer.player.ChannelPlayer;

public abstract class ControlZalaChannelPlayerContent {

    protected FragmentActivity activity;

    /**
     * Static, so it is shared by every controller instance, and one instance's onDestroy clears it
     * for all of them.
     */
    protected static BaseRecyclerArrayAdapter staticChannelAdapter = null;

    public ChannelPlayer getChannelPlayerInstance(FragmentActivity activity) {
        // Not cached: each forwarding method asks ZalaChannelPlayer.getInstance for the activity's
        // player anew.
        return ZalaChannelPlayer.getInstance(activity);
    }

    public ControlZalaChannelPlayerContent(FragmentActivity activity) {
        this.activity = activity;
    }

    public abstract void setEpgType(int epgType);

    public abstract long getEndPosition();

    public abstract long getStartPosition();

    /**
     * Starts playback of the given entry with the given type; onCompletion passes type 0 here,
     * while switchToLive passes type 1 to restartUrl.
     */
    protected abstract void loadNewUrl(int epgType, long playedEpgId, EPGDomain epgDomain, boolean force, Boolean isAds);

    protected abstract void restartUrl(int epgType, long playedEpgId, EPGDomain epgDomain, boolean force, Boolean isAds);

    public abstract long getPlayedChannelId();

    public void hidePlayer() {
        ChannelPlayer channelPlayer = getChannelPlayerInstance(activity);
        channelPlayer.hidePlayer();
    }

    public void showPlayer() {
        ChannelPlayer channelPlayer = getChannelPlayerInstance(activity);
        channelPlayer.showPlayer();
    }

    public void stop() {
        ChannelPlayer channelPlayer = getChannelPlayerInstance(activity);
        channelPlayer.stop();
    }

    public void pause() {
        ChannelPlayer channelPlayer = getChannelPlayerInstance(activity);
        channelPlayer.pause();
    }


    public void onResume() {
        ChannelPlayer channelPlayer = getChannelPlayerInstance(activity);
        channelPlayer.onResume();
    }

    public void onPause() {
        ChannelPlayer channelPlayer = getChannelPlayerInstance(activity);
        channelPlayer.onPause();
    }

    public void onStop() {
        ChannelPlayer channelPlayer = getChannelPlayerInstance(activity);
        channelPlayer.onStop();
    }

    public void onDestroy() {
        ChannelPlayer channelPlayer = getChannelPlayerInstance(activity);
        // The player is destroyed before the shared adapter is cleared.
        channelPlayer.onDestroy();
        // TODO Нужно ли тут убивать адаптер?
        staticChannelAdapter = null;
    }


    public boolean onKeyController(View v, int keyCode, KeyEvent event) {
        ChannelPlayer channelPlayer = getChannelPlayerInstance(activity);
        return channelPlayer.onKeyController(keyCode, event);
    }


}
