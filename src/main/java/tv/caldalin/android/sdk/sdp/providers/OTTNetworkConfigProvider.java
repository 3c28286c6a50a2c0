/*
 * Resolves service endpoint URLs from a network config that is fetched once over HTTP and cached.
 * A constructor fixes the core URL and the format-dependent path parts. getNetworkConfig then
 * requests <core>ott/get_network_config?uid=..., parses the stream with a parser chosen by format
 * and keeps the result. The MRF, cache client and notification getters each derive their URL from
 * its frontend address and cache that string too.
 */
package tv.caldalin.android.sdk.sdp.providers;

import android.content.Context;

import java.io.InputStream;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.internal.transport.SmartHttpClient;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserFactory;
import tv.caldalin.android.sdk.sdp.objects.NetworkConfig;

public class OTTNetworkConfigProvider implements INetworkConfigProvider {
	/**
	 * These three fields are static and shared by all instances. The provider-based constructor
	 * overwrites them, so the deprecated constructor and any older instance read whatever the last
	 * such construction set.
	 */
	static String format = "ncdxml";
	static String sdpSubFormat = "ncdxml";
	static String cacheSubFormat = "";
	private String coreSDPURL;
	private String cacheClientURL;
	private String simpleCacheClientURL;
	private String sdpMRFURL;
	private String notificationURL;
	private String originalCoreSdpUrl;
	IMetadataProvider metadataProvider;

	private NetworkConfig networkConfig;
	@Deprecated
	private String uid;

	private SmartHttpClient httpClient;

	@Deprecated
	public OTTNetworkConfigProvider(Context context, String sdpUrl, String uid) {
		coreSDPURL = sdpUrl + "/spine/services/"+format+"/";
		httpClient = new SmartHttpClient(context);
		this.uid = uid;
	}

	public OTTNetworkConfigProvider(Context context, String sdpUrl, IMetadataProvider metadataProvider) {
		originalCoreSdpUrl = sdpUrl;
		format = metadataProvider.getFormat();
		// For format json this gives path part json4 and cache suffix Json; any other format gives
		// ncdxml and an empty suffix.
		sdpSubFormat = format.equalsIgnoreCase("json") ? "json4" : "ncdxml";
		cacheSubFormat = format.equalsIgnoreCase("json") ? "Json" : "";
		coreSDPURL = sdpUrl + "/spine/services/"+ sdpSubFormat + "/";
		this.metadataProvider = metadataProvider;
		httpClient = new SmartHttpClient(context, metadataProvider);
	}

	private NetworkConfig internalGetNetworkConfig(String uid) throws TransportException {
		InputStream in = null;
		try {
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(coreSDPURL);
			urlBuilder.append("ott/get_network_config?uid=");
			urlBuilder.append(uid);

			in = httpClient.getAsInputStream(urlBuilder.toString());

			// The parser is picked from the provider's format at call time when a provider is set,
			// otherwise from the static format.
			return ParserFactory.getParserFactory(metadataProvider != null ? metadataProvider.getFormat() : format).getNetworkConfigParser().parse(in);
		}
		catch (Exception e) {
			// fall back to the original core url when the provider allows it
			if (metadataProvider != null && metadataProvider.getSkipNetworkConfigOnError()){
				NetworkConfig nc = new NetworkConfig();
				nc.setFrontendUrl(originalCoreSdpUrl);
				return nc;
			}
			throw new TransportException(e);
		}
		finally {
			IOUtils.closeQuietly(in);
		}
	}
	
	public NetworkConfig getNetworkConfig() throws TransportException {
		// Only a parsed or fallback result is cached. After an exception networkConfig stays null
		// and the next call requests again.
		if (networkConfig == null) {
			networkConfig = internalGetNetworkConfig(metadataProvider != null ? metadataProvider.getUID() : uid);
		}
		return networkConfig;
	}
	
	@Override
	public String getSdpCoreURL() {
		if (coreSDPURL == null) {
			throw new IllegalStateException("Core url is not initialized properly");
		}
		return coreSDPURL;
	}

	@Override
	public String getSdpMRFURL() throws TransportException {
		if (sdpMRFURL == null) {
			sdpMRFURL = getNetworkConfig().getFrontendUrl() + "/spine/services/"+sdpSubFormat+ "/" ;
		}
		return sdpMRFURL;
	}

	@Override
	public String getSimpleCacheClientURL() throws TransportException {
		if (simpleCacheClientURL == null) {
			// With frontend F and format json this yields F/CacheClientJson/simple/json/. The last
			// segment uses the raw format, not sdpSubFormat.
			simpleCacheClientURL = getNetworkConfig().getFrontendUrl() + "/CacheClient" + cacheSubFormat + "/simple/"+format+"/";
		}
		return simpleCacheClientURL;
	}

	@Override
	public String getCacheClientURL() throws TransportException {
		if (cacheClientURL == null) {
			cacheClientURL = getNetworkConfig().getFrontendUrl() + "/CacheClient" + cacheSubFormat + "/"+format+"/";
		}
		return cacheClientURL;
	}
	
	@Override
	public String getNotificationsURL() throws TransportException {
		if (notificationURL == null){
			// Notifications use the bare frontend URL. Under the skip-on-error fallback that is
			// the sdpUrl given to the constructor.
			notificationURL = getNetworkConfig().getFrontendUrl();
		}
		return notificationURL;
	}

}
