/*
 * Returns the integer stored under "single" inside the root "result" object; JacksonSingleParser
 * reads that value as a tree, numbers included, and readInteger converts it.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.ISingleIntegerParser;

public class JacksonSingleIntegerParser extends JacksonSingleParser<Integer> implements ISingleIntegerParser {
    @Override
    protected Integer parseTree(JsonNode node) {
        return readInteger(node);
    }

    @Override
    public String getMainField() {
        return "single";
    }
}
