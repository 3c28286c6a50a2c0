/*
 * Provides the shared transport and parser lookup for sdp data access objects. Context, metadata
 * provider, HTTP client and service account are static, so each constructor call replaces the
 * first three for all instances, and an account set through any DAO is visible to all. Queries are
 * built by prefixing the provider's server address, plus its service path for sdp calls, and are
 * sent through SmartHttpClient. Failures are wrapped in TransportException, except that a GET
 * passes SdpHttpUnauthorizedException through. Parser getters resolve a ParserFactory from the
 * provider's format on every call.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.NameValuePair;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.transport.SmartHttpClient;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.sdp5.SdpHttpUnauthorizedException;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IChannelInfoParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IChannelsParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.ICommonResponseParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IDRMTokenParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IDescriptionParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IDeviceParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IDictionaryParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IEPGParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IErrorCommonResponseParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IInsertResponseParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IListMetaContentParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IListPurchaseAvailableParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IListPurchaseOfferParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IListQuotaStatusParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IListServicesParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IListSubscribeOptionParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IMediaPositionsParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IMetaContentYearsParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.INPVRListParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IParserFactory;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IProfileParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IQuotaStatusParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IRecomContentParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IServiceAccountParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.ISingleCommonResponseParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.ISingleIntegerParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.ISingleLongParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.ISingleMetaContentParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.ISubscriptionResponseParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.ITopProgramParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.ParserFactory;
import tv.caldalin.android.sdk.sdp5.objects.Language;
import tv.caldalin.android.sdk.sdp5.objects.ServiceAccount;

/**
 * This is base class for data access objects classes
 */
public class BasicDAO implements IBasicDAO, IParserFactory {
	/**
	 * Log tag used by getContentLengthFromHeadQuery.
	 */
	static String TAG="wire";
	static Context context;
	static IMetadataProvider metadataProvider;
	@Deprecated
	private static String locationExternalId = "OTT_IPAD";
	
	/**
	 * Replaced on every construction with a client built from the newest context and provider.
	 * Earlier instances then use that new client too.
	 */
	static SmartHttpClient httpClient;
	/**
	 * Null until setServiceAccount is called, which AuthorizationDAO.authorize does after a parsed
	 * reply. It is the only thing isAuthorized checks.
	 */
	private static ServiceAccount serviceAccount;

	/**
	 * Creates new instance of this class
	 * @param context application context
	 * @param metadataProvider is object that provides metadata needed for sdk
	 */
	public BasicDAO(Context context, IMetadataProvider metadataProvider) {
		// metadataProvider must be non-null, because every query and parser lookup dereferences
		// it.
		BasicDAO.context = context;
		BasicDAO.metadataProvider = metadataProvider;
		httpClient = new SmartHttpClient(context, metadataProvider);
	}

	/**
	 * Return service account
	 * @return return service account
	 */
	public ServiceAccount getServiceAccount() {
		// Callers must authorize first; a null account is reported as IllegalStateException
		// instead of returning null.
		if (serviceAccount == null) {
			throw new IllegalStateException("You are not authorized in sdp");
		}
		return serviceAccount;
	}

	/**
	 * Sets service account
	 * @param serviceAccount service account need to set
	 */
	public void setServiceAccount(ServiceAccount serviceAccount) {
		// Passing null here ends the session for every DAO, since isAuthorized then returns false.
		BasicDAO.serviceAccount = serviceAccount;
	}

	/**
	 * Checks is api is authorized in sdp
	 * @return true if you are authorized in sdp or false otherwise
	 */
	public boolean isAuthorized() {
		return serviceAccount != null;
	}

	@Override
	public InputStream sendQueryToSdp(String query) throws SdkException {
		// Plain concatenation with no separators added. Server S, service path P and query
		// device/authorize?uuid=u give SPdevice/authorize?uuid=u, so the provider's values must
		// carry their own slashes.
		return sendQuery(metadataProvider.getServerAddress()+metadataProvider.getServicePath() + query);
	}

	@Override
	public InputStream sendPostQueryToSdp(String query, HashMap<String,String> postParameters) throws SdkException {
		return sendPostQuery(metadataProvider.getServerAddress()+metadataProvider.getServicePath() + query, postParameters);
	}

	@Override
	public InputStream sendQueryToSpy(String query) throws SdkException {
		// Like sendQueryToSdp, but the service path is left out, so the query is appended to the
		// server address alone.
		return sendQuery(metadataProvider.getServerAddress() + query);
	}
	
	/**
	 * GET helper behind both sendQueryTo methods. The returned stream is not closed here; callers
	 * close it, as AuthorizationDAO does in its finally block.
	 */
	public InputStream sendQuery(String query) throws SdkException {
		try {
			return httpClient.getAsInputStream(query);
		} catch (SdpHttpUnauthorizedException e) {
			throw e;
		} catch (Exception e){
			throw new TransportException(e);
		} 
	}
	
	public InputStream sendPostQuery(String query, HashMap<String,String> postParameters) throws TransportException {
		try {
			return httpClient.getAsInputStream(query, postParameters);
		}
		catch (Exception e){
			throw new TransportException(e);
		}
	}

	public InputStream sendPostQuery(String query, List<NameValuePair> postParametersList) throws TransportException {
		// The list is flattened to a map first, so only one value per name reaches the request.
		return sendPostQuery(query,convertNameValuePair(postParametersList));
	}

