/*
 * Creates the DAO for each SDP5 area from the one Context and IMetadataProvider given at
 * construction. Every getter builds a new DAO on each call and nothing is cached, so a caller that
 * wants to reuse one instance has to keep it. getDeviceType reads straight from the metadata
 * provider.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import android.content.Context;

import tv.caldalin.android.sdk.IMetadataProvider;

public class DAOFactory {

    /**
     * Passed to every DAO this factory creates, and also queried directly by getDeviceType.
     */
    private IMetadataProvider metadataProvider;
    /**
     * Context passed to this factory's constructor; every DAO this factory creates gets it.
     */
    private Context context;

    /**
     * Both arguments are stored as given, with no null check here.
     */
    public DAOFactory(IMetadataProvider metadataProvider, Context context) {
        this.context = context;
        this.metadataProvider = metadataProvider;
    }

    /**
     * A fresh ChannelDAO on each call; two calls return two distinct objects.
     */
    public IChannelDAO getChannelDAO() {
        return new ChannelDAO(context, metadataProvider);
    }

    public IDictionaryDAO getDictionaryDAO() {
        return new DictionaryDAO(context, metadataProvider);
    }

    public IMetaContentDAO getMetaContentDAO() {
        return new MetaContentDAO(context, metadataProvider);
    }

    public IAuthorizationDAO getAuthorizationDAO() {
        return new AuthorizationDAO(context, metadataProvider);
    }

    public IUserServicesDAO getUserServicesDAO() {
        return new UserServicesDAO(context, metadataProvider);
    }

    public IMultiRoomDAO getMultiRoomDAO() {
        return new MultiRoomDAO(context, metadataProvider);
    }

    public IMediaPositionsDAO getMediaPositionsDAO() {
        return new MediaPositionsDAO(context, metadataProvider);
    }

    public INotificationsDAO getNotificationsDAO() {
        return new NotificationsDAO(context, metadataProvider);
    }

    public IStatisticsDAO getStatisticsDAO() {
        return new StatisticsDAO(context, metadataProvider);
    }

    public IRecommenderDAO getRecommenderDAO() {
        return new RecommenderDAO(context, metadataProvider);
    }

    public IDRMDAO getDRMDAO() {
        return new DRMDAO(context, metadataProvider);
    }

    public INPVRDAO getNPVRDAO() {
        return new NPVRDAO(context, metadataProvider);
    }

    public IUserFeedDAO getUserFeedDAO() {
        return new UserFeedDAO(context,metadataProvider);
    }

    public String getDeviceType() {
        // Answered by the metadata provider, not by any DAO.
        return metadataProvider.getDeviceType();
    }
}
