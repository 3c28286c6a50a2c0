/*
 * Declares recommendation lookups: items and banners each come in a general form and in one keyed
 * by a content id, and channels come back as ChannelInfo entries.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import java.util.List;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp5.objects.ChannelInfo;
import tv.caldalin.android.sdk.sdp5.objects.RecomContent;

public interface IRecommenderDAO {
    List<RecomContent> getItems() throws SdkException;
    List<RecomContent> getItems(Long contentId) throws SdkException;
    List<RecomContent> getBanners() throws SdkException;
    List<RecomContent> getBanners(Long contentId) throws SdkException;
    List<ChannelInfo> getChannels() throws SdkException;
}
