package tv.caldalin.android.sdk.sdp.dao;

import android.content.Context;

import tv.caldalin.android.sdk.BasicMetadataProvider;
import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.sdp.providers.INetworkConfigProvider;
import tv.caldalin.android.sdk.sdp.providers.OTTNetworkConfigProvider;
import tv.caldalin.android.sdk.sdp.providers.OldNetworkConfigProvider;

/**
 * Base class to be used by any programmer who wants to start working with OTT backend as a client (receiver).
 * It is used to get all necessary data from backend and some of backend methods could need to know deviceType,
 * which is supplied by an IMetadataProvider.
 * </p>
 * <b>DAOFactory dao = new DAOFactory(URL, metadataProvider, getApplicationContext());</b>
 * </p>
 * Or you can define your own provider extending IMetadataProvider interface and set it later.
 * </p>
 * And after that for any request just call getXXXDAO() with XXX equal the type of data you want to retrieve.
 * 
 */
public class DAOFactory {

    /**
     * Basic DAOFactory constructor with default device type value equal to IPAD.
     * 
     * @param context
     * @param serviceUrl
     * @param serviceAccount
     * @param password
     * @deprecated use {@link DAOFactory#DAOFactory(String, IMetadataProvider, Context)} instead
     */
    @Deprecated
    public DAOFactory(Context context, String serviceUrl, String serviceAccount, String password) {
        // Delegates with the default device type "IPAD".
        this(context, serviceUrl, serviceAccount, password, DEFAULT_DEVICE_TYPE);
    }

    /**
     * Basic DAOFactory constructor
     * 
     * @param context
     * @param serviceUrl
     * @param serviceAccount
     * @param password
     * @param deviceType
     * @deprecated use {@link DAOFactory#DAOFactory(String, IMetadataProvider, Context)} instead
     */
    @Deprecated
    public DAOFactory(Context context, String serviceUrl, String serviceAccount, String password, String deviceType) {
        this.context = context;
        this.networkConfigProfider = new OldNetworkConfigProvider(serviceUrl, serviceAccount, password);
        metadataProvider = new BasicMetadataProvider(deviceType);
    }

    /**
     * DAOFactory constructor from IMetadataProvider instance
     * 
     * @param serviceUrl
     * @param metadataProvider
     * @param context
     */
    public DAOFactory(String serviceUrl, IMetadataProvider metadataProvider, Context context) {
        this.context = context;
        // The same metadata provider goes to the network config provider and is kept for the DAOs.
        this.networkConfigProfider = new OTTNetworkConfigProvider(context, serviceUrl, metadataProvider);
        this.metadataProvider = metadataProvider;
    }

    /**
     * DAOFactory constructor using NCD
     *
     * @param serviceUrl
     * @param deviceType corresponding device type
     * @param terminalType terminal type
     * @param context
     */
    @Deprecated
    public DAOFactory(String serviceUrl, String deviceType, String terminalType, Context context) {
        this.context = context;
        // The metadata provider must be built before the network config provider, which receives
        // it as an argument.
        metadataProvider = new BasicMetadataProvider(deviceType, terminalType, "ncdxml" );
        this.networkConfigProfider = new OTTNetworkConfigProvider(context, serviceUrl, metadataProvider);
    }

    /**
     * DAOFactory constructor with a default metadata provider
     *
     * @param context
     * @param serviceUrl
     * @param deviceId device id
     */
    @Deprecated
    public DAOFactory(Context context, String serviceUrl, String deviceId) {
        this.context = context;
        this.networkConfigProfider = new OTTNetworkConfigProvider(context, serviceUrl, deviceId);
        metadataProvider = new BasicMetadataProvider();
    }

    /**
     * @deprecated use {@link #setMetadataProvider(IMetadataProvider)}
     * @param deviceType
     */
    @Deprecated
    public void setDeviceType(String deviceType) {
        // With no provider yet, a BasicMetadataProvider is created for this device type. An
        // existing BasicMetadataProvider is changed in place. Any other provider type cannot take
        // a device type and raises IllegalStateException.
        if (metadataProvider == null) {
            metadataProvider = new BasicMetadataProvider(deviceType);
        } else {
            if (metadataProvider instanceof BasicMetadataProvider) {
                BasicMetadataProvider provider = (BasicMetadataProvider) metadataProvider;
                provider.setDeviceType(deviceType);
            } else {
                throw new IllegalStateException("You should probably use setMetadataProvider method");
            }
        }
    }

