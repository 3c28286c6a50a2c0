/*
 * Reads an XML rows document into a list of AccessLevelDictionary items. parse opens a pull parser
 * on the root tag, and readRows checks the server's code attribute and then hands each row element
 * to readRow. readRow fills an item from the known child tags and skips the rest.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.internal.parsers.IAccessLevelDictionaryParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.AccessLevelDictionary;

public class XmlAccessLevelDictionaryParser extends XmlBasicParser implements IAccessLevelDictionaryParser
{
	/**
	 * A null namespace makes each require call match by tag name only.
	 */
	private static final String ns = null;
	
	@Override
	public List<AccessLevelDictionary> parse(InputStream is) throws ParserException
	{
		try
		{
			XmlPullParser xmlPullParser = getParserAndSkipFirstTag(is);
			return readRows(xmlPullParser);
		}
		catch(Exception e)
		{
			// Every failure, including an SdpException from a nonzero code, reaches callers
			// wrapped as a ParserException.
			throw new ParserException(e);
		}
		finally
		{
			// The stream is closed on success and failure alike.
			IOUtils.closeQuietly(is);
		}
			
	}
	
	private List<AccessLevelDictionary> readRows(XmlPullParser parser) throws XmlPullParserException, IOException, SdpException
	{	
		List<AccessLevelDictionary> resultList = new ArrayList<AccessLevelDictionary>();
		
		parser.require(XmlPullParser.START_TAG, ns, "rows");
		
		// Must run while the parser still sits on the rows start tag, because checkForExceptions
		// reads the code attribute from the current tag.
		checkForExceptions(parser);
		
		while(parser.next() != XmlPullParser.END_TAG)
		{
			if(parser.getEventType() != XmlPullParser.START_TAG)
				continue;
			
			String tagName = parser.getName();
			if(tagName.equals("row"))
			{
				resultList.add(readRow(parser, tagName));
			}
			else
			{
				skip(parser);
			}
		}
		
		return resultList;
	}
	
	private AccessLevelDictionary readRow(XmlPullParser parser, String parentTag) throws XmlPullParserException, IOException
	{	
		parser.require(XmlPullParser.START_TAG, ns, parentTag);
		AccessLevelDictionary item = new AccessLevelDictionary();
		
		while(parser.next() != XmlPullParser.END_TAG)
		{
			if(parser.getEventType() != XmlPullParser.START_TAG)
				continue;
			String tagName = parser.getName();
			// Each child is consumed through its end tag, either by a reader or by skip, so the
			// next loop step lands on a sibling or on the row's end tag.
			if(tagName.equals("AccessLevelDictionary_ID"))
			{
				item.setId(readLong(parser, tagName));
			}
			else if(tagName.equals("AccessLevelDictionary_name"))
			{
				item.setName(readText(parser, tagName));
			}
			else if(tagName.equals("AccessLevelDictionary_sortOrder"))
			{
				item.setSortOrder(readInteger(parser, tagName));
			}
			else if(tagName.equals("AccessLevelDictionary_startTimeRestrictUTCsec"))
			{
				item.setStartTimeRestrictUTCsec(readLong(parser, tagName));
			}
			else if(tagName.equals("AccessLevelDictionary_endTimeRestrictUTCsec"))
			{
				item.setEndTimeRestrictUTCsec(readLong(parser, tagName));
			}
			else
			{
				skip(parser);
			}
		}
		
		return item;
	}
}
