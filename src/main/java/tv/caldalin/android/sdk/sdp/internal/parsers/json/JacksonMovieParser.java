/*
 * Turns each record in the "movie_list" array into a Movie. Most fields are read by key, and
 * assets are written straight into the movie by readAssets. A Java null or a JSON null node gives
 * null.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IMoviesParser;
import tv.caldalin.android.sdk.sdp.objects.Movie;

public class JacksonMovieParser extends JacksonListParser<Movie> implements IMoviesParser{

	@Override
	protected Movie parseTree(JsonNode jsonNode) {

		if (jsonNode == null || jsonNode.isNull())
			return null;

		Movie movie = new Movie();

		movie.setId(readLong(jsonNode, "id"));
		movie.setName(readText(jsonNode, "name"));
		movie.setYear(readText(jsonNode, "year"));
		movie.setActors(readText(jsonNode, "actors"));
		movie.setDirector(readText(jsonNode, "director"));
		movie.setProducer(readText(jsonNode, "producer"));
		movie.setAgeLevel(readLong(jsonNode, "ageLevel"));
		movie.setNewDays(readInteger(jsonNode, "newDays"));
		movie.setCountry(readText(jsonNode, "country"));
		movie.setLogo(readText(jsonNode, "logo"));
		movie.setLogo2(readText(jsonNode, "logo2"));
		movie.setLogo3(readText(jsonNode, "logo3"));
		movie.setLogo4(readText(jsonNode, "logo4"));
		movie.setLogo5(readText(jsonNode, "logo5"));
		// The short server keys are al for the access level, ir for the recommended flag, and
		// sDate and eDate for the unix-time dates.
		movie.setAccessLevelId(readLong(jsonNode, "al"));
		movie.setRecommended(readIntBoolean(jsonNode, "ir"));
		movie.setStartDate(readUnixTime(jsonNode, "sDate"));
		movie.setEndDate(readUnixTime(jsonNode, "eDate"));

		movie.setRating(readFloat(jsonNode, "rating"));
		// imdbR and kinopR hold the outside ratings, read as floats like the rating above.
		movie.setImdbRating(readFloat(jsonNode, "imdbR"));
		movie.setKinopoiskRating(readFloat(jsonNode, "kinopR"));

		movie.setAndroidId(readText(jsonNode, "androidId"));

		movie.setPackages(readIds(jsonNode, "packages"));
		movie.setGenres(readIds(jsonNode, "genres"));
		movie.setBundles(readIds(jsonNode, "bundles"));

		// readAssets fills the movie itself instead of returning a value, so it takes the movie as
		// an argument.
		readAssets(movie, jsonNode, "assets");

		movie.setAudioPIDs(readIds(jsonNode, "audioPIDs"));

		// The sort key comes from "orderNumber".
		movie.setSortKey(readInteger(jsonNode, "orderNumber"));

		// These limits are read as plain longs, not through readUnixTime, so they keep the
		// server's raw seconds.
		movie.setStartTimeRestrictUTCsec(readLong(jsonNode, "startTimeRestrictUTCsec"));
		movie.setEndTimeRestrictUTCsec(readLong(jsonNode, "endTimeRestrictUTCsec"));
		// The integer flag "upload" sets whether OTT upload is allowed.
		movie.setOttUploadAllowed(readIntBoolean(jsonNode, "upload"));

		return movie;
	}

	@Override
	public String getMainField() {
		return "movie_list";
	}

}
