/*
 * Adapts the shared movie player to the PlayerListener callbacks and gives screens one place to
 * start, stop and steer movie playback. Nearly every method looks the player up through
 * getMoviePlayerInstance and forwards the call. The class also keeps its own per-start state: the
 * played item id, the purchased flag, whether the start was made with the position sender locked,
 * whether seeking is allowed and whether the last start was refused. startFirstUrl and startNewUrl
 * check the URLs and the DRM state, record that state, build the full URL and hand this object to
 * the player as its listener. The player's later questions about seeking, purchase status and
 * bitrate are then answered from those fields.
 */
package tv.caldalin.android.base.player;

import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.security.NoSuchAlgorithmException;

import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.base.managers.BitrateManager;
import tv.caldalin.android.base.ui.base.ABaseOperationActivity;
import tv.caldalin.android.base.utils.CheckCatalogUtil;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.sdk.internal.utils.MD5;
import tv.caldalin.android.smartplayer.listener.PlayerListener;
import tv.caldalin.android.smartplayer.model.DRMParams;
import tv.caldalin.android.smartplayer.objects.PlayerAction;
import tv.caldalin.android.smartplayer.player.MoviePlayer;

public class ControlZalaMoviePlayer implements PlayerListener {


    /**
     * Every player lookup passes this activity, and onFullScreen casts it to
     * ABaseOperationActivity in phone mode, so it must be one there.
     */
    public FragmentActivity activity;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * construction must happen on a thread that has one.
     */
    private final Handler handler = new Handler();
    /**
     * Only reset reads it; when it is set, reset drops it from the handler's queue.
     */
    private Runnable setMovieRunnable;
    private boolean purchased = false;
    /**
     * Records whether the position sender was locked when the last start was accepted; startNewUrl
     * then skips the stop report for that item.
     */
    private boolean startedLocked = false;
    /**
     * Reset to true by every accepted start and changed later only through setCanSeek; canSeek
     * returns it to the player.
     */
    private boolean isCanSeek = true;

    /**
     * Key for saving and reading the bitrate of the current item; a refused start leaves the
     * previous id in place.
     */
    private long playedVideoId;
    private BitrateManager bitrateManager = new BitrateManager();

    /**
     * Starts true, so isPlayerBlocked reports blocked until a start is accepted; each refused
     * start sets it true again.
     */
    private boolean playerBlocked = true;

    public ControlZalaMoviePlayer(FragmentActivity act) {
        this.activity = act;
    }


    /**
     * Every delegating method resolves the player through here, so overriding this one method
     * redirects all of them.
     */
    public MoviePlayer getMoviePlayerInstance(FragmentActivity activity) {
        return ZalaMoviePlayer.getInstance(activity);
    }


    /************************************************************
     * Interface callback for ZalaMoviePlayer activity
     ************************************************************/


    @Override
    public boolean isFullScreen() {
        return getMoviePlayerInstance(activity).fullScreen;
    }


    public void onResume() {
        getMoviePlayerInstance(activity).onResume();
    }

    public void onPause() {
        getMoviePlayerInstance(activity).onPause();
    }


    public void onStop() {
        getMoviePlayerInstance(activity).onStop();

    }

    public void onDestroy() {
        getMoviePlayerInstance(activity).onDestroy();
    }


    /**
     * Returns true only when the player allows full screen and has been switched into it;
     * otherwise nothing changes and false is returned.
     */
    public boolean onConfigurationChangedFullScreen() {
        if (getMoviePlayerInstance(activity).canOpenFullScreen()) {
            getMoviePlayerInstance(activity).onFullScreen();
            return true;
        }
        return false;
    }

    public void removeLogo() {
        getMoviePlayerInstance(activity).removeLogo();
    }


    public void startFirstUrl(String purchasedUrl, String trailerUrl, final long playedVideoId, String movieName,
                              int playerSizeType, boolean isPurchased, long mediaPositionInSecond) {
        startFirstUrl(purchasedUrl, trailerUrl, playedVideoId, movieName, playerSizeType, isPurchased, mediaPositionInSecond, null);
    }


    /**
     * Starts the first item on the player, or refuses and hides it; the callback fires only for an
     * accepted start.
     */
    public void startFirstUrl(final String purchasedUrl, final String freeUrl,
                              final long playedVideoId, final String movieName, final int quality,
                              final boolean isPurchased, final long mediaPositionInSecond,
                              final StartUrlCallback callback) {
        MoviePlayer moviePlayer = getMoviePlayerInstance(activity);
        // Refuses when the URL for the chosen kind is empty or null, or when DRM params are set
        // but not active; the URL of the other kind is never read, so it may be null.
        if ((isPurchased && TextUtils.isEmpty(purchasedUrl)) || (!isPurchased && TextUtils.isEmpty(freeUrl))
                || (moviePlayer.getDrmParams() != null && !moviePlayer.getDrmParams().isDrmIsActive())) {
            moviePlayer.stop();
            moviePlayer.hidePlayer();
            playerBlocked = true;
        } else {
            ControlZalaMoviePlayer.this.playedVideoId = playedVideoId;
            playerBlocked = false;
            isCanSeek = true;
            this.purchased = isPurchased;
            // Captured here so the next startNewUrl knows whether to report a stop for this item.
            startedLocked = moviePlayer.isMediaPositionLocked();
            int _quality = quality;
            // A quality of 0 is sent as 1, so quality 0 becomes 1 and quality 3 stays 3;
            // startNewUrl passes quality through unchanged.
            if (_quality == 0) {
                _quality = 1;
            }
            getMoviePlayerInstance(activity).startFirstUrl(activity, getUrlByVideoType(isPurchased, purchasedUrl, freeUrl),
                    playedVideoId, movieName, _quality,
                    isPurchased, mediaPositionInSecond, ControlZalaMoviePlayer.this);
            // Runs after the player has been handed the URL, and never on a refused start.
            if (callback != null) {
                callback.onStartUrl();
            }
        }

    }

