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

/**
 * Like {@link JacksonListParser}, but each record under the main field is a wrapper whose nested
 * field holds the items, e.g. {"rows":[{"items":[{..},{..}]}]}. The items of all wrappers make one
 * flat list.
 */
public abstract class JacksonNestedListParser<T> extends JacksonBasicParser {
    public List<T> parse(final InputStream stream) throws ParserException, IOException, SdpException {
        return parse(stream, getMainField());
    }

    public List<T> parse(final InputStream stream, final String mainField) throws ParserException, IOException, SdpException {
        final List<T> list = new ArrayList<>();

        final JsonParser jsonParser = getParser(stream);

        if (jsonParser.nextToken() != JsonToken.START_OBJECT) {
            throw new ParserException("Error: root should be object: quiting.");
        }

        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            final String fieldName = jsonParser.getCurrentName();
            // Moves onto the value, so each branch starts on the value token.
            final JsonToken token = jsonParser.nextToken();
            if (fieldName.equals("@code") || fieldName.equals("code")) {
                final int code = readInteger(jsonParser);
                if (code != 0) {
                    // The message is looked for only in the field directly after the code.
                    jsonParser.nextToken();
                    final String message;
                    if ("@message".equals(jsonParser.getCurrentName()) || "message".equals(jsonParser.getCurrentName())) {
                        // move from the field name to its value
                        jsonParser.nextToken();
                        message = jsonParser.getText();
                    } else {
                        message = "";
                    }
                    throw new SdpException(code, message);
                }
            } else if (fieldName.equals("message") || fieldName.equals("@message")) {
                jsonParser.skipChildren();
            } else if (fieldName.equals(mainField)) {
                if (token == JsonToken.START_ARRAY) {
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                        list.addAll(parseComplexTree(jsonParser.readValueAsTree()));
                    }
                } else if (token == JsonToken.START_OBJECT) {
                    // An empty object holds no wrapper.
                    if (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                        list.addAll(parseComplexTree(jsonParser.readValueAsTree()));
                    }
                } else {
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

    /**
     * The items of one wrapper: an array gives one item per element and a single object one item.
     * A null from parseTree drops that item, as in JacksonListParser.
     */
    protected List<T> parseComplexTree(final JsonNode node) {
        final List<T> result = new ArrayList<>();
        if (node == null || node.isNull()) {
            return result;
        }
        final JsonNode values = node.get(getNestedFieldName());
        if (values == null) {
            return result;
        }
        if (values.isArray()) {
            for (final JsonNode value : values) {
                final T element = parseTree(value);
                if (element != null) {
                    result.add(element);
                }
            }
        } else if (values.isObject()) {
            final T element = parseTree(values);
            if (element != null) {
                result.add(element);
            }
        }
        return result;
    }

    public abstract String getMainField();

    public abstract String getNestedFieldName();

    protected abstract T parseTree(final JsonNode node);
}
