package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStream;

import tv.caldalin.android.sdk.sdp5.SdpException;
import tv.caldalin.android.sdk.sdp5.internal.parsers.ParserException;

/**
 * Streams a root JSON object and hands the main field's whole value, an array or an object, to
 * parseTree as one tree, which makes one result of it. Returns null when the main field is absent
 * or scalar. An "error" field goes to parseError.
 */
public abstract class JacksonArrayElementParser<T> extends JacksonBasicParser {
    public T parse(InputStream inputStream) throws ParserException, IOException, SdpException {
        return parse(inputStream, getMainField());
    }

    public T parse(InputStream inputStream, String mainField) throws ParserException, IOException, SdpException {
        T result = null;
        JsonParser jp = getParser(inputStream);

        if (jp.nextToken() != JsonToken.START_OBJECT) {
            throw new ParserException("Error: root should be object: quiting.");
        }

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            JsonToken jsonToken = jp.nextToken();

            if (fieldName.equals("error")) {
                JsonNode node = jp.readValueAsTree();
                parseError(node);
            } else if (fieldName.equals(mainField)) {
                if (jsonToken == JsonToken.START_ARRAY || jsonToken == JsonToken.START_OBJECT) {
                    // The parser sits on the value's first token, so the whole array or object is
                    // read.
                    JsonNode node = jp.readValueAsTree();
                    result = parseTree(node);
                } else {
                    Log.w("JsonBasicParser", "Error: records should be an array or object: skipping.");
                    jp.skipChildren();
                }
            } else {
                Log.w("JsonBasicParser", "Unprocessed property: " + fieldName);
                jp.skipChildren();
            }
        }

        return result;
    }

    public abstract String getMainField();

    protected abstract T parseTree(JsonNode node);
}
