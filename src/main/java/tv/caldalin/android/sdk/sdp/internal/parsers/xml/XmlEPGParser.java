/*
 * Converts an XML programme guide into a list of EPG entries. parse positions the parser on the
 * epg_list root, readEPGList reads the first epg child, readEPG walks its p children and
 * readProgram fills one EPG from each. A single bad program does not abort the list: readEPG logs
 * the failure and moves past that program, while errors outside a program still end in
 * ParserException. The input stream is closed whichever way parse exits.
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
import tv.caldalin.android.sdk.sdp.internal.parsers.IEPGParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.EPG;

public class XmlEPGParser extends XmlBasicParser implements IEPGParser {

	private static final String ns = null;

	@Override
	public List<EPG> parse(InputStream inputStream) throws ParserException {

		try {
			XmlPullParser parser = getParserAndSkipFirstTag(inputStream);
			List<EPG> epgList = readEPGList(parser);
			return epgList;
		} catch (Exception ex) {
			throw new ParserException(ex);
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

	private List<EPG> readEPGList(XmlPullParser parser) throws XmlPullParserException, IOException {
		List<EPG> epgList = new ArrayList<EPG>();
		String elName;

		// Throws unless the parser stands on epg_list, which the opening helper must have
		// arranged.
		parser.require(XmlPullParser.START_TAG, ns, "epg_list");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			elName = parser.getName();
			if (elName.equals("epg")) {
				// Only the first epg element is read; later siblings are left unread, and with no
				// epg child the initial empty list is returned.
				epgList = readEPG(parser, elName);
				break;
			} else {
				skip(parser);
			}
		}

		return epgList;
	}

	private List<EPG> readEPG(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
		List<EPG> epgList = new ArrayList<EPG>();
		String elName;

		parser.require(XmlPullParser.START_TAG, ns, tag);
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			elName = parser.getName();
			if (elName.equals("p")) {
			    // Depth is taken at the p start tag, before readProgram advances, so skipToEndTag
			    // knows the level of the failed program.
			    int depth = parser.getDepth();
			    try {
                    epgList.add(readProgram(parser, elName));
                } catch (Exception ex) {
                    // The log tag names the base class, not this one.
                    Log.e("XmlBasicParser", "Can't read program", ex);
                    skipToEndTag(parser, depth);
                }
			} else {
				skip(parser);
			}
		}

		return epgList;
	}

	private EPG readProgram(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, ns, tag);
		String elName;
		EPG epg = new EPG();

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			elName = parser.getName();
			// A tag outside this list is skipped, and a repeated tag calls its setter again with
			// the later value.
			if (elName.equals("id")) {
				epg.setId(readLong(parser, elName));
			} else if (elName.equals("name")) {
				epg.setName(readText(parser, elName));
			} else if (elName.equals("oName")) {
				epg.setOriginalName(readText(parser, elName));
			} else if (elName.equals("desc")) {
				epg.setDescription(readText(parser, elName));
			} else if (elName.equals("clogo")) {
				epg.setLogo(readText(parser, elName));
			} else if (elName.equals("c_id")) {
				epg.setChannelId(readLong(parser, elName));
			} else if (elName.equals("bundle")) {
				epg.setBundle(readText(parser, elName));
			} else if (elName.equals("sdate")) {
				epg.setStartDate(readUnixTime(parser, elName));
			} else if (elName.equals("fdate")) {
				epg.setEndDate(readUnixTime(parser, elName));
			} else if (elName.equals("al")) {
				epg.setAccessLevelId(readLong(parser, elName));
			} else if (elName.equals("genre")) {
				epg.setGenreId(readLong(parser, elName));
			} else if (elName.equals("country")) {
				// country is read with readInteger, unlike the id-like fields, which use readLong.
				epg.setCountry(readInteger(parser, elName));
			} else if (elName.equals("category")) {
				epg.setCategory(readLong(parser, elName));
			} else if (elName.equals("tstvAllowed")) {
				epg.setTstvAllowed(readIntBoolean(parser, elName));
			} else if (elName.equals("plAllowed")) {
				epg.setPlAllowed(readIntBoolean(parser, elName));
			} else if (elName.equals("s_id")) {
				epg.setScheduleId(readLong(parser, elName));
			} else if (elName.equals("actors")) {
				epg.setActors(readText(parser, elName));
			} else if (elName.equals("director")) {
				epg.setDirector(readText(parser, elName));
			} else if (elName.equals("producer")) {
				epg.setProducer(readText(parser, elName));
			} else if (elName.equals("screenplay")) {
				// screenplay and host are stored under different names, as screenwriter and
				// anchorperson.
				epg.setScreenwriter(readText(parser, elName));
			} else if (elName.equals("host")) {
				epg.setAnchorperson(readText(parser, elName));
			} else {
				skip(parser);
			}
		}

		return epg;
	}

}
