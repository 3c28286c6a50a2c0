/*
 * Turns an XML stream of recorded-program rows into a list of RecordedProgram objects. parse gets
 * a pull parser from the inherited getParserAndSkipFirstTag. readRows then walks the children of
 * the "rows" element and hands each "row" to readRow, which fills one object field by field
 * through the inherited typed readers. Any failure is rethrown as ParserException, and the input
 * stream is closed in every case, so callers cannot reuse it afterwards.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IRecordedProgramParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.RecordedProgram;

public class XmlRecordedProgramParser extends XmlBasicParser implements IRecordedProgramParser {

	/**
	 * A null namespace tells require not to check the namespace, so only the element name has to
	 * match.
	 */
	private static final String namespace = null;
	
	/**
	 * Both catch branches wrap the same way, so XML errors, I/O errors and runtime errors such as
	 * a badly formed number all reach the caller as ParserException. The finally block closes the
	 * stream even when parsing succeeds.
	 */
	@Override
	public List<RecordedProgram> parse(InputStream in) throws ParserException {
		try {
			XmlPullParser parser = getParserAndSkipFirstTag(in);

            return readRows(parser);
		} catch (XmlPullParserException e) {
			throw new ParserException(e);
		} catch (Exception e) {
			throw new ParserException(e);
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	private List<RecordedProgram> readRows(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<RecordedProgram> rows = new ArrayList<RecordedProgram>();
		
		// require throws XmlPullParserException unless the parser sits on the start tag of "rows",
		// so this method depends on where getParserAndSkipFirstTag leaves the parser.
		parser.require(XmlPullParser.START_TAG, namespace, "rows");
	    // The loop ends at the first END_TAG event at this level. That is the closing tag of
	    // "rows" as long as each child element is consumed up to its own end tag. Text and
	    // whitespace events are passed over by the check below. An empty "rows" element yields an
	    // empty list, never null.
	    while (parser.next() != XmlPullParser.END_TAG) {
	        if (parser.getEventType() != XmlPullParser.START_TAG) {
	            continue;
	        }
	        String tagName = parser.getName();
	        if (tagName.equals("row")) {
	            rows.add(readRow(parser, tagName));
	        } else {
	            // Elements other than "row" are skipped instead of rejected, so extra elements do
	            // not break the list.
	            skip(parser);
	        }
	    }  
		
		return rows;
	}

	private RecordedProgram readRow(XmlPullParser parser, String tag)
			throws XmlPullParserException, IOException {
        RecordedProgram recordedProgram = null;
		
		parser.require(XmlPullParser.START_TAG, namespace, tag);
	    // A new object is made for each row, so fields missing from the XML keep whatever defaults
	    // RecordedProgram gives them.
	    recordedProgram = new RecordedProgram();
	    while (parser.next() != XmlPullParser.END_TAG) {
	        if (parser.getEventType() != XmlPullParser.START_TAG) {
	            continue;
	        }
	        String elementTag = parser.getName();
	        
	        // Each child element name selects one setter and one typed reader. If the same element
	        // appears twice, the later value overwrites the earlier one. The three date elements
	        // go through readUnixTime. The flags use two different readers: "is_ott" goes through
	        // readBoolean, while "assetIsCrypted" and "isPermanent" go through readIntBoolean.
	        // Moving an element to another reader changes how its text is interpreted.
	        if (elementTag.equals("ID")) {
				recordedProgram.setId(readLong(parser, elementTag));
			} else if (elementTag.equals("scheduleId")) {
				recordedProgram.setScheduleId(readLong(parser, elementTag));
			} else if (elementTag.equals("channelId")) {
				recordedProgram.setChannelId(readLong(parser, elementTag));
			} else if (elementTag.equals("channelName")) {
				recordedProgram.setChannelName(readText(parser, elementTag));
			} else if (elementTag.equals("recordedProgramId")) {
				recordedProgram.setRecordedProgramId(readLong(parser, elementTag));
			} else if (elementTag.equals("recordedProgramName")) {
				recordedProgram.setRecordedProgramName(readText(parser, elementTag));
			} else if (elementTag.equals("recordedProgramDescription")) {
				recordedProgram.setRecordedProgramDescription(readText(parser, elementTag));
			} else if (elementTag.equals("logo")) {
				recordedProgram.setLogo(readText(parser, elementTag));
			} else if (elementTag.equals("startDate")) {
				recordedProgram.setStartDate(readUnixTime(parser, elementTag));
			} else if (elementTag.equals("endDate")) {
				recordedProgram.setEndDate(readUnixTime(parser, elementTag));
			} else if (elementTag.equals("validDate")) {
				recordedProgram.setValidDate(readUnixTime(parser, elementTag));
			} else if (elementTag.equals("programId")) {
				recordedProgram.setProgramId(readLong(parser, elementTag));
			} else if (elementTag.equals("programName")) {
				recordedProgram.setProgramName(readText(parser, elementTag));
			} else if (elementTag.equals("programDescription")) {
				recordedProgram.setProgramDescription(readText(parser, elementTag));
			} else if (elementTag.equals("assetId")) {
				recordedProgram.setAssetId(readLong(parser, elementTag));
			} else if (elementTag.equals("assetInternalFileName")) {
				recordedProgram.setAssetInternalFileName(readText(parser, elementTag));
			} else if (elementTag.equals("assetDuration")) {
				recordedProgram.setAssetDuration(readLong(parser, elementTag));
			} else if (elementTag.equals("assetType")) {
				recordedProgram.setAssetType(readInteger(parser, elementTag));
			} else if (elementTag.equals("assetIsCrypted")) {
				recordedProgram.setAssetIsCrypted(readIntBoolean(parser, elementTag));
			} else if (elementTag.equals("recordedProgramStatus")) {
				recordedProgram.setRecordedProgramStatus(readInteger(parser, elementTag));
			} else if (elementTag.equals("videoserverIpAddress")) {
				recordedProgram.setVideoserverIpAddress(readText(parser, elementTag));
			} else if (elementTag.equals("videoserverPort")) {
				recordedProgram.setVideoserverPort(readInteger(parser, elementTag));
			} else if (elementTag.equals("npvrCommandsStatus")) {
				recordedProgram.setNpvrCommandsStatus(readInteger(parser, elementTag));
			} else if (elementTag.equals("filesize")) {
				recordedProgram.setFilesize(readLong(parser, elementTag));
			} else if (elementTag.equals("accessLevelId")) {
				recordedProgram.setAccessLevelId(readLong(parser, elementTag));
			} else if (elementTag.equals("is_ott")) {
				recordedProgram.setIsOtt(readBoolean(parser, elementTag));
			} else if (elementTag.equals("isPermanent")) {
				recordedProgram.setIsPermanent(readIntBoolean(parser, elementTag));
			} else {
	            // Unknown child elements are skipped, so a row still parses when new fields
	            // appear.
	            skip(parser);
	        }
	    }

		
		return recordedProgram;
	}

}
