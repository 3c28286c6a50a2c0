/*
 * Streams a JSON response whose root is an object and collects items of type T found under one
 * main field into a flat list. parse walks the root fields in order with a Jackson token parser. A
 * nonzero code field aborts with SdpException, and the main field's value (an array of wrappers or
 * one wrapper object) is read as trees. Every other field is logged and skipped. Each wrapper tree
 * goes to parseComplexTree, which looks up the field named by getNestedFieldName and hands each
 * item found there to the subclass's parseTree.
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

public abstract class JacksonNestedListParser<T> extends JacksonBasicParser {

    public List<T> parse(InputStream inputStream) throws ParserException, IOException, SdpException {
        return parse(inputStream, getMainField());
    }

    /**
     * Returns an empty list, not null, when the main field is missing, empty or of an unexpected
     * type; a repeated main field appends to the same list.
     */
    public List<T> parse(InputStream inputStream, String mainField)throws ParserException, IOException, SdpException {
        List<T> result = new ArrayList<>();

        JsonParser jp = getParser(inputStream);

        // An empty stream or a non-object root raises ParserException before any field is read.
        if (jp.nextToken() != JsonToken.START_OBJECT) {
            throw new ParserException("Error: root should be object: quiting.");
        }

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            // Moves from the field name onto its value, so every branch below starts with the
            // parser on the value's first token.
            JsonToken jsonToken = jp.nextToken();

            if(fieldName.equals("@code") || fieldName.equals("code")) {
                int code = readInteger(jp);
                // Only a nonzero code stops parsing, and the message is taken only when it is the
                // very next field: {"code":5,"message":"x"} throws SdpException(5, "x"), while
                // {"message":"x","code":5} throws SdpException(5, "") because the earlier message
                // was already skipped.
                if(code != 0) {
                    String message = "";
                    if(jp.nextToken() == JsonToken.FIELD_NAME && ("@message".equals(jp.getCurrentName()) || "message".equals(jp.getCurrentName()))) {
                        jp.nextToken();
                        message = jp.getText();
                    }
                    throw new SdpException(code, message);
                }
            } else if(fieldName.equals("message") || fieldName.equals("@message")) {
                // skipChildren does nothing on a scalar, so a plain message string is simply
                // passed over by the loop's next token.
                jp.skipChildren();
            }else if (fieldName.equals(mainField)) {
                if (jsonToken == JsonToken.START_ARRAY) {
                    // Each element is read whole as a tree, which leaves the parser on the
                    // element's last token, so the next call reaches the following element or the
                    // closing bracket.
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        JsonNode node = jp.readValueAsTree();
                        List<T> tList = parseComplexTree(node);
                        if(tList != null) {
                            result.addAll(tList);
                        }
                    }
                } else if (jsonToken == JsonToken.START_OBJECT) {
                    // dirty fix - if object is empty
                    if (jp.nextToken() != JsonToken.END_OBJECT) {
                        // The parser sits on the first field name inside the object, and Jackson's
                        // tree reader accepts that position and reads the remaining fields up to
                        // the closing brace, so the tree still holds the whole object; an empty {}
                        // adds nothing.
                        JsonNode node = jp.readValueAsTree();
                        List<T> tList = parseComplexTree(node);
                        if(tList != null) {
                            result.addAll(tList);
                        }
                    }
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

    /**
     * Returns null for a missing or JSON-null tree, which parse skips; otherwise returns a list
     * that is empty when the nested field is absent or scalar. With nested name "item",
     * {"item":[a,b]} yields two parseTree results and {"item":a} yields one.
     */
    protected List<T> parseComplexTree(JsonNode node){
        if (node == null || node.isNull()) return null;
        List<T> result = new ArrayList<>();
        JsonNode values = node.get(getNestedFieldName());
        if (values == null) return result;
        if (values.isArray()){
            for(JsonNode value : values){
                result.add(parseTree(value));
            }
        } else if (values.isObject()) {
            result.add(parseTree(values));
        }
        return result;
    }

    public abstract String getMainField();

    public abstract String getNestedFieldName();

    protected abstract T parseTree(JsonNode node);
}
