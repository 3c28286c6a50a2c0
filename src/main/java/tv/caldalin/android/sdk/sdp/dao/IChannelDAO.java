package tv.caldalin.android.sdk.sdp.dao;

import java.util.Date;
import java.util.List;
import java.util.Map;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.Channel;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;
import tv.caldalin.android.sdk.sdp.objects.EPG;
import tv.caldalin.android.sdk.sdp.objects.NPVRChannel;
import tv.caldalin.android.sdk.sdp.objects.PauseLiveChannel;
import tv.caldalin.android.sdk.sdp.objects.TSTVChannel;

/**
 * Channel, EPG and search queries. Most methods have an overload that adds a localeName such as
 * 'en_US'.
 */
public interface IChannelDAO
{
    /**
     * Method gets list of channels grouped by categories which are available for user
     * according to the his subscription on services.
     * order is important - channels grouped by category.
     * @param categoryId the ID of category you need channels.
     * @param page the page of paginator.
     * @param limit the limit of paginator.
     * @return list of channels or empty if query error occurs
     */
    @Deprecated
    List<Channel> getChannels(Integer categoryId, int page, int limit) throws SdkException;

    /**
     * Method gets list of channels grouped by categories which are available for user
     * according to the his subscription on services.
     * order is important - channels grouped by category.
     * @param categoryId the ID of category you need channels.
     * @param page the page of paginator.
     * @param limit the limit of paginator.
     * @return list of channels or empty if query error occurs
     */
    List<Channel> getChannels(Long categoryId, int page, int limit) throws SdkException;

    /**
     * Provides a list of channels according to category with requested locale.
     *
     * order is important - channels grouped by category.
     * @param categoryId the ID of category you need channels.
     * @param localeName the locale name e.g. 'en_US'
     * @param page the page of paginator.
     * @param limit the limit of paginator.
     * @return list of channels or empty if query error occurs
     */
    List<Channel> getChannels(Long categoryId, String localeName, int page, int limit) throws SdkException;

    /**
     * The channel id here is Integer, while most other methods in this interface take Long ids.
     */
    List<EPG> getEPG(Integer channelId, Date date) throws SdkException;

    List<EPG> getEPG(Integer channelId, Date date, String localeName) throws SdkException;

    /**
     * Method gets list of epg or empty if query error occurs by given epg identifiers.
     * @param ids the list of EPG identifiers.
     * @return list of epg or empty if query error occurs
     */
    List<EPG> getEPGByIds(List<Long> ids) throws SdkException;

    /**
     * Method gets list of epg or empty if query error occurs by given epg identifiers with given locale.
     * @param localeName the locale name e.g. 'en_US'
     * @param ids the list of EPG identifiers.
     * @return list of epg or empty if query error occurs
     */
    List<EPG> getEPGByIds(List<Long> ids, String localeName) throws SdkException;

    /**
     * Method gets list of genres or empty if query error occurs.
     * @return list of genres of EPG or empty if query error occurs
     */
    List<Dictionary> getProgramGenres() throws SdkException;

    /**
     * Method gets list of genres or empty if query error occurs with given locale.
     * @param localeName the locale name e.g. 'en_US'
     * @return list of genres of EPG or empty if query error occurs
     */
    List<Dictionary> getProgramGenres(String localeName) throws SdkException;

    List<Dictionary> getChannelSubjects() throws SdkException;

    List<Dictionary> getChannelSubjects(String localeName) throws SdkException;

    /**
     * Descriptions come back as a map keyed by Long. The locale overload names its list channelIds
     * but takes the same List<Long>.
     */
    Map<Long, String> getEPGDescription(List<Long> ids) throws SdkException;

    Map<Long, String> getEPGDescription(List<Long> channelIds, String localeName) throws SdkException;

    Map<Long, String> getEPGExtendedDescription(List<Long> ids) throws SdkException;

    Map<Long, String> getEPGExtendedDescription(List<Long> channelIds, String localeName) throws SdkException;

    /**
     * Returns a single EPG rather than a list.
     */
    EPG getEPGById(Long channelId) throws SdkException;

    EPG getEPGById(Long channelId, String localeName) throws SdkException;

    /**
     * These overloads take the ids as one String instead of a List<Long>.
     */
    List<EPG> getEPGByIds(String ids) throws SdkException;

    List<EPG> getEPGByIds(String ids, String localeName) throws SdkException;

    /**
     * Paged by page and limit, like getChannels.
     */
    List<EPG> getEPGByProductOffer(Long productId, Date date, int page, int limit) throws SdkException;

    List<EPG> getEPGByProductOffer(Long productId, Date date, String localeName, int page, int limit) throws SdkException;

    /**
     * The NPVR, pause-live and TSTV channel lists are each requested per location id.
     */
    List<NPVRChannel> getNPVRChannels(Long locationId) throws SdkException;

    List<PauseLiveChannel> getPauseLiveChannels(Long locationId) throws SdkException;

    List<TSTVChannel> getTstvChannels(Long locationId) throws SdkException;

    List<EPG> searchByName(String name) throws SdkException;

    List<EPG> searchByName(String name, String localeName) throws SdkException;

    List<EPG> searchBySeries(String seriesId, String localeName) throws SdkException;

    /**
     * The dates are passed as strings. Here page and limit are boxed Integer, unlike the int
     * paging of getChannels.
     */
    List<EPG> search(String word, String dateStart, String dateEnd, Integer page, Integer limit) throws SdkException;

    List<EPG> search(String word, String dateStart, String dateEnd, String localeName, Integer page, Integer limit) throws SdkException;

    /**
     * This is the only method in this interface that declares no SdkException, so callers get no
     * checked exception from it.
     */
    List<tv.caldalin.android.sdk.sdp.objects.Package> listIncompatiblePackages();
}
