/*
 * Turns each record in the "channel" field into an NPVRChannel. A Java null or a JSON null node
 * gives null.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.INPVRChannelsParser;
import tv.caldalin.android.sdk.sdp.objects.NPVRChannel;

public class JacksonNPVRChannelsParser extends JacksonListParser<NPVRChannel> implements INPVRChannelsParser{

	@Override
	protected NPVRChannel parseTree(JsonNode jsonNode) {

		if (jsonNode == null || jsonNode.isNull())
			return null;

		NPVRChannel channel = new NPVRChannel();

		// The channel id comes from "bcid", and the stream address and port come from "vsa" and
		// "vsp".
		channel.setId(readLong(jsonNode, "bcid"));
		channel.setSchema(readText(jsonNode, "schema"));
		channel.setProtocol(readText(jsonNode, "protocol"));
		channel.setPrefix(readText(jsonNode, "prefix"));
		channel.setPostfix(readText(jsonNode, "postfix"));
		channel.setAddress(readText(jsonNode, "vsa"));
		channel.setPort(readInteger(jsonNode, "vsp"));

		return channel;
	}

	@Override
	public String getMainField() {
		return "channel";
	}

}
