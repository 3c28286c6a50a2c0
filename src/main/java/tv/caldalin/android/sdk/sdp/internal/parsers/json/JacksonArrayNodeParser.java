/*
 * Generic list reader: parse looks up one field of a JSON object, hands each non-null array
 * element to the subclass's parseElement, and collects the results in array order.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

public abstract class JacksonArrayNodeParser<T> extends JacksonBasicParser implements IArrayNodeParser<T> {

	@Override
	public List<T> parse(final JsonNode localTree, final String field) {
		// localTree must be non-null, since get is called on it directly.
		final JsonNode array = localTree.get(field);
		final List<T> result = new ArrayList<T>();
		// An absent or JSON-null field returns null, while a field that is present but not an
		// array falls through and returns the empty list.
		if (array == null || array.isNull()) {
			return null;
		}
		if (array.isArray()) {
			for (final JsonNode element : array) {
				// Null and JSON-null elements are skipped, so [a, null, b] yields two items; a
				// null returned by parseElement is still added.
				if(element != null && !element.isNull()) {
					result.add(parseElement(element));
				}
			}
		}
		return result;
	}

	protected abstract T parseElement(final JsonNode element);

}
