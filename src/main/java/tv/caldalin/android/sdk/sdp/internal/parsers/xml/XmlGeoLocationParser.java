/*
 * Reads a geo-location response that yields a single GeoLocation. readRows returns the object
 * built from the first row under rows and throws IllegalArgumentException when rows has no row
 * child. parse wraps that, like every other exception, in ParserException and closes the stream.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IGeoLocationParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.GeoLocation;

/**
 * XML parser for parsing geo location response
 *
 */
public class XmlGeoLocationParser extends XmlBasicParser implements IGeoLocationParser {
	/* XML namespace */
	private static final String ns = null;
	
	@Override
	public GeoLocation parse(InputStream inputStream) throws ParserException {
		try {
			XmlPullParser parser = getParserAndSkipFirstTag(inputStream);
			
			return readRows(parser);
			
		} catch (Exception e) {
			throw new ParserException(e);
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

	private GeoLocation readRows(XmlPullParser parser) throws XmlPullParserException, IOException	{
		parser.require(XmlPullParser.START_TAG, ns, "rows");
		
	    while (parser.next() != XmlPullParser.END_TAG) {
	        if (parser.getEventType() != XmlPullParser.START_TAG) {
	            continue;
	        }
	        
	        String name = parser.getName();
	        
	        if (name.equals("row")) {
	        	try {
	        		// Only the first row is read; returning here leaves later elements unread.
	        		return readRow(parser, name);
	        	} catch (Exception e) {
	        		// Any failure while reading the row becomes this exception, with the same
	        		// message as a missing row and without the original exception attached.
	        		throw new IllegalArgumentException("Missing row tag");
	        	}
    		} else {
	        	skip(parser);
    		}
	    }  
	    
	    // Reached when rows closes with no row child, for example an empty rows element.
	    throw new IllegalArgumentException("Missing row tag");
	}
	
	private GeoLocation readRow(XmlPullParser parser, String tagName) throws XmlPullParserException, IOException, ParserException {
	    parser.require(XmlPullParser.START_TAG, ns, tagName);
	    
	    GeoLocation geoLocation = new GeoLocation();
	    
	    while (parser.next() != XmlPullParser.END_TAG) {
	        if (parser.getEventType() != XmlPullParser.START_TAG) {
	            continue;
	        }
	        String name = parser.getName();
	        
	        // curMrf is kept as text and both location fields as longs; a tag that is not present
	        // leaves the GeoLocation default.
	        if (name.equals("curMrf")) {
	        	geoLocation.setCurMrf(readText(parser, name));
	        } else if (name.equals("curLocation")) {
	        	geoLocation.setCurLocation(readLong(parser, name));
	        } else if (name.equals("curSubLocation")) {
	        	geoLocation.setCurSubLocation(readLong(parser, name));
	        } else {
	            skip(parser);
	        }
	    }
	    
	    return geoLocation;
	}
}