    public void startNewUrl(final String purchasedUrl, final String freeUrl,
                            final long playedVideoId, final String movieName, final String logoPath,
                            final int quality, final boolean isPurchased, final long mediaPositionInSecond,
                            Boolean withoutTextLogo) {
        startNewUrl(purchasedUrl, freeUrl, playedVideoId, movieName, logoPath,
                quality, isPurchased, mediaPositionInSecond, withoutTextLogo, null);
    }

    /**
     * Switches the running player to a new item, first reporting the outgoing one, then applying
     * the same refusal rules as startFirstUrl.
     */
    public void startNewUrl(final String purchasedUrl, final String freeUrl,
                            final long playedVideoId, final String movieName, final String logoPath,
                            final int quality, final boolean isPurchased, final long mediaPositionInSecond,
                            final Boolean withoutTextLogo, final StartUrlCallback callback) {
        final MoviePlayer moviePlayer = getMoviePlayerInstance(activity);

        // Reads the purchased flag of the previous start, so the stop position and the "VODP"
        // event are reported for the outgoing item before the fields below are overwritten, unless
        // that start was made with the position sender locked. This also runs when the new start
        // is then refused.
        if (purchased && !startedLocked) {
            moviePlayer.addMediaPosition(PlayerAction.STOP, true);
            moviePlayer.addOttSpy("VODP");
        }

        // A refusal here stops and hides the player even though the outgoing item has already been
        // reported above.
        if ((isPurchased && TextUtils.isEmpty(purchasedUrl)) || (!isPurchased && TextUtils.isEmpty(freeUrl))
                || (moviePlayer.getDrmParams() != null && !moviePlayer.getDrmParams().isDrmIsActive())) {
            moviePlayer.stop();
            moviePlayer.hidePlayer();
            playerBlocked = true;
        } else {
            // These fields now describe the new item, so later stop reports and bitrate saves
            // apply to it.
            ControlZalaMoviePlayer.this.playedVideoId = playedVideoId;
            playerBlocked = false;
            this.purchased = isPurchased;
            startedLocked = moviePlayer.isMediaPositionLocked();
            isCanSeek = true;
            moviePlayer.startNewUrl(getUrlByVideoType(isPurchased, purchasedUrl, freeUrl),
                    playedVideoId, movieName, logoPath, withoutTextLogo, isPurchased, mediaPositionInSecond,
                    ControlZalaMoviePlayer.this, quality);

            if (callback != null) {
                callback.onStartUrl();
            }
        }

    }

    /**
     * For the UC catalog the chosen URL is returned as given; otherwise it is prefixed with the
     * movie server base and a slash.
     */
    private String getUrlByVideoType(boolean isPurchased, String purchasedUrl, String freeUrl) {
        String urlToPlay = "";
        if (CheckCatalogUtil.isUCCatalog()) {

            if (isPurchased) {
                if (purchasedUrl.contains(".mpd")) {
                }
                urlToPlay = purchasedUrl;
            } else {
                if (freeUrl.contains(".mpd")) {
                    BaseBuildConfigConstants.MOVIE_SERVER.replace("hls", "DASH");
                }
                urlToPlay = freeUrl;
            }
        } else {
            // A URL containing ".mpd" gets a base in which every "hls" is replaced by "DASH": with
            // a base of "base/hls" and a URL of "a.mpd" the result is "base/DASH/a.mpd", while
            // "a.m3u8" gives "base/hls/a.m3u8".
            if (isPurchased) {
                if (purchasedUrl.contains(".mpd")) {
                    urlToPlay = BaseBuildConfigConstants.MOVIE_SERVER.replace("hls", "DASH") + "/" + purchasedUrl;
                } else {
                    urlToPlay = BaseBuildConfigConstants.MOVIE_SERVER + "/" + purchasedUrl;
                }
            } else {
                if (freeUrl.contains(".mpd")) {
                    urlToPlay = BaseBuildConfigConstants.MOVIE_SERVER.replace("hls", "DASH") + "/" + freeUrl;
                } else {
                    urlToPlay = BaseBuildConfigConstants.MOVIE_SERVER + "/" + freeUrl;
                }
            }
        }
        return urlToPlay;
    }

