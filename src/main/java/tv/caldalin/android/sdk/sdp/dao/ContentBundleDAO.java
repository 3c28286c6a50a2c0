/*
 * Builds query URLs for content bundle genres, bundle and series pages, and the bundles the
 * current service account has bought. Each URL goes out through an inherited send method, and the
 * response is parsed by a matching inherited parser. The paged catalogue lists add locationId and
 * from/to and go through the cache-client send methods. The two purchase lists go through
 * sendQueryToSdp with account, session and device values from getServiceAccount() and
 * getDeviceType(). Every request wraps failures from sending or parsing in SdpException and closes
 * the stream quietly in finally.
 */
package tv.caldalin.android.sdk.sdp.dao;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.internal.utils.ListUtils;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.ContentBundle;
import tv.caldalin.android.sdk.sdp.objects.ContentBundleGenre;
import tv.caldalin.android.sdk.sdp.objects.PurchasedContent;
import tv.caldalin.android.sdk.sdp.objects.Series;
import tv.caldalin.android.sdk.sdp.providers.INetworkConfigProvider;

public class ContentBundleDAO extends BasicDAO implements IContentBundleDAO {

    /** @deprecated {@link #ContentBundleDAO(Context, INetworkConfigProvider, IMetadataProvider)} */
    @Deprecated
    public ContentBundleDAO(Context context, String language, String encoding) {
        super(context, language, encoding);
    }

    /** @deprecated {@link #ContentBundleDAO(Context, INetworkConfigProvider, IMetadataProvider)} */
    @Deprecated
    public ContentBundleDAO(Context context, String language, String encoding, String packageName) {
        super(context, language, encoding, packageName);
    }

    /** @deprecated {@link #ContentBundleDAO(Context, INetworkConfigProvider, IMetadataProvider)} */
    @Deprecated
    public ContentBundleDAO(Context context, INetworkConfigProvider networkConfig) {
    	super(context, networkConfig);
    }

    /** @deprecated {@link #ContentBundleDAO(Context, INetworkConfigProvider, IMetadataProvider)} */
    @Deprecated
    public ContentBundleDAO(Context context, INetworkConfigProvider networkConfig, String eventDispatcherClass) {
    	super(context, networkConfig, eventDispatcherClass);
    }

    public ContentBundleDAO(Context context, INetworkConfigProvider networkConfig, IMetadataProvider metadataProvider) {
        super(context, networkConfig, metadataProvider);
    }

    @Override
    public List<ContentBundleGenre> getGenres() throws SdkException {
        StringBuilder url = new StringBuilder();
        // No parameters are sent, not even language or location.
        url.append("ContentBundleGenre/list");
        InputStream inputStream = null;
        try {
            inputStream = sendQueryToSimpleCacheClient(url.toString());
            return getContentBundleGenreParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public List<ContentBundle> getBundles(Integer packageId, int from, int to) throws SdkException {
        StringBuilder url = new StringBuilder();
        url.append("ContentBundlePackage/list_bundles?");
        // The Integer id is appended through StringBuilder, so a null packageId is sent as the
        // text "null" rather than failing here.
        url.append("packageId=").append(packageId);
        url.append("&locationId=").append(getLocationId());
        // Paging bounds are always sent, after the location. For example, package 4 and range 0 to
        // 9 give "ContentBundlePackage/list_bundles?packageId=4&locationId=L&from=0&to=9".
        url.append("&from=").append(from);
        url.append("&to=").append(to);
        InputStream inputStream = null;
        try {
            inputStream = sendQueryToCacheClient(url.toString());
            return getContentBundleParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public List<ContentBundle> getBundles(List<Long> idList) throws SdkException {
        StringBuilder url = new StringBuilder();
        url.append("ContentBundlePackage/list_bundles?");
        // Same endpoint as the paged overload, but selected by an "ID" list, with no locationId
        // and no paging.
        url.append("ID=").append(ListUtils.toString(idList));
        InputStream inputStream = null;
        try {
            inputStream = sendQueryToCacheClient(url.toString());
            return getContentBundleParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public List<PurchasedContent> getPurchasedBundlesByAcc() throws SdkException {
        StringBuilder url = new StringBuilder("ContentBundlePackage/list_purchased_by_acc?");
        // The account values are read before the try, so an exception from getServiceAccount()
        // here reaches the caller unwrapped.
        url.append("serviceAccountNumber=").append(getServiceAccount().getServiceAccountNumber());
        // The secondary account number is sent only when it is non-null; an empty string would
        // still be appended.
        if (getServiceAccount().getSecondaryServiceAccountNumber() != null) {
            url.append("&secondaryServiceAccountNumber=").append(getServiceAccount().getSecondaryServiceAccountNumber());
        }
        url.append("&sessionId=").append(getServiceAccount().getSessionId());
        // The account's resource id is sent under the "mac-address" parameter name.
        url.append("&mac-address=").append(getServiceAccount().getResourceId());
        url.append("&deviceType=").append(getDeviceType());

        InputStream inputStream = null;
        try {
            // Purchases are account-specific and carry the session id, so this list goes through
            // sendQueryToSdp instead of the cache-client methods.
            inputStream = sendQueryToSdp(url.toString());
            return getListPurchasedContentParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public List<PurchasedContent> getPurchasedEstBundlesByAcc() throws SdkException {
        // Same parameters and parser as getPurchasedBundlesByAcc; only the endpoint path differs.
        StringBuilder url = new StringBuilder("EstContentBundlePackage/list_purchased_by_acc?");
        url.append("serviceAccountNumber=").append(getServiceAccount().getServiceAccountNumber());
        if (getServiceAccount().getSecondaryServiceAccountNumber() != null) {
            url.append("&secondaryServiceAccountNumber=").append(getServiceAccount().getSecondaryServiceAccountNumber());
        }
        url.append("&sessionId=").append(getServiceAccount().getSessionId());
        url.append("&mac-address=").append(getServiceAccount().getResourceId());
        url.append("&deviceType=").append(getDeviceType());

        InputStream inputStream = null;
        try {
            inputStream = sendQueryToSdp(url.toString());
            return getListPurchasedContentParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public List<Series> getSeries(Integer packageId, int from, int to) throws SdkException {
        StringBuilder url = new StringBuilder();
        // Same paging scheme as the bundle list, but for series, and parsed by the series parser.
        url.append("SeriesPackage/list_series?");
        url.append("packageId=").append(packageId);
        url.append("&locationId=").append(getLocationId());
        url.append("&from=").append(from);
        url.append("&to=").append(to);
        InputStream inputStream = null;
        try {
            inputStream = sendQueryToCacheClient(url.toString());
            return getSeriesParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

}
