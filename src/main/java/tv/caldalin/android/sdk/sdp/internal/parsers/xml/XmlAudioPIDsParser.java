/*
 * Reads an XML rows document into a list of AudioPIDDictionary items, each built by readRow from
 * the AudioPID_ID, AudioPID_name and AudioPID_PID children. readRows does not call
 * checkForExceptions, so the code attribute on rows is not read here.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IAudioPIDsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.AudioPIDDictionary;

public class XmlAudioPIDsParser extends XmlBasicParser implements IAudioPIDsParser
{
	private static final String ns = null;
	
	@Override
	public List<AudioPIDDictionary> parse(InputStream is) throws ParserException
	{
		try
		{
			XmlPullParser xmlPullParser = getParserAndSkipFirstTag(is);
			return readRows(xmlPullParser);
		}
		catch(Exception e)
		{
			// Parse failures, I/O failures and number-format failures all surface as
			// ParserException, and the stream is closed in the finally block.
			throw new ParserException(e);
		}
		finally
		{
			IOUtils.closeQuietly(is);
		}
	}
	
	private List<AudioPIDDictionary> readRows(XmlPullParser parser) throws XmlPullParserException, IOException
	{	
		List<AudioPIDDictionary> resultList = new ArrayList<AudioPIDDictionary>();
		
		parser.require(XmlPullParser.START_TAG, ns, "rows");
		
		while(parser.next() != XmlPullParser.END_TAG)
		{
			if(parser.getEventType() != XmlPullParser.START_TAG)
				continue;
			
			String tagName = parser.getName();
			// Non-row children are skipped, so only row elements add entries, and a rows element
			// with no rows gives an empty list.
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
	
	private AudioPIDDictionary readRow(XmlPullParser parser, String parentTag) throws XmlPullParserException, IOException
	{	
		parser.require(XmlPullParser.START_TAG, ns, parentTag);
		AudioPIDDictionary item = new AudioPIDDictionary();
		
		while(parser.next() != XmlPullParser.END_TAG)
		{
			if(parser.getEventType() != XmlPullParser.START_TAG)
				continue;
			String tagName = parser.getName();
			if(tagName.equals("AudioPID_ID"))
			{
				item.setId(readLong(parser, tagName));
			}
			else if(tagName.equals("AudioPID_name"))
			{
				item.setName(readText(parser, tagName));
			}
			else if(tagName.equals("AudioPID_PID"))
			{
				// The PID value is kept as text rather than parsed as a number.
				item.setPid(readText(parser, tagName));
			}
			else
			{
				skip(parser);
			}
		}
		
		return item;
	}
	
}
