package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;

/**
 * Loads every channel in the local database, in the channels' sort order.
 */
public class ChannelsLoader extends BaseAsyncTaskLoader<List<ChannelDomain>> {

    public ChannelsLoader(Context context) {
        super(context);
    }

    @Override
    public List<ChannelDomain> loadInBackgroundCustom() {
        return ContentWorker.getChannels(mContext);
    }
}
