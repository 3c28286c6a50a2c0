/*
 * Turns an XML response into a list of Message objects. parse gets a parser from the inherited
 * getParserAndSkipFirstTag and requires a rows element. readRow then builds one Message for each
 * notify_msg child, and other children are skipped. Field values come from the inherited read
 * helpers, and a failure anywhere surfaces as a single ParserException.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IMessagesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.Message;

public class XmlMessagesParser extends XmlBasicParser implements IMessagesParser {

    /**
     * Passed as the namespace to require; with null, XmlPullParser checks only the event type and
     * tag name, not the namespace.
     */
    private static final String ns = null;

    /**
     * The stream is closed in every outcome, so callers must not read from it afterwards. Any
     * exception, including one from a single malformed message, fails the whole parse rather than
     * dropping one entry.
     */
    @Override
    public List<Message> parse(InputStream in) throws ParserException {
        try {
            XmlPullParser parser = getParserAndSkipFirstTag(in);
            return readRows(parser);
        } catch (Exception ex) {
            throw new ParserException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    private List<Message> readRows(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<Message> entries = new ArrayList<>();

        parser.require(XmlPullParser.START_TAG, ns, "rows");
        // The loop ends at the first END_TAG it meets. That is the rows end tag only because every
        // branch below consumes its child through the child's own end tag; a branch that stopped
        // early would cut the list short. Text and whitespace events fall to the continue.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("notify_msg")) {
                entries.add(readRow(parser, name));
            } else {
                skip(parser);
            }
        }
        return entries;
    }

    private Message readRow(XmlPullParser parser, String entryName) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, entryName);
        Message message = new Message();
        // Unknown tags are skipped, so a Message keeps its default value for any field the XML
        // omits, and a repeated tag overwrites the earlier value.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("id")) {
                message.setId(readLong(parser, name));
            } else if (name.equals("name")) {
                message.setName(readText(parser, name));
            } else if (name.equals("status")) {
                message.setStatus(readInteger(parser, name));
            } else if (name.equals("accessLevel_ID")) {
                message.setAccessLevelId(readLong(parser, name));
            } else if (name.equals("logo")) {
                message.setLogo(readText(parser, name));
            } else if (name.equals("short_text")) {
                message.setText(readText(parser, name));
            } else if (name.equals("startDate")) {
                message.setStartDate(readUnixTime(parser, name));
            } else if (name.equals("endDate")) {
                message.setEndDate(readUnixTime(parser, name));
            } else if (name.equals("mediaUrl")) {
                message.setMediaUrl(readText(parser, name));
            } else if (name.equals("message_start_time")) {
                message.setMessageStartTime(readText(parser, name));
            } else if (name.equals("message_stop_time")) {
                message.setMessageStopTime(readText(parser, name));
            } else if (name.equals("linkedId")) {
                message.setLinkedId(readLong(parser, name));
            } else if (name.equals("linkedDescriminator")) {
                message.setLinkedDescriminator(readText(parser, name));
            } else {
                skip(parser);
            }
        }
        return message;
    }

}
