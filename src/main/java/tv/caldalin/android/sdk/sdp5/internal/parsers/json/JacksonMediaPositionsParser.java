/*
 * Maps saved playback positions. JacksonNestedListParser walks the groups under "list" and the
 * positions under each group's "items", and parseTree turns each position node into a
 * MediaPosition.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.IMediaPositionsParser;
import tv.caldalin.android.sdk.sdp5.objects.MediaPosition;

/**
 * The positions come grouped: each element of "list" holds its positions under "items".
 */
public class JacksonMediaPositionsParser extends JacksonNestedListParser<MediaPosition> implements IMediaPositionsParser {

    @Override
    protected MediaPosition parseTree(JsonNode node) {
        // A missing or JSON-null node gives null instead of an empty MediaPosition.
        if (node == null || node.isNull()) return null;

        MediaPosition result = new MediaPosition();

        result.setKey(readLong(node, "key"));
        result.setType(readText(node, "type"));
        result.setAction(readText(node, "action"));
        result.setValue(readLong(node, "value"));

        return result;
    }

    @Override
    public String getMainField() {
        return "list";
    }

    @Override
    public String getNestedFieldName() {
        return "items";
    }
}
