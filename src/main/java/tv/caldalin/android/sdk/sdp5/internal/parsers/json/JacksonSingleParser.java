/*
 * Streams a JSON response whose root is an object and extracts one T from the field named by
 * mainField inside the root's "result" object. parse walks the root fields in order: an "error"
 * field is read as a tree and passed to parseError, "result" is searched for the main field, and
 * other root fields are logged and skipped. The value found is read as a tree and handed to the
 * subclass's parseTree, so the single-value subclasses receive plain numbers as well as objects.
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

public abstract class JacksonSingleParser<T> extends JacksonBasicParser{
    public T parse(InputStream inputStream) throws ParserException, IOException, SdpException {
        return parse(inputStream, getMainField());
    }

    /**
     * Returns null when there is no "result" object or it lacks the main field. With main field
     * "single", {"result":{"x":[1],"single":42}} skips "x" and hands the number node 42 to
     * parseTree.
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
                // continues at the next root field.
                JsonNode node = jp.readValueAsTree();
                parseError(node);
            } else if (fieldName.equals("result")) {
                if (jsonToken != JsonToken.START_OBJECT) {
                    Log.w("JsonBasicParser", "Error: result should be an object: skipping.");
                    jp.skipChildren();
                    continue;
                }

                // Fields of "result" before mainField are skipped; a "result" object without it
                // is passed over, and the loop reads the next root field.
                while (jp.nextToken() != JsonToken.END_OBJECT && !jp.getCurrentName().equals(mainField)) {
                    // Steps from a skipped field's name onto its value; skipChildren then skips an
                    // object or array and does nothing on a scalar, for which this step is already
                    // enough.
                    jp.nextToken();
                    jp.skipChildren();
                }
                if (jp.getCurrentToken() == JsonToken.END_OBJECT) {
                    continue;
                }

                // The parser now sits on the mainField name inside "result", which is compared
                // with mainField.
                if (jp.getCurrentName().equals(mainField)) {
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
