/*
 * Holds the streaming loop shared by the list parsers: it walks the root JSON object field by
 * field, throws SdpException for a non-zero "code", and passes each record under the subclass's
 * main field to parseTree, dropping null results. Other fields are logged and skipped.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;

public abstract class JacksonListParser<T> extends JacksonBasicParser {
    public List<T> parse(final InputStream stream) throws ParserException, IOException, SdpException {
        return parse(stream, getMainField());
    }

    /**
     * Example: {"code":0,"row":[{...},{...}]} with mainField "row" returns two elements, while a
     * response without that field returns an empty list rather than null.
     */
    public List<T> parse(final InputStream stream, final String mainField) throws ParserException, IOException, SdpException {
        // Create the list to return
        final List<T> list = new ArrayList<>();

        final JsonParser jsonParser = getParser(stream);

        // Anything other than an object at the root, such as a top-level array, is rejected before
        // any field is read.
        if (jsonParser.nextToken() != JsonToken.START_OBJECT) {
            throw new ParserException("Error: root should be object: quiting.");
        }

        // Iterate through the fields of the root object.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            final String fieldName = jsonParser.getCurrentName();
            final JsonToken token = jsonParser.nextToken();
            if (fieldName.equals("@code") || fieldName.equals("code")) {
                // Found an error code, throw an exception if it is non-zero
                final int code = readInteger(jsonParser);
                if (code != 0) {
                    // The message is only picked up when it is the field right after the code, as
                    // in {"code":5,"message":"x"}, giving SdpException(5, "x"); otherwise the
                    // message is empty.
                    jsonParser.nextToken();
                    final String message;
                    if ("@message".equals(jsonParser.getCurrentName()) || "message".equals(jsonParser.getCurrentName())) {
                        jsonParser.nextToken();
                        message = jsonParser.getText();
                    } else {
                        message = "";
                    }
                    throw new SdpException(code, message);
                }
            } else if (fieldName.equals("message") || fieldName.equals("@message")) {
                // skip. already read.
                jsonParser.skipChildren();
            } else if (fieldName.equals(mainField)) {
                if (token == JsonToken.START_ARRAY) {
                    // read array
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                        // Each array element is read as a whole tree, which also advances the
                        // parser past it.
                        final JsonNode node = jsonParser.readValueAsTree();
                        final T element = parseTree(node);
                        if (element != null) {
                            list.add(element);
                        }
                    }
                } else if (token == JsonToken.START_OBJECT) {
                    // read single object
                    if (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                        // Reached only for a non-empty object; its content is read as one tree and
                        // parsed as a single element, so {} adds nothing.
                        final JsonNode node = jsonParser.readValueAsTree();
                        final T element = parseTree(node);
                        if (element != null) {
                            list.add(element);
                        }
                    }
                } else {
                    // A scalar or null main field is logged and skipped, leaving the list
                    // unchanged.
                    Log.w("JsonBasicParser", "Error: records should be an array or object: skipping.");
                    jsonParser.skipChildren();
                }
            } else {
                Log.w("JsonBasicParser", "Unprocessed property: " + fieldName);
                jsonParser.skipChildren();
            }
        }
        return list;
    }

    public abstract String getMainField();

    protected abstract T parseTree(final JsonNode node);
}
