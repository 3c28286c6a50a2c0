/*
 * Turns each JSON element handed to parseTree into a Device with only its uuid and deviceType,
 * both kept as text.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.IDeviceParser;
import tv.caldalin.android.sdk.sdp5.objects.Device;

/**
 * Maps each element of the "list" field to a Device.
 */
public class JacksonDeviceParser extends JacksonListParser<Device> implements IDeviceParser {

    @Override
    protected Device parseTree(JsonNode node) {
        // A null or JSON-null element gives null rather than an empty Device.
        if (node == null || node.isNull()) return null;

        Device result = new Device();

        result.setUuid(readText(node, "uuid"));
        result.setDeviceType(readText(node, "deviceType"));

        return result;
    }

    @Override
    public String getMainField() {
        return "list";
    }
}
