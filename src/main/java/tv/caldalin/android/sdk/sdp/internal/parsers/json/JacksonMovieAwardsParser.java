/*
 * Turns each entry of the "row" field into a Dictionary, taking id, name, external id and sort
 * order from keys that start with MovieAward_. A Java null node gives null.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IMovieAwardsParser;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;

public class JacksonMovieAwardsParser extends JacksonListParser<Dictionary> implements IMovieAwardsParser{

	@Override
	protected Dictionary parseTree(JsonNode jsonNode) {

		if (jsonNode == null)
			return null;

		Dictionary dictionary = new Dictionary();

		dictionary.setId(readLong(jsonNode, "MovieAward_ID"));
		dictionary.setName(readText(jsonNode, "MovieAward_name"));
		dictionary.setExternalId(readText(jsonNode, "MovieAward_externalId"));
		dictionary.setSortOrder(readInteger(jsonNode, "MovieAward_sortOrder"));

		return dictionary;
	}

	@Override
	public String getMainField() {
		// The record field is "row", in the singular, as in the profession parser.
		return "row";
	}

}
