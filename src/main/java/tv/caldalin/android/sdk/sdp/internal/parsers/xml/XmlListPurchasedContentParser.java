/*
 * Reads the rows of a purchased-content response into a list of PurchasedContent objects. parse
 * places a parser on rows, readPurchasedContentList passes each row element to readRow, and
 * readRow maps the row's child elements onto the object. No row-level recovery exists, so any
 * exception fails the whole list as ParserException, and the stream is closed in the finally
 * block.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IListPurchasedContentParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.PurchasedContent;

/**
 * @ingroup SdpParsersXml
 * 
 * @brief Parser of a list of @ref PurchasedContent from XML
 */
public class XmlListPurchasedContentParser extends XmlBasicParser implements IListPurchasedContentParser {
	/* XML namespace */
	private static final String ns = null;
	
	@Override
	public List<PurchasedContent> parse(InputStream inputStream) throws ParserException {
		try {
			XmlPullParser parser = getParserAndSkipFirstTag(inputStream);
			
			return readPurchasedContentList(parser);
			
		} catch (Exception e) {
			throw new ParserException(e);
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

	private List<PurchasedContent> readPurchasedContentList(XmlPullParser parser) throws XmlPullParserException, IOException	{
		List<PurchasedContent> purchasedContentList = new ArrayList<PurchasedContent>();
		
		// With ns null, only the event type and the name rows are checked.
		parser.require(XmlPullParser.START_TAG, ns, "rows");
	    while (parser.next() != XmlPullParser.END_TAG) {
	        if (parser.getEventType() != XmlPullParser.START_TAG) {
	            continue;
	        }
	        
	        String name = parser.getName();
	        
	        if (name.equals("row")) {
	        	// A row that throws here aborts the entire list instead of being dropped.
	        	purchasedContentList.add(readRow(parser, name));
    		} else {
	        	skip(parser);
    		}
	    }  
	    return purchasedContentList;
	}
	
	private PurchasedContent readRow(XmlPullParser parser, String tagName) throws XmlPullParserException, IOException {
	    parser.require(XmlPullParser.START_TAG, ns, tagName);
	    
	    PurchasedContent purchasedContent = new PurchasedContent();
	    while (parser.next() != XmlPullParser.END_TAG) {
	        if (parser.getEventType() != XmlPullParser.START_TAG) {
	            continue;
	        }
	        String name = parser.getName();
	        
	        // Several tag names differ from the fields they fill: cur_id sets the content usage
	        // rule id, su_discr the content type text, and isProlongation the auto-renewal flag.
	        if (name.equals("id")) {
	        	purchasedContent.setId(readLong(parser, name));
	        } else if (name.equals("cur_id")) {
	        	purchasedContent.setContentUsageRuleId(readLong(parser, name));
	        } else if (name.equals("usage_date")) {
	        	// usage_date, start_date and stop_date all go through the same inherited
	        	// readUnixTime.
	        	purchasedContent.setUsageDate(readUnixTime(parser, name));
	        } else if (name.equals("start_date")) {
	        	purchasedContent.setStartDate(readUnixTime(parser, name));
	        } else if (name.equals("stop_date")) {
	        	purchasedContent.setStopDate(readUnixTime(parser, name));
	        } else if (name.equals("profile_id")) {
	        	purchasedContent.setProfileId(readLong(parser, name));
	        } else if (name.equals("packageId")) {
	        	purchasedContent.setPackageId(readLong(parser, name));
	        } else if (name.equals("su_discr")) {
	        	purchasedContent.setContentType(readText(parser, name));
	        } else if (name.equals("isProlongation")) {
	        	// isProlongation is read with readIntBoolean, not the readBoolean used for the
	        	// flags in the services parser.
	        	purchasedContent.setAutoRenewal(readIntBoolean(parser, name));
	        } else {
	            // Unlisted tags are skipped whole, so extra server fields do not disturb the
	            // mapping.
	            skip(parser);
	        }
	    }
	    
	    return purchasedContent;
	}
}
