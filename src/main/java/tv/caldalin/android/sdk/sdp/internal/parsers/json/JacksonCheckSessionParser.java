/*
 * Checks a session by streaming the response object field by field instead of building a tree. A
 * non-zero code field aborts with ConnectionLimitExceededException or SdpException, carrying the
 * message that directly follows the code; otherwise the named array field is read and its last
 * integer returned. Unknown fields are logged and skipped.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.InputStream;

import tv.caldalin.android.sdk.sdp.ConnectionLimitExceededException;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.internal.parsers.ICheckSessionParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;

public class JacksonCheckSessionParser extends JacksonBasicParser implements ICheckSessionParser {

    @Override
    public Integer parse(final InputStream is) throws ParserException, IOException, SdpException {
        // Defaults the payload field to "rows".
        return parse(is, "rows");
    }

    public Integer parse(final InputStream is, final String field) throws ParserException, IOException, SdpException {
        JsonParser jp = getParser(is);
        // Anything but a top-level object is rejected before any field is read.
        if (jp.nextToken() != JsonToken.START_OBJECT) {
            throw new ParserException("Error: root should be object: quiting.");
        }
        int code = 0;
        String message = "";
        Integer result = null;
        while (jp.nextToken() != JsonToken.END_OBJECT) {

            String name = jp.getCurrentName();

            // Advances from the field name to its value, so the branches below see the value token
            // and skipChildren skips that whole value.
            JsonToken tkn = jp.nextToken();

            if (name.equals("@code") || name.equals("code")) {
                code = readInteger(jp);
                // For a non-zero code the message is read only when it is the very next field; if
                // it came earlier or is absent, the exception carries an empty message.
                if (code != 0){
                    jp.nextToken();
                    String nextName = jp.getCurrentName();
                    if("@message".equals(nextName) || "message".equals(nextName)){
                        // move from the field name to its value
                        jp.nextToken();
                        message = jp.getText();
                    }
                    // Only this code maps to ConnectionLimitExceededException; every other
                    // non-zero code throws SdpException.
                    if (code == 10220) {
                        throw new ConnectionLimitExceededException(code, message);
                    } else {
                        throw new SdpException(code, message);
                    }
                }
            } else if (name.equals("message") || name.equals("@message")) {
                // A message that comes with a zero code is ignored; its scalar value is already
                // the current token, so nothing needs skipping.
                continue;
            } else if (name.equals(field)) {
                // A non-array payload is skipped whole and result stays null.
                if (tkn != JsonToken.START_ARRAY) {
                    Log.w(TAG, "Error: records should be an array: skipping.");
                    jp.skipChildren();
                    continue;
                }
                // Each element overwrites result, so [3, 7] returns 7.
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    result = readInteger(jp);
                }
            } else {
                Log.w(TAG, "Unprocessed property: " + name);
                jp.skipChildren();
            }
        }
        // Null when the field is absent or its array is empty.
        return result;
    }
}
