/*
 * Builds relative query URLs for channel subjects, channel packages, program genres and EPG data.
 * Each URL goes out through one of the inherited send methods, and the response stream goes to a
 * matching inherited parser. Overloads without a language argument pass getLanguage(), and most
 * queries also carry getLocationId(). Each method that sends a request follows one pattern: build
 * the URL, send it, parse the stream, rethrow any exception from the try block as an SdpException,
 * and close the stream quietly in finally. Free text and the EPG day in getEPG are URL-encoded as
 * UTF-8; ids, language codes and paging values are appended unchanged.
 */
package tv.caldalin.android.sdk.sdp.dao;

import android.content.Context;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Map;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.utils.DateUtils;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.internal.utils.ListUtils;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.Channel;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;
import tv.caldalin.android.sdk.sdp.objects.EPG;
import tv.caldalin.android.sdk.sdp.objects.NPVRChannel;
import tv.caldalin.android.sdk.sdp.objects.PauseLiveChannel;
import tv.caldalin.android.sdk.sdp.objects.TSTVChannel;
import tv.caldalin.android.sdk.sdp.providers.INetworkConfigProvider;

public class ChannelDAO extends BasicDAO implements IChannelDAO {

    /** @deprecated {@link #ChannelDAO(Context, INetworkConfigProvider, IMetadataProvider)} */
    @Deprecated
    public ChannelDAO(Context context, String language, String encoding) {
        super(context, language, encoding);
    }

    /** @deprecated {@link #ChannelDAO(Context, INetworkConfigProvider, IMetadataProvider)} */
    @Deprecated
    public ChannelDAO(Context context, String language, String encoding, String packageName) {
        super(context, language, encoding, packageName);
    }

    /** @deprecated {@link #ChannelDAO(Context, INetworkConfigProvider, IMetadataProvider)} */
    @Deprecated
    public ChannelDAO(Context context, INetworkConfigProvider networkConfig) {
    	super(context, networkConfig);
    }

    /** @deprecated {@link #ChannelDAO(Context, INetworkConfigProvider, IMetadataProvider)} */
    @Deprecated
    public ChannelDAO(Context context, INetworkConfigProvider networkConfig, String eventDispatcherClass) {
    	super(context, networkConfig, eventDispatcherClass);
    }

    public ChannelDAO(Context context, INetworkConfigProvider networkConfig, IMetadataProvider metadataProvider) {
        super(context, networkConfig, metadataProvider);
    }

    @Override
    public List<Dictionary> getChannelSubjects() throws SdkException {
        // Uses the DAO's configured language; call the overload directly to choose another, or
        // pass null or empty to leave out the lang parameter.
        return getChannelSubjects(getLanguage());
    }