    @Override
    public void onControllerPlay() {
        getMoviePlayerInstance(activity).onControllerPlay();
    }

    @Override
    public void onControllerPlay(int time) {
        getMoviePlayerInstance(activity).onControllerPlay(time);
    }

    @Override
    public void onControllerPause() {
        getMoviePlayerInstance(activity).onControllerPause();
    }

    // Switch to fullscreen mode and back to portrait when click on fullscreen button.
    @Override
    public boolean onFullScreen() {
        // In phone mode full screen is a rotation, flipping landscape to portrait and any other
        // orientation to landscape, and it always reports success. Other modes ask the player, as
        // onConfigurationChangedFullScreen does.
        switch (BaseApp.getInstance().getAppMode()) {
            case PHONE_MODE: {
                int orientation = activity.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ((ABaseOperationActivity) activity).setOrientationPortrait(orientation);
                } else {
                    ((ABaseOperationActivity) activity).setOrientationLandscape(orientation);
                }
                return true;
            }
            default:
                if (getMoviePlayerInstance(activity).canOpenFullScreen()) {
                    getMoviePlayerInstance(activity).onFullScreen();
                    return true;
                }
                return false;
        }
    }

    @Override
    public boolean canFullScreen() {
        return true;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canVolume() {
        return true;
    }

    @Override
    public boolean isAnimateAvailable() {
        return false;
    }

    @Override
    public boolean isBitrateAvailable() {
        return false;
    }

    @Override
    public void onChangeAspectRatio() {
        getMoviePlayerInstance(activity).applyAspectRatio();
    }

    /**
     * The controller is updated right away so its seek controls follow the new flag; the next
     * accepted start sets the flag back to true.
     */
    public void setCanSeek(boolean flag) {
        isCanSeek = flag;
        getMoviePlayerInstance(activity).myMediaController.update();
    }

    @Override
    public boolean canSeek() {
        return isCanSeek;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onStartSeekToProcess() {
        getMoviePlayerInstance(activity).onStartSeekToProcess();
    }

    @Override
    public boolean isPurchased() {
        return purchased;
    }

    /**
     * Bitrates are stored under the current item id with a fixed second key of 1, the same pair
     * getPreviousBitrateForItem reads.
     */
    @Override
    public void saveBitrateForItem(int _bitrate) {
        if (bitrateManager != null) {
            bitrateManager.saveBitrate(playedVideoId, 1L, _bitrate);
        }
    }

    @Override
    public int getPreviousBitrateForItem() {
        // Returns -1 when there is no manager, so callers must treat -1 as no saved bitrate.
        if (bitrateManager != null) {
            return bitrateManager.getBitrateForItem(playedVideoId, 1L);
        } else {
            return -1;
        }
    }

    @Override
    public String getWidevineLicenseServer() {
        return null;
    }

    @Override
    public String getServiceAccountNumber() {
        // The account number is the stored favourites login key.
        return PreferenceUtils.getKeyLoginForFavourites();
    }

    @Override
    public String getServiceAccountPass(String url) {
        try {
            return MD5.calculateMD5("");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /************************************************************
     * Some another useful methods
     ************************************************************/

    public void reset() {
        // Cancels the pending runnable only; it does not stop or hide the player.
        if (setMovieRunnable != null) {
            handler.removeCallbacks(setMovieRunnable);
        }
    }

    public void hidePlayer() {
        getMoviePlayerInstance(activity).hidePlayer();
    }

    public void showPlayer() {
        getMoviePlayerInstance(activity).showPlayer();
    }

    public void stop() {
        getMoviePlayerInstance(activity).stop();
    }

    public void pause() {
        getMoviePlayerInstance(activity).pause();
    }

    public void resume() {
        getMoviePlayerInstance(activity).resume();
    }


    public boolean onKeyController(View view, int keyCode, KeyEvent event) {
        return getMoviePlayerInstance(activity).onKeyController(keyCode, event);
    }

    public void setControllerView(View controllerView) {
        getMoviePlayerInstance(activity).setControllerView(controllerView);
    }

    /**
     * True before any start and after a refused start, false after an accepted one.
     */
    public boolean isPlayerBlocked() {
        return playerBlocked;
    }

    /**
     * Locking here, before a start, makes that start record startedLocked, so the following
     * startNewUrl skips its stop report.
     */
    public void lockMediaPositionsSender() {
        getMoviePlayerInstance(activity).lockMediaPositionsSender();
    }

    public void unlockMediaPositionsSender() {
        getMoviePlayerInstance(activity).unlockMediaPositionsSender();
    }

    /**
     * The start methods refuse to play while these params are set but not active.
     */
    public void setDrmParams(DRMParams drmParams){
        getMoviePlayerInstance(activity).setDrmParams(drmParams);
    }

    @Override
    public void setBlocked(boolean isBlocked) {
        getMoviePlayerInstance(activity).setBlocked(isBlocked);
    }

    /**
     * Notified once an accepted start has been handed to the player.
     */
    public interface StartUrlCallback {
        void onStartUrl();
    }
}
