/*
 * Reads and buys catalogue meta content over the server's metacontent queries. Public overloads
 * fill in omitted arguments and delegate inward: content searches end in one private method that
 * sends every filter. The season, episode, detail, description and purchase-offer calls add the
 * language from the inherited getLanguage() before a worker builds the query. Each worker builds a
 * URIBuilder path with parameters, sends it with sendQueryToSdp and parses the stream with an
 * inherited parser. It then wraps any exception in SdpException and closes the stream in finally.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import android.content.Context;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.internal.utils.ListUtils;
import tv.caldalin.android.sdk.internal.utils.URIBuilder;
import tv.caldalin.android.sdk.sdp5.SdpException;
import tv.caldalin.android.sdk.sdp5.objects.Language;
import tv.caldalin.android.sdk.sdp5.objects.MetaContent;
import tv.caldalin.android.sdk.sdp5.objects.MetaContentType;
import tv.caldalin.android.sdk.sdp5.objects.PurchaseAvailable;
import tv.caldalin.android.sdk.sdp5.objects.PurchaseOffer;

public class MetaContentDAO extends BasicDAO implements IMetaContentDAO {
    public MetaContentDAO(Context context, IMetadataProvider metadataProvider) {
        super(context, metadataProvider);
    }

    /**
     * The bare null resolves unambiguously because only one getContent overload takes four
     * arguments. For example, getContent(type, 0, 20) runs through the four- and five-argument
     * forms and reaches the private worker with the current language, null text, genres, awards,
     * year, channels, countries and access level, providers from ListUtils.toList(null), and
     * paging 0 and 20.
     */
    @Override
    public List<MetaContent> getContent(MetaContentType type, Integer first, Integer offset) throws SdpException, UnsupportedEncodingException {
        return getContent(type, null, first, offset);
    }

    /**
     * Adds a null provider id; only one overload has five parameters, so adding another with a
     * reference type in that position would make this null call ambiguous.
     */
    @Override
    public List<MetaContent> getContent(MetaContentType type, Long accessLevelId, Integer first, Integer offset) throws SdpException, UnsupportedEncodingException {
        return getContent(type, null, accessLevelId, first, offset);
    }

    /**
     * The single provider id becomes a list through ListUtils.toList because the full search takes
     * providers as a list; text, genres, awards, year, channels and countries stay null.
     */
    @Override
    public List<MetaContent> getContent(MetaContentType type, Long providerId, Long accessLevelId, Integer first, Integer offset) throws SdpException, UnsupportedEncodingException {
        return getContent(type, null, null, null, null, ListUtils.toList(providerId), null, null, accessLevelId, first, offset);
    }

    /**
     * The public full search only adds the language from getLanguage() and forwards the rest in
     * the same order.
     */
    @Override
    public List<MetaContent> getContent(MetaContentType type, String text, List<Long> genres, List<Long> awards, String year, List<Long> providers, List<Long> channels, List<Long> countries, Long accessLevelId, Integer first, Integer offset) throws SdpException, UnsupportedEncodingException {
        return getContent(type, text, getLanguage(), genres, awards, year, providers, channels, countries, accessLevelId, first, offset);
    }

    @Override
    public List<MetaContent> getContent(List<Long> metaContentIds) throws SdpException, UnsupportedEncodingException {
        return getContent(metaContentIds, getLanguage());
    }

    /**
     * The ids are joined into one id parameter by ListUtils.toString, unlike the search worker,
     * which passes its id lists straight to addParameter; no type or paging parameter is sent.
     */
    @Override
    public List<MetaContent> getContent(List<Long> metaContentIds, Language language) throws SdpException, UnsupportedEncodingException {
        URIBuilder builder = new URIBuilder("metacontent/list");
        builder.addParameter("lang", language);
        builder.addParameter("id", ListUtils.toString(metaContentIds));
        InputStream stream = null;
        try {
            stream = sendQueryToSdp(builder.toString());
            return getMetaContentParser().parse(stream);
        } catch(Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    /**
     * Builds the full metacontent/list query: awards go out as groupId, channels as serviceId, and
     * first and offset as from and to, with the list-valued filters handed to addParameter as
     * lists.
     */
    private List<MetaContent> getContent(MetaContentType type, String text, Language language, List<Long> genres, List<Long> awards, String year, List<Long> providers, List<Long> channels, List<Long> countries, Long accessLevelId, Integer first, Integer offset) throws SdpException, UnsupportedEncodingException {
        URIBuilder builder = new URIBuilder("metacontent/list");
        builder.addParameter("lang", language);
        builder.addParameter("type", type);
        builder.addParameter("text", text);
        builder.addParameter("genreId", genres);
        builder.addParameter("groupId", awards);
        builder.addParameter("year", year);
        builder.addParameter("providerId", providers);
        builder.addParameter("serviceId", channels);
        builder.addParameter("countryId", countries);
        builder.addParameter("accessLevelId", accessLevelId);
        builder.addParameter("from", first);
        builder.addParameter("to", offset);
        InputStream stream = null;
        try {
            stream = sendQueryToSdp(builder.toString());
            return getMetaContentParser().parse(stream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    /**
     * Uses the language from getLanguage(); the response is read with the single-item parser, so
     * one MetaContent is returned rather than a list.
     */
    @Override
    public MetaContent getDetails(Long id) throws SdkException {
        return getDetails(id, getLanguage());
    }

    private MetaContent getDetails(Long id, Language language) throws SdkException {
        URIBuilder builder = new URIBuilder("metacontent/details");
        builder.addParameter("id", id);
        builder.addParameter("lang", language);
        InputStream stream = null;
        try {
            stream = sendQueryToSdp(builder.toString());
            return getSingleMetaContentParser().parse(stream);
        } catch(Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    @Override
    public String getDescription(Long id) throws SdkException {
        return getDescription(id, getLanguage());
    }

    /**
     * The description parser yields a map from id to text, and only the entry for the requested id
     * is returned. With a parsed map {42: text}, id 42 gives that text, while id 7, an empty map
     * or a null map gives null.
     */
    private String getDescription(Long id, Language language) throws SdkException {
        URIBuilder builder = new URIBuilder("metacontent/get_dsc");
        builder.addParameter("id", id);
        builder.addParameter("lang", language);
        InputStream stream = null;
        try {
            stream = sendQueryToSdp(builder.toString());
            Map<Long, String> dscById = getDescriptionParser().parse(stream);
            if(dscById != null && !dscById.isEmpty()) {
                return dscById.get(id);
            }
            return null;
        } catch(Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    /**
     * Wraps the single series id in a list for the list-based worker, which sends it as seriesId.
     */
    private List<MetaContent> getSeasons(Long seriesId, Language language, Integer first, Integer offset) throws SdkException, UnsupportedEncodingException {
        return getSeasons(ListUtils.toList(seriesId), language, first, offset);
    }

    @Override
    public List<MetaContent> getSeasons(Long seriesId, Integer first, Integer offset) throws SdkException, UnsupportedEncodingException {
        return getSeasons(seriesId, getLanguage(), first, offset);
    }

    /**
     * Without paging, first and offset are null, and the three-argument form still takes the
     * language from getLanguage().
     */
    @Override
    public List<MetaContent> getSeasons(Long seriesId) throws SdkException, UnsupportedEncodingException {
        return getSeasons(seriesId, null, null);
    }

    /**
     * Builds metacontent/seasons with seriesId, lang and the paging pair as from and to, and
     * parses with the same list parser as the content search.
     */
    private List<MetaContent> getSeasons(List<Long> seriesIds, Language language, Integer first, Integer offset) throws SdkException, UnsupportedEncodingException {
        URIBuilder builder = new URIBuilder("metacontent/seasons");
        builder.addParameter("seriesId", seriesIds);
        builder.addParameter("lang", language);
        builder.addParameter("from", first);
        builder.addParameter("to", offset);
        InputStream stream = null;
        try {
            stream = sendQueryToSdp(builder.toString());
            return getMetaContentParser().parse(stream);
        } catch(Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    /**
     * Passes null paging to the three-argument form, which supplies the language.
     */
    @Override
    public List<MetaContent> getEpisodes(Long seasonId) throws SdkException {
        return getEpisodes(seasonId, null, null);
    }

    @Override
    public List<MetaContent> getEpisodes(Long seasonId, Integer first, Integer offset) throws SdkException {
        return getEpisodes(seasonId, getLanguage(), first, offset);
    }

    /**
     * Unlike seasons, the season id is sent as a single value rather than wrapped in a list.
     */
    private List<MetaContent> getEpisodes(Long seasonId, Language language, Integer first, Integer offset) throws SdkException {
        URIBuilder builder = new URIBuilder("metacontent/episodes");
        builder.addParameter("seasonId", seasonId);
        builder.addParameter("lang", language);
        builder.addParameter("from", first);
        builder.addParameter("to", offset);
        InputStream stream = null;
        try {
            stream = sendQueryToSdp(builder.toString());
            return getMetaContentParser().parse(stream);
        } catch(Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    @Override
    public List<PurchaseOffer> getPurchaseOffer(Long contentId) throws SdkException {
        return getPurchaseOffer(contentId, getLanguage());
    }

    /**
     * Public but not declared in IMetaContentDAO, so callers holding the interface reach it only
     * through the one-argument form with the current language.
     */
    public List<PurchaseOffer> getPurchaseOffer(Long contentId, Language language) throws SdkException {
        URIBuilder builder = new URIBuilder("metacontent/purchaseOffer");
        builder.addParameter("id", contentId);
        builder.addParameter("lang", language);
        InputStream stream = null;
        try {
            stream = sendQueryToSdp(builder.toString());
            return getPurchaseOfferParser().parse(stream);
        } catch(Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    /**
     * Passes a null unitellerOrderId to the three-argument form, so both forms send the same query
     * path.
     */
    @Override
    public Integer purchase(Long profileId, Long purchaseOfferId) throws SdkException {
        return purchase(profileId, purchaseOfferId, null);
    }

    /**
     * The server reply is read as one Integer by the single-integer parser and returned as is.
     */
    @Override
    public Integer purchase(Long profileId, Long purchaseOfferId, Long unitellerOrderId) throws SdkException {
        URIBuilder builder = new URIBuilder("metacontent/purchase");
        builder.addParameter("profileId", profileId);
        builder.addParameter("purchaseOfferId", purchaseOfferId);
        builder.addParameter("unitellerOrderId", unitellerOrderId);
        InputStream stream = null;
        try {
            stream = sendQueryToSdp(builder.toString());
            return getSingleIntegerParser().parse(stream);
        } catch(Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    /**
     * The parser's result is cast to a raw List so it can be returned as List<PurchaseAvailable>,
     * which also satisfies the raw List declared in the interface.
     */
    @Override
    public List<PurchaseAvailable> getAvailablePurchases() throws SdkException {
        URIBuilder builder = new URIBuilder("metacontent/purchaseAvailable");
        InputStream stream = null;
        try {
            stream = sendQueryToSdp(builder.toString());
            return (List) getPurchaseAvailableParser().parse(stream);
        } catch(Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }
}
