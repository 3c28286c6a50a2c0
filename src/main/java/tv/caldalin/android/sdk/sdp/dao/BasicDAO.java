/*
 * Wraps an HTTP client and a network-config provider into one gateway for sending queries to
 * several server endpoints, and hands out parsers for the responses. Each send method builds a
 * full URL by appending the caller's query to a base URL from the config provider, or, for the
 * statistics endpoint, to a host and port from the current service account. It then passes the URL
 * to the shared SmartHttpClient, and any failure comes back as a TransportException. Every field
 * is static, so all instances share one client, one config provider, one metadata provider and one
 * logged-in service account, and the most recently run constructor replaces them for everyone.
 * Each parser getter forwards to a parser factory chosen by the metadata provider's format at the
 * moment of the call.
 */
package tv.caldalin.android.sdk.sdp.dao;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.NameValuePair;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.transport.SmartHttpClient;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.IVideoServerParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IAccessLevelDictionaryParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IAssetParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IAudioPIDsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IAwardNominationTypesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IBillingInfoBTParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IChannelSubjectsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IChannelsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ICheckSessionParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ICommonResponseParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IContentBundleGenreParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IContentBundleParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IContentCategoriesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IContentDeliveryRuleParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IContentGenresParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IContentProvidersParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IContentRentalPeriodsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IContentRubricsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ICountParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ICountriesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IDescriptionParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IDeviceParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IDeviceTypeParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IEPGParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IFavouriteChannelListParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IGenresParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IGeoLocationParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IInsertResponseParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ILanguageParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IListProductOfferBTParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IListPurchasedContentParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IListServicesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IMediaPositionParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IMessagesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IMetaContentParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IMetaContentYearsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IMovieAwardsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IMoviePersonParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IMovieProfessionsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IMoviesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.INPVRChannelsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.INetworkConfigParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IParserFactory;
import tv.caldalin.android.sdk.sdp.internal.parsers.IPauseLiveChannelsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IProfileParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IProgramGenreParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IPromoParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IPromoScheduleParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IPurchaseBySubscriptionParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IPurchaseRulesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IPurchasesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IReasonParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IRecordedProgramParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IRemindersParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ISeriesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IServiceAccountParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IServiceAccountStatusParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ISingleMessageParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ISocialNetworkParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ITSTVChannelsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.IUserInfoParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserFactory;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccount;
import tv.caldalin.android.sdk.sdp.providers.INetworkConfigProvider;
import tv.caldalin.android.sdk.sdp.providers.OTTNetworkConfigProvider;
import tv.caldalin.android.sdk.sdp.providers.OldNetworkConfigProvider;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IDRMTokenParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IDictionaryParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IListPurchaseAvailableParser;

/**
 * Basic implementation of {@link tv.caldalin.android.sdk.sdp.dao.IBasicDAO} interface
 */
public class BasicDAO implements IBasicDAO, IParserFactory {

	/**
	 * Log tag used when HEAD requests are written to the debug log.
	 */
	static String TAG = "wire";

	/**
	 * Shared by every instance; only some constructors assign it, so a constructor that skips it
	 * leaves whatever an earlier one stored.
	 */
	static Context context;

	/**
	 * Fallback device type, returned by getDeviceType only while no metadata provider is set;
	 * starts as "IPAD" and is overwritten by the constructors that take a device type and by
	 * setDeviceType.
	 */
	@Deprecated
	static String deviceType = "IPAD";

	/**
	 * Null until setServiceAccount is called; getServiceAccount throws while it is null, and
	 * isAuthorized reports whether it is set.
	 */
	private static ServiceAccount serviceAccount;
	
	@Deprecated
	private static String locationExternalId = "OTT_IPAD";
    
	/**
	 * Supplies the base URLs that each sendQueryTo... method prepends to its query.
	 */
	static INetworkConfigProvider networkConfigProvider;
    
