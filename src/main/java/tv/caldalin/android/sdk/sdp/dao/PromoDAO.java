/*
 * Fetches promo schedules for an interface section and the promo banners behind them.
 * getPromoScheduleBySectionId builds a query from the device type and the account's product offer
 * and location, sends it through sendQueryToSimpleCacheClient, and parses a schedule list.
 * getBannersById joins the requested IDs into one Promo/get request sent through
 * sendQueryToCacheClient. Both methods wrap any failure in SdpException and close the stream in
 * finally.
 */
package tv.caldalin.android.sdk.sdp.dao;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.Promo;
import tv.caldalin.android.sdk.sdp.objects.PromoSchedule;
import tv.caldalin.android.sdk.sdp.providers.INetworkConfigProvider;

public class PromoDAO extends BasicDAO implements IPromoDAO {

    @Deprecated
    public PromoDAO(Context context, INetworkConfigProvider configProvider, String urlNamespace) {
        super(context, configProvider, urlNamespace);
    }

    @Deprecated
    public PromoDAO(Context context, INetworkConfigProvider configProvider) {
        super(context, configProvider);
    }

    @Deprecated
    public PromoDAO(Context context, String billing, String publishing, String platform) {
        super(context, billing, publishing, platform);
    }

    @Deprecated
    public PromoDAO(Context context, String billing, String publishing) {
        super(context, billing, publishing);
    }

    public PromoDAO(Context context, INetworkConfigProvider configProvider, IMetadataProvider parsersProvider) {
        super(context, configProvider, parsersProvider);
    }

    @Override
    public List<PromoSchedule> getPromoScheduleBySectionId(String sectionId) throws SdkException {
        StringBuilder url = new StringBuilder();
        List<PromoSchedule> list = new ArrayList<>();
        url.append("PromoSchedule/list_for_interface?");
        url.append("stbType=");
        url.append(getDeviceType());
        url.append("&poId=");
        url.append(getServiceAccount().getProductOfferId());
        url.append("&locationId=");
        url.append(getServiceAccount().getLocationId());
        // With a null sectionId, the request carries only stbType, poId and locationId and no
        // interfaceId filter.
        if (sectionId != null) {
            url.append("&interfaceId=");
            url.append(sectionId);
        }

        InputStream inputStream = null;
        try {
            inputStream = sendQueryToSimpleCacheClient(url.toString());
            list = getPromoScheduleParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }

        return list;
    }

    @Override
    public List<Promo> getBannersById(List<Long> promoScheduleIds) throws SdkException {
        // IDs are sent as a comma-separated list, e.g. Promo/get?ID=1,2,3
        StringBuilder url = new StringBuilder();
        url.append("Promo/get?");
        url.append("ID=");

        // isComma is true only before the first ID, so no separator precedes it. For example, [4,
        // 9] builds ID=4,9, and an empty list leaves ID= with no value.
        boolean isComma = true;
        for (Long promoScheduleID : promoScheduleIds) {
            if (isComma) {
                isComma = false;
            } else {
                url.append(",");
            }
            url.append(promoScheduleID);
        }
        InputStream inputStream = null;
        List<Promo> promos = new ArrayList<>();

        try {
            inputStream = sendQueryToCacheClient(url.toString());
            promos = getPromoParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }

        return promos;
    }

}
