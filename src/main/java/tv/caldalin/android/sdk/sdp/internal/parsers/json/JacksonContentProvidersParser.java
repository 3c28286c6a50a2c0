/*
 * Turns each record under the response's "row" field into a Dictionary of content-provider id,
 * name, external id and sort order; JacksonListParser reads the stream and calls parseTree per
 * record.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IContentProvidersParser;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;

public class JacksonContentProvidersParser extends JacksonListParser<Dictionary> implements IContentProvidersParser {
    @Override
    protected Dictionary parseTree(final JsonNode node) {
        // Null here means the base parser adds nothing for this record.
        if (node == null) {
            return null;
        }

        final Dictionary element = new Dictionary();
        element.setId(readLong(node, "ContentProvider_ID"));
        element.setName(readText(node, "ContentProvider_name"));
        element.setExternalId(readText(node, "ContentProvider_externalId"));
        element.setSortOrder(readInteger(node, "ContentProvider_sortOrder"));
        return element;
    }

    @Override
    public String getMainField() {
        return "row";
    }
}
