/*
 * Reads the reply to a purchase-by-subscription request. The rows element carries a numeric code
 * attribute: on code 0 the purchases_left count is returned, otherwise an SdpException built from
 * the code and message text is thrown. parse lets these SDP exceptions through unchanged and wraps
 * every other failure, including malformed XML, in ParserException.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.PurchaseLimitExceededException;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.SubscriptionNotFoundException;
import tv.caldalin.android.sdk.sdp.internal.parsers.IPurchaseBySubscriptionParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;

public class XmlPurchaseBySubscriptionParser extends XmlBasicParser implements IPurchaseBySubscriptionParser
{
	// We don't use namespaces
	private static final String ns = null;

	@Override
	public Integer parse(InputStream inputStream) throws ParserException, SdpException
	{
		try
		{
			final XmlPullParser parser = getParserAndSkipFirstTag(inputStream);
			return readRows(parser);
		}
		catch (SdpException ex)
		{
			// This catch must come before the general one; otherwise the SDP error from readRows
			// would be wrapped in ParserException like a format failure.
			throw ex;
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

	private Integer readRows(XmlPullParser parser) throws XmlPullParserException, IOException, SdpException
	{
		parser.require(XmlPullParser.START_TAG, ns, "rows");
		final String errorCode = parser.getAttributeValue(ns, "code");
		// A missing code attribute gives null, and parseInt then throws NumberFormatException,
		// which parse reports as ParserException.
		final Integer code = Integer.parseInt(errorCode);
		if (code == 0)
		{
			while (parser.next() != XmlPullParser.END_TAG)
			{
				if (parser.getEventType() != XmlPullParser.START_TAG)
				{
					continue;
				}
				final String name = parser.getName();
				// The first child start tag must be purchases_left, and any other first child
				// throws. A rows element with no child elements ends the loop and throws Wrong
				// xml.
				if (name.equals("purchases_left"))
				{
					return readInteger(parser, name);
				}
				throw new IllegalArgumentException("Missing row tag");
			}
			throw new IllegalArgumentException("Wrong xml");
		}
		else
		{
			String errorText = null;
			while (parser.next() != XmlPullParser.END_TAG)
			{
				if (parser.getEventType() != XmlPullParser.START_TAG)
				{
					continue;
				}
				final String name = parser.getName();
				// Only message children are allowed. With several, the last one's text wins; with
				// none, errorText stays null.
				if (name.equals("message"))
				{
					errorText = readText(parser, name);
				}
				else
				{
					throw new IllegalArgumentException("Missing message tag");
				}
			}
			// For example, code 15 becomes PurchaseLimitExceededException, code 3
			// SubscriptionNotFoundException, and code 7 a plain SdpException.
			if (code.compareTo(15) == 0)
			{
				throw new PurchaseLimitExceededException(code, errorText);
			}
			else if (code.compareTo(3) == 0)
			{
				throw new SubscriptionNotFoundException(code, errorText);
			}
			throw new SdpException(code, errorText);
		}
	}
}
