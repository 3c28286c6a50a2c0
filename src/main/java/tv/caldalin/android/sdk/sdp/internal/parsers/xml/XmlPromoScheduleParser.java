/*
 * Parses a promo_schedules XML document into PromoSchedule objects, one for each promo_schedule
 * child. parse gets the parser and passes it to readRows, which checks the root name and calls
 * readRow for each schedule. readRow maps scalar tags through readLong, readText, readInteger and
 * readUnixTime, and list tags through readIds and readNames. Any exception aborts the whole list
 * and is rethrown as ParserException, and the stream is closed in finally.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IPromoScheduleParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.PromoSchedule;

public class XmlPromoScheduleParser extends XmlBasicParser implements IPromoScheduleParser
{
	// We don't use namespaces
	private static final String ns = null;

	@Override
	public List<PromoSchedule> parse(InputStream inputStream) throws ParserException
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

	private List<PromoSchedule> readRows(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		final List<PromoSchedule> list = new ArrayList<PromoSchedule>();

		// The expected root here is promo_schedules rather than rows, and any other root fails
		// require.
		parser.require(XmlPullParser.START_TAG, ns, "promo_schedules");
		while (parser.next() != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}

			final String name = parser.getName();
			if (name.equals("promo_schedule"))
			{
				// Schedules keep document order; children of the root other than promo_schedule
				// are skipped.
				list.add(readRow(parser, name));
			}
			else
			{
				skip(parser);
			}
		}
		return list;
	}

	private PromoSchedule readRow(XmlPullParser parser, String tag) throws XmlPullParserException, IOException
	{
		parser.require(XmlPullParser.START_TAG, ns, tag);

		final PromoSchedule promoSchedule = new PromoSchedule();
		while (parser.next() != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}

			final String name = parser.getName();
			if (name.equals("id"))
			{
				promoSchedule.setId(readLong(parser, name));
			}
			else if (name.equals("name"))
			{
				promoSchedule.setName(readText(parser, name));
			}
			else if (name.equals("startDate"))
			{
				// Start and end dates go through readUnixTime, while duration, from_sec and to_sec
				// are read with readInteger.
				promoSchedule.setStartDate(readUnixTime(parser, name));
			}
			else if (name.equals("endDate"))
			{
				promoSchedule.setEndDate(readUnixTime(parser, name));
			}
			else if (name.equals("duration"))
			{
				promoSchedule.setDuration(readInteger(parser, name));
			}
			else if (name.equals("from_sec"))
			{
				promoSchedule.setFromSec(readInteger(parser, name));
			}
			else if (name.equals("to_sec"))
			{
				promoSchedule.setToSec(readInteger(parser, name));
			}
			else if (name.equals("promos"))
			{
				// promos and p_offers both hold nested id lists read by readIds. res_specs holds a
				// list of names, stored as device types.
				promoSchedule.setPromoIds(readIds(parser, name));
			}
			else if (name.equals("p_offers"))
			{
				promoSchedule.setProductOffersIds(readIds(parser, name));
			}
			else if (name.equals("res_specs"))
			{
				promoSchedule.setDeviceTypes(readNames(parser, name));
			}
			else
			{
				// Unknown children are tolerated here instead of failing the schedule.
				skip(parser);
			}
		}
		return promoSchedule;
	}
}
