/*
 * Reads a favourite-channel response into a list of FavouriteChannel objects. parse gets a pull
 * parser from the inherited setup helper, readRows finds the items element under rows, readItems
 * collects one object per item, and readRow fills each object from the item's child elements. All
 * three readers advance one shared parser: each starts on its own start tag and must return on
 * that element's end tag. The stream is closed after success or failure, and any exception reaches
 * the caller as ParserException.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IFavouriteChannelListParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.FavouriteChannel;

/**
 * XML parser for parsing get favorite channel list
 *
 */
public class XmlFavouriteChannelListParser extends XmlBasicParser implements IFavouriteChannelListParser {
    /* XML namespace */
    private static final String ns = null;

    @Override
    public List<FavouriteChannel> parse(InputStream inputStream) throws ParserException {
        try {
            // The helper must leave the parser on the rows start tag, because readRows checks for
            // it with require before reading anything.
            XmlPullParser parser = getParserAndSkipFirstTag(inputStream);

            return readRows(parser);
        } catch (Exception e) {
            // Checked and runtime exceptions alike, including a failed require, are wrapped, so
            // callers handle one exception type.
            throw new ParserException(e);
        } finally {
            // Runs after success and failure alike, so parse owns the stream and the caller must
            // not read from it afterwards.
            IOUtils.closeQuietly(inputStream);
        }
    }

    private List<FavouriteChannel> readRows(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<FavouriteChannel> favouriteChannels = new ArrayList<>();

        // With ns null, require checks only the event type and tag name, not the namespace.
        parser.require(XmlPullParser.START_TAG, ns, "rows");

        // The loop ends at the first END_TAG at this level. That is the rows end tag only if every
        // child handler stops on its own child's end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            if (name.equals("items")) {
                // Returns as soon as the first items element is read. Anything after it inside
                // rows, including a second items element, is never visited.
                return readItems(parser, name);
            } else {
                skip(parser);
            }
        }

        // Reached only when rows has no items child, so the caller gets an empty list rather than
        // null.
        return favouriteChannels;
    }

    private List<FavouriteChannel> readItems(XmlPullParser parser, String tagName) throws XmlPullParserException, IOException {
        List<FavouriteChannel> favouriteChannels = new ArrayList<>();

        parser.require(XmlPullParser.START_TAG, ns, tagName);

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            if (name.equals("item")) {
                // Nothing catches here, so one failing item aborts the whole parse.
                favouriteChannels.add(readRow(parser, name));
            } else {
                skip(parser);
            }
        }

        return favouriteChannels;
    }

    private FavouriteChannel readRow(XmlPullParser parser, String tagName) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, tagName);

        FavouriteChannel favouriteChannel = new FavouriteChannel();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            // Children may come in any order. An absent tag leaves its setter uncalled, and
            // unknown tags are skipped whole so their children are not read as fields.
            if (name.equals("channelId")) {
                favouriteChannel.setChannelId(readLong(parser, name));
            } else if (name.equals("profileName")) {
                favouriteChannel.setProfileName(readText(parser, name));
            } else if (name.equals("dt")) {
                favouriteChannel.setDateAdded(readUnixTime(parser, name));
            } else {
                skip(parser);
            }
        }

        return favouriteChannel;
    }
}
