package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.IErrorCommonResponseParser;
import tv.caldalin.android.sdk.sdp5.objects.BasicResponse;

/**
 * Reads the "error" object itself into a BasicResponse, with the same fields parseError throws
 * from: "errorType" as the code and "errorMessage" as the message.
 */
public class JacksonErrorCommonResponseParser extends JacksonSingleErrorParser<BasicResponse> implements IErrorCommonResponseParser {
    @Override
    protected BasicResponse parseTree(JsonNode node) {
        if (node == null || node.isNull()) return null;

        BasicResponse result = new BasicResponse();
        result.setCode(readInteger(node, "errorType"));
        result.setMessage(readText(node, "errorMessage"));

        return result;
    }

    @Override
    public String getMainField() {
        return "error";
    }
}
