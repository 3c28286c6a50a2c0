package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the array under a field of an already parsed tree into one map, merging the maps that
 * parseElement returns for its entries. A key repeated across entries keeps the later value.
 */
public abstract class JacksonMapNodeParser<K, V> extends JacksonBasicParser {

	/**
	 * Returns null when the field is missing or JSON null, and an empty map when it is no array.
	 */
	public Map<K, V> parse(final JsonNode localTree, final String field) {
		final JsonNode array = localTree.get(field);
		final Map<K, V> result = new HashMap<K, V>();
		if (array == null || array.isNull()) {
			return null;
		}
		if (array.isArray()) {
			for (final JsonNode element : array) {
				final Map<K, V> map = parseElement(element);
				if (map != null) {
					result.putAll(map);
				}
			}
		}
		return result;
	}

	protected abstract Map<K, V> parseElement(final JsonNode element);

}