	/**
	 * Recreated by most constructors, so building a new BasicDAO swaps the client used by every
	 * existing instance too.
	 */
	static SmartHttpClient httpClient;

	/**
	 * Only set by the metadata-provider constructor; getParserFactory, getLanguage and
	 * getDeviceType all read it.
	 */
	static IMetadataProvider metadataProvider;

	@Deprecated
	public BasicDAO(Context context,
			INetworkConfigProvider networkConfigProvider) {
		// Passes the current shared deviceType along, which is "IPAD" unless a constructor or
		// setDeviceType has changed it earlier.
		this(context, networkConfigProvider, deviceType);
	}
	
	@Deprecated
	public BasicDAO(Context context,
			INetworkConfigProvider networkConfigProvider, String deviceType) {
		// Although written through this, these fields are static, so the assignments affect all
		// instances.
		this.context = context;
		this.networkConfigProvider = networkConfigProvider;
		BasicDAO.deviceType = deviceType;
		httpClient = new SmartHttpClient(context);
	}

	/**
	 * metadataProvider must be non-null, because it is dereferenced at once to read the device
	 * type. This is the only constructor that stores a metadata provider, and the parser getters
	 * and getLanguage depend on one being stored.
	 */
	public BasicDAO(Context context, INetworkConfigProvider networkConfigProvider, IMetadataProvider metadataProvider){
		this.context = context;
		this.networkConfigProvider = networkConfigProvider;
		this.metadataProvider = metadataProvider;
		this.deviceType = this.metadataProvider.getDeviceType();
		// The client is built with the metadata provider as well as the context, unlike the client
		// in the other constructors.
		BasicDAO.httpClient = new SmartHttpClient(context, metadataProvider);
	}
	
	@Deprecated
	public BasicDAO(Context context, String country, String system) {
		// The shared context is not assigned here, so it keeps any value stored by an earlier
		// constructor.
		httpClient = new SmartHttpClient(context);
		networkConfigProvider = new OTTNetworkConfigProvider(context, country, system);
	}
	
	@Deprecated
	public BasicDAO(Context context, String oaid, String sdpuid,
			String sdpurl) {
		// Only the client and an OldNetworkConfigProvider built from the three strings are set;
		// deviceType and metadataProvider keep their current shared values.
		httpClient = new SmartHttpClient(context);
		networkConfigProvider = new OldNetworkConfigProvider(oaid, sdpuid, sdpurl);
	}
	
	@Deprecated
	public BasicDAO(Context context, String oaid, String sdpuid,
			String sdpurl, String deviceType) {
		// The same as the constructor above, except that it also overwrites the shared fallback
		// device type.
		BasicDAO.deviceType = deviceType;
		httpClient = new SmartHttpClient(context);
		networkConfigProvider = new OldNetworkConfigProvider(oaid, sdpuid, sdpurl);
	}

	/**
	 * Guard used by every method that needs the logged-in account, so calling any of them before
	 * setServiceAccount fails with IllegalStateException and no request is sent.
	 */
	public ServiceAccount getServiceAccount(){
		if (serviceAccount == null) 
			throw new IllegalStateException("You are not authorized in sdp");
		return serviceAccount;
	}
	
	public void setServiceAccount(ServiceAccount serviceAccount){
		// Writes the static field, so the account becomes the logged-in account for every
		// instance; passing null logs out and makes isAuthorized false.
		this.serviceAccount = serviceAccount;
	}

	/**
	 * Return LocationID of current SA
	 * @throws tv.caldalin.android.sdk.SdkException
	 */
	public long getLocationId() throws SdkException {
		// Throws IllegalStateException rather than SdkException when no account is set, because
		// getServiceAccount does the check.
		return getServiceAccount().getLocationId();
	}

	public boolean isAuthorized() {
		return this.serviceAccount != null;
	}

