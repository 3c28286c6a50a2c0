/*
 * Parses a rows document of purchase records into Purchase objects. parse opens the parser and
 * calls readPurchasedContentList, which calls readRow for each row; readRow maps each known tag
 * onto a Purchase setter. The two tags su_discr and s_discr are turned into PurchaseType and
 * ServiceType enum values. A value outside the enum is logged and stored as UNSUPPORTED instead of
 * failing the row. Other read failures still abort the whole list as ParserException, and the
 * stream is closed in finally.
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
import tv.caldalin.android.sdk.sdp.internal.parsers.IPurchasesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.Purchase;
import tv.caldalin.android.sdk.sdp.objects.PurchaseType;
import tv.caldalin.android.sdk.sdp.objects.ServiceType;

public class XmlPurchasesParser extends XmlBasicParser implements IPurchasesParser
{
	// We don't use namespaces
	private static final String ns = null;

	@Override
	public List<Purchase> parse(InputStream inputStream) throws ParserException
	{
		try
		{
			final XmlPullParser parser = getParserAndSkipFirstTag(inputStream);
			return readPurchasedContentList(parser);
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

	private List<Purchase> readPurchasedContentList(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		final List<Purchase> list = new ArrayList<Purchase>();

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
				// Purchases keep document order, and any failure here propagates up to parse.
				list.add(readRow(parser, name));
			}
			else
			{
				skip(parser);
			}
		}
		return list;
	}

	private Purchase readRow(XmlPullParser parser, String tag) throws XmlPullParserException, IOException
	{
		parser.require(XmlPullParser.START_TAG, ns, tag);

		final Purchase purchase = new Purchase();
		while (parser.next() != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}

			final String name = parser.getName();
			// Tag order inside a row does not matter, and a repeated tag overwrites the earlier
			// value.
			if (name.equals("unixDate"))
			{
				purchase.setDate(readUnixTime(parser, name));
			}
			else if (name.equals("su_id"))
			{
				// The purchase id comes from su_id, separate from c_id, which goes to the content
				// id.
				purchase.setId(readLong(parser, name));
			}
			else if (name.equals("c_id"))
			{
				purchase.setContentId(readLong(parser, name));
			}
			else if (name.equals("dsc"))
			{
				purchase.setDescription(readText(parser, name));
			}
			else if (name.equals("su_discr"))
			{
				// Set to UNSUPPORTED before reading so the setter below gets a value even when
				// valueOf throws.
				PurchaseType purchaseTypeValue = PurchaseType.UNSUPPORTED;
				final String purchaseType = readText(parser, name);
				try
				{
					// valueOf needs an exact, case-sensitive constant name. Text that matches no
					// constant, for example a lowercase spelling, throws IllegalArgumentException,
					// and null throws NullPointerException; both are caught below.
					purchaseTypeValue = PurchaseType.valueOf(purchaseType);
				}
				catch (Exception ex)
				{
					// The failure is only logged, and reading the rest of the row continues.
					Log.e("parser", "unsupported purchase type: " + purchaseType);
				}

				purchase.setType(purchaseTypeValue);
			}
			else if (name.equals("doneeAccount"))
			{
				purchase.setDoneeAccount(readText(parser, name));
			}
			else if (name.equals("doneeProfile"))
			{
				purchase.setDoneeProfileId(readLong(parser, name));
			}
			else if (name.equals("s_id"))
			{
				purchase.setContentTypeId(readLong(parser, name));
			}
			else if (name.equals("s_discr"))
			{
				// Uses the same fallback as the purchase type: service type text that no constant
				// matches becomes UNSUPPORTED.
				ServiceType serviceTypeValue = ServiceType.UNSUPPORTED;
				final String serviceType = readText(parser, name);
				try
				{
					serviceTypeValue = ServiceType.valueOf(serviceType);
				}
				catch (Exception ex)
				{
					Log.e("parser", "unsupported service type: " + serviceType);
				}

				purchase.setServiceType(serviceTypeValue);
			}
			else if (name.equals("price"))
			{
				// Price is read as a long here, so values beyond the int range are accepted.
				purchase.setPrice(readLong(parser, name));
			}
			else if (name.equals("paymentId"))
			{
				purchase.setPaymentId(readLong(parser, name));
			}
			else
			{
				skip(parser);
			}
		}
		return purchase;
	}
}
