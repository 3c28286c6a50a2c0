package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IInsertResponseParser;

/**
 * Reads the id of the created entity, "IDS" of the record under "rows". With several records the
 * last one wins; null when there is none.
 */
public class JacksonInsertResponseParser extends JacksonSingleParser<Long> implements IInsertResponseParser {
    @Override
    protected Long parseTree(final JsonNode node) {
        return readLong(node, "IDS");
    }

    @Override
    public String getMainField() {
        return "rows";
    }
}
