/*
 * Turns one JSON object node into a Message by copying fourteen named fields through the base
 * class's typed readers. The inherited stream loop in JacksonSingleParser finds the node under the
 * notify_msg key and hands it to parseTree.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.ISingleMessageParser;
import tv.caldalin.android.sdk.sdp.objects.Message;

public class JacksonSingleMessageParser extends JacksonSingleParser<Message> implements ISingleMessageParser
{
	@Override
	protected Message parseTree(JsonNode node)
	{
		// A JSON null under the root key yields null rather than an empty Message, so parse can
		// return null.
		if(node == null || node.isNull())
			return null;
		
		Message message = new Message();
		message.setId(readLong(node, "id"));
		message.setName(readText(node, "name"));
		message.setStatus(readInteger(node, "status"));
		message.setAccessLevelId(readLong(node, "accessLevel_ID"));
		message.setLogo(readText(node,"logo"));
		message.setText(readText(node, "text"));
		message.setFormattedText(readText(node, "textFormated"));
		message.setStartDate(readUnixTime(node, "startDate"));
		message.setEndDate(readUnixTime(node, "endDate"));
		message.setMediaUrl(readText(node, "mediaUrl"));
		message.setMessageStartTime(readText(node, "message_start_time"));
		message.setMessageStopTime(readText(node, "message_stop_time"));
		message.setLinkedId(readLong(node, "linkedId"));
		message.setLinkedDescriminator(readText(node, "linkedDescriminator"));
		return message;
	}

	@Override
	public String getMainField() {
		return "notify_msg";
	}
	
}
