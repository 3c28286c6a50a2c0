/*
 * Builds a BasicResponse from the object stored under "single" inside the root "result" object, as
 * located by JacksonSingleParser.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.ISingleCommonResponseParser;
import tv.caldalin.android.sdk.sdp5.objects.BasicResponse;

public class JacksonSingleCommonResponseParser extends JacksonSingleParser<BasicResponse> implements ISingleCommonResponseParser {
    @Override
    protected BasicResponse parseTree(JsonNode node) {
        // Returns null for a missing or JSON-null node; the "status" value becomes the response
        // code.
        if (node == null || node.isNull()) return null;

        BasicResponse result = new BasicResponse();
        result.setCode(readInteger(node, "status"));
        result.setMessage(readText(node, "message"));

        return result;
    }

    @Override
    public String getMainField() {
        return "single";
    }
}
