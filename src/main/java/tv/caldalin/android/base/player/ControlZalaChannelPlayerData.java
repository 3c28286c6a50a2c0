/*
 * Tracks what the channel player is showing: the played and selected channels, their current
 * programs, and the program or recording being played, each loaded from the content resolver
 * through ChannelDomain and EPGDomain. The update methods fill these fields and copy the played
 * program's id into the player instance's epgId. updatePlayedRecord decides how a recording is
 * reached: epgType 0 with a channel archive URL, or epgType 2 with an nPVR URL that GetUrlForNpvr
 * resolves in the background while task is non-null. getEpgTypeUrlWaitResult answers at once when
 * no lookup is pending; otherwise onPostExecute fires the stored callback. The played channel id
 * and a channel list adapter live in static fields shared by all instances.
 */
package tv.caldalin.android.base.player;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import org.joda.time.DateTime;

import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.RecordedProgramDomain;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.listener.EpgPlayListener;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.ServiceType;
import tv.caldalin.android.sdk.sdp.objects.VideoServer;
import tv.caldalin.android.smartplayer.listener.ChannelPlayerListener;
import tv.caldalin.android.smartplayer.views.MyMediaControllerOffset;

public abstract class ControlZalaChannelPlayerData extends ControlZalaChannelPlayerContent {

    protected String channelName = null;
    public ChannelDomain playedChannel;// канал который сейчас проигрывается, если подлкючена ПВР то канал который проигрывается сейчас без перемотки.
    public EPGDomain playedEpg;// передаача или запись которые проигрываются сейчас
    public EPGDomain playedOnlineEpg;// передача которая проигрывается сейчас
    public ChannelDomain selectedChannel;// канал который выбрали, если подключена ПВР то канал на который переключаемся сейчас
    public EPGDomain selectedOnlineEpg;// передача выбранного канала которая идет сейчас

    /**
     * Static so getStaticPlayedChannelId can be read without an instance; 0 when the last
     * setPlayedChannel id matched no channel.
     */
    protected static long staticPlayedChannelId;
    protected BaseRecyclerArrayAdapter adapter;
    protected EpgPlayListener epgPlayListener;

    /**
     * Starts at 1. updatePlayedRecord sets 0 for records inside the channel archive and 2 for nPVR
     * records, and only 2 makes getEpgTypeUrl return recordUrl.
     */
    protected int epgType = 1;
    /**
     * Playback URL for the current record; it is empty while an nPVR lookup runs and is then
     * filled by onPostExecute.
     */
    protected String recordUrl = "";

    public ControlZalaChannelPlayerData(FragmentActivity activity) {
        super(activity);
    }

    public EPGDomain getPlayedEpg() {
        return playedEpg;
    }

    /*Обновляет поле проигрываемого канала и обновляет EPG*/
    public void updatePlayedChannel(long id){
        // The played program is found in two tries: first getCurPorgramId (a lookup at the
        // player's current time, then the channel's own current program id), and if that gives no
        // positive id, a second lookup by date for the played channel. The id found is loaded into
        // the played online, selected online and played EPG fields alike, and if nothing is found
        // all three are cleared. Nothing changes when the id matches no channel.
        setPlayedChannel(id);
        if (playedChannel!=null) {
            long epgId = getCurPorgramId(playedChannel);
            if (epgId > 0L){
                updatePlayedOnlineEpg(epgId);
                updateSelectedOnlineEpg(epgId);
                updatePlayedEpg(epgId);
            }else {
                EPGDomain epgDomain = EPGDomain.loadByDate(activity.getContentResolver(), getPlayedChannelId(), getNowTime());
                if(epgDomain != null && epgDomain.epg!=null) {
                    updatePlayedOnlineEpg(epgDomain.epg.getId());
                    updateSelectedOnlineEpg(epgDomain.epg.getId());
                    updatePlayedEpg(epgDomain.epg.getId().longValue());
                }else {
                    playedOnlineEpg = null;
                    selectedOnlineEpg = null;
                    playedEpg = null;
                }
            }
        }
    }

