/*
 * Returns the locally stored recordings, keeping each one only if its channel exists, is
 * accessible in the current profile, and passes the time-restriction check. When built with a
 * recording to delete, that recording is deleted on the server first. Only after that succeeds is
 * its local row removed, and then the list is loaded. Each recording loads its channel row twice,
 * once for each check, so a missing channel fails both.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.RecordedProgramDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.utils.CalendarDateUtils;
import tv.caldalin.android.sdk.sdp.SdpException;

public class RecordsLoader extends BaseAsyncTaskLoader<List<RecordedProgramDomain>> {

    /**
     * Set only by the second constructor. Each load then repeats the deletion.
     */
    private RecordedProgramDomain recordForDeleting = null;

    public RecordsLoader(Context context){
        super(context);
    }

    public RecordsLoader(Context context, RecordedProgramDomain domain) {
        super(context);
        recordForDeleting = domain;
    }

    @Override
    public List<RecordedProgramDomain> loadInBackgroundCustom() throws Exception {
        // If the server delete throws SdpException, it is logged and rethrown. The local row is
        // kept.
        if(recordForDeleting!=null ) {
            try {
                MetaDataManager.factoryDAO.getRecordedProgramDAO().deleteRecordedProgram(recordForDeleting.recordedProgram.getId());
            } catch (SdpException e) {
                e.printStackTrace();
                throw e;
            }
            // Runs only after the server delete returned normally.
            recordForDeleting.remove(mContext.getContentResolver());
        }
        return loadRecords();
    }

    private List<RecordedProgramDomain> loadRecords(){
        List<RecordedProgramDomain> recordedPrograms = ContentWorker.getRecords(mContext);

        List<RecordedProgramDomain> recordedProgramDomainList = new ArrayList<>();

        for (RecordedProgramDomain programDomain : recordedPrograms) {
            long channelId = programDomain.recordedProgram.getChannelId();

            boolean isPackAccess = getChannelAccessory(channelId);
            boolean isTimeAccess = getChannelAccessoryByTime(channelId);

            // Both checks must pass. A missing channel makes both false, so its recordings are
            // dropped.
            if(isPackAccess && isTimeAccess){
                recordedProgramDomainList.add(programDomain);
            }
        }

        return recordedProgramDomainList;
    }

    private boolean getChannelAccessory(long channelId) {
        boolean isAccess = false;
        ChannelDomain channelDomain = ChannelDomain.load(mContext.getContentResolver(), channelId);
        if (channelDomain != null) {
            isAccess = channelDomain.getCurProfileAccessory();
        }
        return isAccess;
    }

    private boolean getChannelAccessoryByTime(long channelId) {
        boolean isAccess = false;
        ChannelDomain channelDomain = ChannelDomain.load(mContext.getContentResolver(), channelId);
        if (channelDomain != null) {
            // Passes the channel's start and end restriction times to
            // CalendarDateUtils.isAccessByDate for the time check.
            isAccess = CalendarDateUtils.isAccessByDate(channelDomain.channel.getStartTimeRestrictUTCsec(), channelDomain.channel.getEndTimeRestrictUTCsec());
        }
        return isAccess;
    }

}
