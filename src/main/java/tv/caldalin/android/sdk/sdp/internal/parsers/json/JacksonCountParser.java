/*
 * Plugs a count read into JacksonSingleParser by naming the main field and the per-record
 * extraction.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.ICountParser;

/**
 * Reads "count" of the record under "rows", e.g. {"code":0,"rows":{"count":3}} gives 3.
 */
public class JacksonCountParser extends JacksonSingleParser<Integer> implements ICountParser {
    /**
     * Called with a record found under the main field.
     */
    @Override
    protected Integer parseTree(final JsonNode node) {
        // The count field of that record becomes the result.
        return readInteger(node, "count");
    }

    @Override
    public String getMainField() {
        return "rows";
    }
}
