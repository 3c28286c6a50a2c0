/*
 * Declares catalogue access for meta content: listing by ids, by type or by a multi-filter search;
 * fetching details and descriptions; walking a series into seasons and episodes; and reading and
 * buying purchase offers. The shorter getContent, getSeasons and getEpisodes forms are convenience
 * overloads. The implementation funnels them into the fullest form, filling omitted filters with
 * null and the language with the current one.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import java.io.UnsupportedEncodingException;
import java.util.List;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp5.SdpException;
import tv.caldalin.android.sdk.sdp5.objects.Language;
import tv.caldalin.android.sdk.sdp5.objects.MetaContent;
import tv.caldalin.android.sdk.sdp5.objects.MetaContentType;
import tv.caldalin.android.sdk.sdp5.objects.PurchaseOffer;

public interface IMetaContentDAO {
	List<MetaContent> getContent(List<Long> metaContentIds) throws SdpException, UnsupportedEncodingException;
	List<MetaContent> getContent(List<Long> metaContentIds, Language language) throws SdpException, UnsupportedEncodingException;
	List<MetaContent> getContent(MetaContentType type, Long providerId, Long accessLevelId, Integer first, Integer offset) throws SdpException, UnsupportedEncodingException;
	List<MetaContent> getContent(MetaContentType type, Integer first, Integer offset) throws SdpException, UnsupportedEncodingException;
	List<MetaContent> getContent(MetaContentType type, Long accessLevelId, Integer first, Integer offset) throws SdpException, UnsupportedEncodingException;

	/**
	 * Full search, where each list narrows the result by several ids and first and offset are
	 * forwarded as the from and to paging parameters.
	 */
	List<MetaContent> getContent(MetaContentType type, String text, List<Long> genres, List<Long> awards, String year, List<Long> providers, List<Long> channels, List<Long> countries, Long accessLevelId, Integer first, Integer offset) throws SdpException, UnsupportedEncodingException;

    MetaContent getDetails(Long id) throws SdkException;
    String getDescription(Long id) throws SdkException;

    List<MetaContent> getSeasons(Long seriesId) throws SdkException, UnsupportedEncodingException;
    List<MetaContent> getSeasons(Long seriesId, Integer first, Integer offset) throws SdkException, UnsupportedEncodingException;
    List<MetaContent> getEpisodes(Long seasonId) throws SdkException;
    List<MetaContent> getEpisodes(Long seasonId, Integer first, Integer offset) throws SdkException;

    List<PurchaseOffer> getPurchaseOffer(Long contentId) throws SdkException;
    Integer purchase(Long profileId, Long purchaseOfferId) throws SdkException;
    Integer purchase(Long profileId, Long purchaseOfferId, Long unitellerOrderId) throws SdkException;
    /**
     * Declared with a raw List; the shown implementation fills it with PurchaseAvailable items.
     */
    List getAvailablePurchases() throws SdkException;
}
