/*
 * Reads a single NetworkConfig from an XML document whose data element holds a network element.
 * readRows finds the first network child and hands it to readRow. readRow fills the frontend and
 * proxy URLs from their url sub-tags and the remaining fields from plain text tags. Any failure
 * while reading network, or its absence, becomes an IllegalArgumentException, which parse wraps in
 * a ParserException.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.INetworkConfigParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.NetworkConfig;

public class XmlNetworkConfigParser extends XmlBasicParser implements INetworkConfigParser {

    /**
     * Namespace for require; null means it is not checked.
     */
    private static final String ns = null;

    @Override
    public NetworkConfig parse(InputStream in) throws ParserException {
        try {
            XmlPullParser parser = getParserAndSkipFirstTag(in);
            return readRows(parser);
        } catch (Exception ex) {
            throw new ParserException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    private NetworkConfig readRows(XmlPullParser parser) throws XmlPullParserException, IOException {

        parser.require(XmlPullParser.START_TAG, ns, "data");
        // Returns on the first network element, so later siblings are not read. Reaching the end
        // of data without one falls through to the exception below.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("network")) {
                NetworkConfig config;
                try {
                    config = readRow(parser, name);
                } catch (Exception ignored) {
                    throw new IllegalArgumentException("Missing network tag");
                }
                return config;
            } else {
                skip(parser);
            }
        }
        throw new IllegalArgumentException("Missing network tag");
    }

    private NetworkConfig readRow(XmlPullParser parser, String entryName)
            throws XmlPullParserException, IOException, ParserException {
        parser.require(XmlPullParser.START_TAG, ns, entryName);
        NetworkConfig config = new NetworkConfig();
        // Reads up to the end of the entry tag
        int depth = parser.getDepth();
        // Checking depth as well as event type means an end tag left by an unread grandchild
        // cannot end the loop early. For example, if network starts at depth 2, a child's END_TAG
        // at depth 3 is passed over and only the END_TAG at depth 2 stops the loop.
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            // Only children of the entry are read; the loop stops at "</network>".
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("frontend")) {
                config.setFrontendUrl(readTextSubTag(parser, name, "url"));
            } else if (name.equals("proxy")) {
                config.setProxyUrl(readTextSubTag(parser, name, "url"));
            } else if (name.equals("homeMrf")) {
                config.setHomeMrf(readText(parser, name));
            } else if (name.equals("curMrf")) {
                config.setCurMrf(readText(parser, name));
            } else if (name.equals("curLocation")) {
                config.setCurLocation(readLong(parser, name));
            } else if (name.equals("curSubLocation")) {
                config.setCurSubLocation(readLong(parser, name));
            } else if (name.equals("deviceType")) {
                config.setDeviceType(readText(parser, name));
            } else {
                skip(parser);
            }
        }
        return config;
    }

}
