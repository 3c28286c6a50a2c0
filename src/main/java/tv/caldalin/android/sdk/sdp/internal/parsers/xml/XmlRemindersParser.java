/*
 * Reads a reminder list from XML: under the "remindlist" element, every "program" element becomes
 * one Reminder. Each Reminder is built only from the element's id, cid and sdate attributes.
 * Errors are wrapped in ParserException and the stream is closed afterwards.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.DateUtils;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IRemindersParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.Reminder;

public class XmlRemindersParser extends XmlBasicParser implements IRemindersParser {

	private static final String namespace = null;

    @Override
	public List<Reminder> parse(InputStream in) throws ParserException {
		try {
			XmlPullParser parser = getParserAndSkipFirstTag(in);

            return readRows(parser);
		} catch (XmlPullParserException e) {
			throw new ParserException(e);
		} catch (Exception e) {
			throw new ParserException(e);
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	private List<Reminder> readRows(XmlPullParser parser) throws XmlPullParserException, IOException, ParseException {
		List<Reminder> tags = new ArrayList<Reminder>();
				
		parser.require(XmlPullParser.START_TAG, namespace, "remindlist");
	    // The loop runs to END_DOCUMENT rather than to the first END_TAG because readReminder
	    // leaves the parser on the program's start tag. The program's own end tag then arrives
	    // here, and an END_TAG test would stop the list after the first reminder.
	    while (parser.next() != XmlPullParser.END_DOCUMENT) {
	        if (parser.getEventType() != XmlPullParser.START_TAG) {
	            continue;
	        }
	        String tagName = parser.getName();
	        if (tagName.equals("program")) {
	            tags.add(readReminder(parser, tagName));
	        } else {
	            skip(parser);
	        }
	    }  

		return tags;
	}

	private Reminder readReminder(XmlPullParser parser, String tagName) throws XmlPullParserException, IOException, ParseException {
		Reminder reminder = null;
		
		parser.require(XmlPullParser.START_TAG, namespace, tagName);
        reminder = new Reminder();
        // A missing attribute gives null, and Long.parseLong(null) throws NumberFormatException,
        // which parse turns into ParserException. For example, id "42" and cid "7" give 42 and 7.
        reminder.setProgramId(Long.parseLong(parser.getAttributeValue(namespace, "id")));
        reminder.setChannelId(Long.parseLong(parser.getAttributeValue(namespace, "cid")));
        reminder.setDate(DateUtils.parseSdpDateTime(parser.getAttributeValue(namespace, "sdate")));
	    
	    return reminder;
	}

}
