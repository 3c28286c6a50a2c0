/*
 * Specializes the shared movie player for this app. A single static instance is created lazily by
 * getInstance from an activity's decor view, and updateAllViews replaces it with one built for
 * another activity. Preview artwork goes through an icon fetcher sized to twice the movie image
 * dimensions into an ImageProgressLayout, which initImageLayout must look up before the visibility
 * and touch-listener setters are used. Playback progress is saved per profile as a media position
 * in the local database and can be pushed to the server through a service, while the bitrate for
 * each item is kept through a BitrateManager.
 */
package tv.caldalin.android.base.player;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.base.content.DataCache;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.exstension.MediaPositionDomain;
import tv.caldalin.android.base.managers.BitrateManager;
import tv.caldalin.android.base.services.MediaPositionsService;
import tv.caldalin.android.base.ui.base.ABaseOperationActivity;
import tv.caldalin.android.base.utils.DateInApp;
import tv.caldalin.android.base.utils.IconFetcher;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.base.utils.OttSpyManager;
import tv.caldalin.android.base.views.ImageProgressLayout;
import tv.caldalin.android.sdk.sdp.objects.MediaPosition;
import tv.caldalin.android.sdk.sdp.objects.Profile;
import tv.caldalin.android.smartplayer.objects.PlayerAction;
import tv.caldalin.android.smartplayer.player.MoviePlayer;
import tv.caldalin.android.smartplayer.utils.LogUtils;

/**
 * Singleton for player
 */
public class ZalaMoviePlayer extends MoviePlayer{
    /**
     * Shared instance returned by getInstance; null until the first call, and overwritten by
     * updateAllViews.
     */
    protected static ZalaMoviePlayer moviePlayer;
    private BitrateManager bitrateManager = new BitrateManager();

    /**
     * Target for the logo and preview image; stays null until initImageLayout runs, so setLogo and
     * removeLogo check it while the visibility and touch setters do not.
     */
    protected ImageProgressLayout imageLayout;
    /**
     * Assigned only in initIconFetcher; setLogo dereferences it whenever imageLayout is set, so
     * the fetcher must be built by then.
     */
    private IconFetcher fetcher;
    private String TAG = ZalaMoviePlayer.class.getName();

    public ZalaMoviePlayer(FragmentActivity activity, View view, ZalaPlayerScreenUtils screenUtils) {
        super(activity, view, screenUtils,
                MetaDataManager.getInst().getUID(), BaseBuildConfigConstants.getDrmConfig());
    }

