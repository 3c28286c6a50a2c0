/*
 * Builds TSTVChannel objects from JSON nodes under the channel key. Each one gets the bcid id, the
 * schema, protocol, prefix and postfix, and the tstvt, tstvd, tstvsa and tstvsp values as type,
 * duration, address and port. The JacksonListParser base walks the collection and calls parseTree
 * for each node.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.ITSTVChannelsParser;
import tv.caldalin.android.sdk.sdp.objects.TSTVChannel;

public class JacksonTSTVChannelsParser extends JacksonListParser<TSTVChannel> implements ITSTVChannelsParser
{
	@Override
	protected TSTVChannel parseTree(JsonNode node)
	{
		if(node == null || node.isNull())
			return null;
		
		TSTVChannel media = new TSTVChannel();
		media.setId(readLong(node, "bcid"));
		media.setSchema(readText(node, "schema"));
		media.setProtocol(readText(node, "protocol"));
		media.setPrefix(readText(node, "prefix"));
		media.setPostfix(readText(node, "postfix"));
		media.setType(readText(node, "tstvt"));
		media.setDuration(readInteger(node, "tstvd"));
		media.setAddress(readText(node, "tstvsa"));
		media.setPort(readInteger(node, "tstvsp"));
		
		return media;
	}

	@Override
	public String getMainField() {
		return "channel";
	}
	
}
