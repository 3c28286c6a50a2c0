/*
 * Reads a JSON stream whose root must be an object and collects the records under one named field
 * into a single map. The caller can pass that field name or take the subclass's getMainField. Each
 * record is read as a tree, and the subclass's parseTree turns it into entries that are merged
 * with putAll, so a later record overwrites an earlier one with the same key. A non-zero code
 * field stops parsing with an SdpException, message fields are skipped quietly, and any other
 * field is logged and skipped.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;

public abstract class JacksonMapParser<K, V> extends JacksonBasicParser{

	/**
	 * Uses the subclass's own record field name.
	 */
	public Map<K,V> parse(InputStream stream) throws ParserException, IOException, SdpException{
		return parse(stream, getMainField());
	}

	public Map<K, V> parse(InputStream stream, String mainField)
			throws ParserException, IOException, SdpException {

		Map<K, V> map = new HashMap<K, V>();

		JsonParser jp = getParser(stream);

		// Any other first token, including an empty stream, fails here before any field is read.
		if (jp.nextToken() != JsonToken.START_OBJECT){
			throw new ParserException("Error: root should be object: quiting.");
		}

		while (jp.nextToken() != JsonToken.END_OBJECT) {

			String fieldName = jp.getCurrentName();

			// Moves onto the value and keeps its token, so the branches below can tell an array,
			// an object or a scalar apart.
			JsonToken token = jp.nextToken();

			if (fieldName.equals("@code") || fieldName.equals("code")) {
				int code = readInteger(jp);
				// A code of zero means success, and parsing goes on with the next field.
				if (code != 0) {
					// The message is picked up only if it is the very next field after the code;
					// otherwise the exception carries an empty message.
					jp.nextToken();
					String message = "";
					// the error message is expected to follow the code field, if present at all
					String nextName = jp.getCurrentName();
					if("@message".equals(nextName) || "message".equals(nextName)) {
						jp.nextToken();
						message = jp.getText();
					}
					throw new SdpException(code, message);
				}
			} else if (fieldName.equals("message") || fieldName.equals("@message")) {
				jp.skipChildren();
			} else if (fieldName.equals(mainField)) {
				if (token == JsonToken.START_ARRAY) {
					// readValueAsTree consumes the whole element, so the next call to nextToken
					// lands on the next element or on END_ARRAY.
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						Map<K, V> rec = parseTree(jp.readValueAsTree());

						if (rec != null)
							map.putAll(rec);
					}
				} else if (token == JsonToken.START_OBJECT) {
					// An empty object adds nothing; a non-empty one is read as one tree and
					// merged.
					if (jp.nextToken() != JsonToken.END_OBJECT) {
						Map<K, V> rec = parseTree(jp.readValueAsTree());
						if (rec != null)
							map.putAll(rec);
					}
				} else {
					// A scalar value is logged, and skipChildren leaves it as it is.
					Log.w("JsonBasicParser",
							"Error: records should be an array: skipping.");
					jp.skipChildren();
				}
			} else {
				Log.w("JsonBasicParser", "Unprocessed property: " + fieldName);
				jp.skipChildren();
			}
		}
		return map;
	}

	public abstract String getMainField();
	/**
	 * Turns one record tree into map entries; a null result is ignored by the loop.
	 */
	protected abstract Map<K, V> parseTree(JsonNode jsonNode);

}