	/**
	 * A set metadata provider always takes precedence, so setDeviceType and the device-type
	 * constructors only change the result while metadataProvider is null.
	 */
	public static String getDeviceType() {
		if (metadataProvider != null)
			return metadataProvider.getDeviceType();
		return deviceType;
	}
		
	@Deprecated
	public String getLocationExternalId() {
		// Returns the shared value, "OTT_IPAD" unless setLocationExternalId has changed it.
		return locationExternalId;
	}

	@Deprecated
	public void setLocationExternalId(String locationExternalId) {
		BasicDAO.locationExternalId = locationExternalId;
	}

	@Override
	public InputStream sendQueryToCoreSdp(String query) throws TransportException {
		// The base URL and query are joined by plain concatenation with no separator added, so the
		// query must begin with whatever the base URL lacks; the same holds for the other
		// sendQueryTo... methods.
		return sendQuery(networkConfigProvider.getSdpCoreURL()+query);
	}
	
	@Override
	public InputStream sendQueryToSdp(String query) throws TransportException {
		return sendQuery(networkConfigProvider.getSdpMRFURL()+query);
	}

	@Override
	public InputStream sendPostQueryToSdp(String query, HashMap<String, String> namevaluepair) throws TransportException {
		return sendPostQuery(networkConfigProvider.getSdpMRFURL()+query,  namevaluepair);
	}

	@Override
	@SuppressWarnings("deprecation")
	@Deprecated
	public InputStream sendPostQueryToSdp(String query, List<NameValuePair> namevaluepair) throws TransportException {
		// A pair list is folded into a map first, so if two pairs share a name only the later
		// value is sent.
		return sendPostQueryToSdp(query, convertNameValuePair(namevaluepair));
	}
	
	@Override
	public InputStream sendQueryToSimpleCacheClient(String query) throws TransportException {
		return sendQuery(networkConfigProvider.getSimpleCacheClientURL()
				+ query);
	}

	@Override
	public InputStream sendQueryToCacheClient(String query) throws TransportException {
		return sendQuery(networkConfigProvider.getCacheClientURL() + query);
	}

	@Override
	public InputStream sendQueryToSpy(String query) throws TransportException {
		StringBuilder fullQuery = new StringBuilder();
		// Needs a logged-in account, otherwise getServiceAccount throws before any URL is built.
		String spyUrl = getServiceAccount().getNetLogIP();
		if(spyUrl != null && !spyUrl.isEmpty()){
			fullQuery.append("http://");
			fullQuery.append(spyUrl);
			if (getServiceAccount().getNetLogPort() != null) {
				fullQuery.append(":");
				fullQuery.append(getServiceAccount().getNetLogPort());
			}
			fullQuery.append(query);
		}else{
			// A null or empty IP is rejected outright, so no request ever goes to a URL without a
			// host.
			throw new IllegalStateException("NetLogIP is null, can't send any statistics");
		}
		return sendQuery(fullQuery.toString());		
	}

	/**
	 * The shared client performs the GET. Any exception, checked or runtime, is wrapped in
	 * TransportException, so callers handle one exception type. The caller owns the returned
	 * stream and must close it.
	 */
	public InputStream sendQuery(String query) throws TransportException {
		try {
			return httpClient.getAsInputStream(query);
		} catch (Exception e) {
			throw new TransportException(e);
		}
	}
	
	/**
	 * Same wrapping as sendQuery, but the map is passed to the client along with the URL.
	 */
	public InputStream sendPostQuery(String query, HashMap<String, String> namevaluepair) throws TransportException {
		try {
			return httpClient.getAsInputStream(query, namevaluepair);
		} catch (Exception e) {
			throw new TransportException(e);
		}
	}
	
	public InputStream sendPostQuery(String query, List<NameValuePair> namevaluepair) throws TransportException {
		return sendPostQuery(query, convertNameValuePair(namevaluepair));
	}
	
