/*
 * Pairs a supplied billing info with the product offers the account may move to. The billing info
 * comes from the constructor. loadOffers fetches the allowed offers from the service-account DAO,
 * drops the offer named like the current tariff and wraps both values in
 * ProductOffersAndBillingInfoLoaderResult. A null billing info, or any exception during the fetch,
 * gives a null result.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.sdk.sdp.objects.BillingInfoBT;
import tv.caldalin.android.sdk.sdp.objects.ProductOfferBT;

public class AccountProductOffersAndBillingInfoLoader
    extends BaseAsyncTaskLoader<AccountProductOffersAndBillingInfoLoader.ProductOffersAndBillingInfoLoaderResult>
{
    /**
     * Supplied by the caller, not loaded here; when it is null, loadOffers returns null.
     */
    BillingInfoBT billingInfoBT;

    public AccountProductOffersAndBillingInfoLoader (Context context, BillingInfoBT billingInfoBT)
    {
        super (context);
        this.billingInfoBT = billingInfoBT;
    }

    @Override
    public ProductOffersAndBillingInfoLoaderResult loadInBackgroundCustom () throws Exception
    {
        return loadOffers ();
    }

    public ProductOffersAndBillingInfoLoaderResult loadOffers ()
    {
        try
        {
            if (billingInfoBT != null)
            {
                ProductOffersAndBillingInfoLoaderResult result = new ProductOffersAndBillingInfoLoaderResult ();

                result.billingInfoBT = billingInfoBT;

                result.offers = removeCurrentOfferFromList (result.billingInfoBT.getTariffName (),
                    MetaDataManager.factoryDAO.getServiceAccountDAO ().productOfferAllowedList ());

                return result;
            }
        }
        catch (Exception se)
        {
        }

        return null;
    }

    /**
     * Keeps every offer whose name differs from tariffName. TextUtils.equals also handles null
     * names. With tariff "Basic" and offers Basic, Plus and Max, the result is Plus and Max. A
     * null offer list throws here, and the catch in loadOffers turns that into a null result.
     */
    private List<ProductOfferBT> removeCurrentOfferFromList (String tariffName, List<ProductOfferBT> list)
    {
        List<ProductOfferBT> rList = new ArrayList<> ();

        for (ProductOfferBT offerBT : list)
        {
            if (!TextUtils.equals (tariffName, offerBT.getName ()))
            {
                rList.add (offerBT);
            }
        }

        return rList;
    }

    /**
     * Plain holder returned to the loader's caller; offers never contains the current tariff.
     */
    public static class ProductOffersAndBillingInfoLoaderResult
    {
        public List<ProductOfferBT> offers;
        public BillingInfoBT billingInfoBT;
    }
}
