/*
 * Reads the outcome of a subscription request. JacksonOneElementParser picks the object under
 * "result", and parseTree maps its "status" and "message".
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.ISubscriptionResponseParser;
import tv.caldalin.android.sdk.sdp5.objects.SubscriptionResponse;

/**
 * Parses the object under "result" into a SubscriptionResponse.
 */
public class JacksonSubscriptionResponseParser extends JacksonOneElementParser<SubscriptionResponse> implements ISubscriptionResponseParser {
    @Override
    protected SubscriptionResponse parseTree(JsonNode node) {
        // A missing or JSON-null "result" gives null, not a SubscriptionResponse with null fields.
        if (node == null || node.isNull()) return null;

        SubscriptionResponse result = new SubscriptionResponse();
        result.setStatus(readInteger(node, "status"));
        result.setMessage(readText(node, "message"));

        return result;
    }

    @Override
    public String getMainField() {
        return "result";
    }
}
