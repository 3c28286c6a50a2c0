/*
 * Turns each programme-guide record under the "epg_list" field into an EPG object, copying
 * channel, timing, classification, playback-permission and credit fields one by one;
 * JacksonListParser reads the stream and calls parseTree per record.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IEPGParser;
import tv.caldalin.android.sdk.sdp.objects.EPG;

public class JacksonEPGParser extends JacksonListParser<EPG> implements IEPGParser {
    @Override
    protected EPG parseTree(final JsonNode node) {
        // Null or JSON null yields null and the base parser drops the record.
        if (node == null || node.isNull()) {
            return null;
        }
        final EPG element = new EPG();
        element.setId(readLong(node, "id"));
        element.setName(readText(node, "name"));
        element.setOriginalName(readText(node, "oName"));
        element.setDescription(readText(node, "desc"));
        element.setLogo(readText(node, "clogo"));
        element.setChannelId(readLong(node, "c_id"));
        element.setBundle(readText(node, "bundle"));
        // Start and end times come from "sdate" and "fdate" and go through readUnixTime, the same
        // reader other parsers here use for timestamps.
        element.setStartDate(readUnixTime(node, "sdate"));
        element.setEndDate(readUnixTime(node, "fdate"));
        element.setAccessLevelId(readLong(node, "al"));
        element.setGenreId(readLong(node, "genre"));
        element.setCountry(readInteger(node, "country"));
        element.setCategory(readLong(node, "category"));
        element.setTstvAllowed(readIntBoolean(node, "tstvAllowed"));
        element.setPlAllowed(readIntBoolean(node, "plAllowed"));
        element.setScheduleId(readLong(node, "s_id"));
        element.setActors(readText(node, "actors"));
        element.setDirector(readText(node, "director"));
        element.setProducer(readText(node, "producer"));
        // JSON keys differ from setter names here: "screenplay" fills the screenwriter and "host"
        // the anchorperson.
        element.setScreenwriter(readText(node, "screenplay"));
        element.setAnchorperson(readText(node, "host"));
        return element;
    }

    @Override
    public String getMainField() {
        return "epg_list";
    }
}
