/*
 * Turns an XML content bundle response into a list of ContentBundle objects. parse positions a
 * pull parser on the root element, readContentBundleList finds the first cb child, readBundles
 * collects that element's bundle children, and readContentBundle fills one bundle from its child
 * elements. Each reader walks its element's children with next() until an END_TAG, so every helper
 * it calls must leave the parser on the end tag of the child it consumed. Any failure, checked or
 * runtime, reaches the caller as ParserException, and the stream is closed either way.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IContentBundleParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.ContentBundle;

public class XmlContentBundleParser extends XmlBasicParser implements IContentBundleParser {

	/**
	 * A null namespace makes require skip the namespace check, so only the tag name is compared.
	 */
	private static final String ns = null;

	@Override
	public List<ContentBundle> parse(InputStream inputStream) throws ParserException {
		try {
			// The parser returned here must already stand on the cb_list start tag, otherwise the
			// require in readContentBundleList throws.
			XmlPullParser parser = getParserAndSkipFirstTag(inputStream);
			List<ContentBundle> contentBundleList = readContentBundleList(parser);
			return contentBundleList;
		} catch (Exception ex) {
			throw new ParserException(ex);
		} finally {
			// Runs on success and on failure, so the stream is closed whether parse returns or
			// throws.
			IOUtils.closeQuietly(inputStream);
		}
	}

	private List<ContentBundle> readContentBundleList(XmlPullParser parser) throws XmlPullParserException, IOException {
		List<ContentBundle> packages = new ArrayList<ContentBundle>();
		String elName;

		parser.require(XmlPullParser.START_TAG, ns, "cb_list");
		// Events other than START_TAG, such as whitespace text, are passed over; the loop ends at
		// the first END_TAG at this level, which is cb_list's own end tag only if each child is
		// consumed through its end tag.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			elName = parser.getName();
			if (elName.equals("cb")) {
				// Only the first cb element is read; the break leaves later siblings and the
				// cb_list end tag unread, and with no cb child the empty list created above is
				// returned.
				packages = readBundles(parser, elName);
				break;
			} else {
				skip(parser);
			}
		}

		return packages;
	}

	/**
	 * Collects each bundle child of the given element in document order and skips other children,
	 * so an element without bundle children yields an empty list.
	 */
	private List<ContentBundle> readBundles(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
		List<ContentBundle> packages = new ArrayList<ContentBundle>();
		String elName;

		parser.require(XmlPullParser.START_TAG, ns, tag);
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			elName = parser.getName();
			if (elName.equals("bundle")) {
				packages.add(readContentBundle(parser, elName));
			} else {
				skip(parser);
			}
		}

		return packages;
	}

	private ContentBundle readContentBundle(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
		ContentBundle pg = new ContentBundle();
		String elName;

		// Fields missing from the XML keep the value a new ContentBundle holds, and a tag that
		// appears twice calls its setter twice, the later value last.
		parser.require(XmlPullParser.START_TAG, ns, tag);
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			elName = parser.getName();
			if (elName.equals("id")) {
				pg.setId(readLong(parser, elName));
			} else if (elName.equals("name")) {
				pg.setName(readText(parser, elName));
			} else if (elName.equals("year")) {
				pg.setYear(readText(parser, elName));
			} else if (elName.equals("actors")) {
				pg.setActors(readText(parser, elName));
			} else if (elName.equals("director")) {
				pg.setDirector(readText(parser, elName));
			} else if (elName.equals("producer")) {
				pg.setProducer(readText(parser, elName));
			} else if (elName.equals("ageLevel")) {
				pg.setAgeLevel(readLong(parser, elName));
			} else if (elName.equals("newDays")) {
				pg.setNewDays(readInteger(parser, elName));
			} else if (elName.equals("country")) {
				pg.setCountry(readText(parser, elName));
			} else if (elName.equals("logo")) {
				pg.setLogo(readText(parser, elName));
			} else if (elName.equals("logo2")) {
				pg.setLogo2(readText(parser, elName));
			} else if (elName.equals("logo3")) {
				pg.setLogo3(readText(parser, elName));
			} else if (elName.equals("logo4")) {
				pg.setLogo4(readText(parser, elName));
			} else if (elName.equals("logo5")) {
				pg.setLogo5(readText(parser, elName));
			} else if (elName.equals("al")) {
				pg.setAccessLevelId(readLong(parser, elName));
			} else if (elName.equals("ir")) {
				pg.setRecommended(readIntBoolean(parser, elName));
			} else if (elName.equals("sDate")) {
				pg.setStartDate(readUnixTime(parser, elName));
			} else if (elName.equals("eDate")) {
				pg.setEndDate(readUnixTime(parser, elName));
			} else if (elName.equals("rating")) {
				pg.setRating(readFloat(parser, elName));
			} else if (elName.equals("imdbR")) {
				pg.setImdbRating(readFloat(parser, elName));
			} else if (elName.equals("kinopR")) {
				pg.setKinopoiskRating(readFloat(parser, elName));
			} else if (elName.equals("kinopId")) {
				// kinopId, like rDate below, is consumed and not stored.
				skip(parser);
			} else if (elName.equals("androidId")) {
				pg.setAndroidId(readText(parser, elName));
			} else if (elName.equals("rDate")) {
				skip(parser);
			} else if (elName.equals("packages")) {
				pg.setPackages(readIds(parser, elName));
			} else if (elName.equals("genres")) {
				pg.setGenres(readIds(parser, elName));
			} else if (elName.equals("bundles")) {
				pg.setBundles(readIds(parser, elName));
			} else if (elName.equals("assets")) {
				// The asset parser receives the bundle being built and must leave the parser on
				// the assets end tag, or this loop would end early.
				new XmlAssetParser().readAssetList(parser, pg);
			} else if (elName.equals("audioPIDs")) {
				pg.setAudioPIDs(readIds(parser, elName));
            } else if (elName.equals("series")) {
                pg.setSeries(readIds(parser, elName));
            } else if (elName.equals("movies")) {
                pg.setMovies(readIds(parser, elName));
            } else if (elName.equals("orderNumber")) {
                // orderNumber feeds the sort key; the literal name passed here is the same string
                // as elName.
                pg.setSortKey(readInteger(parser, "orderNumber"));
            } else if (elName.equals("isPurchaseAllOnly")) {
                pg.setPurchaseAllOnly(readIntBoolean(parser, "isPurchaseAllOnly"));
            } else if (elName.equals("startTimeRestrictUTCsec")) {
                pg.setStartTimeRestrictUTCsec(readLong(parser, elName));
            } else if (elName.equals("endTimeRestrictUTCsec")) {
                pg.setEndTimeRestrictUTCsec(readLong(parser, elName));
            } else {
				// Any other child goes to skip, which must consume it through its end tag for the
				// loop to stay at this level.
				skip(parser);
			}
		}

		return pg;
	}
}
