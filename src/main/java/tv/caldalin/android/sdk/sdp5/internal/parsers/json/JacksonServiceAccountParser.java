/*
 * Builds one ServiceAccount from the object under the root field "result" through the
 * JacksonOneElementParser walk. parseTree copies the account fields and converts the state text
 * with ServiceAccountState.fromString. It reads the nested currency object through readCurrency,
 * which delegates to the private JacksonCurrencyParser.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp5.internal.parsers.IServiceAccountParser;
import tv.caldalin.android.sdk.sdp5.objects.Currency;
import tv.caldalin.android.sdk.sdp5.objects.ServiceAccount;
import tv.caldalin.android.sdk.sdp5.objects.ServiceAccountState;

public class JacksonServiceAccountParser extends JacksonOneElementParser<ServiceAccount> implements IServiceAccountParser {
    @Override
    protected ServiceAccount parseTree(JsonNode node) {
        // Returns null for a missing or JSON-null node, so fromString and readCurrency only see an
        // existing account object.
        if (node == null || node.isNull()) return null;

        ServiceAccount result = new ServiceAccount();

        result.setMacAddress(readText(node, "macAddress"));
        result.setServiceAccountNumber(readText(node, "serviceAccountNumber"));
        result.setServiceAccountState(ServiceAccountState.fromString(readText(node, "serviceAccountState")));
        result.setDeviceType(readText(node, "deviceType"));
        result.setProductOfferId(readLong(node, "productOfferId"));
        result.setLogin(readText(node, "login"));
        result.setPassword(readText(node, "password"));
        result.setMultiroom(readBoolean(node, "multiroom"));
        result.setUnixtime(readLong(node, "unixtime"));
        result.setCurrency(readCurrency(node, "currency"));
        result.setIsTest(readBoolean(node,  "isTest"));

        return result;
    }

    /**
     * Creates a fresh JacksonCurrencyParser on each call and lets its inherited parse pick the
     * named field out of node; being static, it needs no ServiceAccountParser instance.
     */
    public static Currency readCurrency(JsonNode node, String fieldName) {
        JacksonCurrencyParser parser = new JacksonCurrencyParser();
        return parser.parse(node, fieldName);
    }

    @Override
    public String getMainField() {
        return "result";
    }

    private static class JacksonCurrencyParser extends JacksonElementNodeParser<Currency> {

        @Override
        protected Currency parseElement(JsonNode node) {
            Currency result = new Currency();

            result.setName(readText(node, "name"));
            result.setCurrencyStrCode(readText(node, "currencyStrCode"));
            result.setCurrencyCode(readText(node, "currencyCode"));

            return result;
        }
    }
}
