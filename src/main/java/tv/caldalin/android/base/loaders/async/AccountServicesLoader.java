/*
 * Collects the visible services of two types, channel packages and external VOD services, through
 * ContentWorker. Each type is queried by its enum ordinal as a string. The two results are merged
 * into one list and filtered on isInvisible. An empty visible list is logged and returned as null
 * rather than as an empty list.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.sdk.sdp.objects.ServiceType;

public class AccountServicesLoader extends BaseAsyncTaskLoader<List<ServiceDomain>>
{
    public AccountServicesLoader (Context context)
    {
        super (context);
    }

    @Override
    public List<ServiceDomain> loadInBackgroundCustom () throws Exception
    {
        // The type is the ordinal's decimal string; for example, ordinal 3 becomes "3". Reordering
        // the ServiceType constants therefore changes which rows match.
        String type = String.valueOf (ServiceType.CHANNELPACKAGE.ordinal ());
        List<ServiceDomain> list = ContentWorker.getServicesByType (mContext, type);

        String typeExternal = String.valueOf (ServiceType.EXTERNALVODSERVICE.ordinal ());
        // Appends to the list returned by the first query, so that list must be mutable.
        list.addAll (ContentWorker.getServicesByType (mContext, typeExternal));

        //фильтрация пакетов на видимые
        List<ServiceDomain> visibleList = new ArrayList<ServiceDomain> ();
        for (ServiceDomain sd : list)
        {
            if (!sd.service.isInvisible ())
            {
                visibleList.add (sd);
            }
        }

        if (visibleList.size () == 0)
        {
            Logger.e ("NO PACKAGES WITH CHANNELS FOUNDED");
            return null;
        }
        else
        {
            return visibleList;
        }
    }
}
