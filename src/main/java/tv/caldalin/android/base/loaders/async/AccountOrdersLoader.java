/*
 * Loads the account's purchase list from the service-usage DAO. An SdpException is printed and
 * yields null instead of propagating, so the loader result may be null.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.List;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.Purchase;

public class AccountOrdersLoader extends BaseAsyncTaskLoader<List<Purchase>>
{
    public AccountOrdersLoader (Context context)
    {
        super (context);
    }

    /**
     * Declares no checked exception because the SdpException is caught below.
     */
    @Override
    public List<Purchase> loadInBackgroundCustom ()
    {
        try
        {
            return MetaDataManager.factoryDAO.getServiceUsageDAO ().getPurchases ();
        }
        catch (SdpException e)
        {
            e.printStackTrace ();
        }

        return null;
    }
}
