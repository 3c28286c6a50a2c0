/*
 * Parses an XML device list into Device objects. readRows calls checkForExceptions on the rows
 * element before reading any row, then builds one Device per row child through readEntity. parse
 * turns every exception, including the SdpException readRows declares, into ParserException and
 * closes the stream.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.internal.parsers.IDeviceParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.Device;

public class XmlDeviceParser extends XmlBasicParser implements IDeviceParser {

	private static final String ns = null;

	@Override
	public List<Device> parse(InputStream inputStream) throws ParserException {
		try {
			XmlPullParser parser = getParserAndSkipFirstTag(inputStream);
			List<Device> devices = readRows(parser);
			return devices;
		} catch (Exception ex) {
			throw new ParserException(ex);
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

	private List<Device> readRows(XmlPullParser parser) throws XmlPullParserException, IOException, SdpException {
		List<Device> devices = new ArrayList<Device>();
		String elName;

		parser.require(XmlPullParser.START_TAG, ns, "rows");
		// Runs while the parser still stands on the rows start tag, before any row is read, so an
		// exception here means no devices are returned.
		checkForExceptions(parser);
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			elName = parser.getName();
			if (elName.equals("row")) {
				// Each row becomes one Device in document order; other children are skipped and an
				// empty rows element gives an empty list.
				devices.add(readEntity(parser, elName));
			} else {
				skip(parser);
			}
		}

		return devices;
	}

	private Device readEntity(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, ns, tag);
		String elName;
		Device device = new Device();

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			elName = parser.getName();
			// Tag names are matched case-sensitively, so ID and UID must be upper case as written;
			// a lowercase id would be skipped.
			if (elName.equals("ID")) {
				device.setId(readLong(parser, elName));
			} else if (elName.equals("UID")) {
				device.setUid(readText(parser, elName));
			} else if (elName.equals("terminalName")) {
				device.setTerminalName(readText(parser, elName));
			} else if (elName.equals("deviceType")) {
				device.setDeviceType(readText(parser, elName));
			} else if (elName.equals("isTrustedDevice")) {
				device.setTrusted(readIntBoolean(parser, elName));
			} else {
				skip(parser);
			}
		}

		return device;
	}

}
