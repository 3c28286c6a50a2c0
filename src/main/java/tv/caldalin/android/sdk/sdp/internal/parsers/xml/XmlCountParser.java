/*
 * Reads a single integer count from an XML rows response: parse positions the parser and
 * readMediaPositionList returns the value of the first count child of rows, skipping anything
 * before it.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.ICountParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;

public class XmlCountParser extends XmlBasicParser implements ICountParser {

	private static final String ns = null;

	@Override
	public Integer parse(InputStream inputStream) throws ParserException {
		try {
			XmlPullParser parser = getParserAndSkipFirstTag(inputStream);
			Integer result = readMediaPositionList(parser);
			return result;
		} catch (Exception ex) {
			throw new ParserException(ex);
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

	private Integer readMediaPositionList(XmlPullParser parser) throws XmlPullParserException, IOException {
		String elName;

		parser.require(XmlPullParser.START_TAG, ns, "rows");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			elName = parser.getName();
			if (elName.equals("count")) {
				// Returns at the first count element, leaving the rest of the document unread.
				return readInteger(parser, elName);
			} else {
				skip(parser);
			}
		}

		// Reached when rows closes without a count child; parse wraps this in ParserException.
		throw new IllegalStateException();
	}
}
