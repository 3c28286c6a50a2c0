/*
 * Reads the "content" field of a response into ContentRentalPeriod objects, each pairing a content
 * id with the list of rental windows built by readPeriods from that record's "periods" array;
 * JacksonListParser calls parseTree per record.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.sdk.sdp.internal.parsers.IContentRentalPeriodsParser;
import tv.caldalin.android.sdk.sdp.objects.ContentRentalPeriod;
import tv.caldalin.android.sdk.sdp.objects.Period;

public class JacksonContentRentalPeriodsParser extends JacksonListParser<ContentRentalPeriod> implements IContentRentalPeriodsParser {
    @Override
    protected ContentRentalPeriod parseTree(final JsonNode node) {
        if (node == null || node.isNull()) {
            return null;
        }

        final ContentRentalPeriod element = new ContentRentalPeriod();
        element.setContentId(readLong(node, "id"));
        element.setPeriods(readPeriods(node.get("periods")));
        return element;
    }

    /**
     * Null or JSON null gives null, while a present non-array value gives an empty list, so the
     * two cases stay distinguishable.
     */
    private List<Period> readPeriods(final JsonNode node) {
        if (node == null || node.isNull()) {
            return null;
        }

        final List<Period> periods = new ArrayList<>();
        if (node.isArray()) {
            for (final JsonNode period : node) {
                final Period e = new Period();
                // Each array entry becomes one Period from its sDate and eDate Unix-time fields.
                e.setStartDate(readUnixTime(period, "sDate"));
                e.setEndDate(readUnixTime(period, "eDate"));
                periods.add(e);
            }
        }
        return periods;
    }

    @Override
    public String getMainField() {
        return "content";
    }
}
