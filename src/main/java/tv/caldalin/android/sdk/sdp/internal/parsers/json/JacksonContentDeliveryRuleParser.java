/*
 * Turns each record under the response's "row" field into a Dictionary holding a delivery rule's
 * id, name, external id and sort order; JacksonListParser reads the stream and calls parseTree per
 * record.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IContentDeliveryRuleParser;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;

public class JacksonContentDeliveryRuleParser extends JacksonListParser<Dictionary> implements IContentDeliveryRuleParser {
    @Override
    protected Dictionary parseTree(final JsonNode node) {
        // Returning null makes the base parser leave this record out of the list.
        if (node == null) {
            return null;
        }

        final Dictionary element = new Dictionary();
        element.setId(readLong(node, "ContentDeliveryRule_ID"));
        element.setName(readText(node, "ContentDeliveryRule_name"));
        element.setExternalId(readText(node, "ContentProvider_externalId"));
        element.setSortOrder(readInteger(node, "ContentProvider_sortOrder"));
        return element;
    }

    @Override
    public String getMainField() {
        return "row";
    }
}
