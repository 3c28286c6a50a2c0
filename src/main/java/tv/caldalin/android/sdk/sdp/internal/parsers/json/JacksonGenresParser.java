/*
 * Turns each record under the "row" field into a Genre built from the GenreDictionary id, name and
 * external id; JacksonListParser reads the stream and calls parseTree per record.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IGenresParser;
import tv.caldalin.android.sdk.sdp.objects.Genre;

public class JacksonGenresParser extends JacksonListParser<Genre> implements IGenresParser {
    @Override
    protected Genre parseTree(final JsonNode node) {
        // Null or JSON null returns null so no Genre is added.
        if (node == null || node.isNull()) {
            return null;
        }

        final Genre element = new Genre();
        element.setId(readLong(node, "GenreDictionary_ID"));
        element.setName(readText(node, "GenreDictionary_name"));
        element.setExternalId(readText(node, "GenreDictionary_externalId"));
        return element;
    }

    @Override
    public String getMainField() {
        return "row";
    }
}
