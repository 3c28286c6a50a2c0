/*
 * Maps one JSON row to a generic Dictionary for award nomination types, filling id, name, external
 * id and sort order from keys prefixed with AwardNominationType_.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IAwardNominationTypesParser;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;

public class JacksonAwardNominationTypesParser extends JacksonListParser<Dictionary> implements IAwardNominationTypesParser {

	@Override
	protected Dictionary parseTree(JsonNode localTree) {
		// Only Java null is rejected here; each read helper separately returns null for a missing
		// key.
		if (localTree == null) {
			return null;
		}
		final Dictionary parsed = new Dictionary();
		parsed.setId(readLong(localTree, "AwardNominationType_ID"));
		parsed.setName(readText(localTree, "AwardNominationType_name"));
		parsed.setExternalId(readText(localTree, "AwardNominationType_externalId"));
		// readInteger relies on asInt, so numeric text such as "5" becomes 5 and non-numeric text
		// becomes 0.
		parsed.setSortOrder(readInteger(localTree, "AwardNominationType_sortOrder"));
		return parsed;
	}

	@Override
	public String getMainField() {
		return "row";
	}
}
