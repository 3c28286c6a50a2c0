/*
 * Builds one GeoLocation from the response's "rows" field via JacksonSingleParser, holding the
 * curMrf text and the current location and sub-location ids as longs.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IGeoLocationParser;
import tv.caldalin.android.sdk.sdp.objects.GeoLocation;

public class JacksonGeoLocationParser extends JacksonSingleParser<GeoLocation> implements IGeoLocationParser {
    @Override
    protected GeoLocation parseTree(final JsonNode node) {
        // Null or JSON null gives null instead of an empty GeoLocation.
        if (node == null || node.isNull()) {
            return null;
        }
        final GeoLocation element = new GeoLocation();
        element.setCurMrf(readText(node, "curMrf"));
        element.setCurLocation(readLong(node, "curLocation"));
        element.setCurSubLocation(readLong(node, "curSubLocation"));
        return element;
    }

    @Override
    public String getMainField() {
        return "rows";
    }
}
