/*
 * Fetches the purchase list of the stored service account from the SDP service, using BasicDAO's
 * query sending and parser plumbing; the constructors only forward their arguments to BasicDAO.
 */
package tv.caldalin.android.sdk.sdp.dao;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.GetByTransactionIdResponse;
import tv.caldalin.android.sdk.sdp.objects.Purchase;
import tv.caldalin.android.sdk.sdp.providers.INetworkConfigProvider;

public class ServiceUsageDAO extends BasicDAO implements IServiceUsageDAO {
    @Deprecated
    public ServiceUsageDAO(Context context,
                           INetworkConfigProvider networkConfigProvider) {
        super(context, networkConfigProvider);
    }

    @Deprecated
    public ServiceUsageDAO(Context context,
                           INetworkConfigProvider networkConfigProvider,
                           String serviceAccountLogin) {
        super(context, networkConfigProvider, serviceAccountLogin);
    }

    /**
     * The only constructor not marked deprecated; it supplies a metadata provider instead of
     * explicit host, key and version strings.
     */
    public ServiceUsageDAO(Context context,
                           INetworkConfigProvider networkConfigProvider,
                           IMetadataProvider metadataProvider) {
        super(context, networkConfigProvider, metadataProvider);
    }

    @Deprecated
    public ServiceUsageDAO(Context context,
                           String host,
                           String apiKey) {
        super(context, host, apiKey);
    }

    @Deprecated
    public ServiceUsageDAO(Context context,
                           String host,
                           String apiKey,
                           String serviceAccountLogin) {
        super(context, host, apiKey, serviceAccountLogin);
    }

    @Deprecated
    public ServiceUsageDAO(Context context, String host, String apiKey, String appVersion, String serviceAccountLogin) {
        super(context, host, apiKey, appVersion, serviceAccountLogin);
    }

    @Override
    public List<GetByTransactionIdResponse> getByTransactionId(Long transactionId) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public List<Purchase> getPurchases()
        throws SdpException {
        StringBuilder queryString = new StringBuilder();

        // Only the service account number, read through getServiceAccount(), is sent; it is
        // appended before the try, so a failure reading the account is not wrapped.
        queryString
                .append("ServiceUsage/list_purchase?")
                .append("serviceAccountNumber=")
                .append(getServiceAccount().getServiceAccountNumber());

        InputStream in = null;
        List<Purchase> result = null;

        try {
            in = sendQueryToSdp(queryString.toString());

            result = getPurchasesParser().parse(in);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }

        // result is null here only when the parser itself returned null, since any failure has
        // already left through the throw above.
        return result;
    }
}
