/*
 * Turns an XML document of rows, each holding a genre id and name, into a list of Dictionary
 * objects. parse gets a pull parser from the base class and hands it to readChannelSubjectList.
 * That method walks the rows element and calls readChannelSubject for each row, which fills one
 * Dictionary from the ProgramGenre_ID and ProgramGenre_name children. A row that throws while
 * being read is logged and dropped, so one bad row does not lose the others. Any other failure
 * surfaces as ParserException, and the stream is closed either way.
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
import tv.caldalin.android.sdk.sdp.internal.parsers.IProgramGenreParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;

public class XmlProgramGenreParser extends XmlBasicParser implements IProgramGenreParser
{
	// We don't use namespaces
	private static final String ns = null;
	
	@Override
	public List<Dictionary> parse(InputStream inputStream) throws ParserException
	{
		try
		{
			final XmlPullParser parser = getParserAndSkipFirstTag(inputStream);
			return readChannelSubjectList(parser);
		}
		catch (Exception ex)
		{
			throw new ParserException(ex);
		}
		finally
		{
			// Closing happens in finally, so the stream is released whether parsing returned or
			// threw.
			IOUtils.closeQuietly(inputStream);
		}
	}

    /**
     * <?xml version="1.0" encoding="UTF-8" ?>
       <rows>
       	<row>
		  <ProgramGenre_ID>
		  ...
		  </ProgramGenre_ID>
		  <ProgramGenre_name>
		  ...
		  </ProgramGenre_name>
        </row>
       ......
         
	 * @param parser
	 * @return List of {@link Dictionary}
	 * @throws XmlPullParserException Exception parsing exception
	 * @throws IOException IO exception
	 */
	private List<Dictionary> readChannelSubjectList(XmlPullParser parser) throws XmlPullParserException, IOException 
	{
	    final List<Dictionary> channelSubjectList = new ArrayList<Dictionary>();		

		// Throws XmlPullParserException unless the parser sits on the rows start tag, so
		// getParserAndSkipFirstTag must leave it there.
		parser.require(XmlPullParser.START_TAG, ns, "rows");
		// The loop stops at the first END_TAG seen at this level. That is the closing rows tag
		// only while every child handler leaves the parser on its own child's end tag.
		while (parser.next() != XmlPullParser.END_TAG) 
		{
		    if (parser.getEventType() != XmlPullParser.START_TAG) 
		    {
		        continue;
		    }
		    
		    final String name = parser.getName();
		    
		    if (name.equals("row"))
		    {
		    	// Depth is taken on the row start tag, before reading moves the parser, so
		    	// recovery can still locate this row however deep inside it the error occurred.
		    	final int rowDepth = parser.getDepth();
		    	try
		    	{
		    		channelSubjectList.add(readChannelSubject(parser, name));
		    	}
		    	catch(Exception ex)
		    	{
		    		Log.e("XmlBasicParser", "Can't read channel subject", ex);
		    		// skipToEndTag gets the row's depth so the outer loop can go on after this
		    		// row; the failed row adds nothing to the list.
		    		skipToEndTag(parser, rowDepth);
		    	}
		    }
		    else 
		        skip(parser);    	    	
	    }
	    return channelSubjectList;
	}

	/**
	 *    <row>
		  <ProgramGenre_ID>
		  ...
		  </ProgramGenre_ID>
		  <ProgramGenre_name>
		  ...
		  </ProgramGenre_name>
		  </row>
	 */
	private Dictionary readChannelSubject(XmlPullParser parser, String tag) throws XmlPullParserException, IOException 
	{
	    parser.require(XmlPullParser.START_TAG, ns, tag);
	    final Dictionary channelSubject = new Dictionary();
	    while (parser.next() != XmlPullParser.END_TAG) 
	    {
	        if (parser.getEventType() != XmlPullParser.START_TAG) 
	        {
	        	continue;
	        }

	        final String name = parser.getName();
	        if (name.equals("ProgramGenre_ID"))
	        {
	        	// If readLong throws here, the exception leaves readChannelSubject and the
	        	// half-filled Dictionary is never added.
	        	channelSubject.setId(readLong(parser, name));
	        }
	        else if (name.equals("ProgramGenre_name"))
	        {
	        	channelSubject.setName(readText(parser, name));
	        }
	        else
	        {
	            skip(parser);
	        }
	    }
	    return channelSubject;
	}	
}
