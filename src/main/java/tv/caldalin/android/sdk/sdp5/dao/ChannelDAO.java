/*
 * Fetches channel lists, EPG entries and EPG descriptions from the SDP service. Each request
 * builds a query on a URIBuilder, sends it with sendQueryToSdp and hands the response stream to a
 * parser inherited from BasicDAO. The many getChannels and getEpg overloads only fill in defaults.
 * They funnel into one method per endpoint: getChannels(Language, List, Integer, Integer) for
 * channels/list, the nine-argument getEpg for epg/list and getDescriptions(List, Language) for
 * epg/get_dsc. Overloads without a Language take it from getLanguage(), and single channel ids are
 * wrapped into a list with ListUtils.toList. Every request opens and closes its own stream, and
 * this class keeps no fields of its own.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.internal.utils.DateUtils;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.internal.utils.ListUtils;
import tv.caldalin.android.sdk.internal.utils.URIBuilder;
import tv.caldalin.android.sdk.sdp5.objects.Channel;
import tv.caldalin.android.sdk.sdp5.objects.EPG;
import tv.caldalin.android.sdk.sdp5.objects.Language;

/**
 * DAO for channel-related calls
 */
public class ChannelDAO extends BasicDAO implements IChannelDAO {

    /**
     * Context and metadata provider go straight to BasicDAO, which supplies sending, parsers and
     * the default language used below.
     */
    public ChannelDAO(Context context, IMetadataProvider metadataProvider) {
        super(context, metadataProvider);
    }

    @Override
    public List<Channel> getChannels() throws SdkException {
        // Default-language form; it resolves to getChannels(getLanguage(), null, null, null), so
        // no id filter and no from/to range are sent.
        return getChannels(getLanguage());
    }

    public List<Channel> getChannels(Language lang) throws SdkException {
        return getChannels(lang, null, null, null);
    }

    @Override
    public List<Channel> getChannels(Integer from, Integer to) throws SdkException {
        // from and to pass through unchanged as the range parameters of channels/list, with no id
        // filter.
        return getChannels(getLanguage(), from, to);
    }

    public List<Channel> getChannels(Language lang, Integer from, Integer to) throws SdkException {
        return getChannels(lang, null, from, to);
    }

    @Override
    public List<Channel> getChannels(List<Long> id) throws SdkException {
        // Id filter only: the id list is sent in the default language with no range.
        return getChannels(getLanguage(), id);
    }

    public List<Channel> getChannels(final Language lang, List<Long> id) throws SdkException {
        return getChannels(lang, id, null, null);
    }

    @Override
    public List<EPG> getEpg() throws SdkException {
        // Resolves through getEpg(Language) to the nine-argument form with every filter null and
        // returnDsc false, giving an unfiltered epg/list query in the default language.
        return getEpg(getLanguage());
    }

    /**
     * The one method here that talks to channels/list. Each argument becomes a query parameter of
     * the same name, and the response stream is parsed into Channel objects.
     */
    public List<Channel> getChannels(final Language lang, List<Long> id, Integer from, Integer to) throws SdkException {
        URIBuilder uriBuilder = new URIBuilder("channels/list");
        InputStream in = null;

        try {
            uriBuilder.addParameter("lang", lang);
            uriBuilder.addParameter("id", id);
            uriBuilder.addParameter("from", from);
            uriBuilder.addParameter("to", to);
            in = sendQueryToSdp(uriBuilder.toString());

            // Parsing reads the stream while it is still open; the finally block closes it only
            // after parse returns or throws.
            return getChannelsParser().parse(in);
        }
        catch (IOException e) {
            throw new TransportException(e);
        }
        finally {
            // Runs on success and on failure alike; in is still null when sendQueryToSdp threw
            // before assigning it.
            IOUtils.closeQuietly(in);
        }
    }

    public List<EPG> getEpg(final Language lang) throws SdkException {
        return getEpg(lang, null, null, null, null, null, null);
    }

    @Override
    public List<EPG> getEpg(Long channelId) throws SdkException {
        return getEpg(getLanguage(), channelId);
    }