    public void updatePlayedNextEpg(){
        // Loads the program running at the instant the current one ends, which is the next
        // program: for one ending on the hour it picks the one starting then. Clears playedEpg
        // when none follows, and does nothing without a played channel and program.
        if (playedChannel!=null && playedEpg!=null && playedEpg.epg!=null) {
            EPGDomain epgDomain = EPGDomain.loadByDate(activity.getContentResolver(), getPlayedChannelId(), playedEpg.epg.getEndDate().getTime());
            if(epgDomain!=null && epgDomain.epg!=null) {
                updatePlayedEpg(epgDomain.epg.getId().longValue());
            }else {
                playedEpg = null;
            }
        }
    }

    public  long getCurPorgramId(ChannelDomain chan) {
        // The EPG entry covering the player's current time wins; the channel's stored current
        // program id is only a fallback when that lookup finds nothing.
        EPGDomain epgDomain = EPGDomain.loadByDate(activity.getContentResolver(), chan.channel.getId(), getNowTime());
        if(epgDomain != null && epgDomain.epg!=null){
            return epgDomain.epg.getId();
        }
        return chan.getCurPorgramId();

    }

    public long getNowTime(){
        // The cast requires the concrete subclass to implement ChannelPlayerListener, otherwise it
        // throws ClassCastException.
        return MyMediaControllerOffset.getNowTime((ChannelPlayerListener) this);
    }

    public ChannelDomain getPlayedChannel() {
        if (playedChannel != null) {
            return playedChannel;
        }
        return null;
    }

    /*Обновляет проигрываемый канал: ищет канал по идентификатору и запоминает его идентификатор*/
    public void setPlayedChannel(long id) {
        this.playedChannel = ChannelDomain.load(activity.getContentResolver(), id);
        // The static adapter is notified after every change so a list bound to it redraws with the
        // new played channel.
        staticPlayedChannelId = playedChannel!=null?playedChannel.channel.getId().longValue(): 0L;
        updateStaticChannelAdapter();
    }

    public String getPlayedChannelURL() {
        if (playedChannel != null) {
            return playedChannel.channel.getSmlURL();
        }
        return "";
    }

    public ChannelDomain getSelectedChannel() {
        return selectedChannel;
    }

    /*Обновляет выбраный канал*/
    public void updateSelectedChannel(long id){
        // Unlike updatePlayedChannel, this leaves playedOnlineEpg alone, yet it still points
        // playedEpg at the selected channel's current program. When no program is found only
        // selectedOnlineEpg is cleared, and playedEpg keeps its old value.
        selectedChannel = ChannelDomain.load(activity.getContentResolver(), id);
        if (selectedChannel!=null) {
            long epgId = getCurPorgramId(selectedChannel);
            if (epgId>0L){
                updateSelectedOnlineEpg(epgId);
                updatePlayedEpg(epgId);
            }else {
                EPGDomain epgDomain = EPGDomain.loadByDate(activity.getContentResolver(), getSelectedChannelId(), getNowTime());
                if(epgDomain != null && epgDomain.epg!=null) {
                    updateSelectedOnlineEpg(epgDomain.epg.getId());
                    updatePlayedEpg(epgDomain.epg.getId().longValue());
                }else {
                    selectedOnlineEpg = null;
                }
            }
        }
    }

    public long getSelectedChannelId() {
        if (selectedChannel != null){
            return selectedChannel.channel.getId();
        }
        return 0L;
    }

    public String getSelectedChannelURL() {
        if (selectedChannel != null){
            // The high-quality URL is preferred. TextUtils.isEmpty also covers null, so a missing
            // one falls back to the small URL, and an empty string is returned when nothing is
            // selected.
            String url = selectedChannel.channel.getHqUrl();
            if(TextUtils.isEmpty(url)){
                return selectedChannel.channel.getSmlURL();
            }else {
                return url;
            }
        }
        return "";
    }

    public String getSelectedChannelName() {
        if (selectedChannel != null){
            return selectedChannel.channel.getName();
        }
        return "";
    }
    /*Ищет игрущую передачу по идентификатору и переденает в обновление*/
    public void updatePlayedEpg(long playedEpgId){
        // This is null when the id is not found, and updatePlayedEpg(EPGDomain) stores it as-is.
        EPGDomain epgDomain = EPGDomain.load(activity.getContentResolver(), playedEpgId);
        updatePlayedEpg(epgDomain);
    }

    public void updatePlayedEpg(EPGDomain playedEpg){
        this.playedEpg = playedEpg;
        // The player's epgId is overwritten only for a loaded program, so clearing playedEpg
        // leaves the previous id in the player.
        if (this.playedEpg != null && this.playedEpg.epg!=null) {
            getChannelPlayerInstance(activity).epgId = this.playedEpg.epg.getId();
        }
    }

