/*
 * Extracts the id returned by an insert request. Once the parser is on rows, readRows runs the
 * inherited checkForExceptions, then scans the row elements, and readEntity pulls the IDS value
 * from each. The result is a Long that is null when no row supplies IDS.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.internal.parsers.IInsertResponseParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;

/**
 * @ingroup SdpParsersXml
 *
 * @brief Parser for insert operation response
 */
public class XmlInsertResponseParser extends XmlBasicParser implements IInsertResponseParser {
	/* XML namespace */
	private static final String ns = null;
	
	@Override
	public Long parse(InputStream inputStream) throws ParserException {
		try {
			XmlPullParser parser = getParserAndSkipFirstTag(inputStream);
			
			return readRows(parser);
		} catch (Exception e) {
            // This also wraps an SdpException thrown by checkForExceptions.
            throw new ParserException(e);
        } finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

	private Long readRows(XmlPullParser parser) throws XmlPullParserException, IOException,
            SdpException {
		parser.require(XmlPullParser.START_TAG, ns, "rows");

		// Runs while the parser is still on the rows start tag, before any row is consumed. An
		// SdpException from it ends parsing.
		checkForExceptions(parser);

		Long id = null;
		
	    while (parser.next() != XmlPullParser.END_TAG) {
	        if (parser.getEventType() != XmlPullParser.START_TAG) {
	            continue;
	        }

	        String name = parser.getName();

	        if (name.equals("row")) {
                // Every row is read and each one overwrites id. With two rows the last one's value
                // is returned, and a last row without IDS yields null.
                id = readEntity(parser, name);
	    	} else {
	        	skip(parser);
	    	}
	    }
	    
	    return id;
	}

    private Long readEntity(XmlPullParser parser, String tagName) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, tagName);

        Long id = null;

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            if (name.equals("IDS")) {
                // If IDS appears twice in one row, the later value wins.
                id = readLong(parser, name);
            } else {
                skip(parser);
            }
        }

        return id;
    }
}
