/*
 * Turns each record under the "row" field into a Language with its id, name and external id plus
 * an ISO name and ISO 639-1, 639-2/B and 639-2/T codes; JacksonListParser calls parseTree per
 * record.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.ILanguageParser;
import tv.caldalin.android.sdk.sdp.objects.Language;

public class JacksonLanguageParser extends JacksonListParser<Language> implements ILanguageParser {
    @Override
    protected Language parseTree(final JsonNode node) {
        // A null node yields null, which the base parser leaves out of the list.
        if (node == null) return null;

        final Language element = new Language();
        element.setId(readLong(node, "Language_ID"));
        element.setName(readText(node, "Language_name"));
        element.setExternalId(readText(node, "Language_externalId"));
        element.setIsoName(readText(node, "languageIso_name"));
        element.setIso6391(readText(node, "languageIso_externalIdISO6391"));
        element.setIso6392B(readText(node, "languageIso_externalIdISO6392B"));
        element.setIso6392T(readText(node, "languageIso_externalIdISO6392T"));
        return element;
    }

    @Override
    public String getMainField() {
        return "row";
    }
}
