/*
 * Turns one JSON row into an AccessLevelDictionary by reading five prefixed keys through the
 * JacksonBasicParser helpers; a missing or JSON-null key leaves the matching property null.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IAccessLevelDictionaryParser;
import tv.caldalin.android.sdk.sdp.objects.AccessLevelDictionary;

public class JacksonAccessLevelDictionaryParser extends JacksonListParser<AccessLevelDictionary> implements IAccessLevelDictionaryParser {

	@Override
	protected AccessLevelDictionary parseTree(final JsonNode localTree) {
		// A null row yields null instead of a dictionary whose fields are all null.
		if (localTree == null) {
			return null;
		}
		final AccessLevelDictionary parsed = new AccessLevelDictionary();
		parsed.setId(readLong(localTree, "AccessLevelDictionary_ID"));
		parsed.setName(readText(localTree, "AccessLevelDictionary_name"));
		parsed.setSortOrder(readInteger(localTree, "AccessLevelDictionary_sortOrder"));
		// Both restriction bounds stay raw Long seconds; unlike readUnixTime, nothing here
		// multiplies by 1000 or builds a Date.
		parsed.setStartTimeRestrictUTCsec(readLong(localTree, "AccessLevelDictionary_startTimeRestrictUTCsec"));
		parsed.setEndTimeRestrictUTCsec(readLong(localTree, "AccessLevelDictionary_endTimeRestrictUTCsec"));
		return parsed;
	}

	@Override
	public String getMainField() {
		return "row";
	}
}
