/*
 * Fetches the user's purchases from the server DAO. An SdpException is logged and turns into a
 * null result, so callers see null for a failed fetch.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.List;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.Purchase;

public class OrdersLoader extends BaseAsyncTaskLoader<List<Purchase>> {
    public OrdersLoader(Context context){
        super(context);
    }

    @Override
    public List<Purchase> loadInBackgroundCustom() {
        List<Purchase> purchaseList = null;
        try{
            purchaseList = MetaDataManager.factoryDAO.getServiceUsageDAO().getPurchases();
        } catch (SdpException e){
            e.printStackTrace();
        }

        return purchaseList;
    }

}
