/*
 * Parses an XML channel list into NPVRChannel objects. The root must be channels, each channel
 * child becomes one object through readChannel, and other children are skipped. Any error fails
 * the whole parse with a ParserException, and the stream is closed in every case.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.INPVRChannelsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.NPVRChannel;

public class XmlNPVRChannelsParser extends XmlBasicParser implements INPVRChannelsParser {

    /**
     * Namespace for require; null leaves the namespace unchecked.
     */
    private static final String ns = null;

    @Override
    public List<NPVRChannel> parse(InputStream in) throws ParserException {
        try {
            XmlPullParser parser = getParserAndSkipFirstTag(in);
            return readChannelList(parser);
        } catch (Exception ex) {
            throw new ParserException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    private List<NPVRChannel> readChannelList(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<NPVRChannel> entries = new ArrayList<>();
        parser.require(XmlPullParser.START_TAG, ns, "channels");
        // Stops at the first END_TAG, which is the channels end tag as long as each branch
        // consumes its whole child; an empty channels element yields an empty list.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("channel")) {
                entries.add(readChannel(parser, name));
            } else {
                skip(parser);
            }
        }
        return entries;
    }

    private NPVRChannel readChannel(XmlPullParser parser, String entryName)
            throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, entryName);
        NPVRChannel channel = new NPVRChannel();
        // A repeated tag overwrites the value set earlier.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // bcid supplies the id, and vsa and vsp below supply the address and the integer port;
            // a missing tag leaves that field at its default.
            if (name.equals("bcid")) {
                channel.setId(readLong(parser, name));
            } else if (name.equals("schema")) {
                channel.setSchema(readText(parser, name));
            } else if (name.equals("protocol")) {
                channel.setProtocol(readText(parser, name));
            } else if (name.equals("prefix")) {
                channel.setPrefix(readText(parser, name));
            } else if (name.equals("postfix")) {
                channel.setPostfix(readText(parser, name));
            } else if (name.equals("vsa")) {
                channel.setAddress(readText(parser, name));
            } else if (name.equals("vsp")) {
                channel.setPort(readInteger(parser, name));
            } else {
                skip(parser);
            }
        }
        return channel;
    }

}