    /*если запись в пределах глубины архива канала, то воспроизводится из архива канала,
    иначе ссылка запрашивается у nPVR*/
    public void updatePlayedRecord(RecordedProgramDomain epg) {

        // Archive depth: the channel's getDuration() is taken as hours back from now. A record
        // starting after that point is still in the channel archive and plays from it; older
        // records go through nPVR. Requires playedChannel to be non-null.
        // cancel(false) lets a running nPVR lookup finish, but AsyncTask then skips its
        // onPostExecute, so a stale result cannot overwrite recordUrl for this newer record.
        if (task!=null){
            task.cancel(false);
            task = null;
        }
        DateTime ts = DateTime.now();
        ts = ts.minusHours(playedChannel.getDuration());

        DateTime startDate = new DateTime(epg.recordedProgram.getStartDate().getTime());

        if(ts.isBefore(startDate)) {
            setEpgType(0);
            playedEpg = new EPGDomain(epg);
            if(playedEpg != null && playedEpg.epg!=null) {
                getChannelPlayerInstance(activity).epgId = playedEpg.epg.getId();
            }
            // The archive URL is the selected channel URL with utcstart and utcend in seconds,
            // taken from the millisecond positions, so a start position of 3,600,000 ms becomes
            // utcstart=3600. No task is started here, so task stays null and
            // getEpgTypeUrlWaitResult answers at once.
            recordUrl = getSelectedChannelURL() + "?utcstart=" + getStartPosition() / 1000L + "&utcend=" + getEndPosition() / 1000L;
        }
        else {
            setEpgType(2);
            // Cleared first so that getEpgTypeUrl returns an empty string, not an older URL, until
            // the lookup finishes.
            recordUrl = "";
            playedEpg = new EPGDomain(epg);
            if(playedEpg != null && playedEpg.epg!=null) {
                getChannelPlayerInstance(activity).epgId = playedEpg.epg.getId();
            }

            String channelId = playedChannel.channel.getnPVRChannelID();
            String recordId = epg.recordedProgram.getAssetInternalFileName();
            if(!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(recordId)) {
                task = new GetUrlForNpvr();
                task.execute(channelId,recordId);
            }else {
                // Without both nPVR ids the archive-style URL is used, but epgType stays 2, so
                // getEpgTypeUrl returns this recordUrl.
                recordUrl = getSelectedChannelURL() + "?utcstart=" + getStartPosition() / 1000L + "&utcend=" + getEndPosition() / 1000L;
            }

        }
    }
    /**
     * Non-null only while an nPVR lookup is outstanding; onPostExecute and the next
     * updatePlayedRecord clear it.
     */
    private GetUrlForNpvr task;

    public String getPlayedEpgName(){
        if(playedEpg != null && playedEpg.epg!=null){
            return playedEpg.epg.getName();
        }
        return "";
    }

    public long getPlayedEpgId(){
        if(playedEpg != null && playedEpg.epg!=null){
            return playedEpg.epg.getId();
        }
        return 0L;
    }

    public void setData(String chanName, String playUrl) {
        this.channelName = chanName;
    }

    public void fillData(){
        // Uses the name stored by setData, which is null until setData has been called.
        getChannelPlayerInstance(activity).setTitle(channelName);
        if(epgPlayListener!=null){
            epgPlayListener.updateToolbarTitle(channelName);
        }
    }

    public static long getStaticPlayedChannelId(){
        return staticPlayedChannelId;
    }

    public void setAdapter(BaseRecyclerArrayAdapter adapter){
        this.adapter = adapter;
    }

    public static void setChannelAdapter(BaseRecyclerArrayAdapter adapter){
        // Process-wide adapter that setPlayedChannel notifies on every call, from any instance.
        staticChannelAdapter = adapter;
    }

    private static void updateStaticChannelAdapter(){
        if(staticChannelAdapter!=null){
            staticChannelAdapter.notifyDataSetChanged();
        }
    }

    public void updateSelectedOnlineEpg(long selectedEpgId){
        selectedOnlineEpg = EPGDomain.load(activity.getContentResolver(), selectedEpgId);
    }

    public void updatePlayedOnlineEpg(long playedEpgId){
       playedOnlineEpg = EPGDomain.load(activity.getContentResolver(), playedEpgId);
    }


