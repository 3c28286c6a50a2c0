/*
 * Maps one item of a list response to a PurchaseOffer; getMainField names "list" for the inherited
 * JacksonListParser.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.IListPurchaseOfferParser;
import tv.caldalin.android.sdk.sdp5.objects.PurchaseOffer;

public class JacksonPurchaseOfferParser extends JacksonListParser<PurchaseOffer> implements IListPurchaseOfferParser {

    @Override
    protected PurchaseOffer parseTree(JsonNode node) {
        // Returns null for a missing or JSON-null item; duration is read as a long here, price as
        // an integer and est as a boolean.
        if (node == null || node.isNull()) return null;
        PurchaseOffer purchaseOffer = new PurchaseOffer();
        purchaseOffer.setId(readLong(node, "id"));
        purchaseOffer.setName(readText(node, "name"));
        purchaseOffer.setType(readText(node, "type"));
        purchaseOffer.setServiceId(readLong(node, "serviceId"));
        purchaseOffer.setPrice(readInteger(node, "price"));
        purchaseOffer.setDuration(readLong(node, "duration"));
        purchaseOffer.setEst(readBoolean(node, "est"));
        return purchaseOffer;
    }

    @Override
    public String getMainField() {
        return "list";
    }
}
