/*
 * Supplies the XML pull-parser helpers that the Xml*Parser classes build on. It creates a UTF-8
 * parser positioned on the root tag and reads a leaf element's text as a String, number, boolean
 * or Date. It also skips subtrees, collects repeated id or name children, and turns a nonzero code
 * attribute into an SdpException. Each typed reader goes through readText, which requires the
 * parser on the element's start tag and leaves it on the matching end tag. The list loops rely on
 * that to step to the next sibling.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import tv.caldalin.android.sdk.internal.utils.DateUtils;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.internal.parsers.BasicParser;

public class XmlBasicParser extends BasicParser
{
	/**
	 * Log tag shared with subclasses in this package, such as XmlAssetParser.
	 */
	static final String TAG = "XmlBasicParser";
	
	private static final String ns = null;
	
	protected XmlPullParser getParserAndSkipFirstTag(InputStream is) throws XmlPullParserException, IOException
	{
		XmlPullParser xmlPullParser = getParser(is);
		// Moves past the prolog to the root element's start tag, which is where the subclass
		// readers call require.
		xmlPullParser.nextTag();
		
		return xmlPullParser;
	}
	
	protected XmlPullParser getParser(InputStream is) throws XmlPullParserException
	{
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		// With namespace processing off, getName returns tag names as written, prefixes included.
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		parser.setInput(is, "UTF-8");
		
		return parser;
	}
	
	protected boolean readIntBoolean(XmlPullParser parser, String tag) throws IOException, XmlPullParserException
	{
	    Integer intValue = readInteger(parser, tag);
	    // Only exactly 1 maps to true; 0, 2, -1 or empty text give false.
	    return intValue != null && intValue == 1;
	}
	
	protected boolean readBoolean(XmlPullParser parser, String tag) throws IOException, XmlPullParserException
	{
	    String textValue = readText(parser, tag);
	    // Boolean.parseBoolean gives true only for the text true in any letter case; empty text, 1
	    // or yes all give false.
	    return Boolean.parseBoolean(textValue);
	}
	
	protected Integer readInteger(XmlPullParser parser, String tag) throws IOException, XmlPullParserException
	{
	    String textValue = readText(parser, tag);
	    
	    // An empty element gives null. Text that is not a plain integer, including text with
	    // surrounding spaces, makes parseInt throw NumberFormatException.
	    if(textValue == null || textValue.isEmpty())
	    {
	        return null;
	    }
	    
	    return Integer.parseInt(textValue);
	}
	
	protected Double readDouble(XmlPullParser parser, String tag) throws IOException, XmlPullParserException
	{
	    String textValue = readText(parser, tag);
	    
	    if(textValue == null || textValue.isEmpty())
	    {
	        return null;
	    }
	    
	    return Double.parseDouble(textValue);
	}
	
	protected Float readFloat(XmlPullParser parser, String tag) throws IOException, XmlPullParserException
    {
        String textValue = readText(parser, tag);

        if(textValue == null || textValue.isEmpty())
        {
            return null;
        }

        return Float.parseFloat(textValue);
    }
	
	protected Long readLong(XmlPullParser parser, String tag) throws IOException, XmlPullParserException
	{
	    String textValue = readText(parser, tag);
	    
	    // Whitespace-only text counts as empty here, but nonblank text with surrounding spaces
	    // still makes parseLong throw.
	    if(textValue == null || textValue.trim().isEmpty())
        {
            return null;
        }
	    
	    return Long.parseLong(textValue);
	}
	
	protected Date readUnixTime(XmlPullParser parser, String tag) throws IOException, XmlPullParserException
	{
	    Long timestamp = readLong(parser, tag);
	    
	    if(timestamp != null)
	    {
	        // Converts seconds to milliseconds; for example, 1700 becomes a Date 1,700,000 ms
	        // after the epoch.
	        return new Date(timestamp * 1000);
	    }
	    else
	    {
	        return null;
	    }
	}
	
	protected Date readUnixTimeInMillis(XmlPullParser parser, String tag) throws IOException, XmlPullParserException
    {
        Long timestamp = readLong(parser, tag);
        
        if(timestamp != null)
        {
            return new Date(timestamp);
        }
        else
        {
            return null;
        }
    }
	
	protected String readText(XmlPullParser parser, String tag) throws IOException, XmlPullParserException 
	{
	    parser.require(XmlPullParser.START_TAG, ns, tag);
	    
		// The second require fails with an XmlPullParserException if the element holds child tags
		// rather than only text.
		String result = readText(parser);
		
		parser.require(XmlPullParser.END_TAG, ns, tag);

		return result;
	}
	
	protected Date readSdpDate(XmlPullParser parser, String tag) throws IOException, XmlPullParserException, ParseException
	{
	    String value = readText(parser, tag);
	    return DateUtils.parseSdpDate(value);
	}
	
	protected Date readSdpDateTime(XmlPullParser parser, String tag) throws IOException, XmlPullParserException, ParseException
    {
        String value = readText(parser, tag);
        return DateUtils.parseSdpDateTime(value);
    }
 
	private String readText(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		// An element with no text returns the empty string, and in that case next has already
		// moved onto the end tag.
		String result = "";
		
		if(parser.next() == XmlPullParser.TEXT)
		{
			result = parser.getText();
			parser.nextTag();
		}
		
		return result;
	}

	/**
	 * Must be called on a start tag, and it consumes that element's whole subtree.
	 */
	public void skip(XmlPullParser parser) throws XmlPullParserException, IOException 
	{
		if (parser.getEventType() != XmlPullParser.START_TAG) 
		{
			throw new IllegalStateException();
		}
		
		// Counts nesting from the current start tag: for a, b, /b, /a the depth goes 1, 2, 1, 0,
		// and the loop ends on a's end tag.
		int depth = 1;
		
		while (depth != 0) 
		{
			switch (parser.next()) 
			{
			case XmlPullParser.END_TAG:
				depth--;
			break;
			
			case XmlPullParser.START_TAG:
				depth++;
			break;
			
			}
		}
	}
	
	/**
	 * Moves on to the end tag of the element whose start tag was at the given depth, so a row
	 * whose reading failed partway is passed over whole and the list's loop reads the next one.
	 */
	protected void skipToEndTag(XmlPullParser parser, int depth) throws XmlPullParserException, IOException
	{
		// Stops early at END_DOCUMENT so a truncated stream cannot loop forever.
		while (parser.getEventType() != XmlPullParser.END_DOCUMENT
				&& !(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth))
		{
			parser.next();
		}
	}

	public List<Long> readIds(XmlPullParser parser, String parentTag) throws XmlPullParserException, IOException
	{
	    List<Long> idsList = new ArrayList<Long>();

        parser.require(XmlPullParser.START_TAG, ns, parentTag);

        while(parser.next() != XmlPullParser.END_TAG)
        {
            if(parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            String tagName = parser.getName();
            if(tagName.equals("id"))
            {
                // An empty id element adds a null entry, since readLong returns null for blank
                // text.
                idsList.add(readLong(parser, tagName));
            }
            else
            {
                skip(parser);
            }
        }

        return idsList;
	}
	
	public List<String> readNames(XmlPullParser parser, String parentTag) throws XmlPullParserException, IOException
	{
	    List<String> idsList = new ArrayList<String>();
	    
        parser.require(XmlPullParser.START_TAG, ns, parentTag);
        
        while(parser.next() != XmlPullParser.END_TAG)
        {
            if(parser.getEventType() != XmlPullParser.START_TAG)
                continue;
            
            String tagName = parser.getName();
            if(tagName.equals("name"))
            {
                idsList.add(readText(parser, tagName));
            }
            else
            {
                skip(parser);
            }
        }
        
        return idsList;
    }
	
	/**
	 * Returns the text of the first mySubTag child of parentTag, or null if none is found or an
	 * error is logged. After a match, the parser stays inside the parent on the subtag's end tag,
	 * not on the parent's end tag.
	 */
	public String readTextSubTag(XmlPullParser parser, String parentTag, String mySubTag)
	{
		String result = null;
		
		try
		{
			parser.require(XmlPullParser.START_TAG, ns, parentTag);
			while(parser.next() != XmlPullParser.END_TAG)
			{
				if(parser.getEventType() != XmlPullParser.START_TAG)
					continue;
	
				String tagName = parser.getName();
				if(tagName.equals(mySubTag))
				{
					result = readText(parser, tagName);
					break;
				}
				else
				{
					skip(parser);
				}
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "Can't read subtag", e);
		}
		
		return result;
	}
	
	public void checkForExceptions(XmlPullParser parser) throws IOException, XmlPullParserException, SdpException
    {
        // A tag without a code attribute gives null here, which makes parseInt throw
        // NumberFormatException.
        String strCode = parser.getAttributeValue(ns, "code");
       
        Integer code = Integer.parseInt(strCode);
        
        // Code 0 returns with the parser still on the root start tag, so the caller's child loop
        // starts normally.
        if(code == 0)
            return;
        
	    // For a nonzero code, the children are scanned for a message element, whose text becomes
	    // the SdpException message.
	    while(parser.next() != XmlPullParser.END_TAG)
        {
            if(parser.getEventType() != XmlPullParser.START_TAG)
                continue;
            
            String tagName = parser.getName();
            if(tagName.equals("message"))
            {
                if(code != 0)
                    throw new SdpException(code, readText(parser, tagName));
                
            }
            else
            {
                skip(parser);
            }
        }
	    
        
    }
}