    public void setMetadataProvider(IMetadataProvider metadataProvider) {
        // Only DAOs obtained after this call are built with the new provider. A null provider
        // makes getDeviceType throw NullPointerException.
        this.metadataProvider = metadataProvider;
    }

    /**
     * @return channel DAO object
     * @see ChannelDAO
     */
    public IChannelDAO getChannelDAO() {
        // Each getter builds a new DAO on every call. All of them share this factory's network
        // config provider and metadata provider.
        return new ChannelDAO(context, networkConfigProfider, metadataProvider);
    }

    /**
     * @return content bundle DAO object
     * @see ContentBundleDAO
     */
    public IContentBundleDAO getContentBundleDAO() {
        return new ContentBundleDAO(context, networkConfigProfider, metadataProvider);
    }

    /**
     * @return content DAO object
     * @see ContentDAO
     */
    public IContentDAO getContentDAO() {
        return new ContentDAO(context, networkConfigProfider, metadataProvider);
    }

    /**
     * @return dictionary DAO object
     * @see DictionaryDAO
     */
    public IDictionaryDAO getDictionaryDAO() {
        return new DictionaryDAO(context, networkConfigProfider, metadataProvider);
    }

    /**
     * @return OTT DAO object
     * @see OTTDAO
     */
    public IOTTDAO getOTTDAO() {
        return new OTTDAO(context, networkConfigProfider, metadataProvider);
    }

    /**
     * @return product offer DAO object
     * @see ProductOfferDAO
     */
    public IProductOfferDAO getProductOfferDAO() {
        return new ProductOfferDAO(context, networkConfigProfider, metadataProvider);
    }

    /**
     * @return profile DAO object
     * @see ProfileDAO
     */
    public IProfileDAO getProfileDAO() {
        return new ProfileDAO(context, networkConfigProfider, metadataProvider);
    }

    /**
     * @return promo DAO object
     * @see PromoDAO
     */
    public IPromoDAO getPromoDAO() {
        return new PromoDAO(context, networkConfigProfider, metadataProvider);
    }

    /**
     * @see SeriesDAO
     * @return series DAO object
     */
    public ISeriesDAO getSeriesDAO() {
        return new SeriesDAO(context, networkConfigProfider, metadataProvider);
    }

    /**
     * @see ServiceAccountDAO
     * @return service account DAO object
     */
    public IServiceAccountDAO getServiceAccountDAO() {
        return new ServiceAccountDAO(context, networkConfigProfider, metadataProvider);
    }

    /**
     * @see NotificationDAO
     * @return notifications DAO object
     */
    public INotificationDAO getNotificationsDAO() {
        return new NotificationDAO(context, networkConfigProfider, metadataProvider);
    }

    /**
     * @see StatisticsDAO
     * @return statistics DAO object
     */
    public IStatisticsDAO getStatisticsDAO() {
        return new StatisticsDAO(context, networkConfigProfider, metadataProvider);
    }

    /**
     * @see MessageDAO
     * @return message DAO object
     */
    public IMessageDAO getMessageDAO() {
        return new MessageDAO(context, networkConfigProfider, metadataProvider);
    }

    /**
     * @see RecordedProgramDAO
     * @return recorded program DAO object
     */
    public IRecordedProgramDAO getRecordedProgramDAO() {
        return new RecordedProgramDAO(context, networkConfigProfider, metadataProvider);
    }

    /**
     * @see ServiceUsageDAO
     * @return ServiceUsageDAO  object
     */
    public IServiceUsageDAO getServiceUsageDAO() {
        return new ServiceUsageDAO(context, networkConfigProfider, metadataProvider);
    }

    /**
     * @see MetaContentDAO
     * @return MetaContentDAO  object
     */
    public IMetaContentDAO getMetaContentDAO() {
        return new MetaContentDAO(context, networkConfigProfider, metadataProvider);
    }

    /**
     * @see DRMDAO
     * @return DRMDAO object
     */
    public DRMDAO getDRMDAO() {
        return new DRMDAO(context, networkConfigProfider, metadataProvider);
    }

    public String getDeviceType() {
        // This reads through the current metadata provider, so it reflects the latest
        // setMetadataProvider or setDeviceType call.
        return metadataProvider.getDeviceType();
    }

    private Context context;
    @Deprecated
    private static String DEFAULT_DEVICE_TYPE = "IPAD";
    private IMetadataProvider metadataProvider;
    INetworkConfigProvider networkConfigProfider;

    public INetworkConfigProvider getNetworkConfigProfider() {
        return networkConfigProfider;
    }

}
