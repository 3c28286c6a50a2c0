/*
 * Loads the channel packages from ContentWorker and asks IabHelper for the billing details of
 * their Android ids. It then writes a price string onto each package that has details and saves
 * all the packages through the content resolver.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.caldalin.android.base.billing.IabHelper;
import tv.caldalin.android.base.billing.SkuDetails;
import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.sdk.sdp.objects.ServiceType;

/**
 * to load services by type and their prices from Google Play.
 */
public class ServicesPriceLoader extends BaseAsyncTaskLoader<List<ServiceDomain>> {

    /**
     * Billing helper supplied by the caller; queryInventory is called on it during
     * loadInBackgroundCustom.
     */
    IabHelper mHelper;
    /**
     * SKU details keyed by Android id, replaced on each load.
     */
    Map<String, SkuDetails> details;

    public ServicesPriceLoader(Context context, IabHelper helper) {
        super(context);
        this.mHelper = helper;
    }

    @Override
    public List<ServiceDomain> loadInBackgroundCustom() throws Exception {
        String type = String.valueOf(ServiceType.CHANNELPACKAGE.ordinal());
        List<ServiceDomain> packages = ContentWorker.getServicesByType(mContext, type);
        List<String> androidIds = new ArrayList<>();

        for (int i = 0; i < packages.size(); i++) {
            String id = packages.get(i).service.getAndroidId();
            // Packages with an empty Android id are left out of the query, so they never receive a
            // price.
            if (!id.isEmpty()) {
                androidIds.add(id);
            }
        }
        // The same id list is passed as both id arguments of queryInventory.
        details = mHelper.queryInventory(true, androidIds, androidIds).getAllSkuDetailsMap();

        // An empty package list still reaches the inventory query above before null is returned.
        if (packages.size() == 0) {
            Logger.e("NO PACKAGES WITH CHANNELS FOUNDED");
            return null;
        }

        for (int i = 0; i < packages.size(); i++) {
            ServiceDomain domain = packages.get(i);
            SkuDetails det = details.get(domain.service.getAndroidId());
            if (det != null) {
                // The micro amount is divided by 100000 as a float and turned into text. Its last
                // three characters are then dropped to form the stored day price.
                String micro = String.valueOf(det.getPriceAmountMicros() / 100000f);
                domain.setDaySubscribePrice(micro.substring(0, micro.length() - 3));
            }
        }
        // Every package is saved, with or without a price, and the same list is returned.
        ServiceDomain.save(packages, getContext().getContentResolver());
        return packages;
    }
}
