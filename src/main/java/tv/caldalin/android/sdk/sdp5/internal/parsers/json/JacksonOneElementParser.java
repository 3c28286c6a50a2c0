/*
 * Streams a JSON response whose root is an object and builds at most one T from the object under
 * the main field, using the subclass's parseTree. parse walks the root fields in order: an "error"
 * field is read as a tree and handed to parseError, the main field must hold an object, and all
 * other fields are logged and skipped. The one-argument parse takes the field name from
 * getMainField.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStream;

import tv.caldalin.android.sdk.sdp5.SdpException;
import tv.caldalin.android.sdk.sdp5.internal.parsers.ParserException;

public abstract class JacksonOneElementParser<T> extends JacksonBasicParser {
    public T parse(InputStream inputStream) throws ParserException, IOException, SdpException {
        return parse(inputStream, getMainField());
    }

    /**
     * Returns null when the main field is missing, empty or not an object (an array also takes the
     * skip branch despite the log text); if the field repeats, the last one parsed wins.
     */
    public T parse(InputStream inputStream, String mainField) throws ParserException, IOException, SdpException {
        T result = null;
        JsonParser jp = getParser(inputStream);

        if (jp.nextToken() != JsonToken.START_OBJECT) {
            throw new ParserException("Error: root should be object: quiting.");
        }

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            JsonToken jsonToken = jp.nextToken();

            if(fieldName.equals("error")) {
                // The whole error value is consumed as a tree, so if parseError returns, the loop
                // resumes at the next root field.
                JsonNode node = jp.readValueAsTree();
                parseError(node);
            } else if (fieldName.equals(mainField)) {
                if (jsonToken == JsonToken.START_OBJECT) {
                    // dirty fix - if object is empty
                    if (jp.nextToken() != JsonToken.END_OBJECT) {
                        JsonNode node = jp.readValueAsTree();
                        result = parseTree(node);
                    }
                } else {
                    Log.w("JsonBasicParser", "Error: records should be an array or object: skipping.");
                    jp.skipChildren();
                }
            }else{
                Log.w("JsonBasicParser", "Unprocessed property: " + fieldName);
                jp.skipChildren();
            }
        }

        return result;
    }

    public abstract String getMainField();

    protected abstract T parseTree(JsonNode node);
}
