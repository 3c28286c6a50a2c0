/*
 * Returns the long stored under "single" inside the root "result" object, converting the tree
 * JacksonSingleParser reads with the one-argument readLong.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.ISingleLongParser;

public class JacksonSingleLongParser extends JacksonSingleParser<Long> implements ISingleLongParser {
    @Override
    protected Long parseTree(JsonNode node) {
        return readLong(node);
    }

    @Override
    public String getMainField() {
        return "single";
    }
}
