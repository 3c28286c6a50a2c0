/*
 * Serves endpoint URLs fixed at construction, with no network access. Core and MRF both return the
 * same sdp URL, and each getter throws IllegalStateException when its URL was passed as null.
 */
package tv.caldalin.android.sdk.sdp.providers;

import tv.caldalin.android.sdk.internal.transport.TransportException;

public class OldNetworkConfigProvider implements INetworkConfigProvider {
	private String sdpURL;
	private String simpleCacheClientURL;
	private String cacheClientURL;

	public OldNetworkConfigProvider(String sdpURL, String simpleCacheURL, String cacheClientURL) {
		this.sdpURL = sdpURL;
		simpleCacheClientURL = simpleCacheURL;
		this.cacheClientURL = cacheClientURL;
	}
	
	@Override
	public String getSdpCoreURL() {
		if (sdpURL == null) {
			throw new IllegalStateException("sdpURL is not initialized properly");
		}
		return sdpURL;
	}

	@Override
	public String getSdpMRFURL() {
		if (sdpURL == null) {
			throw new IllegalStateException("sdpURL is not initialized properly");
		}
		return sdpURL;
	}

	@Override
	public String getSimpleCacheClientURL() {
		if (simpleCacheClientURL == null) {
			throw new IllegalStateException("simpleCacheClientURL is not initialized properly");
		}
		return simpleCacheClientURL;
	}

	@Override
	public String getCacheClientURL() {
		if (cacheClientURL == null) {
			throw new IllegalStateException("cacheClientURL is not initialized properly");
		}
		return cacheClientURL;
	}
	
	@Override
	public String getNotificationsURL() throws TransportException {
		// Takes the prefix before the first /spine, so H/spine/services/ gives H. Without /spine,
		// indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
		int index = sdpURL.indexOf("/spine");
		return sdpURL.substring(0,index);
	}

}
