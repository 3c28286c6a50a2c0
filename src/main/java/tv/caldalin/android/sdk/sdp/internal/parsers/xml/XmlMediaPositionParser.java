/*
 * Reads the saved player positions in a media-position response into a list of MediaPosition
 * objects. parse hands a parser on rows to readMediaPositionList, which finds the first items
 * element. readMediaPositions then reads each item with readMediaPosition, logging and skipping
 * any item that throws. The stream is closed either way, and failures outside an item surface as
 * ParserException.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IMediaPositionParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.MediaPosition;

/**
 * XML parser for parsing get player position request
 *
 */
public class XmlMediaPositionParser extends XmlBasicParser implements IMediaPositionParser {
    /* XML namespace */
    private static final String ns = null;

    @Override
    public List<MediaPosition> parse(InputStream inputStream) throws ParserException {
        try {
            // The parser goes straight from the helper into the list reader, so the helper must
            // leave it on rows.
            return readMediaPositionList(getParserAndSkipFirstTag(inputStream));
        } catch (Exception e) {
            throw new ParserException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    private List<MediaPosition> readMediaPositionList(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<MediaPosition> mediaPositions = new ArrayList<>();

        // If the root is not rows, require throws and parse wraps the error.
        parser.require(XmlPullParser.START_TAG, ns, "rows");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            if (name.equals("items")) {
                // Only the first items element is read; returning here leaves anything after it
                // inside rows unread.
                return readMediaPositions(parser, name);
            } else {
                skip(parser);
            }
        }

        // Empty, not null, when rows has no items child.
        return mediaPositions;
    }

    private List<MediaPosition> readMediaPositions(XmlPullParser parser, String tagName) throws XmlPullParserException, IOException {
        List<MediaPosition> mediaPositions = new ArrayList<>();

        parser.require(XmlPullParser.START_TAG, ns, tagName);

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            if (name.equals("item")) {
                // Saved on the item start tag so that skipToEndTag can return to this level if
                // reading fails in a nested element.
                int depth = parser.getDepth();
                try {
                    mediaPositions.add(readMediaPosition(parser, name));
                } catch (Exception e) {
                    // The item is dropped from the list, and the ParseException in
                    // readMediaPosition's throws clause is caught here too.
                    Log.e("XmlBasicParser", "Can't read media position", e);
                    // Without this, the loop would resume inside the broken item and end at an
                    // inner END_TAG.
                    skipToEndTag(parser, depth);
                }
            } else {
                skip(parser);
            }
        }

        return mediaPositions;
    }

    private MediaPosition readMediaPosition(XmlPullParser parser, String tagName) throws XmlPullParserException, IOException, ParseException {
        parser.require(XmlPullParser.START_TAG, ns, tagName);

        MediaPosition mediaPosition = new MediaPosition();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            // key fills the content id, mac the resource id and dt the date through readUnixTime,
            // while value is read as a long.
            if (name.equals("key")) {
                mediaPosition.setContentId(readLong(parser, name));
            } else if (name.equals("type")) {
                mediaPosition.setType(readText(parser, name));
            } else if (name.equals("value")) {
                mediaPosition.setValue(readLong(parser, name));
            } else if (name.equals("mac")) {
                mediaPosition.setResourceId(readText(parser, name));
            } else if (name.equals("action")) {
                mediaPosition.setAction(readText(parser, name));
            } else if (name.equals("dt")) {
                mediaPosition.setDate(readUnixTime(parser, name));
            } else if (name.equals("profileName")) {
                mediaPosition.setProfileName(readText(parser, name));
            } else {
                // Unknown tags are skipped whole, and missing tags leave the MediaPosition
                // defaults.
                skip(parser);
            }
        }

        return mediaPosition;
    }
}
