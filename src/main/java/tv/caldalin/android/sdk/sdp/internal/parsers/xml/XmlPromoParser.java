/*
 * Reads promo records from XML into a list of Promo objects. parse gets a pull parser and readRows
 * looks under rows for a promos element. readPromos collects each promo child, and readPromo maps
 * known child tags onto Promo setters. Unknown tags at every level are handed to skip from the
 * base class. Any exception, such as a malformed number in a numeric tag, fails the whole parse as
 * ParserException, and the input stream is closed afterwards either way.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IPromoParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.Promo;

public class XmlPromoParser extends XmlBasicParser implements IPromoParser
{
	// We don't use namespaces
	private static final String ns = null;

	@Override
	public List<Promo> parse(InputStream inputStream) throws ParserException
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

	private List<Promo> readRows(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		final List<Promo> list = new ArrayList<Promo>();

		parser.require(XmlPullParser.START_TAG, ns, "rows");
		// Ends at the first END_TAG reached at this level, which relies on every child handler
		// consuming its child through the child's end tag.
		while (parser.next() != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}

			final String name = parser.getName();
			if (name.equals("promos"))
			{
				// Returns at the first promos element, so later siblings inside rows are never
				// read. The list below is returned, empty, only when rows holds no promos element.
				return readPromos(parser, name);
			}
			else
			{
				skip(parser);
			}
		}
		return list;
	}

	private List<Promo> readPromos(XmlPullParser parser, String tag) throws XmlPullParserException, IOException
	{
		final List<Promo> list = new ArrayList<Promo>();

		parser.require(XmlPullParser.START_TAG, ns, tag);
		while (parser.next() != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}

			final String name = parser.getName();
			if (name.equals("promo"))
			{
				// Each promo child adds one Promo in document order, and duplicates are kept.
				list.add(readPromo(parser, name));
			}
			else
			{
				skip(parser);
			}
		}
		return list;
	}

	private Promo readPromo(XmlPullParser parser, String tag) throws XmlPullParserException, IOException
	{
		parser.require(XmlPullParser.START_TAG, ns, tag);

		final Promo promo = new Promo();
		while (parser.next() != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}

			final String name = parser.getName();
			// Tags are matched case-sensitively with equals. A tag repeated within one promo calls
			// its setter again, so the later value wins.
			if (name.equals("id"))
			{
				promo.setId(readLong(parser, name));
			}
			else if (name.equals("name"))
			{
				promo.setName(readText(parser, name));
			}
			else if (name.equals("c_id"))
			{
				promo.setContentId(readLong(parser, name));
			}
			else if (name.equals("logo"))
			{
				promo.setLogo(readText(parser, name));
			}
			else if (name.equals("logo2"))
			{
				promo.setLogo2(readText(parser, name));
			}
			else if (name.equals("logo3"))
			{
				promo.setLogo3(readText(parser, name));
			}
			else if (name.equals("logo4"))
			{
				promo.setLogo4(readText(parser, name));
			}
			else if (name.equals("logo5"))
			{
				promo.setLogo5(readText(parser, name));
			}
			else if (name.equals("logo6"))
			{
				promo.setLogo6(readText(parser, name));
			}
			else if (name.equals("discr"))
			{
				promo.setDiscr(readText(parser, name));
			}
			else if (name.equals("linkedType"))
			{
				promo.setLinkedType(readText(parser, name));
			}
			else
			{
				// Unrecognised children inside a promo are skipped rather than failing the record.
				skip(parser);
			}
		}
		return promo;
	}
}
