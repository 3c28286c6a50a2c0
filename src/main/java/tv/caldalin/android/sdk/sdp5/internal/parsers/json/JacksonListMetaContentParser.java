/*
 * Lists catalogue items by reusing the static JacksonMetaContentParser.parseTree, so a list entry
 * and a single item are mapped the same way.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.IListMetaContentParser;
import tv.caldalin.android.sdk.sdp5.objects.MetaContent;

/**
 * Delegates each element of the "list" field to JacksonMetaContentParser.parseTree.
 */
public class JacksonListMetaContentParser extends JacksonListParser<MetaContent> implements IListMetaContentParser {
    @Override
    protected MetaContent parseTree(JsonNode node) {
        // A null or JSON-null node gives null there, and JacksonListParser leaves that record out.
        return JacksonMetaContentParser.parseTree(node);
    }

    @Override
    public String getMainField() {
        return "list";
    }
}
