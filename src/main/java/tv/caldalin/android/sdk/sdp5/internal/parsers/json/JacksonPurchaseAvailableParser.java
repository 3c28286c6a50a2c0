/*
 * Turns the value under the root field "purchaseAvailable" into a list of PurchaseAvailable
 * records for the inherited JacksonArrayElementParser. parseTree fills one record per element of
 * the given node, and readContent builds each record's nested PurchaseContent from its "content"
 * object.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.caldalin.android.sdk.sdp5.internal.parsers.IListPurchaseAvailableParser;
import tv.caldalin.android.sdk.sdp5.objects.PurchaseAvailable;
import tv.caldalin.android.sdk.sdp5.objects.PurchaseContent;

public class JacksonPurchaseAvailableParser extends JacksonArrayElementParser<List<PurchaseAvailable>> implements IListPurchaseAvailableParser {

    @Override
    protected List<PurchaseAvailable> parseTree(JsonNode node) {
        // Returns null for a missing or JSON-null node, and an empty list for an empty array.
        // elements() yields array items, or field values when the node is an object, so each value
        // is treated as one record.
        if (node == null || node.isNull()) return null;
        List<PurchaseAvailable> result = new ArrayList<>();
        Iterator<JsonNode> purchaseAvailableIterator = node.elements();
        while(purchaseAvailableIterator.hasNext()){
            // The iterator was obtained before this reassignment, so reusing node for the current
            // element does not disturb iteration.
            node = purchaseAvailableIterator.next();
            PurchaseAvailable purchaseAvailable = new PurchaseAvailable();
            purchaseAvailable.setId(readLong(node, "id"));
            purchaseAvailable.setPurchaseOfferId(readLong(node, "purchaseOfferId"));
            purchaseAvailable.setType(readText(node, "type"));
            purchaseAvailable.setServiceId(readLong(node, "serviceId"));
            purchaseAvailable.setPrice(readInteger(node, "price"));
            purchaseAvailable.setPrice(readInteger(node, "usageDiscriminator"));
            // The three time fields go through readUnixTime, while duration below is a plain
            // integer.
            purchaseAvailable.setUsageTime(readUnixTime(node, "usageTime"));
            purchaseAvailable.setStartTime(readUnixTime(node, "startTime"));
            purchaseAvailable.setEndTime(readUnixTime(node, "endTime"));
            purchaseAvailable.setProfileId(readLong(node, "profileId"));
            purchaseAvailable.setDuration(readInteger(node, "duration"));
            purchaseAvailable.setEst(readBoolean(node, "est"));
            purchaseAvailable.setContent(readContent(node, "content"));
            result.add(purchaseAvailable);
        }
        return result;
    }

    /**
     * The second parameter is the field name to look up, not content data. A missing or null
     * "content" gives null, and the content id is read as text although providerId is numeric.
     */
    private PurchaseContent readContent(JsonNode node, String content) {
        node = node.get(content);
        if (node == null || node.isNull()) return null;
        PurchaseContent purchaseContent = new PurchaseContent();
        purchaseContent.setId(readText(node, "id"));
        purchaseContent.setProviderId(readLong(node, "providerId"));
        purchaseContent.setQuality(readText(node, "quality"));
        return purchaseContent;
    }

    @Override
    public String getMainField() {
        return "purchaseAvailable";
    }
}
