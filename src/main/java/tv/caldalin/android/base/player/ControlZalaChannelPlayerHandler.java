/*
 * Refreshes the selected channel's current-program progress every ten seconds while the screen is
 * resumed, using a Handler whose message handler reposts the same message after each run. onResume
 * drops any pending message before posting, so repeated resumes do not start a second loop, and
 * onPause stops the loop. When the selected program has run out, updateEpgOnline reloads the
 * selected channel's program and may switch playback back to live.
 */
package tv.caldalin.android.base.player;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.utils.DateInApp;

public abstract class ControlZalaChannelPlayerHandler extends ControlZalaChannelPlayerCallback {

    private Handler mHandler;
    private static final int EPG_ONLINE_PROGRESS_DELAY = 10000;//10сек
    private static final int EPG_ONLINE_PROGRESS = 1;


    public ControlZalaChannelPlayerHandler(FragmentActivity activity) {
        super(activity);
        // Created without a Looper argument, so messages run on the looper of the thread that
        // builds this object.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                updateSelectedOnlineProgress();
                mHandler.sendMessageDelayed(mHandler.obtainMessage(EPG_ONLINE_PROGRESS), EPG_ONLINE_PROGRESS_DELAY);
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler.removeMessages(EPG_ONLINE_PROGRESS);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(EPG_ONLINE_PROGRESS), EPG_ONLINE_PROGRESS_DELAY);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeMessages(EPG_ONLINE_PROGRESS);
    }

    public void updateSelectedOnlineProgress(){
        EPGDomain selectedOnlineEpg = getSelectedOnlineEpg();
        if(selectedOnlineEpg!=null && selectedOnlineEpg.epg!=null){

            // Progress uses DateInApp's time rather than the player's getNowTime; 45 minutes into
            // a 90-minute program gives 50. At 100 or more the program has ended, so the selected
            // channel is reloaded and the list is notified again, which means exactly 100 notifies
            // twice. Nothing happens without an adapter.
            int now = (int) (DateInApp.getInst().getNewDateLong() - selectedOnlineEpg.epg.getStartDate().getTime());
            int full = (int) (selectedOnlineEpg.epg.getEndDate().getTime() - selectedOnlineEpg.epg.getStartDate().getTime());
            float op = (float)now / (float) full;
            int progress = (int) (op*100);
            if(adapter!=null) {
                if (progress >= 0 && progress <= 100) {
                    adapter.notifyDataSetChanged();
                }
                if (progress >= 100) {
                    updateEpgOnline();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void updateEpgOnline(){
        // Reloading the selected channel moves selectedOnlineEpg and playedEpg to the program
        // running now.
        updateSelectedChannel(getSelectedChannelId());
        if (getPlayedChannelId() == getSelectedChannelId()) {
            // без доступа к перемотке назад возвращаемся в прямой эфир
            if(!getOttDvr() || !getAccessPrevious()){
                // Only a player that is playing and not already at epgType 1 is switched.
                if (getEpgType() != 1 && ZalaChannelPlayer.getInstance(activity).isPlaying()) {
                    switchToLive();
                }
            }

        }
        // Expects adapter to be set; updateSelectedOnlineProgress calls this only after checking
        // it.
        adapter.notifyDataSetChanged();
    }
}
