/*
 * Answers the channel player's callbacks using the played channel, EPG entries, type and listeners
 * held in inherited fields, turning player events into URL loads, title updates and toasts.
 * Positions are taken from the played or online EPG entry's start and end dates in milliseconds,
 * with 0 standing for none. When a programme finishes or the next one is due, the following entry
 * is the one loaded by start date equal to the current entry's end date, and playback moves on
 * through loadNewUrl or restartUrl. Controller and full-screen actions are forwarded to the player
 * returned by getChannelPlayerInstance, fetched again on every call.
 */
package tv.caldalin.android.base.player;

import android.content.ContentResolver;
import android.content.res.Configuration;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.Date;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.content.utils.ContentWorkerEpgUtils;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.ui.base.ABaseOperationActivity;
import tv.caldalin.android.base.utils.DateInApp;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.EPG;
import tv.caldalin.android.smartplayer.listener.ChannelEpgFragmentListener;
import tv.caldalin.android.smartplayer.listener.ChannelPlayerListener;
import tv.caldalin.android.smartplayer.listener.PlayerListener;

public abstract class ControlZalaChannelPlayerCallback extends ControlZalaChannelPlayerData implements PlayerListener, ChannelPlayerListener, ChannelEpgFragmentListener {

    protected int seek = 0;

