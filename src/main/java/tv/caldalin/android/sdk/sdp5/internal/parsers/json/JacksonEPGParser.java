/*
 * Turns each JSON element handed to parseTree into an EPG entry with its id, channel id, name and
 * start and stop times.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.IEPGParser;
import tv.caldalin.android.sdk.sdp5.objects.EPG;

/**
 * Maps each element of the "list" field to an EPG entry.
 */
public class JacksonEPGParser extends JacksonListParser<EPG> implements IEPGParser {

    @Override
    protected EPG parseTree(JsonNode node) {
        if (node == null || node.isNull()) return null;

        EPG result = new EPG();

        result.setId(readLong(node, "id"));
        result.setChannelId(readLong(node, "channelId"));
        result.setName(readText(node, "name"));
        // Times arrive as whole seconds since the epoch and are multiplied by 1000, so 1700
        // becomes a Date at 1700000 ms; a missing time stays null.
        result.setStartDate(readUnixTime(node, "startDate"));
        result.setStopDate(readUnixTime(node, "stopDate"));

        return result;
    }

    @Override
    public String getMainField() {
        return "list";
    }
}