    @Override
    public List<Dictionary> getChannelSubjects(String langParam) throws SdkException {
        StringBuilder url = new StringBuilder();
        url.append("ChannelSubject/list");


        // Language is the only query parameter here, so it opens the query with '?'. For example,
        // "en" gives "ChannelSubject/list?lang=en", while null or "" gives "ChannelSubject/list"
        // with no query string.
        if (langParam != null && !langParam.isEmpty()) {
            url.append("?lang=").append(langParam);
        }
        // Declared outside the try so finally can reach it; if the send itself throws, it is still
        // null when closeQuietly gets it.
        InputStream inputStream = null;
        try {
            inputStream = sendQueryToSimpleCacheClient(url.toString());
            return getChannelSubjectsParser().parse(inputStream);
        } catch (Exception e) {
            // Any failure from sending or parsing, checked or unchecked, reaches the caller as an
            // SdpException wrapping the cause.
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public List<Channel> getChannels(Integer packageId, int from, int to) throws SdkException {
        // Widens the Integer id to Long for the Long overload; a null packageId throws
        // NullPointerException here, before any request is built.
        return getChannels(Long.valueOf(packageId.longValue()), from, to);
    }

    @Override
    public List<Channel> getChannels(Long packageId, int from, int to) throws SdkException {
        return getChannels(packageId, getLanguage(), from, to);
    }

    @Override
    public List<Channel> getChannels(Long packageId, String langParam, int from, int to) throws SdkException {
        StringBuilder url = new StringBuilder();
        url.append("ChannelPackage/list_channels?");
        url.append("channelPackageId=").append(packageId);
        // Results are scoped to the location the base class reports, which every package channel
        // query sends.
        url.append("&locationId=").append(getLocationId());
        if (langParam != null && !langParam.isEmpty()) {
            url.append("&lang=").append(langParam);
        }
        // Paging bounds are always sent, after the optional lang. For example, package 3, lang
        // "de" and range 0 to 19 give
        // "ChannelPackage/list_channels?channelPackageId=3&locationId=L&lang=de&from=0&to=19".
        url.append("&from=").append(from);
        url.append("&to=").append(to);
        InputStream inputStream = null;
        try {
            // This list goes through sendQueryToCacheClient, while the subject and genre lists use
            // sendQueryToSimpleCacheClient; the send method is chosen per endpoint.
            inputStream = sendQueryToCacheClient(url.toString());
            return getChannelsParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * This method and the two after it share one shape: package id as "id" plus locationId, with
     * no language and no paging. Only the path and the parser differ.
     */
    @Override
    public List<NPVRChannel> getNPVRChannels(Long packageId) throws SdkException {
        StringBuilder url = new StringBuilder();
        url.append("NPVRChannelPackage/list_channels_ext?");
        url.append("id=").append(packageId);
        url.append("&locationId=").append(getLocationId());
        InputStream inputStream = null;
        try {
            // Only the send and the parse sit inside the try, so only their failures are wrapped
            // in SdpException.
            inputStream = sendQueryToSimpleCacheClient(url.toString());
            return getNPVRChannelsParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public List<PauseLiveChannel> getPauseLiveChannels(Long packageId) throws SdkException {
        StringBuilder url = new StringBuilder();
        // Path string is sent exactly as written; it must match the server endpoint name character
        // for character.
        url.append("PauseLifeChannelPackage/list_channels_ext?");
        url.append("id=").append(packageId);
        url.append("&locationId=").append(getLocationId());
        InputStream inputStream = null;
        try {
            inputStream = sendQueryToSimpleCacheClient(url.toString());
            return getPauseLiveChannelsParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public List<TSTVChannel> getTstvChannels(Long packageId) throws SdkException {
        StringBuilder url = new StringBuilder();
        url.append("TstvChannelPackage/list_channels_ext?");
        url.append("id=").append(packageId);
        url.append("&locationId=").append(getLocationId());
        InputStream inputStream = null;
        try {
            inputStream = sendQueryToSimpleCacheClient(url.toString());
            return getTstvChannelsParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public List<Dictionary> getProgramGenres() throws SdkException {
        return getProgramGenres(getLanguage());
    }

    @Override
    public List<Dictionary> getProgramGenres(String langParam) throws SdkException {
        StringBuilder url = new StringBuilder();
        url.append("ProgramGenre/list");
        // Like the subject list, lang is the only parameter, so it starts the query with '?' and
        // is left out when null or empty.
        if (langParam != null && !langParam.isEmpty()) {
            url.append("?lang=").append(langParam);
        }
        InputStream inputStream = null;
        try {
            inputStream = sendQueryToSimpleCacheClient(url.toString());
            return getProgramGenreParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public List<EPG> getEPG(Integer channelId, Date programDay) throws SdkException {
        // Fills in the configured language for the three-argument overload.
        return getEPG(channelId, programDay, getLanguage());
    }

    @Override
    public List<EPG> getEPG(Integer channelId, Date programDay, String langParam) throws SdkException {
        InputStream inputStream = null;
        try {
            // URL building is inside the try here, so a failure while formatting or encoding the
            // day is also wrapped in SdpException.
            StringBuilder url = new StringBuilder();
            url.append("EPG/get_by_Chnnl?");
            url.append("channelId=").append(channelId);
            url.append("&locationId=").append(getLocationId());
            // The day is formatted with DateUtils.toSdpDateFormat and then URL-encoded as UTF-8,
            // so any reserved characters in the formatted text are escaped.
            url.append("&day=").append(URLEncoder.encode(DateUtils.toSdpDateFormat(programDay), "UTF-8"));
            if (langParam != null && !langParam.isEmpty()) {
                url.append("&lang=").append(langParam);
            }
            inputStream = sendQueryToCacheClient(url.toString());
            return getEPGParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public List<EPG> getEPGByProductOffer(Long poId, Date programDay, int from, int to) throws SdkException {
        return getEPGByProductOffer(poId, programDay, getLanguage(), from, to);
    }

    @Override
    public List<EPG> getEPGByProductOffer(Long poId, Date programDay, String langParam, int from, int to) throws SdkException {
        StringBuilder url = new StringBuilder();
        url.append("EPG/get_by_pkg?");
        url.append("poId=").append(poId);
        url.append("&locationId=").append(getLocationId());
        // The formatted day is appended directly, followed by the paging bounds and then the
        // optional lang.
        url.append("&day=").append(DateUtils.toSdpDateFormat(programDay));
        url.append("&from=").append(from);
        url.append("&to=").append(to);
        if (langParam != null && !langParam.isEmpty()) {
            url.append("&lang=").append(langParam);
        }
        InputStream inputStream = null;
        try {
            inputStream = sendQueryToCacheClient(url.toString());
            return getEPGParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public EPG getEPGById(Long epgId) throws SdkException {
        return getEPGById(epgId, getLanguage());
    }

    @Override
    public EPG getEPGById(Long epgId, String langParam) throws SdkException {
        InputStream inputStream = null;
        try {
            StringBuilder url = new StringBuilder();
            url.append("EPG/get_by_Chnnl?");
            // Uses the same endpoint as getEPG but keys the request by "ID" with the EPG id
            // instead of channelId and day.
            url.append("ID=").append(epgId);
            url.append("&locationId=").append(getLocationId());
            if (langParam != null && !langParam.isEmpty()) {
                url.append("&lang=").append(langParam);
            }
            inputStream = sendQueryToCacheClient(url.toString());
            List<EPG> list = getEPGParser().parse(inputStream);
            // An empty result gives null rather than an exception; if the response holds several
            // entries, only the first is returned.
            if (list.isEmpty()) return null;
            return list.get(0);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public List<EPG> getEPGByIds(String idList) throws SdkException {
        return getEPGByIds(idList, getLanguage());
    }

    @Override
    public List<EPG> getEPGByIds(List<Long> idList) throws SdkException {
        return getEPGByIds(idList, getLanguage());
    }

    @Override
    public List<EPG> getEPGByIds(List<Long> idList, String langParam) throws SdkException {
        // Joins the ids with commas, so [12, 7, 30] becomes "12,7,30". An empty list leaves the
        // string empty and the request goes out with "ID=". A null list throws
        // NullPointerException before any request.
        String ids = "";
        if (idList.size() > 0) {
            ids += String.valueOf(idList.get(0));
            for (int i=1; i < idList.size(); i++) {
                ids += "," + String.valueOf(idList.get(i));
            }
        }
        return getEPGByIds(ids, langParam);
    }

    @Override
    public List<EPG> getEPGByIds(String idList, String langParam) throws SdkException {
        InputStream inputStream = null;
        try {
            StringBuilder url = new StringBuilder();
            url.append("EPG/get_by_Chnnl?");
            // The id text is appended as given, so a comma-separated string such as "12,7,30" asks
            // for several entries in one request.
            url.append("ID=").append(idList);
            url.append("&locationId=").append(getLocationId());
            if (langParam != null && !langParam.isEmpty()) {
                url.append("&lang=").append(langParam);
            }
            inputStream = sendQueryToCacheClient(url.toString());
            return getEPGParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public Map<Long, String> getEPGDescription(List<Long> idList) throws SdkException {
        return getEPGDescription(idList, getLanguage());
    }

    @Override
    public Map<Long, String> getEPGDescription(List<Long> idList, String langParam) throws SdkException {
        StringBuilder url = new StringBuilder();
        url.append("EPG/get_dsc?");
        // The ids are turned into text by ListUtils.toString; unlike the EPG queries, no
        // locationId is sent for descriptions.
        url.append("ID=").append(ListUtils.toString(idList));
        if (langParam != null && !langParam.isEmpty()) {
            url.append("&lang=").append(langParam);
        }
        InputStream inputStream = null;
        try {
            inputStream = sendQueryToCacheClient(url.toString());
            // The description parser returns a map keyed by EPG id, so callers can look up each
            // requested id's text.
            return getDescriptionParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public Map<Long, String> getEPGExtendedDescription(List<Long> idList) throws SdkException {
        return getEPGExtendedDescription(idList, getLanguage());
    }

    @Override
    public Map<Long, String> getEPGExtendedDescription(List<Long> idList, String langParam) throws SdkException {
        StringBuilder url = new StringBuilder();
        // Identical to getEPGDescription except for the path; both results go through the same
        // description parser.
        url.append("EPG/get_dsc_long?");
        url.append("ID=").append(ListUtils.toString(idList));
        if (langParam != null && !langParam.isEmpty()) {
            url.append("&lang=").append(langParam);
        }
        InputStream inputStream = null;
        try {
            inputStream = sendQueryToCacheClient(url.toString());
            return getDescriptionParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public List<tv.caldalin.android.sdk.sdp.objects.Package> listIncompatiblePackages() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<EPG> searchByName(String text) throws SdkException {
        return searchByName(text, getLanguage());
    }

    @Override
    public List<EPG> searchByName(String text, String langParam) throws SdkException {
        // Name-only search: series, description and paging are null, so only text and the optional
        // lang are added.
        return search(text, null, langParam, null, null);
    }

    @Override
    public List<EPG> searchBySeries(String series, String langParam) throws SdkException {
        // Series-only search: a null name still sends an empty text parameter, as the comment
        // inside the full search notes.
        return search(null, series, langParam, null, null);
    }

    @Override
    public List<EPG> search(String name, String series, String langParam, Integer from, Integer to) throws SdkException {
        // Passes a null description, so the "parameter" argument is left out of the query.
        return search(name, series, null, langParam, from, to);
    }

    @Override
    public List<EPG> search(String name, String series, String description, String langParam, Integer from, Integer to) throws SdkException {
        InputStream inputStream = null;
        try {
            StringBuilder url = new StringBuilder();
            url.append("EPG/search?");
            // The product offer id is read from the current service account, so results are
            // limited to that account's offer. Because this runs inside the try, a failure reading
            // the account is wrapped in SdpException too.
            url.append("poId=").append(getServiceAccount().getProductOfferId());
            url.append("&locationId=").append(getLocationId());
            // The description goes in the "parameter" argument and is sent only when non-empty,
            // URL-encoded like the other free text.
            if (description != null && !description.isEmpty()) {
                url.append("&parameter=").append(URLEncoder.encode(description, "UTF-8"));
            }
            // a series-only search passes no name
            url.append("&text=").append(URLEncoder.encode(name != null ? name : "", "UTF-8"));
            if (series != null && !series.isEmpty()) {
                url.append("&series=").append(URLEncoder.encode(series, "UTF-8"));
            }
            if (langParam != null && !langParam.isEmpty()) {
                url.append("&lang=").append(langParam);
            }
            // Paging bounds are Integer, so null leaves them out. For example, search("news",
            // null, null, "en", 0, 9) gives
            // "EPG/search?poId=P&locationId=L&text=news&lang=en&from=0&to=9".
            if (from != null) {
                url.append("&from=").append(from);
            }
            if (to != null) {
                url.append("&to=").append(to);
            }
            inputStream = sendQueryToCacheClient(url.toString());
            return getEPGParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

}
