/*
 * Fetches the account's billing info from the service-account DAO when the loader runs. An
 * SdkException is printed and the loader returns null, so callers must handle a null result.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.BillingInfoBT;

public class AccountBillingLoader extends BaseAsyncTaskLoader<BillingInfoBT>
{
    public AccountBillingLoader (Context context)
    {
        super (context);
    }

    @Override
    public BillingInfoBT loadInBackgroundCustom () throws Exception
    {
        return loadBalance ();
    }

    /**
     * Returns the DAO result as is, or null when the SDK call fails, instead of throwing.
     */
    public BillingInfoBT loadBalance ()
    {
        try
        {
            return MetaDataManager.factoryDAO.getServiceAccountDAO ().getBillingInfo ();
        }
        catch (SdkException e)
        {
            e.printStackTrace ();
        }

        return null;
    }
}
