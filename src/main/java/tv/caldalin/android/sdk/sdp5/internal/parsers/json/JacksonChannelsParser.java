/*
 * Turns each JSON element handed to parseTree into a Channel with just its id and name, ignoring
 * any other fields.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.IChannelsParser;
import tv.caldalin.android.sdk.sdp5.objects.Channel;

/**
 * Maps each element of the "list" field to a Channel.
 */
public class JacksonChannelsParser extends JacksonListParser<Channel> implements IChannelsParser {

    @Override
    protected Channel parseTree(JsonNode node) {
        // A null or JSON-null element yields null, not a Channel with empty fields.
        if (node == null || node.isNull()) return null;

        Channel result = new Channel();

        result.setId(readLong(node, "id"));
        result.setName(readText(node, "name"));

        return result;
    }

    @Override
    public String getMainField() {
        return "list";
    }
}
