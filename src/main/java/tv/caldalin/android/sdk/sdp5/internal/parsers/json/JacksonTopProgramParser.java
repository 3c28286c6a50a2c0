/*
 * Maps the "list" records of a top-programmes response to TopProgram objects, each keeping only
 * the record's "id" and "name".
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.ITopProgramParser;
import tv.caldalin.android.sdk.sdp5.objects.TopProgram;

/**
 * Maps each element of the "list" field to a TopProgram.
 */
public class JacksonTopProgramParser extends JacksonListParser<TopProgram> implements ITopProgramParser {

    @Override
    protected TopProgram parseTree(JsonNode node) {
        // Null or JSON-null records come back as null, so JacksonListParser leaves them out.
        if (node == null || node.isNull()) return null;

        TopProgram result = new TopProgram();

        result.setId(readLong(node, "id"));
        result.setName(readText(node, "name"));

        return result;
    }

    @Override
    public String getMainField() {
        return "list";
    }
}
