/*
 * Parses a series catalogue from XML into a list of Series objects. readContentBundleList expects
 * a "series_list" element and passes its first "series" child to readBundles. readBundles builds
 * one Series per "serie" element through readContentBundle. readContentBundle maps each child
 * element onto a setter and hands the "assets" element to a new XmlAssetParser, which writes into
 * the same Series. All failures reach the caller as ParserException, and the stream is closed in
 * every case.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.ISeriesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.Series;

public class XmlSeriesParser extends XmlBasicParser implements ISeriesParser {

	private static final String namespace = null;

	/**
	 * Both catch branches wrap the same way, so any exception, checked or runtime, becomes a
	 * ParserException.
	 */
	@Override
	public List<Series> parse(InputStream in) throws ParserException {
		try {
			XmlPullParser parser = getParserAndSkipFirstTag(in);

            return readContentBundleList(parser);
		} catch (XmlPullParserException e) {
			throw new ParserException(e);
		} catch (Exception e) {
			throw new ParserException(e);
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

    private List<Series> readContentBundleList(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<Series> channelList = new ArrayList<Series>();
		
		parser.require(XmlPullParser.START_TAG, namespace, "series_list");
	    while (parser.next() != XmlPullParser.END_TAG) {
	        if (parser.getEventType() != XmlPullParser.START_TAG) {
	            continue;
	        }
	        String name = parser.getName();
	        if (name.equals("series")) {
	            // Returns as soon as the first "series" element is read, so later "series"
	            // siblings and the rest of "series_list" are never visited. The empty channelList
	            // is returned only when no "series" element occurs.
	            return readBundles(parser, name);
	        } else {
	            skip(parser);
	        }
	    }  
		
		return channelList;
	}

	private List<Series> readBundles(XmlPullParser parser, String tag)
			throws XmlPullParserException, IOException {
		List<Series> bundles = new ArrayList<Series>();
		
		parser.require(XmlPullParser.START_TAG, namespace, tag);
	    // Stops at the closing tag of "series", provided each child element is consumed up to its
	    // own end tag. An empty "series" element gives an empty list.
	    while (parser.next() != XmlPullParser.END_TAG) {
	        if (parser.getEventType() != XmlPullParser.START_TAG) {
	            continue;
	        }
	        String name = parser.getName();
	        if (name.equals("serie")) {
	            bundles.add(readContentBundle(parser, name));
	        } else {
	            skip(parser);
	        }
	    }

		return bundles;
	}

	private Series readContentBundle(XmlPullParser parser, String tag)
			throws XmlPullParserException, IOException {
        Series series = null;
		
		parser.require(XmlPullParser.START_TAG, namespace, tag);
	    // A new Series is made for each "serie" element. Elements it lacks leave the matching
	    // field at the Series default, and a repeated element overwrites the earlier value.
	    series = new Series();
	    while (parser.next() != XmlPullParser.END_TAG) {
	        if (parser.getEventType() != XmlPullParser.START_TAG) {
	            continue;
	        }
	        String name = parser.getName();
	        
	        if (name.equals("id")) {
	        	series.setId(readLong(parser, name));
			} else if (name.equals("name")) {
				series.setName(readText(parser, name));
			} else if (name.equals("year")) {
				series.setYear(readText(parser, name));
			} else if (name.equals("actors")) {
				series.setActors(readText(parser, name));
			} else if (name.equals("director")) {
				series.setDirector(readText(parser, name));
			} else if (name.equals("description")) {
				series.setDescription(readText(parser, name));
			} else if (name.equals("producer")) {
				series.setProducer(readText(parser, name));
			} else if (name.equals("ageLevel")) {
				series.setAgeLevel(readLong(parser, name));
			} else if (name.equals("newDays")) {
				series.setNewDays(readInteger(parser, name));
			} else if (name.equals("country")) {
				series.setCountry(readText(parser, name));
			} else if (name.equals("logo")) {
				series.setLogo(readText(parser, name));
			} else if (name.equals("logo2")) {
				series.setLogo2(readText(parser, name));
			} else if (name.equals("logo3")) {
				series.setLogo3(readText(parser, name));
			} else if (name.equals("logo4")) {
				series.setLogo4(readText(parser, name));
			} else if (name.equals("logo5")) {
				series.setLogo5(readText(parser, name));
			} else if (name.equals("al")) {
				series.setAccessLevelId(readLong(parser, name));
			} else if (name.equals("ir")) {
				series.setRecommended(readIntBoolean(parser, name));
			} else if (name.equals("sDate")) {
				// "sDate" and "eDate" go through readUnixTime and the three ratings through
				// readFloat, so their text must be in the form those readers accept.
				series.setStartDate(readUnixTime(parser, name));
			} else if (name.equals("eDate")) {
				series.setEndDate(readUnixTime(parser, name));
			} else if (name.equals("rating")) {
				series.setRating(readFloat(parser, name));
			} else if (name.equals("imdbR")) {
				series.setImdbRating(readFloat(parser, name));
			} else if (name.equals("kinopR")) {
				series.setKinopoiskRating(readFloat(parser, name));
			} else if (name.equals("kinopId")) {
				// "kinopId" and "rDate" are matched only to be skipped, so they set nothing, just
				// like unknown elements.
				skip(parser);
			} else if (name.equals("androidId")) {
				series.setAndroidId(readText(parser, name));
			} else if (name.equals("rDate")) {
				skip(parser);
			} else if (name.equals("packages")) {
				// The four id lists, "packages", "genres", "bundles" and "audioPIDs", all go
				// through readIds.
				series.setPackages(readIds(parser, name));
			} else if (name.equals("genres")) {
				series.setGenres(readIds(parser, name));
			} else if (name.equals("bundles")) {
				series.setBundles(readIds(parser, name));
			} else if (name.equals("assets")) {
				// A new asset parser is created for each "assets" element. It reads from the same
				// pull parser and receives the Series itself, so it stores the assets directly
				// rather than returning them here.
				XmlAssetParser assetListParser = new XmlAssetParser();
				assetListParser.readAssetList(parser, series);
			} else if (name.equals("audioPIDs")) {
				series.setAudioPIDs(readIds(parser, name));
			} else if (name.equals("orderNumber")) {
				// The "orderNumber" element is stored as the sort key, not under its own name.
				series.setSortKey(readInteger(parser, "orderNumber"));
			} else if (name.equals("startTimeRestrictUTCsec")) {
				series.setStartTimeRestrictUTCsec(readLong(parser, name));
			} else if (name.equals("endTimeRestrictUTCsec")) {
				series.setEndTimeRestrictUTCsec(readLong(parser, name));
			} else {
	            skip(parser);
	        }	        
	    }
		
		return series;
	}

}
