package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Parses one child object of an already read tree. Returns null when the child is absent or JSON
 * null.
 */
public abstract class JacksonElementNodeParser<T> extends JacksonBasicParser {

    public T parse(final JsonNode localTree, final String field) {
        final JsonNode element = localTree.get(field);
        if (element == null || element.isNull()) {
            return null;
        }
        return parseElement(element);
    }

    protected abstract T parseElement(final JsonNode node);
}
