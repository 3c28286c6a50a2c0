/*
 * Receives the whole array under list in one parseTree call and turns it into a single map from
 * each entry's id to its dsc text.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import tv.caldalin.android.sdk.sdp5.internal.parsers.IDescriptionParser;

/**
 * Maps the "id" of each entry under "list" to its "dsc" text.
 */
public class JacksonDescriptionListParser extends JacksonArrayElementParser<Map<Long, String>> implements IDescriptionParser {

    @Override
    protected Map<Long, String> parseTree(JsonNode node) {
        if (node == null || node.isNull()) return null;
        Map<Long, String> result = new HashMap<>();
        Iterator<JsonNode> entries = node.elements();
        while (entries.hasNext()) {
            JsonNode entry = entries.next();
            // HashMap keeps the last entry for a repeated id, so
            // [{"id":5,"dsc":"a"},{"id":5,"dsc":"b"}] gives {5=b}; an entry without id lands under
            // the null key.
            result.put(readLong(entry, "id"), readText(entry, "dsc"));
        }
        return result;
    }

    @Override
    public String getMainField() {
        return "list";
    }
}