    public List<EPG> getEpg(final Language lang, Long channelId) throws SdkException {
        // ListUtils.toList wraps the single id so that it travels the same list-based channelId
        // path as the multi-channel overloads.
        return getEpg(lang, ListUtils.toList(channelId), null, null, null, null, null);
    }

    @Override
    public List<EPG> getEpg(List<Long> channelId) throws SdkException {
        return getEpg(getLanguage(), channelId);
    }

    public List<EPG> getEpg(final Language lang, List<Long> channelId) throws SdkException {
        return getEpg(lang, channelId, null, null, null, null, null);
    }

    @Override
    public List<EPG> getEpg(Long channelId, Integer from, Integer to) throws SdkException {
        return getEpg(getLanguage(), channelId, from, to);
    }

    public List<EPG> getEpg(final Language lang, Long channelId, Integer from, Integer to) throws SdkException {
        // The three nulls are startDate, stopDate and the EPG id filter; from and to land in the
        // last two slots.
        return getEpg(lang, ListUtils.toList(channelId), null, null, null, from, to);
    }

    @Override
    public List<EPG> getEpg(Long channelId, Date startDate, Date stopDate) throws SdkException {
        return getEpg(getLanguage(), channelId, startDate, stopDate);
    }

    public List<EPG> getEpg(final Language lang, Long channelId, Date startDate, Date stopDate) throws SdkException {
        // Date range only; the trailing nulls leave the id filter, from and to unset.
        return getEpg(lang, ListUtils.toList(channelId), startDate, stopDate, null, null, null);
    }

    @Override
    public List<EPG> getEpg(final Long channelId, final Date startDate, final Date stopDate, final Integer from, final Integer to) throws SdkException {
        return getEpg(getLanguage(), channelId, startDate, stopDate, from, to);
    }

    public List<EPG> getEpg(final Language lang, final Long channelId, final Date startDate, final Date stopDate, final Integer from, final Integer to) throws SdkException {
        return getEpg(lang, ListUtils.toList(channelId), startDate, stopDate, null, from, to);
    }

    @Override
    public List<EPG> getEpgByIds(final List<Long> epgIds) throws SdkException {
        return getEpgByIds(getLanguage(), epgIds);
    }

    @Override
    public List<EPG> getEpg(final List<Long> channelIds, Date startDate, Date stopDate) throws SdkException {
        return getEpg(getLanguage(), channelIds, startDate, stopDate, null, null, null);
    }

    @Override
    public List<EPG> getEpg(final String searchText) throws SdkException {
        // Text search across all channels: channelId is null and only the text parameter narrows
        // the result.
        return getEpg(getLanguage(), null, searchText, null, null, null, null, null);
    }

    @Override
    public List<EPG> getEpg(final Long channelId, final String searchText) throws SdkException {
        // Delegates to the list overload, which then adds the default language.
        return getEpg(ListUtils.toList(channelId), searchText);
    }

    @Override
    public List<EPG> getEpg(List<Long> channelId, String searchText) throws SdkException {
        return getEpg(getLanguage(), channelId, searchText, null, null, null, null, null);
    }

    @Override
    public List<EPG> getEpg(Long channelId, String searchText, Integer startRowNum, Integer endRowNum) throws SdkException {
        // startRowNum and endRowNum are passed as the from and to parameters of epg/list.
        return getEpg(getLanguage(), ListUtils.toList(channelId), searchText, null, null, null, startRowNum, endRowNum);
    }

    @Override
    public List<EPG> getEpg(final Long channelId, final String searchText, final Date startDate, final Date stopDate) throws SdkException {
        return getEpg(getLanguage(), ListUtils.toList(channelId), searchText, startDate, stopDate, null, null, null);
    }

    @Override
    public List<EPG> getEpg(Long channelId, String searchText, Date startDate, Date stopDate, Integer startRowNum, Integer endRowNum) throws SdkException {
        return getEpg(getLanguage(), ListUtils.toList(channelId), searchText, startDate, stopDate, null, startRowNum, endRowNum);
    }