    public ControlZalaChannelPlayerCallback(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public long getPlayedChannelId() {
        // With no played channel the id is 0, and that 0 then reaches the EPG lookups in
        // onCompletion and the switch methods.
        if (playedChannel != null)
            return playedChannel.channel.getId();
        return 0;
    }


    @Override
    public void setBlocked(boolean block) {
        getChannelPlayerInstance(activity).setBlocked(block);
    }

    @Override
    public String setNewDataAndGetUrl(int epgType, long playedEpgId) {
        // The type is set before the entry is updated, so the URL returned below is built for the
        // new type; the title changes only when an entry is found, but a URL is returned either
        // way.
        setEpgType(epgType);
        updatePlayedEpg(playedEpgId);
        EPGDomain tmp = getPlayedEpg();
        if (tmp != null) {
            getChannelPlayerInstance(activity).setTitle(tmp.epg.getName());
            if (epgPlayListener != null) {
                epgPlayListener.updateToolbarTitle(getPlayedEpgName());
            }
        }
        return getEpgTypeUrl();
    }

    @Override
    public void onCompletion() {
        // Only types 0 and 2 react to completion; type 1 leaves the player as it is.
        if (getEpgType() == 0) {
            EPGDomain epgDomain = getPlayedEpg();
            // getEndPosition reads the same played entry, so this test holds whenever the played
            // id is non-zero, and the next entry is then the one starting at this entry's end.
            if (epgDomain != null && epgDomain.epg.getEndDate().getTime() == getEndPosition()) {
                // the played epg has ended, take the following one
                epgDomain = EPGDomain.loadByStartDate(activity.getContentResolver(), getPlayedChannelId(),
                        epgDomain.epg.getEndDate().getTime());
            }
            // Inside this branch getEpgType() is 0, so both calls below load with type 0; a null
            // next entry means nothing is loaded.
            if (epgDomain != null) {
                if (ContentWorkerEpgUtils.isNowEpg(epgDomain)) {
                    loadNewUrl(0, epgDomain.epg.getId(), epgDomain, false, false);
                } else {
                    loadNewUrl(getEpgType(), epgDomain.epg.getId(), epgDomain, false, false);
                }
            }
        } else if (getEpgType() == 2) {
            // switch to live
            switchToLive();
        }
    }

    @Override
    public boolean getOttDvr() {
        return getOttDvr(getPlayedChannel());
    }

    public boolean getOttDvr(ChannelDomain playedChannel) {
        // DVR counts as on only when the channel's flag is exactly 1; a null channel gives false.
        return playedChannel != null && playedChannel.channel.getOttDvr() == 1;
    }

    @Override
    public boolean getAccessPause() {
        return getAccessPause(getPlayedChannel());
    }

    public boolean getAccessPause(ChannelDomain playedChannel) {
        if (playedChannel != null) {
            return playedChannel.isAccessPause();
        }
        return false;
    }

    @Override
    public boolean getAccessPrevious() {
        return getAccessPrevious(getPlayedChannel());
    }

    public boolean getAccessPrevious(ChannelDomain playedChannel) {
        if (playedChannel != null) {
            return playedChannel.isAccessPrevious();
        }
        return false;
    }

    @Override
    public int getEpgType() {
        return epgType;
    }

    @Override
    public void setEpgType(int epgType) {
        this.epgType = epgType;
    }

    @Override
    public long getOnlineEpgId() {
        return getPlayedOnlineEpgId();
    }

    @Override
    public boolean isLive() {
        if (playedEpg == null)
            return false;
        // Status 0 from getStatusEpg is what this method treats as live; no played entry means not
        // live.
        return ContentWorkerEpgUtils.getStatusEpg(playedEpg) == 0;
    }

    @Override
    public boolean isTstvEpg() {
        if (playedEpg == null)
            return false;
        int statusEpg = ContentWorkerEpgUtils.getStatusEpg(playedEpg);
        // An entry counts as a recording when the type is 2 or it carries a record, so status 2
        // with type 0 and no record gives true, while the same status with type 2 gives false.
        boolean isRecord = getEpgType() == 2 || playedEpg.record != null;
        return statusEpg == 2 && !isRecord;
    }

    @Override
    public boolean isPauseLiveAllowed() {
        // With no played entry both this and isTstvAllowed default to allowing the action.
        if (playedEpg != null && playedEpg.epg != null) {
            return playedEpg.epg.getPlAllowed();
        } else {
            return true;
        }
    }

    @Override
    public boolean isTstvAllowed() {
        if (playedEpg != null && playedEpg.epg != null) {
            return playedEpg.epg.getTstvAllowed();
        } else {
            return true;
        }
    }

    @Override
    public void showDialogPauseLiveNotAllowed(boolean isRewind, boolean isPause) {
        // Rewind takes precedence over pause; if both flags are false no toast is shown, and
        // either message needs playedEpg and its epg to be non-null.
        String message = null;
        if (isRewind)
            message = activity.getString(R.string.dialog_message_rewind_not_allowed, playedEpg.epg.getName());
        else if (isPause)
            message = activity.getString(R.string.dialog_message_pause_not_allowed, playedEpg.epg.getName());
        if (message != null)
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDialogTsTvEpgNotAllowed(EPG epg) {
        Toast.makeText(activity, activity.getString(R.string.dialog_message_tstv_epg_not_allowed, epg.getName()), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDialogTsTvEpgNotAllowed() {
        // Needs a non-null played entry, since its epg is read directly.
        showDialogTsTvEpgNotAllowed(playedEpg.epg);
    }

    @Override
    public long getEpgId() {
        return getPlayedEpgId();
    }

    @Override
    public long getPlayedOnlineStartPosition() {
        // Returns 0 when the online id is 0, when no online entry loads, or when any exception is
        // thrown while reading it.
        long epgId = getPlayedOnlineEpgId();
        long rv;
        if (epgId == 0) {
            rv = 0;
        } else {
            try {
                EPGDomain tmp = getPlayedOnlineEpg();
                if (tmp != null) {
                    rv = tmp.epg.getStartDate().getTime();
                } else {
                    rv = 0;
                }
            } catch (Exception ignore) {
                rv = 0;
            }
        }
        return rv;
    }

    @Override
    public void updateEpgPlayer() {
        updatePlayedNextEpg();
    }

    @Override
    public long getPlayedOnlineEndPosition() {
        long rv;
        EPGDomain tmp = getPlayedOnlineEpg();
        // Both the entry and a non-zero online id are required, so a loaded entry with id 0 still
        // yields 0.
        if (tmp != null && getPlayedOnlineEpgId() != 0) {
            rv = tmp.epg.getEndDate().getTime();
        } else {
            rv = 0;
        }
        return rv;
    }

    @Override
    public long getStartPosition() {
        long rv;
        long epgId = getPlayedEpgId();
        if (epgId == 0) {
            rv = 0;
        } else {
            try {
                EPGDomain tmp = getPlayedEpg();
                if (tmp != null) {
                    rv = tmp.epg.getStartDate().getTime();
                } else {
                    rv = 0;
                }
            } catch (Exception ignore) {
                rv = 0;
            }
        }
        return rv;
    }

    @Override
    public long getEndPosition() {
        long rv;
        EPGDomain tmp = getPlayedEpg();
        long epgId = getPlayedEpgId();
        if (tmp != null && epgId != 0) {
            rv = tmp.epg.getEndDate().getTime();
        } else {
            rv = 0;
        }
        return rv;
    }

    @Override
    public void switchToLive() {
        // switch to live
        restartUrl(1, getPlayedOnlineEpgId(), getPlayedOnlineEpg(), false, false);
    }

    @Override
    public void switchEpgTypeToPrevious() {
        setEpgType(0);
    }

    @Override
    public void switchPlayedEpg() {
        int playerState = getChannelPlayerInstance(activity).getState();
        // Nothing happens while the type is 2 or the player reports state 7.
        if (getEpgType() != 2 && playerState != 7) {
            Logger.e("MyCaldalinPlayer", "ControlZalaChannelPlayer switchNewEpg");
            ContentResolver resolver = activity.getContentResolver();
            EPGDomain epgDomain = getPlayedEpg();
            if (epgDomain != null) {
                // The next entry is the one whose start equals the current entry's end; if none
                // exists the played entry stays unchanged.
                epgDomain = EPGDomain.loadByStartDate(resolver, getPlayedChannelId(),
                        epgDomain.epg.getEndDate().getTime());
                if (epgDomain != null) {
                    // switch play current playing epg
                    updatePlayedEpg(epgDomain);
                    getChannelPlayerInstance(activity).setTitle(epgDomain.epg.getName());
                    if (epgPlayListener != null) {
                        epgPlayListener.updateToolbarTitle(epgDomain.epg.getName());
                    }
                    // After advancing, a live entry without pause-live permission forces a jump to
                    // live, and a past entry without TSTV permission stops playback, moves the
                    // player to state 3 and shows a toast; the adapter is refreshed in both cases.
                    if (isLive()) {
                        if (!isPauseLiveAllowed()) {
                            switchToLive();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (!epgDomain.epg.getTstvAllowed()) {
                            // if switch to epg without tstv then stop
                            getChannelPlayerInstance(activity).stop();
                            getChannelPlayerInstance(activity).switchToState(3);
                            showDialogTsTvEpgNotAllowed(epgDomain.epg);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void switchPlayedOnlineEpg() {
        int playerState = getChannelPlayerInstance(activity).getState();
        // Same guard and next-entry lookup as switchPlayedEpg, but only the online id is advanced
        // and playback is not touched.
        if (getEpgType() != 2 && playerState != 7) {
            ContentResolver resolver = activity.getContentResolver();
            EPGDomain epgDomain = getPlayedOnlineEpg();
            if (epgDomain != null) {
                epgDomain = EPGDomain.loadByStartDate(resolver, getPlayedChannelId(),
                        epgDomain.epg.getEndDate().getTime());
                if (epgDomain != null) {
                    // switch play current playing epg
                    updatePlayedOnlineEpg(epgDomain.epg.getId());
                }
            }
        }
    }


    // Controller Callback
    @Override
    public void onControllerPlay() {
        getPlayedChannelId();
        getSelectedChannelId();
        long playedEpgId = getPlayedEpgId();
        long playedOnlineEpgId = getPlayedOnlineEpgId();
        // The first clause reduces to DVR being on with previous-access granted; otherwise
        // playback resumes only if the player is already playing or the played entry is the online
        // one, else it switches to live.
        if (getOttDvr() && (!getOttDvr() || getAccessPrevious()) || getChannelPlayerInstance(activity).isPlaying()
                || playedEpgId == playedOnlineEpgId) {
            // Type 1 is reset to 0 before resuming.
            if ((getEpgType()) == 1) {
                setEpgType(0);
            }
            getChannelPlayerInstance(activity).onControllerPlay();
        } else {
            switchToLive();
        }
    }

    @Override
    public void onControllerPlay(int playerState) {
        getChannelPlayerInstance(activity).onControllerPlay(playerState);
    }

    @Override
    public void onControllerPause() {
        getChannelPlayerInstance(activity).onControllerPause();
    }

    @Override
    public boolean isFullScreen() {
        return getChannelPlayerInstance(activity).fullScreen;
    }

    public boolean onConfigurationChangedFullScreen() {
        if (getChannelPlayerInstance(activity).canOpenFullScreen()) {
            getChannelPlayerInstance(activity).onFullScreen();
            return true;
        }
        return false;
    }

    @Override
    public boolean onFullScreen() {
        // In phone mode full screen is toggled by flipping the orientation and always reports
        // true, which requires the activity to be an ABaseOperationActivity; other modes open full
        // screen only when the player allows it, like onConfigurationChangedFullScreen.
        switch (BaseApp.getInstance().getAppMode()) {
            case PHONE_MODE:
                // on a phone full screen is toggled by rotating the screen
                int orientation = activity.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ((ABaseOperationActivity) activity).setOrientationPortrait(orientation);
                } else {
                    ((ABaseOperationActivity) activity).setOrientationLandscape(orientation);
                }
                return true;
            default:
                if (getChannelPlayerInstance(activity).canOpenFullScreen()) {
                    getChannelPlayerInstance(activity).onFullScreen();
                    return true;
                }
                return false;
        }
    }

    @Override
    public void onChangeAspectRatio() {
        getChannelPlayerInstance(activity).applyAspectRatio();
    }

    @Override
    public boolean canPause() {
        // Pause needs either right, while seeking below needs DVR plus pause or previous access:
        // DVR off with pause access can pause but not seek.
        return getAccessPause() || getOttDvr();
    }

    @Override
    public boolean canSeek() {
        return getOttDvr() && (getAccessPause() || getAccessPrevious());
    }

    @Override
    public void onStartSeekToProcess() {
        getChannelPlayerInstance(activity).onStartSeekToProcess();
    }

    @Override
    public long getNowDeviceTime() {
        return DateInApp.getInst().getNewDateLong();
    }

    @Override
    public long getAuthorizeServerTime() {
        try {
            // The two datetime terms cancel, so the result is unixtime times 1000; unixtime 12
            // gives 12000 ms.
            return MetaDataManager.factoryDAO
                    .getServiceAccountDAO()
                    .getServiceAccount()
                    .getDatetime()
                    .getTime() -
                    (MetaDataManager.factoryDAO
                            .getServiceAccountDAO()
                            .getServiceAccount()
                            .getDatetime()
                            .getTime() - (MetaDataManager.factoryDAO
                            .getServiceAccountDAO()
                            .getServiceAccount()
                            .getUnixtime() * 1000L));
        } catch (SdkException | IllegalStateException e) {
            // If the account cannot be read, the device time is used instead, as in
            // getAuthorizeDeviceTime.
            e.printStackTrace();
            return getNowDeviceTime();
        }
    }

    @Override
    public long getAuthorizeDeviceTime() {
        try {
            return MetaDataManager.factoryDAO
                    .getServiceAccountDAO()
                    .getServiceAccount()
                    .getLocalDateTime()
                    .getTime();
        } catch (SdkException | IllegalStateException e) {
            e.printStackTrace();
            return getNowDeviceTime();
        }
    }

    @Override
    public boolean canVolume() {
        return true;
    }

    @Override
    public boolean canFullScreen() {
        return true;
    }

    @Override
    public int getPlayedChannelEpgOffset() {
        // FUTURE_EPG_SKIP - для открепления канала от эпг
        return 0;
    }

    @Override
    public boolean isChannelAvailable() {
        return true;
    }


    @Override
    public boolean getAccessNextPrevButton() {
        // Next and previous buttons stay disabled here, and both click handlers below return
        // false.
        return false;
    }

    @Override
    public int getType() {
        return 0;
    }


    @Override
    public boolean isPurchased() {
        return false;
    }

    @Override
    public boolean clickToNextBtn() {
        return false;
    }

    @Override
    public boolean clickToPrevBtn(boolean canPrevious) {
        return false;
    }


    @Override
    public void setPlayedEpgProgress(int playedEpgProgress) {
    }

    @Override
    public void setPlayedEpgIdAndResetProgress(long playedEpgId) {
    }

    @Override
    public void switchToEpg(long epgId, Date date) {
        // TODO Конвертер когда нужно переключить эпг
    }
}
