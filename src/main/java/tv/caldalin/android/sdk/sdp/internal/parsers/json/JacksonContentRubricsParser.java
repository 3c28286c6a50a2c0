/*
 * Turns each record under the "row" field into an MCDictionary for a content rubric, including its
 * Latin external id; JacksonListParser reads the stream and calls parseTree once per record.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IContentRubricsParser;
import tv.caldalin.android.sdk.sdp.objects.MCDictionary;

public class JacksonContentRubricsParser extends JacksonListParser<MCDictionary> implements IContentRubricsParser {
    @Override
    protected MCDictionary parseTree(final JsonNode node) {
        // Null makes the base parser omit this record from the result.
        if (node == null) {
            return null;
        }
        final MCDictionary element = new MCDictionary();
        element.setId(readLong(node, "ContentRubric_ID"));
        element.setName(readText(node, "ContentRubric_name"));
        element.setExternalId(readText(node, "ContentRubric_externalId"));
        element.setSortOrder(readInteger(node, "ContentRubric_sortOrder"));
        element.setLatinExternalId(readText(node, "ContentRubric_latinExternalId"));
        return element;
    }

    @Override
    public String getMainField() {
        return "row";
    }
}
