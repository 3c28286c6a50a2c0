/*
 * Looks up, off the main thread, the recorded program for one EPG entry's id. The result goes to a
 * callback in onPostExecute. The EPG entry must be non-null when the task runs.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;
import android.os.AsyncTask;

import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.RecordedProgramDomain;

public class NpvrLoader extends AsyncTask<Void,Void,RecordedProgramDomain> {
    private EPGDomain epgDomain;
    private Context context;
    private Callback callback;

    @Override
    protected RecordedProgramDomain doInBackground(Void... voids) {

        RecordedProgramDomain recordedProgramDomain = RecordedProgramDomain.loadByEpgId(context, epgDomain.epg.getId());

        return recordedProgramDomain;
    }

    public NpvrLoader(Context context, EPGDomain epgDomain, Callback callback) {
        this.callback = callback;
        this.epgDomain = epgDomain;
        this.context = context;
    }

    @Override
    protected void onPostExecute(RecordedProgramDomain recordedProgramDomain) {
        // The callback is optional. With none, the result is dropped.
        if(callback != null){
            callback.onSuccress(recordedProgramDomain);
        }
    }

/**
 * Called once per run with the lookup result.
 */
public interface Callback{
    public void onSuccress(RecordedProgramDomain recordedProgramDomain);
}
}
