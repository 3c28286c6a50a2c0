/*
 * Turns each record under the response's "row" field into an MCDictionary for a content genre,
 * adding description and Latin external id to the shared id, name, external id and sort-order
 * fields; JacksonListParser calls parseTree per record.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IContentGenresParser;
import tv.caldalin.android.sdk.sdp.objects.MCDictionary;

public class JacksonContentGenresParser extends JacksonListParser<MCDictionary> implements IContentGenresParser {
    @Override
    protected MCDictionary parseTree(final JsonNode node) {
        // A null node yields null, which the base parser drops from the result list.
        if (node == null) {
            return null;
        }
        final MCDictionary element = new MCDictionary();
        element.setId(readLong(node, "ContentGenre_ID"));
        element.setName(readText(node, "ContentGenre_name"));
        element.setExternalId(readText(node, "ContentCategory_externalId"));
        element.setSortOrder(readInteger(node, "ContentGenre_sortOrder"));
        element.setDescription(readText(node, "ContentGenre_description"));
        element.setLatinExternalId(readText(node, "ContentGenre_latinExternalId"));
        return element;
    }

    @Override
    public String getMainField() {
        return "row";
    }
}