    public long getContentLengthFromHeadQuery(String url) throws TransportException {
	    // Logs the URL at debug level before sending a HEAD request through the shared client.
	    Log.d(TAG, ">>" + url);
	    try {
		    return httpClient.getContentLengthHeadRequest(url);
	    } catch (Exception e) {
		    throw new TransportException(e);
	    }
    }
	
	private HashMap<String,String> convertNameValuePair(List<NameValuePair> postParametersList) {
		// The map is sized to the list length. For a repeated name the later pair overwrites the
		// earlier, so [a=1, a=2] becomes {a=2}.
		HashMap<String,String> map = new HashMap<String, String>(postParametersList.size());
		for (NameValuePair nameValuePair : postParametersList) {
			map.put(nameValuePair.getName(),nameValuePair.getValue());
		}
		return map;
	}

	/**
	 * Returns parser factory
	 * @return parser factory
	 */
	public IParserFactory getParserFactory() {
		// Resolved on every call rather than cached, so a change in the provider's format applies
		// to the next parser request.
		return ParserFactory.getParserFactory(metadataProvider.getFormat());
	}
	/**
	 * Each parser getter below delegates to the factory for the current format. Subclasses such as
	 * AuthorizationDAO call them directly.
	 */
	@Override
	public IDictionaryParser getDictionaryParser() {
		return getParserFactory().getDictionaryParser();
	}

	@Override
	public IMetaContentYearsParser getMetaContentYearsParser() {
		return getParserFactory().getMetaContentYearsParser();
	}

	@Override
	public IDictionaryParser getChannelSubjectsParser() {
		return getParserFactory().getChannelSubjectsParser();
	}

	@Override
	public IChannelsParser getChannelsParser() {
		return getParserFactory().getChannelsParser();
	}

	@Override
	public ICommonResponseParser getCommonResponseParser() {
		return getParserFactory().getCommonResponseParser();
	}

	@Override
	public ISingleCommonResponseParser getSingleCommonResponseParser() {
		return getParserFactory().getSingleCommonResponseParser();
	}

	/**
	 * Returns the error parser for the format currently set on the provider, whereas
	 * SdpHttpUnauthorizedException always asks the json factory for its error parser.
	 */
	@Override
	public IErrorCommonResponseParser getErrorCommonResponseParser() {
		return getParserFactory().getErrorCommonResponseParser();
	}

	@Override
	public ISingleIntegerParser getSingleIntegerParser() {
		return getParserFactory().getSingleIntegerParser();
	}

	@Override
	public ISingleLongParser getSingleLongParser() {
		return getParserFactory().getSingleLongParser();
	}

	@Override
	public IDescriptionParser getDescriptionParser() {
		return getParserFactory().getDescriptionParser();
	}

	@Override
	public IDescriptionParser getDescriptionListParser() {
		return getParserFactory().getDescriptionListParser();
	}

	@Override
	public IEPGParser getEPGParser() {
		return getParserFactory().getEPGParser();
	}

	@Override
	public IListServicesParser getServiceAccountListServicesParser() {
		return getParserFactory().getServiceAccountListServicesParser();
	}

	@Override
	public IListPurchaseOfferParser getPurchaseOfferParser() {
		return getParserFactory().getPurchaseOfferParser();
	}

	@Override
	public IProfileParser getProfileParser() {
		return getParserFactory().getProfileParser();
	}

	/**
	 * AuthorizationDAO.authorize uses this to turn the device/authorize reply into a
	 * ServiceAccount.
	 */
	@Override
	public IServiceAccountParser getServiceAccountParser() {
		return getParserFactory().getServiceAccountParser();
	}

	@Override
	public IInsertResponseParser getInsertResponseParser() {
		return getParserFactory().getInsertResponseParser();
	}

	@Override
	public IListMetaContentParser getMetaContentParser() {
		return getParserFactory().getMetaContentParser();
	}

	@Override
	public ISingleMetaContentParser getSingleMetaContentParser() {
		return getParserFactory().getSingleMetaContentParser();
	}

	@Override
	public IListSubscribeOptionParser getListSubscribeOptionParser() {
		return getParserFactory().getListSubscribeOptionParser();
	}

	@Override
	public ISubscriptionResponseParser getSubscriptionResponseParser() {
		return getParserFactory().getSubscriptionResponseParser();
	}

	@Override
	public IMediaPositionsParser getMediaPositionsParser() {
		return getParserFactory().getMediaPositionsParser();
	}

	@Override
	public IDeviceParser getDeviceParser() {
		return getParserFactory().getDeviceParser();
	}

	@Override
	public IRecomContentParser getRecomContentParser() {
		return getParserFactory().getRecomContentParser();
	}

	@Override
	public IChannelInfoParser getChannelInfoParser() {
		return getParserFactory().getChannelInfoParser();
	}

	@Override
	public IDRMTokenParser getDRMTokenParser() {
		return getParserFactory().getDRMTokenParser();
	}

	@Override
	public IQuotaStatusParser getQuotaStatusParser() {
		return getParserFactory().getQuotaStatusParser();
	}

	@Override
	public IListQuotaStatusParser getListQuotaStatusParser() {
		return getParserFactory().getListQuotaStatusParser();
	}

	@Override
	public INPVRListParser getNPVRListParser() {
		return getParserFactory().getNPVRListParser();
	}

	@Override
	public ITopProgramParser getTopProgramParser() {
		return getParserFactory().getTopProgramParser();
	}

	@Override
	public IListPurchaseAvailableParser getPurchaseAvailableParser() {
		return getParserFactory().getPurchaseAvailableParser();
	}
	
	public Language getLanguage (){
		// Builds a new Language from the provider's current language on each call, so nothing is
		// cached here.
		return new Language(metadataProvider.getLanguage());
	}
}
