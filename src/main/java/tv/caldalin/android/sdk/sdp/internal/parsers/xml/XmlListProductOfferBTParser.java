/*
 * Builds a list of ProductOfferBT objects from the row elements under rows and drops rows that
 * cannot be read. readRows hands each row to readRow. If that throws, the row is logged, the
 * parser is moved past it with the inherited skipToEndTag using the depth saved at its start tag,
 * and the loop goes on with the next sibling. Failures outside a row, such as a missing rows tag,
 * still fail the whole parse as ParserException.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IListProductOfferBTParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.ProductOfferBT;

/**
 * @ingroup SdpParsersXml
 *
 * @brief Parser of @ref ProductOfferBT from XML
 */
public class XmlListProductOfferBTParser extends XmlBasicParser implements IListProductOfferBTParser {
	/* XML namespace */
	private static final String ns = null;
	
	@Override
	public List<ProductOfferBT> parse(InputStream inputStream) throws ParserException {
		try {
			XmlPullParser parser = getParserAndSkipFirstTag(inputStream);
			
			return readRows(parser);
			
		} catch (Exception e) {
			throw new ParserException(e);
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

	private List<ProductOfferBT> readRows(XmlPullParser parser) throws XmlPullParserException, IOException	{
		List<ProductOfferBT> productOffers = new ArrayList<ProductOfferBT>();
		
		parser.require(XmlPullParser.START_TAG, ns, "rows");
	    while (parser.next() != XmlPullParser.END_TAG) {
	        if (parser.getEventType() != XmlPullParser.START_TAG) {
	            continue;
	        }
	        
	        String name = parser.getName();
	        
	        if (name.equals("row")) {
	        	// Taken on the row's start tag before readRow moves on. A start tag and its end
	        	// tag share a depth, so this is the level to return to after a failure deep inside
	        	// the row.
	        	int rowDepth = parser.getDepth();
	        	try {
		        	productOffers.add(readRow(parser, name));
	        	} catch (Exception e) {
	        		// The failed row is left out, so the list can be shorter than the number of
	        		// row elements.
	        		Log.e("parser", "can't add productOffer", e);
	        		// Without this, the loop would resume inside the broken row, and the next
	        		// END_TAG it met would end the rows loop early.
	        		skipToEndTag(parser, rowDepth);
	        	}
    		} else {
	        	skip(parser);
    		}
	    }  
	    return productOffers;
	}
	
	private ProductOfferBT readRow(XmlPullParser parser, String tagName) throws XmlPullParserException, IOException {
	    parser.require(XmlPullParser.START_TAG, ns, tagName);
	    
	    ProductOfferBT productOffer = new ProductOfferBT();
	    
	    while (parser.next() != XmlPullParser.END_TAG) {
	        if (parser.getEventType() != XmlPullParser.START_TAG) {
	            continue;
	        }
	        String name = parser.getName();
	        
	        if (name.equals("internalId")) {
	        	// internalId and price are read as longs and the other fields as text; absent tags
	        	// keep the defaults.
	        	productOffer.setInternalId(readLong(parser, name));
	        } else if (name.equals("name")) {
	        	productOffer.setName(readText(parser, name));
	        } else if (name.equals("description")) {
	        	productOffer.setDescription(readText(parser, name));
	        } else if (name.equals("price")) {
	        	productOffer.setPrice(readLong(parser, name));
	        } else if (name.equals("message")) {
	        	productOffer.setMessage(readText(parser, name));
	        } else {
	            skip(parser);
	        }
	    }
	    
	    return productOffer;
	}
}
