/*
 * Reads a service-account status from XML. readRows finds the first "row" under "rows", and
 * readRow maps its child elements onto one ServiceAccountStatus. Failures of any kind become
 * ParserException, and the stream is closed in every case.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IServiceAccountStatusParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountStatus;

public class XmlServiceAccountStatusParser extends XmlBasicParser implements IServiceAccountStatusParser {

	private static final String namespace = null;

	@Override
	public ServiceAccountStatus parse(InputStream in) throws ParserException {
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

	private ServiceAccountStatus readRows(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, namespace, "rows");
	    while (parser.next() != XmlPullParser.END_TAG) {
	        if (parser.getEventType() != XmlPullParser.START_TAG) {
	            continue;
	        }
	        String name = parser.getName();
	        if (name.equals("row")) {
	            // Only the first "row" is read; later rows are never visited.
	            return readRow(parser, name);
	        } else {
	            skip(parser);
	        }
	    }  
		// Reached when "rows" has no "row" child. parse wraps this IllegalStateException in
		// ParserException, so callers never receive a null status.
		throw new IllegalStateException();
	}

	private ServiceAccountStatus readRow(XmlPullParser parser, String tag)
			throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, namespace, tag);
		// A new status object is made for each call. Missing elements keep its defaults, and a
		// repeated element overwrites the earlier value.
		ServiceAccountStatus status = new ServiceAccountStatus();
		while (parser.next() != XmlPullParser.END_TAG) {
	        if (parser.getEventType() != XmlPullParser.START_TAG) {
	            continue;
	        }
	        String name = parser.getName();
	        
	        if (name.equals("statusId")) {
				status.setId(readLong(parser, name));
			} else if (name.equals("statusName")) {
				status.setName(readText(parser, name));
			} else if (name.equals("statusExternalId")) {
				status.setExternalId(readText(parser, name));
			} else if (name.equals("reason")) {
				status.setReason(readText(parser, name));
			} else if (name.equals("po_changed")) {
				// Both flags, "po_changed" and "isOss", are read with readIntBoolean; unknown
				// elements go to skip.
				status.setProductOfferChanged(readIntBoolean(parser, name));
			}  else if (name.equals("isOss")) {
				status.setOss(readIntBoolean(parser, name));
			} else {
	            skip(parser);
	        }
	    }
		
		return status;
	}

}