    public long getSelectedOnlineEpgId() {
        if (selectedOnlineEpg != null && selectedOnlineEpg.epg!=null){
            return selectedOnlineEpg.epg.getId();
        }
        return 0L;
    }

    public long getPlayedOnlineEpgId() {
        if (playedOnlineEpg != null && playedOnlineEpg.epg!=null){
            return playedOnlineEpg.epg.getId();
        }
        return 0L;
    }

    public EPGDomain getSelectedOnlineEpg() {
        return selectedOnlineEpg;
    }

    public EPGDomain getPlayedOnlineEpg() {
        return playedOnlineEpg;
    }

    public int getSelectedOnlineProgress(){
        int progress = 0;

        if(selectedOnlineEpg != null && selectedOnlineEpg.epg!=null){
            // Percentage of the selected program already elapsed at the player's current time,
            // truncated: for a 60-minute program started 30 minutes ago, 1,800,000 / 3,600,000 =
            // 0.5, which gives 50. It falls outside 0 to 100 when the time lies outside the
            // program, and is 0 when there is no selected program.
            int now = (int) (getNowTime() - selectedOnlineEpg.epg.getStartDate().getTime());
            int full = (int) (selectedOnlineEpg.epg.getEndDate().getTime() - selectedOnlineEpg.epg.getStartDate().getTime());
            float op = (float)now / (float) full;
            progress = (int) (op*100);
        }

        return progress;
    }

    public String getEpgTypeUrl(){
        // Any type other than 2, including the archive type 0, returns the selected channel's URL.
        if(epgType==2){
           return recordUrl;
        }else {
            return getSelectedChannelURL();
        }
    }

    public void getEpgTypeUrlWaitResult(UrlCallback callback){
        this.callback = callback;
        // The URL is read before the task check. When a lookup is pending, the callback stays
        // stored and onPostExecute answers it with the final recordUrl instead. A second call
        // while the lookup is pending replaces the first callback.
        String url = getEpgTypeUrl();
        if(task==null){
            callback.onResult(url);
            this.callback = null;
        }
    }

    private UrlCallback callback;

    interface UrlCallback{
        void onResult(String url);
    }

    class GetUrlForNpvr extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                String recordUrl;
                String channelId = params[0];
                String recordId = params[1];


                // The service type is passed as the ordinal of NPVRCHANNELPACKAGE, written as a
                // string.
                String services = String.valueOf(ServiceType.NPVRCHANNELPACKAGE.ordinal());

                List<ServiceDomain> listService = ContentWorker.getServicesByType(BaseApp.getInstance().getApplicationContext(), services);


                long serviceId = 0;
                if(listService!=null && listService.size()>0){
                    // Only the first matching service is used. Without one, serviceId stays 0 and
                    // the video server query is made for 0.
                    serviceId = listService.get(0).service.getId().longValue();
                }


                List<VideoServer> videoServerList = MetaDataManager.factoryDAO.getContentDAO().getVideoServers(serviceId);

                if (videoServerList != null && !videoServerList.isEmpty()) {
                    for (VideoServer server: videoServerList) {
                        if (server.getProtocol().equals("hls")) {
                            recordUrl = String.format("%1$s://%2$s:%3$s/%4$s%5$s/%6$s%7$s",
                                    server.getSchema(),
                                    server.getIp(),
                                    server.getPort(),
                                    server.getPostfix(),
                                    channelId,
                                    recordId,
                                    server.getPrefix());
                            return recordUrl;
                        }
                    }
                }

            } catch (SdkException e) {
                // An SdkException and the lack of an hls server both end in null, which
                // onPostExecute turns into the archive-style URL.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread. A null result falls back to the archive-style URL built
            // from the selected channel URL and the current positions.
            if(s!=null){
                recordUrl = s;
            }else {
                recordUrl = getSelectedChannelURL() + "?utcstart=" + getStartPosition() / 1000L + "&utcend=" + getEndPosition() / 1000L;
            }
            if(callback!=null){
                callback.onResult(recordUrl);
            }
            // Clearing task and callback after delivery makes the next getEpgTypeUrlWaitResult
            // answer immediately and keeps this callback from firing twice.
            task = null;
            callback = null;
        }
    }

    protected boolean tstvChannel;

    public void setTstvChannel(boolean tstv){
        tstvChannel = tstv;
    }
}
