/*
 * Reads a service account's services from the "list" field, making one Service per record from its
 * "id" and "name".
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.IListServicesParser;
import tv.caldalin.android.sdk.sdp5.objects.Service;

/**
 * Maps each element of the "list" field to a Service.
 */
public class JacksonServiceAccountListServicesParser extends JacksonListParser<Service> implements IListServicesParser {

    @Override
    protected Service parseTree(JsonNode node) {
        // A null result leaves this record out of the list instead of adding an empty Service.
        if (node == null || node.isNull()) return null;

        Service result = new Service();

        result.setId(readLong(node, "id"));
        result.setName(readText(node, "name"));

        return result;
    }

    @Override
    public String getMainField() {
        return "list";
    }
}
