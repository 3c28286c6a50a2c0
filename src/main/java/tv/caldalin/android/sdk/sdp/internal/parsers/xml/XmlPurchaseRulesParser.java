/*
 * Converts a rows document of purchase-rule rows into a list of PurchaseRule objects. parse
 * creates the parser and calls readRows, which requires the rows root and calls readRow for every
 * row child. readRow fills one PurchaseRule from the cur_ prefixed tags plus id and packageId. One
 * failing row, such as one with a non-numeric price, aborts the whole list as ParserException, and
 * the stream is closed in finally.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IPurchaseRulesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.PurchaseRule;

public class XmlPurchaseRulesParser extends XmlBasicParser implements IPurchaseRulesParser
{
	// We don't use namespaces
	private static final String ns = null;

	@Override
	public List<PurchaseRule> parse(InputStream inputStream) throws ParserException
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

	private List<PurchaseRule> readRows(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		final List<PurchaseRule> list = new ArrayList<PurchaseRule>();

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
				// Rows keep document order; children of rows that are not row are skipped.
				list.add(readRow(parser, name));
			}
			else
			{
				skip(parser);
			}
		}
		return list;
	}

	private PurchaseRule readRow(XmlPullParser parser, String tag) throws XmlPullParserException, IOException
	{
		parser.require(XmlPullParser.START_TAG, ns, tag);

		final PurchaseRule pr = new PurchaseRule();
		while (parser.next() != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}

			final String name = parser.getName();
			if (name.equals("id"))
			{
				pr.setId(readLong(parser, name));
			}
			else if (name.equals("cur_id"))
			{
				// The rule's own id comes from the id tag, while cur_id feeds the content usage
				// rule id.
				pr.setContentUsageRuleId(readLong(parser, name));
			}
			else if (name.equals("cur_name"))
			{
				// The rule name is taken from cur_name; there is no separate name tag.
				pr.setName(readText(parser, name));
			}
			else if (name.equals("cur_externalId"))
			{
				pr.setContentUsageRuleExternalId(readText(parser, name));
			}
			else if (name
					.equals("cur_assetType"))
			{
				// Both asset type tags go through readInteger, the external one included.
				pr.setAssetTypeId(readInteger(parser, name));
			}
			else if (name
					.equals("cur_assetTypeExt"))
			{
				pr.setAssetTypeExternalId(readInteger(parser, name));
			}
			else if (name.equals("cur_default"))
			{
				// cur_default goes through readIntBoolean, making it the only flag read in this
				// row.
				pr.setDefault(readIntBoolean(parser, name));
			}
			else if (name.equals("cur_duration"))
			{
				pr.setDuration(readInteger(parser, name));
			}
			else if (name.equals("cur_price"))
			{
				// Price and duration are read with readInteger here, whereas purchases read their
				// price with readLong.
				pr.setPrice(readInteger(parser, name));
			}
			else if (name.equals("packageId"))
			{
				pr.setPackageId(readInteger(parser, name));
			}
			else
			{
				skip(parser);
			}
		}
		return pr;
	}
}