	/**
	 * Logs the full URL at debug level before the request, then returns the content length the
	 * client reads from a HEAD request; failures are wrapped like the other sends.
	 */
	public long getContentLengthFromHeadQuery(String query) throws TransportException {	
		Log.d(TAG, ">>" + query);
		try {
			return  httpClient.getContentLengthHeadRequest(query);
		} catch (Exception e) {
			throw new TransportException(e);
 		}
	}
	
	/**
	 * Has no visible effect on getDeviceType while a metadata provider is set.
	 */
	public static void setDeviceType(String deviceType) {
		BasicDAO.deviceType = deviceType;
	}

	public INetworkConfigProvider getNetworkConfigProvider() {
		return networkConfigProvider;
	}

	/**
	 * Reports a position to the MRF endpoint. For account resource 42, device type IPAD, latitude
	 * 55.75 and longitude 37.61 the query is
	 * "ServiceAccount/geolocation?uid=42&deviceType=IPAD&lat=55.75&long=37.61". Requires a
	 * logged-in account, because getServiceAccount throws otherwise.
	 */
	public void sendGeoLocation(Location location) throws SdkException {
		InputStream is = null;
		
		StringBuilder builder = new StringBuilder();
		builder.append("ServiceAccount/geolocation?");
		builder.append("uid=");
		builder.append(getServiceAccount().getResourceId());
		builder.append("&deviceType=");
		// Uses getDeviceType, so the metadata provider's value wins over the fallback field.
		builder.append(getDeviceType());
		builder.append("&lat=");
		builder.append(location.getLatitude());
		builder.append("&long=");
		builder.append(location.getLongitude());
		
		// The response body is never read; only the transport exceptions matter, and the finally
		// block closes the stream even when sending throws.
		try {
			is = sendQueryToSdp(builder.toString());			
		} finally {
			IOUtils.closeQuietly(is);
		}
	}
	
	/**
	 * Copies the pairs into a map sized to the list; when a name repeats, the later value
	 * overwrites the earlier one. The list must be non-null, since size() is called on it.
	 */
	private HashMap<String, String> convertNameValuePair(List<NameValuePair> namevaluepair){
		HashMap<String, String> pairs = new HashMap<String, String>(namevaluepair.size());
		for (NameValuePair nameValuePair : namevaluepair) {
			pairs.put(nameValuePair.getName(), nameValuePair.getValue());
		}
		return pairs;
	}

	/**
	 * Chooses the factory from the metadata provider's current format on every call, so a change
	 * of format takes effect on the next parser request. It requires the metadata-provider
	 * constructor to have stored a provider.
	 */
	public IParserFactory getParserFactory() {
		return ParserFactory.getParserFactory(metadataProvider.getFormat());
	}

	/**
	 * This getter and every one after it satisfies IParserFactory by forwarding to the
	 * format-chosen factory, so BasicDAO can be passed wherever a parser factory is expected.
	 */
	@Override
	public IAccessLevelDictionaryParser getAccessLevelParser() {
		return getParserFactory().getAccessLevelParser();
	}

	@Override
	public IAssetParser getAssetParser() {
		return getParserFactory().getAssetParser();
	}

	@Override
	public IAudioPIDsParser getAudioPIDsParser() {
		return getParserFactory().getAudioPIDsParser();
	}

	@Override
	public IChannelSubjectsParser getChannelSubjectsParser() {
		return getParserFactory().getChannelSubjectsParser();
	}

	@Override
	public IChannelsParser getChannelsParser() {
		return getParserFactory().getChannelsParser();
	}

	@Override
	public INPVRChannelsParser getNPVRChannelsParser() {
		return getParserFactory().getNPVRChannelsParser();
	}

	@Override
	public IPauseLiveChannelsParser getPauseLiveChannelsParser() {
		return getParserFactory().getPauseLiveChannelsParser();
	}

	/**
	 * Like its neighbours, it adds no logic of its own, so the parser returned always depends on
	 * the current format.
	 */
	@Override
	public ITSTVChannelsParser getTstvChannelsParser() {
		return getParserFactory().getTstvChannelsParser();

	}

