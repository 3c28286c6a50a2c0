/*
 * Adapts the smart-player ChannelPlayer for the app. A static instance is created lazily from an
 * activity's decor view and DRM config, and updateAllViews replaces it with one bound to a new
 * activity. Program playback positions are recorded in the content provider, and
 * MediaPositionsService can be started to send them. MediaPositionProgramOverAll is asked whether
 * a saved position should be offered, gated on channel availability and DVR access.
 * loadNewDataIfMediaPositionExist maps a saved absolute position back to an EPG program and an
 * in-program seek.
 */
package tv.caldalin.android.base.player;

import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.base.content.DataCache;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.exstension.MediaPositionDomain;
import tv.caldalin.android.base.services.MediaPositionsService;
import tv.caldalin.android.base.ui.base.ABaseOperationActivity;
import tv.caldalin.android.base.utils.DateInApp;
import tv.caldalin.android.base.utils.OttSpyManager;
import tv.caldalin.android.base.views.ImageProgressLayout;
import tv.caldalin.android.sdk.sdp.objects.MediaPosition;
import tv.caldalin.android.sdk.sdp.objects.Profile;
import tv.caldalin.android.smartplayer.model.DrmConfig;
import tv.caldalin.android.smartplayer.objects.PlayerAction;
import tv.caldalin.android.smartplayer.player.ChannelPlayer;
import tv.caldalin.android.smartplayer.utils.LogUtils;

public class ZalaChannelPlayer extends ChannelPlayer {

    /**
     * Assigned by getInstance and updateAllViews; isMediaPositionProgramExist reads this
     * instance's epgId even when it is called on another object.
     */
    protected static ZalaChannelPlayer channelPlayer;
    /**
     * Set by initImageLayout; the visibility and touch-listener setters dereference it, so
     * initImageLayout must run before them.
     */
    protected ImageProgressLayout imageLayout;

    /**
     * Later calls return the existing instance and ignore the activity argument, so the player
     * stays tied to its first activity until updateAllViews replaces it. If the decor view is null
     * on the first call, null is returned.
     */
    public static ZalaChannelPlayer getInstance(FragmentActivity activity) {
        if (channelPlayer == null) {
            View container = activity.getWindow().getDecorView();

            if (container != null) {
                channelPlayer = new ZalaChannelPlayer(
                        activity,
                        activity.getWindow().getDecorView(),
                        new ZalaPlayerScreenUtils(activity),
                        BaseBuildConfigConstants.getDrmConfig());
            }
        }
        return channelPlayer;
    }

