/*
 * Maps one content bundle object into a ContentBundle: descriptive text, logos, ratings, date
 * windows, id lists of related packages, genres, bundles, series and movies, plus its preview and
 * content assets. Fields are read key by key through JacksonBasicParser helpers, so a missing key
 * leaves its property null while the id lists default to empty.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IContentBundleParser;
import tv.caldalin.android.sdk.sdp.objects.ContentBundle;

public class JacksonContentBundleParser extends JacksonListParser<ContentBundle> implements IContentBundleParser {

    @Override
    protected ContentBundle parseTree(final JsonNode localTree) {
        if (localTree == null || localTree.isNull()) {
            return null;
        }
		
		final ContentBundle parsed = new ContentBundle();
		parsed.setId(readLong(localTree, "id"));
		parsed.setName(readText(localTree, "name"));
		// year is kept as text, not as a number.
		parsed.setYear(readText(localTree, "year"));
		parsed.setActors(readText(localTree, "actors"));
		parsed.setDirector(readText(localTree, "director"));
		parsed.setProducer(readText(localTree, "producer"));
		parsed.setAgeLevel(readLong(localTree, "ageLevel"));
		parsed.setNewDays(readInteger(localTree, "newDays"));
		parsed.setCountry(readText(localTree, "country"));
		parsed.setLogo(readText(localTree, "logo"));
		parsed.setLogo2(readText(localTree, "logo2"));
		parsed.setLogo3(readText(localTree, "logo3"));
		parsed.setLogo4(readText(localTree, "logo4"));
		parsed.setLogo5(readText(localTree, "logo5"));
		parsed.setAccessLevelId(readLong(localTree, "al"));
		// ir is an int flag: 0 gives false, any other value gives true, and absence gives null.
		parsed.setRecommended(readIntBoolean(localTree, "ir"));
		// sDate and eDate are Unix seconds converted to Dates, while startTimeRestrictUTCsec below
		// stays raw seconds.
		parsed.setStartDate(readUnixTime(localTree, "sDate"));
		parsed.setEndDate(readUnixTime(localTree, "eDate"));
		// Ratings are read as doubles and narrowed to Float.
		parsed.setRating(readFloat(localTree, "rating"));
		parsed.setImdbRating(readFloat(localTree, "imdbR"));
		parsed.setKinopoiskRating(readFloat(localTree, "kinopR"));
		parsed.setAndroidId(readText(localTree, "androidId"));
		parsed.setPackages(readIds(localTree, "packages"));
		parsed.setGenres(readIds(localTree, "genres"));
		parsed.setBundles(readIds(localTree, "bundles"));

        // Sets previewAssets and contentAssets from the "assets" object; when that key is missing,
        // both are left as they were.
        readAssets(parsed, localTree, "assets");

		// Here audioPIDs is a plain id array, unlike the channel parser, which reads objects
		// carrying "id".
		parsed.setAudioPIDs(readIds(localTree, "audioPIDs"));
		parsed.setSeries(readIds(localTree, "series"));
		parsed.setMovies(readIds(localTree, "movies"));
		parsed.setSortKey(readInteger(localTree, "orderNumber"));
		// Null when absent, so callers can tell an unknown value from false.
		parsed.setPurchaseAllOnly(readIntBoolean(localTree, "isPurchaseAllOnly"));
		parsed.setStartTimeRestrictUTCsec(readLong(localTree, "startTimeRestrictUTCsec"));
		parsed.setEndTimeRestrictUTCsec(readLong(localTree, "endTimeRestrictUTCsec"));
		return parsed;
	}
	
	@Override
	public String getMainField() {
		return "cb_list";
	}
}
