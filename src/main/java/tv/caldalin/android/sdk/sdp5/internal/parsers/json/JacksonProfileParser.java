/*
 * Maps one JSON item to a Profile; getMainField names "list" as the root field for the inherited
 * JacksonListParser.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.internal.utils.ListUtils;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IProfileParser;
import tv.caldalin.android.sdk.sdp5.objects.Profile;

public class JacksonProfileParser extends JacksonListParser<Profile> implements IProfileParser {
    @Override
    protected Profile parseTree(JsonNode node) {
        // Returns null for a missing or JSON-null item; otherwise reads the ids, the PIN and flag
        // fields and the two purchase-rights integers through the inherited readers.
        if (node == null || node.isNull()) return null;

        Profile ret = new Profile();

        ret.setId(readLong(node, "id"));
        ret.setName(readText(node, "name"));
        ret.setMaxAccessLevelId(readLong(node, "maxAccessLevelId"));
        ret.setCurrentAccessLevelId(readLong(node, "currentAccessLevelId"));
        ret.setPin(readText(node, "pin"));
        ret.setPinEnable(readBoolean(node, "pinEnabled"));
        ret.setMaster(readBoolean(node, "isMaster"));
        ret.setCurrent(readBoolean(node, "isCurrent"));
        ret.setSaveCurrentAccessLevel(readBoolean(node, "saveCurrentAccessLevel"));
        ret.setVodPurchaseRights(readInteger(node, "vodPurchaseRights"));
        ret.setServicesPurchaseRights(readInteger(node, "servicesPurchaseRights"));
        // forbiddenChannels arrives as one text value, which ListUtils.toList turns into a list.
        ret.setForbiddenChannels(ListUtils.toList(readText(node, "forbiddenChannels")));

        return ret;
    }

    @Override
    public String getMainField() {
        return "list";
    }
}
