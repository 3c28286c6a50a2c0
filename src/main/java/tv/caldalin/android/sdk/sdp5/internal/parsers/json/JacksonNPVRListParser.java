/*
 * Maps the "list" records of a network-recording response to NPVRRecord objects, through
 * JacksonListParser's streaming loop.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.INPVRListParser;
import tv.caldalin.android.sdk.sdp5.objects.NPVRRecord;

/**
 * Maps each element of the "list" field to an NPVRRecord.
 */
public class JacksonNPVRListParser extends JacksonListParser<NPVRRecord> implements INPVRListParser {

    @Override
    protected NPVRRecord parseTree(JsonNode node) {
        // Returning null for a missing or JSON-null element makes JacksonListParser leave it out
        // of the list.
        if (node == null || node.isNull()) return null;

        NPVRRecord result = new NPVRRecord();

        result.setId(readLong(node, "id"));
        result.setProgramId(readLong(node, "programId"));

        return result;
    }

    @Override
    public String getMainField() {
        return "list";
    }
}
