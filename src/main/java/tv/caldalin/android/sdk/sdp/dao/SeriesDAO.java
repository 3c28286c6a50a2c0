/*
 * Lists the series packages bought on the current service account. One query to
 * SeriesPackage/list_purchased_by_acc carries the account number, session ID, resource ID as
 * mac-address, and device type. The reply stream goes through the list-purchased-content parser
 * and is closed in finally, and any failure is rethrown as SdpException.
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
import tv.caldalin.android.sdk.sdp.objects.PurchasedContent;
import tv.caldalin.android.sdk.sdp.providers.INetworkConfigProvider;

public class SeriesDAO extends BasicDAO implements ISeriesDAO {

    @Deprecated
    public SeriesDAO(Context context, INetworkConfigProvider configProvider, String urlNamespace) {
        super(context, configProvider, urlNamespace);
    }

    @Deprecated
    public SeriesDAO(Context context, INetworkConfigProvider configProvider) {
        super(context, configProvider);
    }

    public SeriesDAO(Context context, INetworkConfigProvider configProvider, IMetadataProvider parsersProvider) {
        super(context, configProvider, parsersProvider);
    }

    @Deprecated
    public SeriesDAO(Context context, String billing, String publishing, String platform) {
        super(context, billing, publishing, platform);
    }

    @Deprecated
    public SeriesDAO(Context context, String billing, String publishing) {
        super(context, billing, publishing);
    }

    @Override
    public List<PurchasedContent> getPurchasedSeriesByAcc() throws SdkException {
        StringBuilder url = new StringBuilder();
        List<PurchasedContent> list = new ArrayList<>();
        url.append("SeriesPackage/list_purchased_by_acc?");
        url.append("serviceAccountNumber=");
        url.append(getServiceAccount().getServiceAccountNumber());
        // Here sessionId comes from getSessionId(), and each value is appended as returned,
        // without URL encoding.
        url.append("&sessionId=");
        url.append(getServiceAccount().getSessionId());
        url.append("&mac-address=");
        url.append(getServiceAccount().getResourceId());
        url.append("&deviceType=");
        url.append(getDeviceType());

        InputStream inputStream = null;
        try {
            inputStream = sendQueryToSdp(url.toString());
            list = getListPurchasedContentParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }

        return list;
    }
}
