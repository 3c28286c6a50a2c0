/*
 * Reads the status object of a call with no payload: its numeric status becomes the code and its
 * message the text, and any other field is ignored.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.ICommonResponseParser;
import tv.caldalin.android.sdk.sdp5.objects.BasicResponse;

/**
 * Builds a BasicResponse from the object under "result"; the code is its "status".
 */
public class JacksonCommonResponseParser extends JacksonOneElementParser<BasicResponse> implements ICommonResponseParser {
    @Override
    protected BasicResponse parseTree(JsonNode node) {
        // Null or JSON-null yields null, so a caller gets no BasicResponse at all for a missing
        // result object.
        if (node == null || node.isNull()) return null;

        BasicResponse result = new BasicResponse();
        result.setCode(readInteger(node, "status"));
        result.setMessage(readText(node, "message"));

        return result;
    }

    @Override
    public String getMainField() {
        return "result";
    }
}
