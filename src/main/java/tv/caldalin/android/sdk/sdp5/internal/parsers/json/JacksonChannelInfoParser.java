/*
 * Turns each JSON element handed to parseTree into a ChannelInfo holding only its id and name; any
 * other field of the element is ignored.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.IChannelInfoParser;
import tv.caldalin.android.sdk.sdp5.objects.ChannelInfo;

/**
 * Maps each element of the "list" field to a ChannelInfo.
 */
public class JacksonChannelInfoParser extends JacksonListParser<ChannelInfo> implements IChannelInfoParser {

    @Override
    protected ChannelInfo parseTree(JsonNode node) {
        // A missing or JSON-null element gives null instead of an empty ChannelInfo.
        if (node == null || node.isNull()) return null;

        ChannelInfo result = new ChannelInfo();

        result.setId(readLong(node, "id"));
        result.setName(readText(node, "name"));

        return result;
    }

    @Override
    public String getMainField() {
        return "list";
    }
}
