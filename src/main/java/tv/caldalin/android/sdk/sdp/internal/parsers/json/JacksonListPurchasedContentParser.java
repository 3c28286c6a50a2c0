/*
 * Turns each record under the "rows" field into a PurchasedContent with ids, usage, start and stop
 * times, content type and auto-renewal flag; JacksonListParser reads the stream and calls
 * parseTree per record.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IListPurchasedContentParser;
import tv.caldalin.android.sdk.sdp.objects.PurchasedContent;

public class JacksonListPurchasedContentParser extends JacksonListParser<PurchasedContent> implements IListPurchasedContentParser {
    @Override
    protected PurchasedContent parseTree(final JsonNode node) {
        // Null or JSON null returns null and the record is skipped.
        if (node == null || node.isNull()) {
            return null;
        }

        final PurchasedContent element = new PurchasedContent();
        element.setId(readLong(node, "id"));
        element.setContentUsageRuleId(readLong(node, "cur_id"));
        element.setUsageDate(readUnixTime(node, "usage_date"));
        element.setStartDate(readUnixTime(node, "start_date"));
        element.setStopDate(readUnixTime(node, "stop_date"));
        element.setProfileId(readLong(node, "profile_id"));
        element.setPackageId(readLong(node, "packageId"));
        // The content type is the raw "su_discr" text, and auto-renewal comes from
        // "isProlongation".
        element.setContentType(readText(node, "su_discr"));
        element.setAutoRenewal(readIntBoolean(node, "isProlongation"));
        return element;
    }

    @Override
    public String getMainField() {
        return "rows";
    }
}
