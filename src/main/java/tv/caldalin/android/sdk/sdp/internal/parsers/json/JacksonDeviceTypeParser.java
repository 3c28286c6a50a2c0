/*
 * Turns each record under the "rows" field into a DeviceType of id, name and external id;
 * JacksonListParser reads the stream and calls parseTree per record.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IDeviceTypeParser;
import tv.caldalin.android.sdk.sdp.objects.DeviceType;

public class JacksonDeviceTypeParser extends JacksonListParser<DeviceType> implements IDeviceTypeParser {
    @Override
    protected DeviceType parseTree(final JsonNode node) {
        // Null or JSON null returns null, so the base parser adds nothing for that record.
        if (node == null || node.isNull()) {
            return null;
        }

        final DeviceType element = new DeviceType();
        element.setId(readLong(node, "DeviceType_ID"));
        element.setName(readText(node, "DeviceType_name"));
        element.setExternalId(readText(node, "DeviceType_externalId"));
        return element;
    }

    @Override
    public String getMainField() {
        return "rows";
    }
}