    @Override
    public List<EPG> getEpg(List<Long> channelId, String searchText, Date startDate, Date stopDate) throws SdkException {
        return getEpg(getLanguage(), channelId, searchText, startDate, stopDate, null, null, null);
    }

    public List<EPG> getEpgByIds(final Language lang, final List<Long> epgIds) throws SdkException {
        // epgIds fills the id parameter while channelId stays null, so the filter is on the id
        // parameter rather than on channels.
        return getEpg(lang, null, null, null, epgIds, null, null);
    }

    public List<EPG> getEpg(final Language lang, final List<Long> channelId, final Date startDate, final Date stopDate, List<Long> id, final Integer from, final Integer to) throws SdkException {
        // Search text is forced to null, making this seven-argument form the entry point for the
        // non-search overloads.
        return getEpg(lang, channelId, null, startDate, stopDate, id, from, to);
    }

    public List<EPG> getEpg(final Language lang, final List<Long> channelId, final String searchText, final Date startDate, final Date stopDate, List<Long> id, final Integer from, final Integer to) throws SdkException {
        // returnDsc is fixed to false here, so it is sent as true only when a caller uses the
        // nine-argument form directly.
        return getEpg(lang, channelId, searchText, startDate, stopDate, id, false, from, to);
    }

    /**
     * Builds and runs the epg/list query. Both dates are converted with DateUtils.toSdp5DateFormat
     * before being added, and the text and returnDsc parameters are sent as given. Error wrapping
     * and stream closing work as in getChannels.
     */
    public List<EPG> getEpg(final Language lang, final List<Long> channelId, final String searchText, final Date startDate, final Date stopDate, List<Long> id, final Boolean returnDsc, final Integer from, final Integer to) throws SdkException {
        URIBuilder uriBuilder = new URIBuilder("epg/list");
        InputStream in = null;

        try {
            uriBuilder.addParameter("lang", lang);
            uriBuilder.addParameter("id", id);
            uriBuilder.addParameter("from", from);
            uriBuilder.addParameter("to", to);

            uriBuilder.addParameter("channelId", channelId);
            uriBuilder.addParameter("startDate", DateUtils.toSdp5DateFormat(startDate));
            uriBuilder.addParameter("stopDate", DateUtils.toSdp5DateFormat(stopDate));
            uriBuilder.addParameter("text", searchText);
            uriBuilder.addParameter("returnDsc", returnDsc);

            in = sendQueryToSdp(uriBuilder.toString());

            // The EPG parser reads the response while the stream is still open.
            return getEPGParser().parse(in);
        }
        catch (IOException e) {
            throw new TransportException(e);
        }
        finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public Map<Long, String> getDescription(Long channelId) throws SdkException {
        // The single id becomes a one-element list so it follows the same epg/get_dsc path as the
        // list form.
        return getDescriptions(ListUtils.toList(channelId));
    }

    @Override
    public Map<Long, String> getDescriptions(List<Long> channelId) throws SdkException {
        return getDescriptions(channelId, getLanguage());
    }

    /**
     * Queries epg/get_dsc and parses the reply into a map keyed by id. Unlike the other endpoints
     * here, the ids are first joined into one string by ListUtils.toString before being added. The
     * parameters are also built before the try block.
     */
    public Map<Long, String> getDescriptions(List<Long> channelIds, Language language) throws SdkException {
        URIBuilder uriBuilder = new URIBuilder("epg/get_dsc");
        uriBuilder.addParameter("id", ListUtils.toString(channelIds));
        uriBuilder.addParameter("lang", language);
        InputStream in = null;

        try {
            in = sendQueryToSdp(uriBuilder.toString());
            return getDescriptionListParser().parse(in);
        }
        catch (IOException e) {
            // Same IOException-to-TransportException wrapping as the other requests in this class.
            throw new TransportException(e);
        }
        finally {
            IOUtils.closeQuietly(in);
        }
    }

}
