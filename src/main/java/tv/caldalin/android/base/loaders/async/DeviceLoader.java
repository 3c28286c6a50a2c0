/*
 * Fetches the account's device list through the OTT DAO. An SdkException is printed and becomes a
 * null result instead of failing the loader.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.List;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.Device;

public class DeviceLoader extends BaseAsyncTaskLoader<List<Device>>
{
    public DeviceLoader (Context context)
    {
        super (context);
    }

    @Override
    public List<Device> loadInBackgroundCustom () throws Exception
    {
        return loadDevices ();
    }

    /**
     * Returns the DAO's list unchanged, or null when the SDK call throws.
     */
    public List<Device> loadDevices ()
    {
        try
        {
            return MetaDataManager.factoryDAO.getOTTDAO ().getDevices ();
        }
        catch (SdkException e)
        {
            e.printStackTrace ();
        }

        return null;

    }


}
