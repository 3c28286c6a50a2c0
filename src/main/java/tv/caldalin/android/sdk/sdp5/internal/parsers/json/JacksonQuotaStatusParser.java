/*
 * Builds one QuotaStatus from the object under the root field "result", using the
 * JacksonOneElementParser walk, which also routes an "error" field to parseError.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.IQuotaStatusParser;
import tv.caldalin.android.sdk.sdp5.objects.QuotaStatus;

public class JacksonQuotaStatusParser extends JacksonOneElementParser<QuotaStatus> implements IQuotaStatusParser {
    @Override
    protected QuotaStatus parseTree(JsonNode node) {
        // Returns null for a missing or JSON-null node; quotaEnabled is read as an integer rather
        // than a boolean, while quotaUnlimited is a boolean.
        if (node == null || node.isNull()) return null;

        QuotaStatus result = new QuotaStatus();

        result.setServiceId(readInteger(node, "serviceId"));
        result.setQuotaEnabled(readInteger(node, "quotaEnabled"));
        result.setQuotaLimit(readLong(node,"quotaLimit"));
        result.setQuotaUsed(readLong(node,"quotaUsed"));
        result.setQuotaUnlimited(readBoolean(node,"quotaUnlimited"));

        return result;
    }

    @Override
    public String getMainField() {
        return "result";
    }
}
