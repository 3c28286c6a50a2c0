/*
 * Turns each record in the "rows" array into a Message, copying scalar fields by their server key
 * names. A Java null or a JSON null node gives null instead of an empty Message.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IMessagesParser;
import tv.caldalin.android.sdk.sdp.objects.Message;

public class JacksonMessagesParser extends JacksonListParser<Message> implements IMessagesParser{

	@Override
	protected Message parseTree(JsonNode jsonNode) {

		if (jsonNode == null || jsonNode.isNull())
			return null;

		Message message = new Message();

		message.setId(readLong(jsonNode, "id"));
		message.setName(readText(jsonNode, "name"));
		message.setStatus(readInteger(jsonNode, "status"));
		// The key names, such as accessLevel_ID and short_text, mix styles and must match the
		// server's spelling exactly.
		message.setAccessLevelId(readLong(jsonNode, "accessLevel_ID"));
		message.setLogo(readText(jsonNode, "logo"));
		message.setText(readText(jsonNode, "short_text"));
		// Start and end dates are read as unix time, but the daily start and stop times below are
		// kept as plain text.
		message.setStartDate(readUnixTime(jsonNode, "startDate"));
		message.setEndDate(readUnixTime(jsonNode, "endDate"));
		message.setMediaUrl(readText(jsonNode, "mediaUrl"));
		message.setMessageStartTime(readText(jsonNode, "message_start_time"));
		message.setMessageStopTime(readText(jsonNode, "message_stop_time"));
		message.setLinkedId(readLong(jsonNode, "linkedId"));
		message.setLinkedDescriminator(readText(jsonNode, "linkedDescriminator"));

		return message;
	}

	@Override
	public String getMainField() {
		return "rows";
	}

}