    public ZalaChannelPlayer(FragmentActivity activity,
                             View container,
                             ZalaPlayerScreenUtils screenUtils,
                             DrmConfig drmConfig)
    {
        super(activity,
                container,
                screenUtils,
                MetaDataManager.getInst().getUID(),
                drmConfig);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Resumes unless the channel uses OTT DVR with pause access, which is the same as !(ottDvr
        // && accessPause); nothing happens when no channel listener is set.
        if (channelPlayerListener != null)
            if (!channelPlayerListener.getOttDvr() || (channelPlayerListener.getOttDvr() && !channelPlayerListener.getAccessPause()))
                resume();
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
    public void updateAllViews(FragmentActivity activity) {
        // Builds a fresh player for the given activity and stores it as the shared instance
        // instead of updating this object.
        channelPlayer = new ZalaChannelPlayer(
                activity,
                activity.getWindow().getDecorView(),
                new ZalaPlayerScreenUtils(activity),
                BaseBuildConfigConstants.getDrmConfig());
    }

    @Override
    public void setImageLayoutBitmap(Bitmap bitmap) {

        // Only stores the preview bitmap; nothing is drawn into imageLayout here.
        previewBitmap = bitmap;
    }

    @Override
    public void setImageLayoutVisibility(int visibility) {
        imageLayout.setVisibility(visibility);
    }

    @Override
    public void setImageLayoutOnTouchListener(View.OnTouchListener listener) {
        imageLayout.setOnTouchListener(listener);
    }

    @Override
    public void initIconFetcher() {
    }


    @Override
    public void initImageLayout() {
        // Looks up the layout in the container given at construction, which is the activity's
        // decor view; the cast fails if the view has another type.
        imageLayout = (ImageProgressLayout) container.findViewById(R.id.image_layout);
    }

    @Override
    public void setLogo(String url) {

    }

    @Override
    public void removeLogo() {

    }

    @Override
    public void loadNewDataIfMediaPositionExist(long position) {
        // A position beyond the int range, such as an absolute time with no program found, gives 0.
        seek = position > Integer.MAX_VALUE || position < Integer.MIN_VALUE ? 0 : (int) position;
        // Zero means no saved position, so seek stays 0 and no EPG lookup happens. Otherwise the
        // program airing at that time on the played channel is loaded; if none is found, seek
        // keeps the value set above.
        if (position != 0) {
            long playedChannelId = channelPlayerListener.getPlayedChannelId();

            EPGDomain epg = EPGDomain.loadByDate(activity.getContentResolver(), playedChannelId, position);

            if (epg != null) {
                epgType = 0;

                if (channelEpgFragmentListener != null)
                    channelEpgFragmentListener.switchToEpg(epg.epg.getId(), epg.epg.getStartDate());

                videoUrl = channelPlayerListener.setNewDataAndGetUrl(epgType, epg.epg.getId());

                // The seek becomes the offset from the program start plus 1; for example, a
                // program starting at T with position T + 90000 gives 90001.
                seek = (int) (position - epg.epg.getStartDate().getTime()) + 1;
            }
        }
    }

    @Override
    public void resetImageLayout() {

    }

    @Override
    public void sendOttSpy(String tag) {
        LogUtils.e(TAG, "sendOttSpy event: " + tag);
        // The event carries the current channelId and is sent on another thread, so this call does
        // not wait for it.
        OttSpyManager.sendEventInOtherThread(channelId, tag);
    }

    public void onBackPressedFullScreen() {
        switch (BaseApp.getInstance().getAppMode()) {
            case PHONE_MODE:
                // In phone mode, leaving full screen passes the current orientation to the
                // activity's portrait switch, which needs an ABaseOperationActivity; other modes
                // go through onFullScreen.
                int currentOrientation = activity.getResources().getConfiguration().orientation;
                ((ABaseOperationActivity) activity).setOrientationPortrait(currentOrientation);
                break;
            default:
                super.onFullScreen();
                break;
        }
    }

    @Override
    public void sendMediaPosition(PlayerAction action, boolean toServer) {
        LogUtils.i(TAG, "addMediaPosition: action:" + action.name() + " toServer: " + toServer);

        if (channelPlayerListener != null) {
            ChannelDomain channel = ChannelDomain.load(activity.getContentResolver(), channelPlayerListener.getPlayedChannelId());

            if (channel == null) {
                return;
            }

            Profile profile = DataCache.getInst().getCurProfile();

            if (profile == null) {
                return;
            }
            long position = myCaldalinPlayer.getCurrentPosition() / 1000;
            if (position == 0) {
                position = myCaldalinPlayer.getStartPosition() / 1000;
            }
            MediaPosition mediaPosition =
                    new MediaPosition(epgId,
                            MediaPositionDomain.ContentType.PROGRAM.name(),
                            position,
                            action.name(),
                            profile.getName());

            mediaPosition.setResourceId(MetaDataManager.getInst().getUID());
            mediaPosition.setDate(DateInApp.getInst().getNewDate());

            MediaPositionDomain.save(mediaPosition, channel.channel.getLogo(), activity.getContentResolver());
            if (toServer) {
                activity.startService(MediaPositionsService.newIntent(activity, 0, epgId));
            }
        }
    }

    @Override
    public boolean isMediaPositionExist(boolean fromServer) {
        // epgId 0 makes the check use the shared instance's current epgId.
        return isMediaPositionProgramExist(fromServer, 0);
    }

    @Override
    public boolean isMediaPositionProgramExist(boolean fromServer, long epgId) {
        // Each gate returns false without showing anything: no listener, an unavailable channel,
        // no OTT DVR, or no access to previous programs.
        if (channelPlayerListener == null) {
            return false;
        }
        if (!channelPlayerListener.isChannelAvailable()) {
            return false;
        }
        if (!channelPlayerListener.getOttDvr()) {
            return false;
        }
        if (!channelPlayerListener.getAccessPrevious()) {
            return false;
        }
        // isOnlineEpg is computed from the epgId as passed, before 0 is replaced, so for 0 it
        // compares the online EPG id with 0.
        boolean isOnlineEpg = channelPlayerListener.getOnlineEpgId() == epgId;

        if(epgId == 0) {
            epgId = channelPlayer.epgId;
        }
		return MediaPositionProgramOverAll.isMediaPositionExistProgram
                (activity, this, epgId, state, fromServer, 0, isOnlineEpg);
    }

    /**
     * Uses the same four gates, but epgId is used as given, and the pending stream details are
     * passed so that declining the dialog starts that stream.
     */
    @Override
    public boolean isMediaPositionProgramExistFromOtherChannel(boolean fromServer,
                                                               long epgId,
                                                               String url, long playedChannelId,
                                                               long playedEpgId,
                                                               int epgType,
                                                               String channelName,
                                                               boolean epgSwitcherOn) {
        if (channelPlayerListener == null) {
            return false;
        }
        if (!channelPlayerListener.isChannelAvailable()) {
            return false;
        }
        if (!channelPlayerListener.getOttDvr()) {
            return false;
        }
        if (!channelPlayerListener.getAccessPrevious()) {
            return false;
        }

        boolean isOnlineEpg = channelPlayerListener.getOnlineEpgId() == epgId;

        return MediaPositionProgramOverAll.isMediaPositionExistProgramFromOtherChannel(activity,
                this,
                epgId,
                url,
                playedChannelId,
                playedEpgId,
                epgType,
                channelName,
                epgSwitcherOn,
                isOnlineEpg);
    }

    /**
     * Fixed answers: this player never reports being offline and never reports the media position
     * as unchanged.
     */
    @Override
    public boolean isOffline() {
        return false;
    }

    @Override
    public boolean isMediaPositionNotChanged() {
        return false;
    }
}
