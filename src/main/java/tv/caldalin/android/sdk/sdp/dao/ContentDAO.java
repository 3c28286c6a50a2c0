/*
 * Builds request strings for the backend's movie, genre, purchase-rule, rental-period,
 * video-server, media-position and purchase calls, sends each through one of three inherited
 * BasicDAO senders, and turns the response stream into domain objects with an inherited parser.
 * Catalog lookups go through sendQueryToCacheClient or sendQueryToSimpleCacheClient, while calls
 * that carry the account number, session id and resource id go through sendQueryToSdp. When the
 * service account has a secondary account number, media positions are written and read for both
 * accounts and the reads are merged, and purchased-content queries pass the secondary number
 * along. Each request closes its stream in finally and wraps failures inside the try in
 * SdpException.
 */
package tv.caldalin.android.sdk.sdp.dao;

import android.content.Context;

import java.io.Closeable;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.internal.utils.ListUtils;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.BasicResponse;
import tv.caldalin.android.sdk.sdp.objects.ContentRentalPeriod;
import tv.caldalin.android.sdk.sdp.objects.Genre;
import tv.caldalin.android.sdk.sdp.objects.MediaPosition;
import tv.caldalin.android.sdk.sdp.objects.Movie;
import tv.caldalin.android.sdk.sdp.objects.PurchaseRule;
import tv.caldalin.android.sdk.sdp.objects.PurchasedContent;
import tv.caldalin.android.sdk.sdp.objects.VideoServer;
import tv.caldalin.android.sdk.sdp.providers.INetworkConfigProvider;

@SuppressWarnings("deprecation")
public class ContentDAO extends BasicDAO implements IContentDAO {

    /**
     * The deprecated constructors only forward their arguments to the matching BasicDAO
     * constructor and set no state in this class.
     */
    @Deprecated
    public ContentDAO(Context context, INetworkConfigProvider networkConfig) {
        super(context, networkConfig);
    }

    @Deprecated
    public ContentDAO(Context context, INetworkConfigProvider networkConfig, String deviceType) {
        super(context, networkConfig, deviceType);
    }

    @Deprecated
    public ContentDAO(Context context, String serviceUrl, String deviceId) {
        super(context, serviceUrl, deviceId);
    }

    @Deprecated
    public ContentDAO(Context context, String serviceUrl, String userName, String password) {
        super(context, serviceUrl, userName, password);
    }

    /**
     * DAOFactory.getContentDAO uses this constructor, passing the same network config and metadata
     * provider it gives every other DAO it creates.
     */
    public ContentDAO(Context context, INetworkConfigProvider networkConfig, IMetadataProvider metadataProvider) {
        super(context, networkConfig, metadataProvider);
    }

    @Override
    @Deprecated
    public List<Movie> getPurchasedMovies() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The Integer id is unboxed before Long.valueOf widens it, so a null id throws
     * NullPointerException before any request is built.
     */
    @Override
    public List<Movie> getMovies(Integer serviceTierID, int from, int to) throws SdkException {
        return getMovies(Long.valueOf(serviceTierID), from, to);
    }