    /**
     * Only the first call builds the player; later calls ignore the activity argument and return
     * the existing one, so binding to a new activity goes through updateAllViews.
     */
    public static ZalaMoviePlayer getInstance(FragmentActivity activity) {
        if (moviePlayer == null) {
            ZalaPlayerScreenUtils mPlayerScreenUtils = new ZalaPlayerScreenUtils(activity);
            moviePlayer = new ZalaMoviePlayer(activity, activity.getWindow().getDecorView(), mPlayerScreenUtils);
        }
        return moviePlayer;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initIconFetcher() {
        // Images are requested at twice the movie content dimensions, e.g. a 150 px width
        // dimension gives a 300 px crop width.
        int width = activity.getResources().getDimensionPixelSize(R.dimen.content_image_size_movie_width) * 2;
        int height = activity.getResources().getDimensionPixelSize(R.dimen.content_image_size_movie_height) * 2;
        fetcher = IconFetcher.buildItemCrop(activity, width, height);
    }

    @Override
    public void setLogo(String url) {
        if(imageLayout != null){
            Logger.e("url","url" + fetcher.getPreUrl());
            fetcher.loadNameImage(url,imageLayout);
        }
    }

    @Override
    public void removeLogo() {
        if(imageLayout != null){
            imageLayout.setStub();
        }
    }

    @Override
    public void updateAllViews(FragmentActivity activity) {
        ZalaPlayerScreenUtils mPlayerScreenUtils = new ZalaPlayerScreenUtils(activity);
        // Builds a fresh player bound to the given activity's decor view and stores it as the
        // shared instance; this object is left unchanged, so callers still holding it keep the old
        // player.
        moviePlayer = new ZalaMoviePlayer(activity, activity.getWindow().getDecorView(),  mPlayerScreenUtils);
    }

    @Override
    public void setImageLayoutBitmap(Bitmap bmp) {
        // Only stores the bitmap in the inherited preview field; nothing is pushed into
        // imageLayout here.
        previewBitmap = bmp;
    }

    @Override
    public void initImageLayout() {
        // Requires container to already hold the image_layout view; the cast throws if that view
        // is of another type.
        imageLayout = (ImageProgressLayout) container.findViewById(R.id.image_layout);
        imageLayout.setDownloadedImageViewScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageLayoutVisibility(int visible) {
        imageLayout.setVisibility(visible);
    }

    @Override
    public void setImageLayoutOnTouchListener(View.OnTouchListener onTouchListener) {
        imageLayout.setOnTouchListener(onTouchListener);
    }

    @Override
    public void sendMediaPosition(PlayerAction action, boolean needSendToServer) {
        LogUtils.e(TAG, "addMediaPosition: action: " + action.name() + " toServer: " + needSendToServer +
                " videoId: " + videoId);

        // Positions are recorded per profile name, so without a current profile nothing is saved
        // or sent.
        Profile curProfile = DataCache.getInst().getCurProfile();
        if (curProfile == null) {
            return;
        }

        // Position is stored in whole seconds, or 0 once playback has completed, so a finished
        // movie is recorded at its start; e.g. 125400 ms is saved as 125.
        MediaPosition mediaPosition = new MediaPosition(videoId,
                MediaPositionDomain.ContentType.VIDEOMOVIE.name(),
                myCaldalinPlayer.isCompletion() ? 0L : (((long)myCaldalinPlayer.getCurrentPosition()) / 1000L),
                action.name(),
                curProfile.getName());
        mediaPosition.setResourceId(MetaDataManager.getInst().getUID());
        mediaPosition.setDate(DateInApp.getInst().getNewDate());

        // Saved locally first, so the record exists even when needSendToServer is false.
        MediaPositionDomain.save(mediaPosition, "", activity.getContentResolver());//  DB add

        if (needSendToServer) {
           // Upload is delegated to MediaPositionsService, started with this video id.
           activity.startService(MediaPositionsService.newIntent(activity, 0, videoId));
        }
    }

    @Override
    public boolean isMediaPositionNotChanged() {
        return false;
    }

    @Override
    public boolean isMediaPositionProgramExist(boolean b, long programmId) {
        return false;
    }

    @Override
    public boolean isMediaPositionProgramExistFromOtherChannel(boolean b, long l, String s, long l1, long l2, int i, String s1, boolean b1) {
        return false;
    }

    @Override
    public boolean isOffline() {
        return false;
    }

    @Override
    public void sendOttSpy(String type) {
        LogUtils.e(TAG, "sendOttSpy event: " + type);
        OttSpyManager.sendEventInOtherThread(videoId, type);
    }

    @Override
    public boolean isMediaPositionExist(boolean needGetFromServer) {
        // Delegates the resume lookup to MediaPositionOverAll with the movie content type, current
        // state and film duration, fetching from the server only when asked.
        return MediaPositionOverAll.isMediaPositionExistMovie(
                activity, this, MediaPositionDomain.ContentType.VIDEOMOVIE, videoId, state, needGetFromServer, filmDuration);
    }

    public void saveBitrateForItem(int bitrate){
        if(bitrateManager != null){
            // Keyed by the shared instance's videoId with a fixed second key of 1L, the same pair
            // getPreviousBitrateForItem reads.
            bitrateManager.saveBitrate(moviePlayer.videoId, 1L, bitrate);
        }
    }

    public int getPreviousBitrateForItem(){
        // Stays -1 when no bitrate manager exists; otherwise it is whatever the manager returns
        // for the shared instance's video id and key 1L.
        int bitrate = -1;
        if(bitrateManager != null){
            bitrate = bitrateManager.getBitrateForItem(moviePlayer.videoId, 1L);
        }
        return bitrate;
    }

    public void onBackPressedFullScreen(){
        // Phone mode asks the activity to switch orientation based on the current one; tablet mode
        // and every other mode fall through to the base full-screen toggle.
        switch (BaseApp.getInstance().getAppMode()) {
            case PHONE_MODE:
                // The activity must be an ABaseOperationActivity here, or the cast throws.
                int currentOrientation = activity.getResources().getConfiguration().orientation;
                ((ABaseOperationActivity) activity).setOrientationPortrait(currentOrientation);
                break;
            case TABLET_MODE:
            default:
                super.onFullScreen();
                break;
        }


    }

}
