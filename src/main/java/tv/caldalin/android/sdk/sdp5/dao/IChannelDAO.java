/*
 * Declares the channel and EPG queries, none of which takes a language; in ChannelDAO each one
 * resolves to the default language. EPG lookups can filter by one or several channel ids, search
 * text, a date range, a row range or EPG ids. Several single-id and date-only forms are marked
 * deprecated. Descriptions come back as a map from id to text rather than as a list.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import java.util.Date;
import java.util.List;
import java.util.Map;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp5.objects.Channel;
import tv.caldalin.android.sdk.sdp5.objects.EPG;

/**
 * DAO for channel-related calls (SDP5)
 */
public interface IChannelDAO {

    List<Channel> getChannels() throws SdkException;

    List<Channel> getChannels(Integer from, Integer to) throws SdkException;

    List<Channel> getChannels(List<Long> id) throws SdkException;

    List<EPG> getEpg() throws SdkException;

    /**
     * In ChannelDAO this returns all EPG entries for one channel with no date, text or row filter.
     */
    @Deprecated
    List<EPG> getEpg(Long id) throws SdkException;

    @Deprecated
    List<EPG> getEpg(Long id, Integer from, Integer to) throws SdkException;

    List<EPG> getEpg(Long id, String searchText) throws SdkException;

    List<EPG> getEpg(Long id, String searchText, Integer startRowNum, Integer endRowNum) throws SdkException;

    List<EPG> getEpg(Long id, String searchText, Date startDate, Date stopDate) throws SdkException;

    List<EPG> getEpg(Long id, Date startDate, Date stopDate) throws SdkException;

    List<EPG> getEpg(Long id, String searchText, Date startDate, Date stopDate, Integer startRowNum, Integer endRowNum) throws SdkException;

    /**
     * In ChannelDAO the last two arguments become the from and to parameters of epg/list.
     */
    @Deprecated
    List<EPG> getEpg(Long id, Date startDate, Date stopDate, Integer startRowNum, Integer endRowNum) throws SdkException;

    /**
     * Searches every channel, since no channel id is sent.
     */
    List<EPG> getEpg(String searchText) throws SdkException;

    @Deprecated
    List<EPG> getEpg(List<Long> channelId) throws SdkException;

    List<EPG> getEpg(List<Long> channelId, String searchText) throws SdkException;

    @Deprecated
    List<EPG> getEpg(List<Long> channelId, Date startDate, Date stopDate) throws SdkException;

    List<EPG> getEpg(List<Long> channelId, String searchText, Date startDate, Date stopDate) throws SdkException;

    /**
     * Get EPG entry description
     * @return a map of id to description
     */
    Map<Long, String> getDescription(Long id) throws SdkException;

    /**
     * Get EPG entry description
     * @return a map of id to description
     */
    Map<Long, String> getDescriptions(List<Long> channelId) throws SdkException;

    /**
     * Filters by the entries' own ids instead of by channel.
     */
    List<EPG> getEpgByIds(List<Long> epgIds) throws SdkException;

}