    @Override
    public List<Movie> getMovies(Long serviceTierId, int from, int to) throws SdkException {
        // from and to are copied into the query unchanged, next to the location id and device type
        // from BasicDAO; a null serviceTierId is appended as the text "null".
        StringBuilder query = new StringBuilder();

        query.append("VodPackage/list_movies?");
        query.append("packageId=").append(serviceTierId);
        query.append("&ottLocationId=").append(getLocationId());
        query.append("&deviceType=").append(getDeviceType());
        query.append("&from=").append(from);
        query.append("&to=").append(to);
        InputStream in = null;

        // Parsing happens inside the try, so both transport and parse errors become SdpException,
        // and the finally block releases the stream whether or not parsing finished.
        try {
            in = sendQueryToCacheClient(query.toString());
            return getMovieParser().parse(in);
        } catch (Exception ex) {
            throw new SdpException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<Movie> getMovies(List<Long> contentId) throws SdkException {
        // A null or empty id list returns a new empty list and sends no request.
        if (contentId == null || contentId.isEmpty()) {
            return new ArrayList<Movie>();
        }

        StringBuilder query = new StringBuilder();
        query.append("VodPackage/list_movies?");
        // The id list is serialised by ListUtils.toString and is the only parameter; unlike the
        // paged overload, no location or device type is sent.
        query.append("ID=").append(ListUtils.toString(contentId));
        InputStream in = null;

        try {
            in = sendQueryToCacheClient(query.toString());
            return getMovieParser().parse(in);
        } catch (Exception ex) {
            throw new SdpException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public Map<Long, String> getMoviesDescription(List<Long> contentId) throws SdkException {
        // The same early exit as getMovies(List): an empty HashMap and no network call.
        if (contentId == null || contentId.isEmpty()) {
            return new HashMap<Long, String>();
        }

        StringBuilder query = new StringBuilder();
        query.append("VodPackage/get_dsc?");
        query.append("ID=").append(ListUtils.toString(contentId));
        InputStream in = null;

        try {
            in = sendQueryToCacheClient(query.toString());
            // The description parser returns the descriptions as a map keyed by the Long ids.
            return getDescriptionParser().parse(in);
        } catch (Exception ex) {
            throw new SdpException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<Genre> getGenres() throws SdkException {
        InputStream in = null;

        try {
            in = sendQueryToSimpleCacheClient("GenreDictionary/list");
            return getGenresParser().parse(in);
        } catch (Exception ex) {
            throw new SdpException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<Movie> getDelta() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    @Deprecated
    public List<PurchaseRule> getPurchaseRules(Integer packageId, Long poId) throws SdkException {
        // packageId is unboxed outside any try, so a null value throws NullPointerException
        // unwrapped.
        return getPurchaseRules(Long.valueOf(packageId), poId);
    }

    @Override
    public List<PurchaseRule> getPurchaseRules(Long smartContentPackageId, Long poId) throws SdkException {
        StringBuilder builder = new StringBuilder("ServiceSpec/list_terminal_type_rules?");

        // The terminal type is read from the account returned by getServiceAccount(), and poId and
        // the location id are added after it.
        builder.append("terminalType=").append(getServiceAccount().getTerminalType());
        builder.append("&poId=").append(poId);
        builder.append("&locationId=").append(getLocationId());

        // packageId is optional: a null smartContentPackageId leaves the parameter out entirely,
        // while a null poId is still appended as "null".
        if (smartContentPackageId != null) {
            builder.append("&packageId=").append(smartContentPackageId);
        }

        InputStream in = null;

        try {
            in = sendQueryToSimpleCacheClient(builder.toString());
            return getPurchaseRuleParser().parse(in);
        } catch (Exception ex) {
            throw new SdpException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public void setMediaPosition(MediaPosition mediaPosition) throws SdpException {
        // Passing a null profile means profileName is left out of every request this triggers.
        setMediaPosition(mediaPosition, null);
    }

    @Override
    public void setMediaPosition(MediaPosition mediaPosition, String profileName) throws SdpException {
        // The primary account is written first, so if that write throws, the secondary account is
        // never sent the position.
        setMediaPosition(mediaPosition, getServiceAccount().getServiceAccountNumber(), getServiceAccount().getResourceId(), profileName);
        // The secondary account gets the same position, resource id and profile only when its
        // number is non-null and non-empty, so the position is sent twice.
        if (getServiceAccount().getSecondaryServiceAccountNumber() != null && !getServiceAccount().getSecondaryServiceAccountNumber().isEmpty()) {
            setMediaPosition(mediaPosition, getServiceAccount().getSecondaryServiceAccountNumber(), getServiceAccount().getResourceId(), profileName);
        }
    }

    @Override
    public void setMediaPosition(MediaPosition mediaPosition, String serviceAccountNumber, String resourceId, String profileName) throws SdpException {
        InputStream in = null;

        try {
            // Only profileName is URL-encoded; type, key, value, action and the account strings
            // are appended unencoded through their string forms.
            StringBuilder query = new StringBuilder("Content/addMediaPosition?");
            query.append("serviceAccountNumber=").append(serviceAccountNumber);
            query.append("&sessionId=").append(getServiceAccount().getSessionId());
            query.append("&mac-address=").append(resourceId);
            query.append("&deviceType=").append(getDeviceType());
            query.append("&type=").append(mediaPosition.getType());
            query.append("&key=").append(mediaPosition.getContentId());
            query.append("&value=").append(mediaPosition.getValue());
            query.append("&action=").append(mediaPosition.getAction());
            if (profileName != null) {
                // URLEncoder.encode with a charset name declares UnsupportedEncodingException,
                // which the generic catch wraps.
                query.append("&profileName=").append(URLEncoder.encode(profileName, "UTF-8"));
            }

            in = sendQueryToSdp(query.toString());
            // An SdpException from sending or parsing is rethrown as is by the first catch so it
            // is not wrapped twice; any other exception is wrapped once.
            BasicResponse response = getCommonResponseParser().parse(in);
        } catch (SdpException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new SdpException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<MediaPosition> getMediaPositions() throws SdpException {
        // The no-profile variant passes null, so the per-account reads omit profileName.
        return getMediaPositions(null);
    }

    @Override
    public List<MediaPosition> getMediaPositions(String profileName) throws SdpException {
        // result starts with every primary position; secondaryMediaPositions stays empty when no
        // secondary account is set, so the merge loop then does nothing.
        List<MediaPosition> result = new ArrayList<MediaPosition>();
        List<MediaPosition> secondaryMediaPositions = new ArrayList<MediaPosition>();

        // The primary list is fetched first; if it fails, the method stops before the secondary
        // request.
        List<MediaPosition> mediaPositions = getMediaPositions(getServiceAccount().getServiceAccountNumber(), getServiceAccount().getResourceId(), profileName);


        if (getServiceAccount().getSecondaryServiceAccountNumber() != null && !getServiceAccount().getSecondaryServiceAccountNumber().isEmpty()) {
            secondaryMediaPositions = getMediaPositions(getServiceAccount().getSecondaryServiceAccountNumber(), getServiceAccount().getResourceId(), profileName);
        }

        result.addAll(mediaPositions);

        // merge secondary positions, keeping the most recent one for each item
        for (MediaPosition item : secondaryMediaPositions) {
            // indexOf relies on MediaPosition.equals to match items, and it also searches
            // secondary items appended earlier, so duplicates within the secondary list collapse
            // too. The primary entry is replaced only if its date is strictly earlier, so equal
            // dates keep it. Example: primary A at 10:00 and B at 09:00, with secondary A at 11:00
            // and C at 08:00, gives A at 11:00, B at 09:00, C at 08:00.
            int index = result.indexOf(item);
            if (index != -1) {
                MediaPosition mediaPosition = result.get(index);
                if (mediaPosition.getDate().before(item.getDate())) {
                    result.set(index, item);
                }
            } else {
                result.add(item);
            }
        }

        return result;
    }

    @Override
    public List<MediaPosition> getMediaPositions(String serviceAccountNumber, String macAddress, String profileName) throws SdpException {
        List<MediaPosition> mediaPositions = new ArrayList<MediaPosition>();
        InputStream in = null;

        try {
            // The read sends the account, session id, resource id as mac-address and device type;
            // profileName is added, URL-encoded, only when non-null.
            StringBuilder query = new StringBuilder("Content/mediaPositionList?");
            query.append("serviceAccountNumber=").append(serviceAccountNumber);
            query.append("&sessionId=").append(getServiceAccount().getSessionId());
            query.append("&mac-address=").append(macAddress);
            query.append("&deviceType=").append(getDeviceType());

            if (profileName != null) {
                query.append("&profileName=").append(URLEncoder.encode(profileName, "UTF-8"));
            }

            in = sendQueryToSdp(query.toString());
            // The parser's list replaces the empty initial list; on failure no list is returned.
            mediaPositions = getMediaPositionParser().parse(in);
            return mediaPositions;
        } catch (Exception ex) {
            throw new SdpException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }

    }

    @Override
    public void deleteAllMediaPositions(String profileName) throws SdpException {
        // A null position leaves both type and key out of the delete request, so only the account,
        // resource id and profile are sent.
        deleteMediaPosition(null, profileName);
    }

    @Override
    public void deleteMediaPosition(MediaPosition mediaPosition, String profileName) throws SdpException {
        // Only the primary account is used here; the secondary account number is never read by the
        // delete path.
        deleteMediaPosition(mediaPosition, getServiceAccount().getServiceAccountNumber(), getServiceAccount().getResourceId(), profileName);
    }

    @Override
    public void deleteMediaPosition(MediaPosition mediaPosition, String serviceAccountNumber, String resourceId, String profileName) throws SdpException {
        InputStream in = null;

        try {
            StringBuilder query = new StringBuilder("Content/deleteMediaPosition?");
            query.append("serviceAccountNumber=").append(serviceAccountNumber);
            query.append("&mac-address=").append(resourceId);
            // profileName is mandatory: a null value throws IllegalArgumentException inside the
            // try, so the caller receives it wrapped in SdpException by the generic catch.
            if (profileName != null) {
                query.append("&profileName=").append(URLEncoder.encode(profileName, "UTF-8"));
            } else {
                throw new IllegalArgumentException("profileName cannot be null");
            }
            // Type and key are added independently, so a position with only a type sends type
            // without key.
            if (mediaPosition != null && mediaPosition.getType() != null) {
                query.append("&type=").append(mediaPosition.getType());
            }
            if (mediaPosition != null && mediaPosition.getContentId() != null) {
                query.append("&key=").append(mediaPosition.getContentId());
            }

            in = sendQueryToSdp(query.toString());
            BasicResponse response = getCommonResponseParser().parse(in);
        } catch (SdpException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new SdpException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<PurchasedContent> getEstPurchasedMoviesByAcc() throws SdkException {
        // The request has the same shape as getPurchasedMoviesByAcc but uses the EstVodPackage
        // path; both parse with the list-purchased-content parser.
        StringBuilder builder = new StringBuilder("EstVodPackage/list_purchased_by_acc?");
        builder.append("serviceAccountNumber=").append(getServiceAccount().getServiceAccountNumber());

        // The secondary account is sent only when non-null and different from the primary ignoring
        // case, so a copy of the primary number is not sent; an empty secondary string still
        // passes this check.
        if (getServiceAccount().getSecondaryServiceAccountNumber() != null && !getServiceAccount().getServiceAccountNumber().equalsIgnoreCase(getServiceAccount().getSecondaryServiceAccountNumber())) {
            builder.append("&secondaryServiceAccountNumber=").append(getServiceAccount().getSecondaryServiceAccountNumber());
        }

        builder.append("&sessionId=").append(getServiceAccount().getSessionId());
        builder.append("&mac-address=").append(getServiceAccount().getResourceId());
        builder.append("&deviceType=").append(getDeviceType());

        InputStream in = null;

        try {
            in = sendQueryToSdp(builder.toString());
            return getListPurchasedContentParser().parse(in);
        } catch (Exception ex) {
            throw new SdpException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<PurchasedContent> getPurchasedMoviesByAcc() throws SdkException {
        // Mirrors getEstPurchasedMoviesByAcc on the VodPackage path with the same
        // secondary-account rule.
        StringBuilder builder = new StringBuilder("VodPackage/list_purchased_by_acc?");
        builder.append("serviceAccountNumber=").append(getServiceAccount().getServiceAccountNumber());

        if (getServiceAccount().getSecondaryServiceAccountNumber() != null && !getServiceAccount().getServiceAccountNumber().equalsIgnoreCase(getServiceAccount().getSecondaryServiceAccountNumber())) {
            builder.append("&secondaryServiceAccountNumber=").append(getServiceAccount().getSecondaryServiceAccountNumber());
        }

        builder.append("&sessionId=").append(getServiceAccount().getSessionId());
        builder.append("&mac-address=").append(getServiceAccount().getResourceId());
        builder.append("&deviceType=").append(getDeviceType());

        InputStream in = null;

        try {
            in = sendQueryToSdp(builder.toString());
            return getListPurchasedContentParser().parse(in);
        } catch (Exception ex) {
            throw new SdpException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    @Deprecated
    public void purchase(Long purchaseRuleId, Integer packageId, Long contentId, String assetId) throws SdkException {
        // This overload always sends notifyOSS with the value 0.
        purchase(purchaseRuleId, packageId, contentId, assetId, 0);
    }

    @Override
    public void purchase(Long purchaseRuleId, Integer packageId, Long contentId, String assetId, Integer notifyOss) throws SdkException {
        InputStream in = null;

        try {
            StringBuilder url = new StringBuilder();
            url.append("VideoMovie/web_purchase?");
            url.append("serviceAccountNumber=").append(getServiceAccount().getServiceAccountNumber());
            url.append("&sessionId=").append(getServiceAccount().getSessionId());
            url.append("&mac-address=").append(getServiceAccount().getResourceId());
            // A null notifyOss leaves notifyOSS out of the URL entirely, which differs from
            // sending 0.
            if (notifyOss != null) {
                url.append("&notifyOSS=").append(notifyOss);
            }
            url.append("&contentId=").append(contentId);
            url.append("&contentPackageId=").append(packageId);
            url.append("&contentUsageRuleId=").append(purchaseRuleId);
            // assetName is the only encoded value; a null assetId makes URLEncoder.encode throw
            // NullPointerException, which reaches the caller as SdpException.
            url.append("&assetName=").append(URLEncoder.encode(assetId, "UTF-8"));

            in = sendQueryToSdp(url.toString());
            BasicResponse response = getCommonResponseParser().parse(in);
        } catch (SdpException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new SdpException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public Integer purchaseBySubscription(Long aboId, Long movieId, Integer contentPackageId) throws SdpException {
        // The query is built before the try, so anything thrown while reading the service account
        // escapes unwrapped, and the Integer result comes straight from the subscription parser.
        StringBuilder builder = new StringBuilder("VideoMovie/web_purchase_by_abonement?");
        builder.append("abonementId=").append(aboId);
        builder.append("&serviceAccountNumber=").append(getServiceAccount().getServiceAccountNumber());
        builder.append("&sessionId=").append(getServiceAccount().getSessionId());
        builder.append("&mac-address=").append(getServiceAccount().getResourceId());
        builder.append("&contentId=").append(movieId);
        builder.append("&contentPackageId=").append(contentPackageId);

        InputStream in = null;

        try {
            in = sendQueryToSdp(builder.toString());
            return getPurchaseBySubscriptionParser().parse(in);
        } catch (SdpException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new SdpException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }

    }

    @Override
    public List<ContentRentalPeriod> getRentalPeriods(Long packageId) throws SdpException {
        // Rental periods are requested per package and device type through the simple cache
        // client, and no account data is sent.
        StringBuilder builder = new StringBuilder("VodPackage/list_purchase_period?");
        builder.append("packageId=").append(packageId);
        builder.append("&deviceType=").append(getDeviceType());

        InputStream in = null;

        try {
            in = sendQueryToSimpleCacheClient(builder.toString());
            return getContentRentalPeriodsParser().parse(in);
        } catch (Exception ex) {
            throw new SdpException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public long getContentLengthFromServer(String address) throws SdkException {
        try {
            // Delegates to the inherited getContentLengthFromHeadQuery with the address unchanged
            // and wraps any failure in SdpException.
            return getContentLengthFromHeadQuery(address);
        } catch (Exception ex) {
            throw new SdpException(ex);
        } finally {
            IOUtils.closeQuietly((Closeable) null);
        }
    }

    @Override
    public List<VideoServer> getVideoServers(Long packageId) throws SdkException {
        // Video servers are requested by package id and location id only; no device type or
        // account data is included.
        StringBuilder builder = new StringBuilder("ResourceFunctional/getVsByPckgForAllProtocols?");
        builder.append("packageId=").append(packageId);
        builder.append("&locationId=").append(getLocationId());

        InputStream in = null;

        try {
            in = sendQueryToSimpleCacheClient(builder.toString());
            return getVideoServerParser().parse(in);
        } catch (Exception ex) {
            throw new SdpException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
}
