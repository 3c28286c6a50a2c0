/*
 * Reads the "years" array and turns each element into its text with asText, so a numeric year such
 * as 2015 becomes "2015".
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IMetaContentYearsParser;

public class JacksonMetaContentYearsParser extends JacksonListParser<String> implements IMetaContentYearsParser {

	@Override
	protected String parseTree(JsonNode jsonNode) {

		// Only a Java null is turned into null here.
		if (jsonNode == null)
			return null;

		return jsonNode.asText();
	}

	@Override
	public String getMainField() {
		return "years";
	}

}
