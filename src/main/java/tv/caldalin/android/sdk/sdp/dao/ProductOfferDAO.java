/*
 * Lists the services available for the product offer, location and terminal type of the service
 * account that getServiceAccount returns. The one query method reads those three values, builds a
 * "ProductOffer/list_services_terminal" query and sends it through sendQueryToSimpleCacheClient.
 * It then parses the service list and closes the stream afterwards, so an account has to be in
 * place before the call.
 */
package tv.caldalin.android.sdk.sdp.dao;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.Service;
import tv.caldalin.android.sdk.sdp.providers.INetworkConfigProvider;

/**
 * Data Access Object для работы с API. Обеспечивает приложение методами работы с функциями,
 * связанными с предложенниями (продуктами).
 */
public class ProductOfferDAO extends BasicDAO implements IProductOfferDAO {
    @Deprecated
    public ProductOfferDAO(Context context, INetworkConfigProvider networkConfigProvider) {
        super(context, networkConfigProvider);
    }

    @Deprecated
    public ProductOfferDAO(Context context, INetworkConfigProvider networkConfigProvider, String environment) {
        super(context, networkConfigProvider, environment);
    }

    @Deprecated
    public ProductOfferDAO(Context context, String userId, String appId, String userAgent) {
        super(context, userId, appId, userAgent);
    }

    @Deprecated
    public ProductOfferDAO(Context context, String userId, String appId) {
        super(context, userId, appId);
    }

    /**
     * The only constructor not marked deprecated; the others pass their arguments to BasicDAO
     * unchanged.
     */
    public ProductOfferDAO(Context context, INetworkConfigProvider networkConfigProvider, IMetadataProvider metadataProvider) {
        super(context, networkConfigProvider, metadataProvider);
    }

    /**
     * Список услуг по productOffer и location
     */
    @Override
    public List<Service> listServices()
            throws SdkException {
        StringBuilder query = new StringBuilder();
        query.append("ProductOffer/list_services_terminal?");
        query.append("productOfferId=");
        // The three values are appended without URL encoding, and a null is written as the text
        // "null".
        query.append(getServiceAccount().getProductOfferId());

        query.append("&locationId=");
        query.append(getServiceAccount().getLocationId());

        query.append("&terminalType=");
        query.append(getServiceAccount().getTerminalType());

        InputStream dataStream = null;
        try {
            // Goes through the caching client rather than sendQueryToSdp.
            dataStream = sendQueryToSimpleCacheClient(query.toString());
            List<Service> response = getProductOfferListServicesParser().parse(dataStream);
            return response;
        } catch (Exception e) {
            // Every exception, including one from reading the account, is wrapped as SdpException.
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(dataStream);
        }
    }
}
