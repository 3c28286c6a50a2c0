/*
 * Turns each record under the "rows" field into a ProductOfferBT with internal id, name,
 * description, price read as a long, and message; JacksonListParser calls parseTree per record.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IListProductOfferBTParser;
import tv.caldalin.android.sdk.sdp.objects.ProductOfferBT;

public class JacksonListProductOfferBTParser extends JacksonListParser<ProductOfferBT> implements IListProductOfferBTParser {
    @Override
    protected ProductOfferBT parseTree(final JsonNode node) {
        // Null or JSON null yields null, so the base parser adds no offer for it.
        if (node == null || node.isNull()) {
            return null;
        }

        final ProductOfferBT element = new ProductOfferBT();
        element.setInternalId(readLong(node, "internalId"));
        element.setName(readText(node, "name"));
        element.setDescription(readText(node, "description"));
        element.setPrice(readLong(node, "price"));
        element.setMessage(readText(node, "message"));
        return element;
    }

    @Override
    public String getMainField() {
        return "rows";
    }
}
