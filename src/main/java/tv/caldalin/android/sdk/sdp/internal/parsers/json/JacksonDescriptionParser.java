/*
 * Reads the response's "dsc" field through JacksonMapParser, turning each node it is given into a
 * new one-entry HashMap from its "id" to its "description".
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

import tv.caldalin.android.sdk.sdp.internal.parsers.IDescriptionParser;

public class JacksonDescriptionParser extends JacksonMapParser<Long, String> implements IDescriptionParser {
    @Override
    protected Map<Long, String> parseTree(final JsonNode node) {
        // Null or JSON null yields null instead of an empty map.
        if (node == null || node.isNull()) {
            return null;
        }
        final Map<Long, String> descriptions = new HashMap<>();
        descriptions.put(readLong(node, "id"), readText(node, "description"));
        return descriptions;
    }

    @Override
    public String getMainField() {
        return "dsc";
    }
}
