/*
 * Turns each record under the "rows" field into a Device with id, UID, terminal name, device type
 * and trusted flag; JacksonListParser reads the stream and calls parseTree for each record.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IDeviceParser;
import tv.caldalin.android.sdk.sdp.objects.Device;

public class JacksonDeviceParser extends JacksonListParser<Device> implements IDeviceParser {
    @Override
    protected Device parseTree(final JsonNode node) {
        // Null or JSON null makes the base parser skip the record.
        if (node == null || node.isNull()) {
            return null;
        }

        final Device element = new Device();
        element.setId(readLong(node, "ID"));
        element.setUid(readText(node, "UID"));
        element.setTerminalName(readText(node, "terminalName"));
        element.setDeviceType(readText(node, "deviceType"));
        element.setTrusted(readIntBoolean(node, "isTrustedDevice"));
        return element;
    }

    @Override
    public String getMainField() {
        return "rows";
    }
}
