/*
 * Fills a Content's preview and content asset lists from an XML assets document. readAssetList
 * sorts each ott_preview_asset and ott_content_asset element into its list through readAsset. An
 * asset that fails to read is logged and passed over so the rest still load. Errors outside a
 * single asset abort the parse as a ParserException.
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
import tv.caldalin.android.sdk.sdp.internal.parsers.IAssetParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.Asset;
import tv.caldalin.android.sdk.sdp.objects.Content;

public class XmlAssetParser extends XmlBasicParser implements IAssetParser 
{
	private static final String ns = null;
	
	@Override
	public void parse(InputStream is, Content content) throws ParserException
	{
		try
		{
			XmlPullParser xmlPullParser = getParserAndSkipFirstTag(is);
			readAssetList(xmlPullParser, content);
		}
		catch(Exception e)
		{
			throw new ParserException(e);
		}
		finally
		{
			IOUtils.closeQuietly(is);
		}

	}
	
	/**
	 * Expects the parser on the assets start tag. Both lists on content are replaced, so a
	 * response with no assets sets them to empty lists.
	 */
	public void readAssetList(XmlPullParser parser, Content content) throws XmlPullParserException, IOException
	{
		List<Asset> previewAssets = new ArrayList<Asset>();
		List<Asset> contentAssets = new ArrayList<Asset>();
		
		parser.require(XmlPullParser.START_TAG, ns, "assets");
		while(parser.next() != XmlPullParser.END_TAG )
		{
			if(parser.getEventType() != XmlPullParser.START_TAG)
				continue;
			
			String tagName = parser.getName();
			if(tagName.equals("ott_preview_asset"))
			{
				// The depth is taken at the asset's start tag so that, after a failure partway
				// inside it, skipToEndTag can stop at that asset's own end tag.
				int depth = parser.getDepth();
				try
				{
					previewAssets.add(readAsset(parser, tagName));
				}
				catch(Exception e)
				{
					// The partly read asset is dropped, not added.
					Log.e(TAG, "can't read ott_preview_asset", e);
					skipToEndTag(parser, depth);
				}
				
			}
			else if(tagName.equals("ott_content_asset"))
			{
				int depth = parser.getDepth();
				try
				{
					contentAssets.add(readAsset(parser, tagName));
				}
				catch(Exception e)
				{
					Log.e(TAG, "can't read ott_content_asset", e);
					skipToEndTag(parser, depth);
				}
			}
			else
			{
				skip(parser);
			}
		}
		
		content.setPreviewAssets(previewAssets);
		content.setContentAssets(contentAssets);

	}
	
	
	
	/**
	 * Ends on the asset's end tag; transport, audioPIDs and any unknown tag are skipped whole.
	 */
	private Asset readAsset(XmlPullParser parser, String parentTag) throws XmlPullParserException, IOException
	{	
		parser.require(XmlPullParser.START_TAG, ns, parentTag);
		Asset asset = new Asset();
		
		while(parser.next() != XmlPullParser.END_TAG)
		{
			if(parser.getEventType() != XmlPullParser.START_TAG)
				continue;
			
			String tagName = parser.getName();
			if(tagName.equals("id"))
			{
				asset.setId(readLong(parser, tagName));
			}
			else if(tagName.equals("ifn"))
			{
				asset.setName(readText(parser, tagName));
			}
			else if(tagName.equals("duration"))
			{
				asset.setDuration(readInteger(parser, tagName));
			}
			else if(tagName.equals("asset_type"))
			{
				asset.setAssetType(readInteger(parser, tagName));
			}
			else if(tagName.equals("is_crypted"))
			{
				// Only the text true, in any letter case, sets the flag, so 1 reads as false.
				asset.setCrypted(readBoolean(parser, tagName));
			}
			else if(tagName.equals("transport"))
			{
				skip(parser);
			}
			else if(tagName.equals("audioPIDs"))
			{
				skip(parser);
			}
			else
			{
				skip(parser);
			}
		}
		
		return asset;
		
	}
	
		
}
