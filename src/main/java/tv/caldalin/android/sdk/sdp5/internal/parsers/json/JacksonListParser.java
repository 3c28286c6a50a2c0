/*
 * Turns a streamed JSON response into a typed list. The one-argument parse takes the subclass's
 * getMainField; the two-argument parse walks the root object field by field. The "error" field is
 * read as a tree and passed to parseError, each record of the main field goes through the
 * subclass's parseTree, and any other field is logged and skipped. The list stays empty when the
 * main field is absent, empty or not a container.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.sdk.sdp5.SdpException;
import tv.caldalin.android.sdk.sdp5.internal.parsers.ParserException;

/**
 * Streams a root JSON object and turns each record of the main field into a list element. The
 * main field may hold an array of records or a single record object. An "error" field goes to
 * parseError.
 */
public abstract class JacksonListParser<T> extends JacksonBasicParser {
    public List<T> parse(InputStream inputStream) throws ParserException, IOException, SdpException {
        return parse(inputStream, getMainField());
    }

    public List<T> parse(InputStream inputStream, String mainField) throws ParserException, IOException, SdpException {
        List<T> result = new ArrayList<>();
        JsonParser jp = getParser(inputStream);

        // An empty stream also fails here, because nextToken then returns null.
        if (jp.nextToken() != JsonToken.START_OBJECT) {
            throw new ParserException("Error: root should be object: quiting.");
        }

        // Each pass reads a field name and steps to its value; each branch must end on that
        // value's last token, so the next nextToken lands on a field name or on the root's end.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            JsonToken jsonToken = jp.nextToken();

            if (fieldName.equals("error")) {
                JsonNode node = jp.readValueAsTree();
                parseError(node);
            } else if (fieldName.equals(mainField)) {
                if (jsonToken == JsonToken.START_ARRAY) {
                    // Reading each element as a whole tree consumes it completely, however deeply
                    // nested, before the next nextToken.
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        JsonNode node = jp.readValueAsTree();
                        T element = parseTree(node);
                        // A null from parseTree leaves the record out.
                        if (element != null) {
                            result.add(element);
                        }
                    }
                } else if (jsonToken == JsonToken.START_OBJECT) {
                    // dirty fix - if object is empty
                    if (jp.nextToken() != JsonToken.END_OBJECT) {
                        JsonNode node = jp.readValueAsTree();
                        T element = parseTree(node);
                        if (element != null) {
                            result.add(element);
                        }
                    }
                } else {
                    // A scalar value such as "list": 5 gives an empty list; skipChildren does
                    // nothing on a scalar.
                    Log.w("JsonBasicParser", "Error: records should be an array or object: skipping.");
                    jp.skipChildren();
                }
            } else {
                // skipChildren passes a nested object or array in one step, so the loop resumes on
                // the next field name.
                Log.w("JsonBasicParser", "Unprocessed property: " + fieldName);
                jp.skipChildren();
            }
        }

        return result;
    }

    public abstract String getMainField();

    protected abstract T parseTree(JsonNode node);
}
