package tv.caldalin.android.sdk.sdp.internal.parsers.json;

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
        // The envelope and the records are read as JacksonListParser reads them; each record is a
        // wrapper whose items are added to one flat list.
        final JacksonListParser<List<T>> wrappers = new JacksonListParser<List<T>>() {
            @Override
            public String getMainField() {
                return mainField;
            }

            @Override
            protected List<T> parseTree(final JsonNode node) {
                return parseComplexTree(node);
            }
        };
        final List<T> list = new ArrayList<>();
        for (final List<T> items : wrappers.parse(stream, mainField)) {
            list.addAll(items);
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
