/*
 * Maps each channel-package service to its channels. It queries the services of type
 * CHANNELPACKAGE, loads one map from service id to channel list, and looks up each service's id in
 * that map. When no packages exist, an error is logged and an empty map is returned, whereas
 * AccountServicesLoader returns null.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.sdk.sdp.objects.ServiceType;

public class ChannelsByServicesLoader extends BaseAsyncTaskLoader<Map<ServiceDomain, List<ChannelDomain>>>
{
    public ChannelsByServicesLoader (Context context)
    {
        super (context);
    }

    @Override
    public Map<ServiceDomain, List<ChannelDomain>> loadInBackgroundCustom () throws Exception
    {
        Map<ServiceDomain, List<ChannelDomain>> rMap = new HashMap<ServiceDomain, List<ChannelDomain>> ();
        String type = String.valueOf (ServiceType.CHANNELPACKAGE.ordinal ());
        List<ServiceDomain> sdList = ContentWorker.getServicesByType (mContext, type);

        if (sdList.size () == 0)
        {
            Logger.e ("NO PACKAGES WITH CHANNELS FOUNDED");
            return rMap;
        }

        // Fetched once for all services rather than once per service.
        final Map<Long, List<ChannelDomain>> channelMap = ContentWorker.getAllChannelsForServices (mContext);

        for (ServiceDomain sd : sdList)
        {
            // A service whose id is absent from channelMap maps to null, not to an empty list.
            rMap.put (sd, channelMap.get (sd.service.getId ()));
        }

        return rMap;
    }
}
