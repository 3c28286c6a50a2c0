/*
 * Converts JSON nodes under the row key into VideoServer objects carrying ip, locid, pkgid, port
 * and the schema, protocol, prefix and postfix strings. JacksonListParser drives the iteration,
 * and a null node maps to null.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.IVideoServerParser;
import tv.caldalin.android.sdk.sdp.objects.VideoServer;

public class JacksonVideoServerParser extends JacksonListParser<VideoServer> implements IVideoServerParser
{
	@Override
	protected VideoServer parseTree(JsonNode node)
	{
		if(node == null || node.isNull())
			return null;
		
		VideoServer videoServer = new VideoServer();
		videoServer.setIp(readText(node, "ip"));
		videoServer.setLocid(readLong(node, "locid"));
		videoServer.setPkgid(readLong(node, "pkgid"));
		videoServer.setPort(readInteger(node, "port"));
		videoServer.setPostfix(readText(node, "postfix"));
		videoServer.setPrefix(readText(node, "prefix"));
		videoServer.setProtocol(readText(node, "protocol"));
		videoServer.setSchema(readText(node, "schema"));
		
		return videoServer;
	}

	@Override
	public String getMainField() {
		return "row";
	}
	
}
