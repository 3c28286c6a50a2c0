/*
 * Gets the services for one channel id and returns the single service that
 * ChannelAndServicesManager.getAvailableService picks from them. The constructor takes the channel
 * id before the context.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import tv.caldalin.android.base.content.ChannelAndServicesManager;
import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;

public class PromoServiceByIdLoader extends BaseAsyncTaskLoader<ServiceDomain> {

	/**
	 * Package-private and defaulting to 0, but always set by the constructor.
	 */
	long mChannelId = 0;

	public PromoServiceByIdLoader(long channelId, Context context) {
		super(context);
		this.mChannelId = channelId;
	}

	@Override
	public ServiceDomain loadInBackgroundCustom() throws Exception {
		return ChannelAndServicesManager.getAvailableService(ContentWorker.getServicesForChannelId(mChannelId, mContext));
	}

}
