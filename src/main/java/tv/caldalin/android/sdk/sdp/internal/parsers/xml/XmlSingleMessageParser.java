/*
 * Extracts one notification message from XML. readRows looks under "rows" for the first
 * "notify_msg" element, and readRow copies that element's children into a Message. Errors become
 * ParserException, and the stream is closed in every case.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.ISingleMessageParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.Message;

public class XmlSingleMessageParser extends XmlBasicParser implements ISingleMessageParser {

	private static final String namespace = null;
	
	@Override
	public Message parse(InputStream in) throws ParserException {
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

	private Message readRows(XmlPullParser parser)
			throws XmlPullParserException, IOException {
	    parser.require(XmlPullParser.START_TAG, namespace, "rows");
	    while (parser.next() != XmlPullParser.END_TAG) {
	        if (parser.getEventType() != XmlPullParser.START_TAG) {
	            continue;
	        }
	        String tagName = parser.getName();
	        if (tagName.equals("notify_msg")) {
	        	// Only the first "notify_msg" is returned; any later ones and the rest of "rows"
	        	// are left unread.
	        	return readRow(parser, tagName);
	        } else {
	            skip(parser);
	        }
	    }
	    
		// A "rows" element with no "notify_msg" child gives null rather than an exception, so
		// callers of parse must check for null.
		return null;
	}
	
	private Message readRow(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
	    parser.require(XmlPullParser.START_TAG, namespace, tag);
	    // Each element name selects one setter. Missing elements leave the Message defaults, and a
	    // repeated element overwrites the earlier value.
	    Message message = new Message();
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
			} else if (name.equals("text")) {
				message.setText(readText(parser, name));
			} else if (name.equals("textFormated")) {
				message.setFormattedText(readText(parser, name));
			} else if (name.equals("startDate")) {
				// "startDate" and "endDate" go through readUnixTime, whereas "message_start_time"
				// and "message_stop_time" below are stored as raw text with no conversion.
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
				// "linkedId" is read as a long and "linkedDescriminator" as plain text; other
				// unknown elements go to skip.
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
