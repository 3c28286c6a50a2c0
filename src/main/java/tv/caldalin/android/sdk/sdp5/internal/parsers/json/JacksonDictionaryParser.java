/*
 * Receives the whole array under list in one parseTree call and returns all of its entries as
 * Dictionary objects with id and name, in array order.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.caldalin.android.sdk.sdp5.internal.parsers.IDictionaryParser;
import tv.caldalin.android.sdk.sdp5.objects.Dictionary;

/**
 * One parseTree call yields every entry under "list".
 */
public class JacksonDictionaryParser extends JacksonArrayElementParser<List<Dictionary>> implements IDictionaryParser {

    @Override
    protected List<Dictionary> parseTree(JsonNode node) {
        if (node == null || node.isNull()) return null;
        // An empty array yields an empty list; a null result reaches callers only when parse finds
        // no array or object under list.
        List<Dictionary> result = new ArrayList<>();
        Iterator<JsonNode> entries = node.elements();
        while (entries.hasNext()) {
            JsonNode entry = entries.next();
            Dictionary dictionary = new Dictionary();
            dictionary.setId(readLong(entry, "id"));
            dictionary.setName(readText(entry, "name"));
            result.add(dictionary);
        }
        return result;
    }

    @Override
    public String getMainField() {
        return "list";
    }
}
