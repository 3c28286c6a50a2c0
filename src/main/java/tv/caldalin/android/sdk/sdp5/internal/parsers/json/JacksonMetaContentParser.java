package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.objects.MetaContent;

/**
 * Maps one catalogue item. Shared by the list and the single meta-content parsers.
 */
public class JacksonMetaContentParser extends JacksonBasicParser {

    public static MetaContent parseTree(JsonNode node) {
        if (node == null || node.isNull()) return null;

        MetaContent result = new MetaContent();

        result.setId(readLong(node, "id"));
        result.setName(readText(node, "name"));

        return result;
    }
}
