/*
 * Maps one JSON row to a Dictionary that holds only the channel subject id and name.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IChannelSubjectsParser;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;

public class JacksonChannelSubjectsParser extends JacksonListParser<Dictionary> implements IChannelSubjectsParser {

	@Override
	protected Dictionary parseTree(JsonNode subjectTree) {
		// Both a Java null and a JSON null row produce null.
		if (subjectTree == null || subjectTree.isNull()) {
			return null;
		}
		final Dictionary subject = new Dictionary();
		subject.setId(readLong(subjectTree, "ChannelSubject_ID"));
		subject.setName(readText(subjectTree, "ChannelSubject_name"));
		return subject;
	}

	@Override
	public String getMainField() {
		return "row";
	}
}
