package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.IListQuotaStatusParser;
import tv.caldalin.android.sdk.sdp5.objects.QuotaStatus;

/**
 * Maps each element of the "list" field to a QuotaStatus, the same way JacksonQuotaStatusParser
 * maps its single one.
 */
public class JacksonListQuotaStatusParser extends JacksonListParser<QuotaStatus> implements IListQuotaStatusParser {

    private final JacksonQuotaStatusParser quotaStatusParser = new JacksonQuotaStatusParser();

    @Override
    protected QuotaStatus parseTree(JsonNode node) {
        return quotaStatusParser.parseTree(node);
    }

    @Override
    public String getMainField() {
        return "list";
    }
}
