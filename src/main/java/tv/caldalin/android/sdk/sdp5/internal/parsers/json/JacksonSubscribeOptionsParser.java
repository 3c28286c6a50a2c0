/*
 * Maps one item of a list response to a SubscribeOption; getMainField names "list" for the
 * inherited JacksonListParser.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.IListSubscribeOptionParser;
import tv.caldalin.android.sdk.sdp5.objects.SubscribeOption;

public class JacksonSubscribeOptionsParser extends JacksonListParser<SubscribeOption> implements
        IListSubscribeOptionParser {

    @Override
    protected SubscribeOption parseTree(JsonNode node) {
        // Returns null for a missing or JSON-null item; the description comes from the short key
        // "dsc", and stopDate is converted by readUnixTime.
        if (node == null || node.isNull())
            return null;
        SubscribeOption option = new SubscribeOption();
        option.setId(readLong(node, "id"));
        option.setName(readText(node, "name"));
        option.setDescription(readText(node, "dsc"));
        option.setType(readText(node, "type"));
        option.setPrice(readInteger(node, "price"));
        option.setStopDate(readUnixTime(node, "stopDate"));
        return option;
    }

    @Override
    public String getMainField() {
        return "list";
    }
}
