/*
 * Turns each entry of the "row" field into a Dictionary, taking id, name, external id and sort
 * order from keys that start with MovieProfession_. A Java null node gives null.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IMovieProfessionsParser;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;

public class JacksonMovieProfessionsParser extends JacksonListParser<Dictionary> implements IMovieProfessionsParser {

	@Override
	protected Dictionary parseTree(JsonNode jsonNode) {

		if (jsonNode == null)
			return null;

		Dictionary dictionary = new Dictionary();

		// The Dictionary is filled the same way as in the award parser; only the key prefix
		// differs.
		dictionary.setId(readLong(jsonNode, "MovieProfession_ID"));
		dictionary.setName(readText(jsonNode, "MovieProfession_name"));
		dictionary.setExternalId(readText(jsonNode, "MovieProfession_externalId"));
		dictionary.setSortOrder(readInteger(jsonNode, "MovieProfession_sortOrder"));

		return dictionary;
	}

	@Override
	public String getMainField() {
		return "row";
	}

}