	@Override
	public ICommonResponseParser getCommonResponseParser() {
		return getParserFactory().getCommonResponseParser();
	}

	@Override
	public IContentBundleGenreParser getContentBundleGenreParser() {
		return getParserFactory().getContentBundleGenreParser();
	}

	@Override
	public IContentBundleParser getContentBundleParser() {
		return getParserFactory().getContentBundleParser();
	}

	@Override
	public IContentRentalPeriodsParser getContentRentalPeriodsParser() {
		return getParserFactory().getContentRentalPeriodsParser();
	}

	@Override
	public ICountParser getCountParser() {
		return getParserFactory().getCountParser();
	}

	@Override
	public IDescriptionParser getDescriptionParser() {
		return getParserFactory().getDescriptionParser();
	}

	@Override
	public IDeviceTypeParser getDeviceTypeParser() {
		return getParserFactory().getDeviceTypeParser();
	}

	@Override
	public IDeviceParser getDeviceParser() {
		return getParserFactory().getDeviceParser();
	}

	@Override
	public IEPGParser getEPGParser() {
		return getParserFactory().getEPGParser();
	}

	@Override
	public IFavouriteChannelListParser getFavouriteChannelParser() {
		return getParserFactory().getFavouriteChannelParser();
	}

	@Override
	public IGenresParser getGenresParser() {
		return getParserFactory().getGenresParser();
	}

	@Override
	public IGeoLocationParser getGeoLocationParser() {
		return getParserFactory().getGeoLocationParser();
	}

	@Override
	public IListPurchasedContentParser getListPurchasedContentParser() {
		return getParserFactory().getListPurchasedContentParser();
	}

	/**
	 * The service-account and product-offer listings share the parser interface, but each is taken
	 * from its own factory method.
	 */
	@Override
	public IListServicesParser getServiceAccountListServicesParser() {
		return getParserFactory().getServiceAccountListServicesParser();
	}

	@Override
	public IListServicesParser getProductOfferListServicesParser() {
		return getParserFactory().getProductOfferListServicesParser();
	}

	@Override
	public IMediaPositionParser getMediaPositionParser() {
		return getParserFactory().getMediaPositionParser();
	}

	@Override
	public IMoviesParser getMovieParser() {
		return getParserFactory().getMovieParser();
	}

	@Override
	public INetworkConfigParser getNetworkConfigParser() {
		return getParserFactory().getNetworkConfigParser();
	}

	@Override
	public IProfileParser getProfileParser() {
		return getParserFactory().getProfileParser();
	}

	@Override
	public IProgramGenreParser getProgramGenreParser() {
		return getParserFactory().getProgramGenreParser();
	}

	@Override
	public IPromoScheduleParser getPromoScheduleParser() {
		return getParserFactory().getPromoScheduleParser();
	}

	@Override
	public IPromoParser getPromoParser() {
		return getParserFactory().getPromoParser();
	}

	@Override
	public IPurchaseRulesParser getPurchaseRuleParser() {
		return getParserFactory().getPurchaseRuleParser();
	}

	@Override
	public IPurchaseBySubscriptionParser getPurchaseBySubscriptionParser() {
		return getParserFactory().getPurchaseBySubscriptionParser();
	}

	@Override
	public IRemindersParser getRemindersParser() {
		return getParserFactory().getRemindersParser();
	}

	@Override
	public IServiceAccountStatusParser getServiceAccountStatusParser() {
		return getParserFactory().getServiceAccountStatusParser();
	}

	@Override
	public IServiceAccountParser getServiceAccountParser() {
		return getParserFactory().getServiceAccountParser();
	}

	@Override
	public ISocialNetworkParser getSocialNetworkParser() {
		return getParserFactory().getSocialNetworkParser();
	}

	@Override
	public IUserInfoParser getUserInfoParser() {
		return getParserFactory().getUserInfoParser();
	}

	@Override
	public IReasonParser getReasonParser() {
		return getParserFactory().getReasonParser();
	}

