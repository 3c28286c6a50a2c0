/*
 * Toggles a recording for one EPG entry: with no existing record it schedules a recording by
 * schedule id, otherwise it deletes the given recorded program. After either call succeeds, it
 * replaces the local recorded-program table with the list fetched using the onlyValid filter.
 * doInBackground is final, so subclasses only shape what happens around the returned
 * ESetRecordResult.
 */
package tv.caldalin.android.base.loaders.async.tasks;

import android.content.Context;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.RecordedProgramDomain;
import tv.caldalin.android.base.enums.ESetRecordResult;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.dao.IRecordedProgramDAO;

public abstract class SetRecordBaseTask extends WeakAsyncTask<Void, Void, ESetRecordResult, Context> {
    protected EPGDomain mEpgD;
    protected Context mContext;

    /**
     * Запись рекорда
     */
    protected RecordedProgramDomain mRecord;

    public SetRecordBaseTask(Context weakContext, EPGDomain epgD, RecordedProgramDomain record) {
        super(weakContext);
        mRecord = record;
        mEpgD = epgD;
        // The application context is kept rather than the one passed in, so the content resolver
        // stays usable after the caller goes away.
        mContext = weakContext.getApplicationContext();
    }

    @Override
    protected final ESetRecordResult doInBackground(Context context, Void... params) {
        IRecordedProgramDAO recordedProgramDAO = MetaDataManager.factoryDAO.getRecordedProgramDAO();
        // A null mRecord means record and a non-null one means remove; on the remove path mEpgD is
        // not read.
        if (mRecord == null) {
            try {
                recordedProgramDAO.recordProgram(mEpgD.epg.getScheduleId());
                // If the reload throws, the step is reported as an error even though the record
                // call itself went through.
                reloadRecords();
                return ESetRecordResult.SET_RECORD;
            } catch (SdkException e) {
                e.printStackTrace();
                return ESetRecordResult.SET_RECORD_ERROR;
            }

        } else {
            try {
                recordedProgramDAO.deleteRecordedProgram(mRecord.recordedProgram.getId());
                reloadRecords();
                return ESetRecordResult.UNSET_RECORD;
            } catch (SdkException e) {
                e.printStackTrace();
                return ESetRecordResult.UNSET_RECORD_ERROR;
            }
        }
    }

    @Override
    protected void onPreExecute(Context context) {
        super.onPreExecute(context);
    }

    @Override
    protected void onPostExecute(ESetRecordResult aBoolean) {
        super.onPostExecute(aBoolean);
    }

    private void reloadRecords() throws SdkException {
        // Every stored row is removed before the new list is fetched, so if the fetch fails the
        // table stays empty.
        RecordedProgramDomain.removeAll(mContext.getContentResolver());
        RecordedProgramDomain.save(MetaDataManager.factoryDAO.getRecordedProgramDAO().getRecordedProgramsByAccount("onlyValid"), mContext.getContentResolver());
    }

}
