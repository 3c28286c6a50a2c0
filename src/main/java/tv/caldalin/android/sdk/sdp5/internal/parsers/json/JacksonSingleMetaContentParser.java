/*
 * Reads a MetaContent from the "single" value inside the root "result" object, handing the tree
 * that JacksonSingleParser finds to the static JacksonMetaContentParser.parseTree for the mapping.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.ISingleMetaContentParser;
import tv.caldalin.android.sdk.sdp5.objects.MetaContent;

public class JacksonSingleMetaContentParser extends JacksonSingleParser<MetaContent> implements ISingleMetaContentParser {
    @Override
    protected MetaContent parseTree(JsonNode node) {
        return JacksonMetaContentParser.parseTree(node);
    }

    @Override
    public String getMainField() {
        return "single";
    }
}