	@Override
	public IMessagesParser getMessagesParser() {
		return getParserFactory().getMessagesParser();
	}

	@Override
	public ISingleMessageParser getSingleMessageParser() {
		return getParserFactory().getSingleMessageParser();

	}

	@Override
	public IRecordedProgramParser getRecordedProgramParser() {
		return getParserFactory().getRecordedProgramParser();
	}

	@Override 
	public ICheckSessionParser getCheckSessionParser() {
		return getParserFactory().getCheckSessionParser();
	}

	@Override
	public IInsertResponseParser getInsertResponseParser() {
		return getParserFactory().getInsertResponseParser();
	}

	@Override
	public ISeriesParser getSeriesParser() {
		return getParserFactory().getSeriesParser();
	}

	@Override
	public IListProductOfferBTParser getServiceAccountListProductOfferBTParser() {
		return getParserFactory().getServiceAccountListProductOfferBTParser();
	}

	@Override
	public IBillingInfoBTParser getBillingInfoBTParser() {
		return getParserFactory().getBillingInfoBTParser();
	}

	@Override
	public IPurchasesParser getPurchasesParser() {
		return getParserFactory().getPurchasesParser();
	}

	@Override
	public IMetaContentParser getMetaContentParser() {
		return getParserFactory().getMetaContentParser();
	}

	@Override
	public ILanguageParser getLanguageParser() {
		return getParserFactory().getLanguageParser();
	}

	@Override
	public IMoviePersonParser getMoviePersonParser() {
		return getParserFactory().getMoviePersonParser();
	}

	@Override
	public IContentCategoriesParser getContentCategoriesParser() {
		return getParserFactory().getContentCategoriesParser();
	}

	@Override
	public IContentGenresParser getContentGenresParser() {
		return getParserFactory().getContentGenresParser();
	}

	@Override
	public IMovieAwardsParser getMovieAwardsParser() {
		return getParserFactory().getMovieAwardsParser();
	}

	@Override
	public IMovieProfessionsParser getMovieProfessionsParser() {
		return getParserFactory().getMovieProfessionsParser();
	}

	@Override
	public IContentProvidersParser getContentProvidersParser() {
		return getParserFactory().getContentProvidersParser();
	}

	@Override
	public IContentDeliveryRuleParser getContentDeliveryRuleParser() {
		return getParserFactory().getContentDeliveryRuleParser();
	}

	@Override
	public IContentRubricsParser getContentRubricsParser() {
		return getParserFactory().getContentRubricsParser();
	}

	@Override
	public IMetaContentYearsParser getMetaContentYearsParser() {
		return getParserFactory().getMetaContentYearsParser();
	}

	@Override
	public ICountriesParser getCountriesParser() {
		return getParserFactory().getCountriesParser();
	}

	@Override
	public IAwardNominationTypesParser getAwardNominationTypesParser() {
		return getParserFactory().getAwardNominationTypesParser();
	}

	/**
	 * The video-server parser comes from the same format-chosen factory as the others.
	 */
	@Override
	public IVideoServerParser getVideoServerParser() {
		return getParserFactory().getVideoServerParser();
	}

	/**
	 * This getter and the two after it return parser interfaces from the sdp5 parsers package, but
	 * they are still served by the factory chosen in getParserFactory.
	 */
	@Override
	public IDRMTokenParser getDRMTokenParser() {
		return getParserFactory().getDRMTokenParser();
	}

	@Override
	public IDictionaryParser getDRMDictionaryParser() {
		return getParserFactory().getDRMDictionaryParser();
	}

	@Override
	public IListPurchaseAvailableParser getPurchaseAvailableParser() {
		return getParserFactory().getPurchaseAvailableParser();
	}

	/**
	 * Reads straight from the shared metadata provider, so it requires the metadata-provider
	 * constructor to have run.
	 */
	public String getLanguage() {
		return metadataProvider.getLanguage();
	}
}
