/*
 * Turns each favourite-channel record into a FavouriteChannel of channel id, profile name and
 * added date; it extends JacksonNestedListParser and supplies the outer field name "rows" and the
 * nested field name "items" that that base class asks for.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IFavouriteChannelListParser;
import tv.caldalin.android.sdk.sdp.objects.FavouriteChannel;

public class JacksonFavouriteChannelParser extends JacksonNestedListParser<FavouriteChannel> implements IFavouriteChannelListParser {
    @Override
    protected FavouriteChannel parseTree(final JsonNode node) {
        // Null or JSON null yields null for the record.
        if (node == null || node.isNull()) {
            return null;
        }

        final FavouriteChannel element = new FavouriteChannel();
        element.setChannelId(readLong(node, "channelId"));
        element.setProfileName(readText(node, "profileName"));
        element.setDateAdded(readUnixTime(node, "dt"));
        return element;
    }

    @Override
    public String getMainField() {
        return "rows";
    }

    @Override
    public String getNestedFieldName() {
        return "items";
    }
}
