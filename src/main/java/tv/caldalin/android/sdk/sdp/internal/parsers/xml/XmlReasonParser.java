/*
 * Turns a rows document of Reason rows into a list of Reason objects, each with an id, name,
 * description and external id. parse gets the parser and delegates to readRows, which calls
 * readRow for each row child and skips other children. Any failure, including a non-numeric
 * Reason_ID, discards the whole list and is thrown as ParserException. The stream is closed
 * afterwards.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IReasonParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.Reason;

public class XmlReasonParser extends XmlBasicParser implements IReasonParser
{
	// We don't use namespaces
	private static final String ns = null;

	@Override
	public List<Reason> parse(InputStream inputStream) throws ParserException
	{
		try
		{
			final XmlPullParser parser = getParserAndSkipFirstTag(inputStream);
			return readRows(parser);
		}
		catch (Exception ex)
		{
			throw new ParserException(ex);
		}
		finally
		{
			IOUtils.closeQuietly(inputStream);
		}
	}

	private List<Reason> readRows(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		final List<Reason> list = new ArrayList<Reason>();

		parser.require(XmlPullParser.START_TAG, ns, "rows");
		while (parser.next() != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}

			final String name = parser.getName();
			if (name.equals("row"))
			{
				list.add(readRow(parser, name));
			}
			else
			{
				skip(parser);
			}
		}
		// An empty rows element yields an empty list, not null.
		return list;
	}

	private Reason readRow(XmlPullParser parser, String tag) throws XmlPullParserException, IOException
	{
		parser.require(XmlPullParser.START_TAG, ns, tag);

		final Reason reason = new Reason();
		while (parser.next() != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}

			final String name = parser.getName();
			// Tags carry a Reason_ prefix and are matched case-sensitively, so a differently cased
			// tag is skipped and setId is never called.
			if (name.equals("Reason_ID"))
			{
				reason.setId(readLong(parser, name));
			}
			else if (name.equals("Reason_name"))
			{
				reason.setName(readText(parser, name));
			}
			else if (name.equals("Reason_description"))
			{
				reason.setDescription(readText(parser, name));
			}
			else if (name.equals("Reason_externalId"))
			{
				// The external id is kept as text, unlike Reason_ID, which goes through readLong.
				reason.setExternalId(readText(parser, name));
			}
			else
			{
				skip(parser);
			}
		}
		return reason;
	}
}
