/*
 * Builds a map from content id to description text out of an XML rows response. readRows walks the
 * content children of rows, readRow turns each into a ContentDescription, and only its id and
 * description go into the map. parse wraps any failure in ParserException and closes the stream.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IDescriptionParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.ContentDescription;

public class XmlDescriptionParser extends XmlBasicParser implements IDescriptionParser {

	private static final String ns = null;

	@Override
	public Map<Long, String> parse(InputStream inputStream) throws ParserException {
		try {
			XmlPullParser parser = getParserAndSkipFirstTag(inputStream);
			Map<Long, String> content = readRows(parser);
			return content;
		} catch (Exception ex) {
			throw new ParserException(ex);
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

	private Map<Long, String> readRows(XmlPullParser parser) throws XmlPullParserException, IOException {
		// A HashMap keeps no document order, and a repeated id replaces the earlier description.
		Map<Long, String> map = new HashMap<Long, String>();
		String elName;

		parser.require(XmlPullParser.START_TAG, ns, "rows");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			elName = parser.getName();
			if (elName.equals("content")) {
				ContentDescription row = readRow(parser, elName);
				map.put(row.getId(), row.getDescription());
			} else {
				skip(parser);
			}
		}

		return map;
	}

	/**
	 * Children other than id and description are skipped, so a content element lacking one stores
	 * what a new ContentDescription returns for that field.
	 */
	private ContentDescription readRow(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, ns, tag);
		String elName;
		ContentDescription row = new ContentDescription();

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			elName = parser.getName();
			if (elName.equals("id")) {
				row.setId(readLong(parser, elName));
			} else if (elName.equals("description")) {
				row.setDescription(readText(parser, elName));
			} else {
				skip(parser);
			}
		}

		return row;
	}

}
