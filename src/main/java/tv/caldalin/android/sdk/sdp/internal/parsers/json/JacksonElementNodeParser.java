package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Reads the single object under a field of an already parsed tree.
 */
public abstract class JacksonElementNodeParser<T> extends JacksonBasicParser {

	/**
	 * Returns null when the field is missing or JSON null.
	 */
	public T parse(final JsonNode localTree, final String field) {
		final JsonNode element = localTree.get(field);
		if (element == null || element.isNull()) {
			return null;
		}
		return parseElement(element);
	}

	protected abstract T parseElement(final JsonNode element);

}
