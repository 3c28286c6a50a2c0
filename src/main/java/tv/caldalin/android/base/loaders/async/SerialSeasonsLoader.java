/*
 * Loader bound to one serial id when it is built; each background load passes that id to
 * ContentWorker and returns its season list.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.exstension.serials.SerialSeasonDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;

/**
 * Loads the seasons of one serial.
 */
public class SerialSeasonsLoader extends BaseAsyncTaskLoader<List<SerialSeasonDomain>> {

    /**
     * Fixed for the loader's life, so a different serial needs a new loader.
     */
    private final int mSerialId;

    public SerialSeasonsLoader(Context context, int serialId) {
        super(context);
        mSerialId = serialId;
    }

    @Override
    public List<SerialSeasonDomain> loadInBackgroundCustom() {
        return ContentWorker.getSeasonsBySerialId(mContext, mSerialId);
    }
}
