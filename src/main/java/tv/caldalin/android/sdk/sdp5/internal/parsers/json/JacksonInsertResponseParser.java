package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.IInsertResponseParser;

/**
 * Reads the "id" of the created item from the object under "result".
 */
public class JacksonInsertResponseParser extends JacksonOneElementParser<Long> implements IInsertResponseParser {
    @Override
    protected Long parseTree(JsonNode node) {
        if (node == null || node.isNull()) return null;
        return readLong(node, "id");
    }

    @Override
    public String getMainField() {
        return "result";
    }
}
