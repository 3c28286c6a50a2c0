/*
 * Parses an XML channel list into PauseLiveChannel objects. The root must be channels, each
 * channel child is read by readChannel, and other children are skipped. The structure matches the
 * NPVR channel parser but reads plasset, plsa and plsp instead of vsa and vsp. Any error fails the
 * whole list with a ParserException, and the stream is closed in every case.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IPauseLiveChannelsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.PauseLiveChannel;

public class XmlPauseLiveChannelsParser extends XmlBasicParser implements IPauseLiveChannelsParser {

    /**
     * Namespace for require; null leaves it unchecked.
     */
    private static final String ns = null;

    @Override
    public List<PauseLiveChannel> parse(InputStream in) throws ParserException {
        try {
            XmlPullParser parser = getParserAndSkipFirstTag(in);
            return readChannelList(parser);
        } catch (Exception ex) {
            throw new ParserException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    private List<PauseLiveChannel> readChannelList(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<PauseLiveChannel> entries = new ArrayList<>();
        parser.require(XmlPullParser.START_TAG, ns, "channels");
        // Stops at the first END_TAG, which is the channels end tag only while each branch
        // consumes its child in full.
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

    private PauseLiveChannel readChannel(XmlPullParser parser, String entryName)
            throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, entryName);
        PauseLiveChannel channel = new PauseLiveChannel();
        // Tags are matched by exact name; a missing tag leaves the field at its default, and a
        // repeated one overwrites it.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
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
            } else if (name.equals("plasset")) {
                // plasset fills the asset, and plsa and plsp below fill the address and the
                // integer port.
                channel.setAsset(readText(parser, name));
            } else if (name.equals("plsa")) {
                channel.setAddress(readText(parser, name));
            } else if (name.equals("plsp")) {
                channel.setPort(readInteger(parser, name));
            } else {
                skip(parser);
            }
        }
        return channel;
    }

}
