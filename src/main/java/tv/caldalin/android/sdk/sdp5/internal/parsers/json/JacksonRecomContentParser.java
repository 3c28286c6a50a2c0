/*
 * Maps one item of a list response to a RecomContent; getMainField names "list" for the inherited
 * JacksonListParser.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.IRecomContentParser;
import tv.caldalin.android.sdk.sdp5.objects.RecomContent;

public class JacksonRecomContentParser extends JacksonListParser<RecomContent> implements IRecomContentParser{

    @Override
    protected RecomContent parseTree(JsonNode node) {
        // Returns null for a missing or JSON-null item; startDate and endDate are converted by
        // readUnixTime, and the rest are plain id and text fields.
        if (node == null || node.isNull()) return null;

        RecomContent result = new RecomContent();

        result.setId(readLong(node, "id"));
        result.setName(readText(node, "name"));
        result.setDescription(readText(node, "description"));
        result.setType(readText(node, "type"));
        result.setImage(readText(node, "image"));
        result.setStartDate(readUnixTime(node, "startDate"));
        result.setEndDate(readUnixTime(node, "endDate"));

        return result;
    }

    @Override
    public String getMainField() {
        return "list";
    }
}
