/*
 * Turns each record under the "row" field into a Dictionary of country id, name and external id,
 * without a sort order; JacksonListParser calls parseTree per record.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.ICountriesParser;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;

public class JacksonCountriesParser extends JacksonListParser<Dictionary> implements ICountriesParser {
    @Override
    protected Dictionary parseTree(final JsonNode node) {
        // Both a missing node and a JSON null produce null, so the record is dropped.
        if (node == null || node.isNull()) {
            return null;
        }

        final Dictionary element = new Dictionary();
        element.setId(readLong(node, "Country_ID"));
        element.setName(readText(node, "Country_name"));
        element.setExternalId(readText(node, "Country_externalId"));
        return element;
    }

    @Override
    public String getMainField() {
        return "row";
    }
}
