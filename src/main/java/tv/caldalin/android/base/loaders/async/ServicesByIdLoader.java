/*
 * Fetches the services linked to one channel id through ContentWorker and returns them, or logs an
 * error and returns null when there are none.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.utils.Logger;

/**
 * to load services by Channel Id.
 */
public class ServicesByIdLoader extends BaseAsyncTaskLoader<List<ServiceDomain>> {

    /**
     * Channel id whose services are loaded; it is set once in the constructor.
     */
    long mChannelId = 0;
    public ServicesByIdLoader(long id, Context context) {
        super(context);
        mChannelId=id;
    }

    @Override
    public List<ServiceDomain> loadInBackgroundCustom() throws Exception {
        List<ServiceDomain> packages =
                ContentWorker.getServicesForChannelId(mChannelId, mContext);
        // An empty result is turned into null, so callers must test for null, not for an empty
        // list.
        if (packages.size() == 0) {
            Logger.e("NO PACKAGES WITH CHANNEL  FOUNDED");
            return null;
        }
        return packages;
    }
}
