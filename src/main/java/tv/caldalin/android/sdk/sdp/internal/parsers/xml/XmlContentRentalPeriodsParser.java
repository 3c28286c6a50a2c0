/*
 * Reads an XML list of content rental periods into ContentRentalPeriod objects. The document nests
 * four levels: a contents root, content elements holding an id and a periods element, periods
 * holding row elements, and rows carrying start and end times. parse opens the parser and hands it
 * to readContents, which descends through readContent, readPeriods and readPeriod; each loops over
 * its children until its own end tag and skips unknown ones. Errors of any kind leave parse as
 * ParserException, and the input stream is closed in every case.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IContentRentalPeriodsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.ContentRentalPeriod;
import tv.caldalin.android.sdk.sdp.objects.Period;

public class XmlContentRentalPeriodsParser extends XmlBasicParser implements IContentRentalPeriodsParser {

	/**
	 * With a null namespace, require compares tag names only.
	 */
	private static final String ns = null;

	@Override
	public List<ContentRentalPeriod> parse(InputStream inputStream) throws ParserException {
		try {
			XmlPullParser parser = getParserAndSkipFirstTag(inputStream);
			List<ContentRentalPeriod> rentalPeriodsList = readContents(parser);
			return rentalPeriodsList;
		} catch (Exception ex) {
			// A missing contents root or any reader failure surfaces as this one exception type.
			throw new ParserException(ex);
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

    private List<ContentRentalPeriod> readContents(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<ContentRentalPeriod> contents = new ArrayList<ContentRentalPeriod>();
        String elName;

        // Throws unless the parser stands on a contents start tag, so the opening helper must stop
        // on the root element.
        parser.require(XmlPullParser.START_TAG, ns, "contents");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            elName = parser.getName();
            if (elName.equals("content")) {
                // One ContentRentalPeriod per content child, in document order; an empty contents
                // element yields an empty list.
                contents.add(readContent(parser, elName));
            } else {
                skip(parser);
            }
        }

        return contents;
    }

    private ContentRentalPeriod readContent(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        ContentRentalPeriod content = new ContentRentalPeriod();

        String elName;

        // A content without id or without periods simply leaves that setter uncalled.
        parser.require(XmlPullParser.START_TAG, ns, tag);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            elName = parser.getName();
            if (elName.equals("id")) {
                content.setContentId(readLong(parser, elName));
            } else if (elName.equals("periods")) {
                content.setPeriods(readPeriods(parser, elName));
            } else {
                skip(parser);
            }
        }

        return content;
    }

	private List<Period> readPeriods(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, ns, tag);
		List<Period> periods = new ArrayList<Period>();
		String elName;

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			elName = parser.getName();
			// Only row children become periods, and each row yields one Period even if it has
			// neither sDate nor eDate.
			if (elName.equals("row")) {
				periods.add(readPeriod(parser, elName));
			} else {
				skip(parser);
			}
		}

		return periods;
	}

    private Period readPeriod(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, tag);
        String elName;
        Period p = new Period();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            elName = parser.getName();
            // Dates go through readUnixTime, the same helper the bundle and EPG parsers use for
            // their dates.
            if (elName.equals("sDate")) {
                p.setStartDate(readUnixTime(parser, elName));
            } else if (elName.equals("eDate")) {
                p.setEndDate(readUnixTime(parser, elName));
            } else {
                skip(parser);
            }
        }

        return p;
    }

}
