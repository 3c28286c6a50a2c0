/*
 * Parses an XML rows list into DeviceType objects, one per row child. parse positions the parser
 * on the rows root, readRows iterates its row children, and readRow maps the DeviceType_ID,
 * DeviceType_name and DeviceType_externalId children onto a new DeviceType. Any exception becomes
 * ParserException, and the stream is closed on both paths.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IDeviceTypeParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.DeviceType;

public class XmlDeviceTypeParser extends XmlBasicParser implements IDeviceTypeParser {

	private static final String ns = null;

	@Override
	public List<DeviceType> parse(InputStream inputStream) throws ParserException {
		try {
			XmlPullParser parser = getParserAndSkipFirstTag(inputStream);
			List<DeviceType> deviceTypeList = readRows(parser);
			return deviceTypeList;
		} catch (Exception ex) {
			throw new ParserException(ex);
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

	private List<DeviceType> readRows(XmlPullParser parser) throws XmlPullParserException, IOException {
		List<DeviceType> deviceTypeList = new ArrayList<DeviceType>();
		String elName;

		parser.require(XmlPullParser.START_TAG, ns, "rows");
		// Children that are not row are skipped, and an empty rows element yields an empty list.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			elName = parser.getName();
			if (elName.equals("row")) {
				deviceTypeList.add(readRow(parser, elName));
			} else {
				skip(parser);
			}
		}

		return deviceTypeList;
	}

	private DeviceType readRow(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, ns, tag);
		String elName;
		DeviceType deviceType = new DeviceType();

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			elName = parser.getName();
			// Tags other than these three are skipped; a row missing one leaves that field as a
			// new DeviceType holds it.
			if (elName.equals("DeviceType_ID")) {
				deviceType.setId(readLong(parser, elName));
			} else if (elName.equals("DeviceType_name")) {
				deviceType.setName(readText(parser, elName));
			} else if (elName.equals("DeviceType_externalId")) {
				deviceType.setExternalId(readText(parser, elName));
			} else {
				skip(parser);
			}
		}

		return deviceType;
	}

}
