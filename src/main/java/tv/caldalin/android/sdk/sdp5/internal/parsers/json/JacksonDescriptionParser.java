/*
 * Builds a one-entry map from the id and dsc of the single object under result, giving it the same
 * map shape as a list of descriptions.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

import tv.caldalin.android.sdk.sdp5.internal.parsers.IDescriptionParser;

/**
 * Maps the "id" of the object under "result" to its "dsc" text.
 */
public class JacksonDescriptionParser extends JacksonOneElementParser<Map<Long, String>> implements IDescriptionParser {

    @Override
    protected Map<Long, String> parseTree(JsonNode node) {
        if (node == null || node.isNull()) return null;
        Map<Long, String> result = new HashMap<>();
        // A missing id gives the null key, which HashMap accepts.
        result.put(readLong(node, "id"), readText(node, "dsc"));
        return result;
    }

    @Override
    public String getMainField() {
        return "result";
    }
}
