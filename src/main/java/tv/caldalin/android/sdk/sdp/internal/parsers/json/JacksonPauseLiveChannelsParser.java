/*
 * Turns each record in the "channel" field into a PauseLiveChannel. It reads the same bcid,
 * schema, protocol, prefix and postfix keys as the NPVR channel parser. A Java null or a JSON null
 * node gives null.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IPauseLiveChannelsParser;
import tv.caldalin.android.sdk.sdp.objects.PauseLiveChannel;

public class JacksonPauseLiveChannelsParser extends JacksonListParser<PauseLiveChannel> implements IPauseLiveChannelsParser {

	@Override
	protected PauseLiveChannel parseTree(JsonNode jsonNode) {

		if (jsonNode == null || jsonNode.isNull())
			return null;

		PauseLiveChannel channel = new PauseLiveChannel();

		channel.setId(readLong(jsonNode, "bcid"));
		channel.setSchema(readText(jsonNode, "schema"));
		channel.setProtocol(readText(jsonNode, "protocol"));
		channel.setPrefix(readText(jsonNode, "prefix"));
		channel.setPostfix(readText(jsonNode, "postfix"));
		// The pause-live asset, address and port use pl-prefixed keys instead of the NPVR parser's
		// vsa and vsp.
		channel.setAsset(readText(jsonNode, "plasset"));
		channel.setAddress(readText(jsonNode, "plsa"));
		channel.setPort(readInteger(jsonNode, "plsp"));

		return channel;
	}

	@Override
	public String getMainField() {
		return "channel";
	}

}
