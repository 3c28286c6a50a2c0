/*
 * Fetches recommendation feeds: banners, items and channels. Each public method fills in missing
 * arguments and forwards to a private worker. For example, getBanners() calls getBanners(null),
 * which calls getBanners(null, getLanguage()). Each worker builds a userfeed path, sends it with
 * sendQueryToSdp and parses the stream. An IOException is wrapped in a TransportException, and the
 * stream is closed in finally.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.internal.utils.URIBuilder;
import tv.caldalin.android.sdk.sdp5.objects.ChannelInfo;
import tv.caldalin.android.sdk.sdp5.objects.Language;
import tv.caldalin.android.sdk.sdp5.objects.RecomContent;

public class RecommenderDAO extends BasicDAO implements IRecommenderDAO {

    public RecommenderDAO(Context context, IMetadataProvider metadataProvider) {
        super(context, metadataProvider);
    }

    @Override
    public List<RecomContent> getBanners() throws SdkException {
        // A null access level is forwarded as is; the worker adds it as the accessLevelId
        // parameter without checking it.
        return getBanners(null);
    }

    @Override
    public List<RecomContent> getBanners(Long acl) throws SdkException {
        return getBanners(acl, getLanguage());
    }

    /**
     * Both public getBanners overloads end here, so the language is always resolved from
     * getLanguage at call time.
     */
    private List<RecomContent> getBanners(Long acl, Language language) throws SdkException {
        URIBuilder builder = new URIBuilder("userfeed/banners");
        InputStream resultStream = null;
        try {
            builder.addParameter("accessLevelId", acl);
            builder.addParameter("lang", language);
            resultStream = sendQueryToSdp(builder.toString());
            // Banners and items share the RecomContent parser, so both requests return the same
            // element type.
            return getRecomContentParser().parse(resultStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(resultStream);
        }
    }

    @Override
    public List<RecomContent> getItems() throws SdkException {
        return getItems(null);
    }

    @Override
    public List<RecomContent> getItems(Long acl) throws SdkException {
        return getItems(acl, getLanguage());
    }

    /**
     * Differs from getBanners only in the request path, userfeed/items.
     */
    private List<RecomContent> getItems(Long acl, Language language) throws SdkException {
        URIBuilder builder = new URIBuilder("userfeed/items");
        InputStream resultStream = null;
        try {
            builder.addParameter("accessLevelId", acl);
            builder.addParameter("lang", language);
            resultStream = sendQueryToSdp(builder.toString());
            return getRecomContentParser().parse(resultStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(resultStream);
        }
    }

    @Override
    public List<ChannelInfo> getChannels() throws SdkException {
        return getChannels(getLanguage());
    }

    /**
     * Channels take no access level, only the language, and are parsed into ChannelInfo objects
     * instead of RecomContent.
     */
    private List<ChannelInfo> getChannels(Language language) throws SdkException {
        URIBuilder builder = new URIBuilder("userfeed/channels");
        InputStream resultStream = null;
        try {
            builder.addParameter("lang", language);
            resultStream = sendQueryToSdp(builder.toString());
            return getChannelInfoParser().parse(resultStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(resultStream);
        }
    }

}
