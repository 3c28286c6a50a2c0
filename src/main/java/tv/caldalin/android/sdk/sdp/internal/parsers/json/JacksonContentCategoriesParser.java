/*
 * Turns one JSON row into an MCDictionary for content categories, reading id, name, external id,
 * description and latin external id from keys prefixed with ContentCategory_.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IContentCategoriesParser;
import tv.caldalin.android.sdk.sdp.objects.MCDictionary;

public class JacksonContentCategoriesParser extends JacksonListParser<MCDictionary> implements IContentCategoriesParser {

	@Override
	protected MCDictionary parseTree(final JsonNode localTree) {
		// Only Java null is rejected; a JSON null row still produces an MCDictionary, with every
		// property null because each lookup finds no key.
		if (localTree == null) {
			return null;
		}
		final MCDictionary parsed = new MCDictionary();
		parsed.setId(readLong(localTree, "ContentCategory_ID"));
		parsed.setName(readText(localTree, "ContentCategory_name"));
		parsed.setExternalId(readText(localTree, "ContentCategory_externalId"));
		parsed.setDescription(readText(localTree, "ContentCategory_description"));
		parsed.setLatinExternalId(readText(localTree, "ContentCategory_latinExternalId"));
		return parsed;
	}

	@Override
	public String getMainField() {
		return "row";
	}	
}
