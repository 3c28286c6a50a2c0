/*
 * Reads the single "data" object through the single-record base class and builds one NetworkConfig
 * from it. A Java null or a JSON null node gives null.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.INetworkConfigParser;
import tv.caldalin.android.sdk.sdp.objects.NetworkConfig;

public class JacksonNetworkConfigParser extends JacksonSingleParser<NetworkConfig> implements INetworkConfigParser{

	@Override
	protected NetworkConfig parseTree(JsonNode jsonNode) {

		if (jsonNode == null || jsonNode.isNull()) {
			return null;
		}

		NetworkConfig networkConfig = new NetworkConfig();

		// Frontend and proxy go through readHeadAsString rather than readText, unlike the plain
		// text fields below.
		networkConfig.setFrontendUrl(readHeadAsString(jsonNode, "frontend"));
		networkConfig.setProxyUrl(readHeadAsString(jsonNode, "proxy"));
		networkConfig.setDeviceType(readText(jsonNode, "deviceType"));
		networkConfig.setHomeMrf(readText(jsonNode, "homeMrf"));
		networkConfig.setCurMrf(readText(jsonNode, "curMrf"));
		// Location and sub-location are read as longs.
		networkConfig.setCurLocation(readLong(jsonNode, "curLocation"));
		networkConfig.setCurSubLocation(readLong(jsonNode, "curSubLocation"));

		return networkConfig;
	}

	@Override
	public String getMainField() {
		return "data";
	}

}
