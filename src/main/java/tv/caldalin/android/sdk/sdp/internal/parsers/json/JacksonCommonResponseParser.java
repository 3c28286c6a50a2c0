package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.InputStream;

import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.internal.parsers.ICommonResponseParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.BasicResponse;

/**
 * Streams the answer of a write query, {"code":0,"message":"OK"}, into a BasicResponse. A nonzero
 * code is thrown as the SdpException subclass that handleBasicResponse maps it to.
 */
public class JacksonCommonResponseParser extends JacksonBasicParser implements ICommonResponseParser {

    @Override
    public BasicResponse parse(final InputStream is) throws ParserException, IOException, SdpException {
        JsonParser jp = getParser(is);
        if (jp.nextToken() != JsonToken.START_OBJECT) {
            throw new ParserException("Error: root should be object: quiting.");
        }
        BasicResponse response = new BasicResponse();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String name = jp.getCurrentName();
            // Moves onto the value, which the branches below read or skip.
            jp.nextToken();
            if (name.equals("@code") || name.equals("code")) {
                response.setCode(readInteger(jp));
            } else if (name.equals("@message") || name.equals("message")) {
                response.setMessage(jp.getText());
            } else {
                Log.w(TAG, "Unprocessed property: " + name);
                jp.skipChildren();
            }
        }
        handleBasicResponse(response);
        return response;
    }
}
