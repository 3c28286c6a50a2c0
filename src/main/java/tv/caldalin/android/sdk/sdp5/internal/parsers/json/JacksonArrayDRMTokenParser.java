package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Iterator;

import tv.caldalin.android.sdk.sdp5.internal.parsers.IDRMTokenParser;
import tv.caldalin.android.sdk.sdp5.objects.DRMToken;

/**
 * The tokens come as the array under "list"; one token is asked for at a time, so the first entry
 * is the result. An empty list gives null.
 */
public class JacksonArrayDRMTokenParser extends JacksonArrayElementParser<DRMToken> implements IDRMTokenParser {

    @Override
    protected DRMToken parseTree(JsonNode node) {
        if (node == null || node.isNull()) return null;
        Iterator<JsonNode> tokens = node.elements();
        if (!tokens.hasNext()) return null;
        node = tokens.next();

        DRMToken result = new DRMToken();
        result.setToken(readText(node, "token"));
        result.setLicenseServers(readNames(node, "licenseServers"));
        result.setExpiration(readUnixTime(node, "expiration"));
        result.setActions(readNames(node, "actions"));
        return result;
    }

    @Override
    public String getMainField() {
        return "list";
    }
}
