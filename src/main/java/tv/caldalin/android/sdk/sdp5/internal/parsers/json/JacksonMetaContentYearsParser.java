package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.IMetaContentYearsParser;

/**
 * Each element of the "list" field is one year, kept as text.
 */
public class JacksonMetaContentYearsParser extends JacksonListParser<String> implements IMetaContentYearsParser {
    @Override
    protected String parseTree(JsonNode node) {
        return readText(node);
    }

    @Override
    public String getMainField() {
        return "list";
    }
}
