/*
 * Builds one DeviceSetting from the object under the root field "result" via the
 * JacksonOneElementParser walk.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.objects.DeviceSetting;

public class JacksonSettingParser extends JacksonOneElementParser<DeviceSetting> implements ISettingParser {
    @Override
    protected DeviceSetting parseTree(JsonNode node) {
        // Returns null for a missing or JSON-null node; each of the six settings is read by
        // readText, with its full dotted key passed as one field name.
        if (node == null || node.isNull()) return null;

        DeviceSetting result = new DeviceSetting();

        result.setMegogoDeviceName(readText(node, "megogo.deviceName"));
        result.setMegogoSalt(readText(node, "megogo.salt"));
        result.setMegogoPrivateKey(readText(node, "megogo.privateKey"));
        result.setMegogoHost(readText(node, "megogo.host"));
        result.setMegogoPartnerKey(readText(node, "megogo.partnerKey"));
        result.setMegogoPublicKey(readText(node, "megogo.publicKey"));

        return result;
    }

    @Override
    public String getMainField() {
        return "result";
    }
}
