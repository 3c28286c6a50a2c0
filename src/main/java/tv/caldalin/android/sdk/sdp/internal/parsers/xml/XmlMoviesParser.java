/*
 * Parses a movie catalogue XML stream into a list of Movie objects. parse wraps the inherited
 * parser setup, and readMovieList looks inside movie_list for the films element. readFilms
 * collects each film child, and readFilm maps the film's child tags onto Movie setters, handing
 * the assets subtree to XmlAssetParser. A film that fails to read is logged and passed over, so
 * the rest of the list survives, while errors elsewhere fail the whole parse.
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
import tv.caldalin.android.sdk.sdp.internal.parsers.IMoviesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.Movie;

public class XmlMoviesParser extends XmlBasicParser implements IMoviesParser {

    /**
     * Tag names matched in readFilm; tags that are neither listed here nor among the literal names
     * there are skipped.
     */
    private static final String ID_TAG = "id";
    private static final String NAME = "name";
    private static final String YEAR = "year";
    private static final String ACTORS = "actors";
    private static final String DIRECTOR = "director";
    private static final String PRODUCER = "producer";
    private static final String AGE_LEVEL = "ageLevel";
    private static final String NEW_DAYS = "newDays";
    private static final String COUNTRY = "country";
    private static final String LOGO = "logo";
    private static final String LOGO_2 = "logo2";
    private static final String LOGO_3 = "logo3";
    private static final String LOGO_4 = "logo4";
    private static final String LOGO_5 = "logo5";
    private static final String AL = "al";
    private static final String IR = "ir";
    private static final String S_DATE = "sDate";
    private static final String E_DATE = "eDate";
    private static final String R_DATE = "rDate";
    private static final String RATING = "rating";
    private static final String IMDB_R = "imdbR";
    private static final String KINOP_R = "kinopR";
    private static final String KINOP_ID = "kinopId";
    private static final String ANDROID_ID  = "androidId";
    private static final String PACKAGES = "packages";
    private static final String GENRES = "genres";
    private static final String BUNDLES  = "bundles";
    private static final String ASSETS = "assets";
    private static final String AUDIO_PIDS  = "audioPIDs";


    /**
     * Namespace argument for require; null means the namespace is not checked.
     */
    private static final String ns = null;

    public XmlMoviesParser() {
    }

    /**
     * Errors outside a single film, such as a root that is not movie_list or broken XML between
     * films, reach the catch and become a ParserException. The stream is closed in every outcome.
     */
    @Override
    public List<Movie> parse(InputStream in) throws ParserException {
        try {
            XmlPullParser parser = getParserAndSkipFirstTag(in);
            return readMovieList(parser);
        } catch (Exception ex) {
            throw new ParserException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    private List<Movie> readMovieList(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<Movie> entries = new ArrayList<>();
        parser.require(XmlPullParser.START_TAG, ns, "movie_list");
        // Returns as soon as the first films element is read, so anything after it inside
        // movie_list is never visited. If no films element appears, the empty list below is
        // returned.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if(name.equals("films")) {
                return readFilms(parser, name);
            } else {
                skip(parser);
            }
        }
        return entries;
    }

    private List<Movie> readFilms(XmlPullParser parser, String entryName)
            throws XmlPullParserException, IOException {
        List<Movie> films = new ArrayList<>();
        parser.require(XmlPullParser.START_TAG, ns, entryName);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("film")) {
                // Depth is captured before readFilm moves the parser, because after a failure the
                // cursor may sit anywhere inside the film. This depth is handed to skipToEndTag so
                // the loop can carry on with the next sibling.
                int filmDepth = parser.getDepth();
                try {
                    films.add(readFilm(parser, name));
                } catch (Exception e) {
                    // One bad film is logged and dropped instead of failing the whole list; the
                    // log tag reads XmlBasicParser rather than this class's name.
                    Log.e("XmlBasicParser", "Can't read film", e);
                    skipToEndTag(parser, filmDepth);
                }
            } else {
                skip(parser);
            }
        }
        return films;
    }

    private Movie readFilm(XmlPullParser parser, String entryName)
            throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, entryName);
        Movie film = new Movie();
        // Every branch must consume its child through the matching end tag, because this loop
        // stops at the first END_TAG it sees, and that must be the film's own.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals(ID_TAG)) {
                film.setId(readLong(parser, name));
            } else if (name.equals(NAME)) {
                film.setName(readText(parser, name));
            } else if (name.equals(YEAR)) {
                film.setYear(readText(parser, name));
            } else if (name.equals(ACTORS)) {
                film.setActors(readText(parser, name));
            } else if (name.equals(DIRECTOR)) {
                film.setDirector(readText(parser, name));
            } else if (name.equals(PRODUCER)) {
                film.setProducer(readText(parser, name));
            } else if (name.equals(AGE_LEVEL)) {
                film.setAgeLevel(readLong(parser, name));
            } else if (name.equals(NEW_DAYS)) {
                film.setNewDays(readInteger(parser, name));
            } else if (name.equals(COUNTRY)) {
                film.setCountry(readText(parser, name));
            } else if (name.equals(LOGO)) {
                film.setLogo(readText(parser, name));
            } else if (name.equals(LOGO_2)) {
                film.setLogo2(readText(parser, name));
            } else if (name.equals(LOGO_3)) {
                film.setLogo3(readText(parser, name));
            } else if (name.equals(LOGO_4)) {
                film.setLogo4(readText(parser, name));
            } else if (name.equals(LOGO_5)) {
                film.setLogo5(readText(parser, name));
            } else if (name.equals(AL)) {
                film.setAccessLevelId(readLong(parser, name));
            } else if (name.equals(IR)) {
                // ir is read with readIntBoolean into the recommended flag; upload further down is
                // read the same way.
                film.setRecommended(readIntBoolean(parser, name));
            } else if (name.equals(S_DATE)) {
                film.setStartDate(readUnixTime(parser, name));
            } else if (name.equals(E_DATE)) {
                film.setEndDate(readUnixTime(parser, name));
            } else if (name.equals(RATING)) {
                film.setRating(readFloat(parser, name));
            } else if (name.equals(IMDB_R)) {
                film.setImdbRating(readFloat(parser, name));
            } else if (name.equals(KINOP_R)) {
                film.setKinopoiskRating(readFloat(parser, name));
            } else if (name.equals(KINOP_ID)) {
                // kinopId is read past without being stored, and rDate below is handled the same
                // way, while kinopR above is kept as a float rating.
                skip(parser);
            } else if (name.equals(ANDROID_ID)) {
                film.setAndroidId(readText(parser, name));
            } else if (name.equals(R_DATE)) {
                skip(parser);
            } else if (name.equals(PACKAGES)) {
                film.setPackages(readIds(parser, name));
            } else if (name.equals(GENRES)) {
                film.setGenres(readIds(parser, name));
            } else if (name.equals(BUNDLES)) {
                film.setBundles(readIds(parser, name));
            } else if (name.equals(ASSETS)) {
                // A new XmlAssetParser is created for each assets element and writes into film
                // directly instead of returning a value. It must leave the parser on the assets
                // end tag for this loop to stay in step.
                new XmlAssetParser().readAssetList(parser, film);
            } else if (name.equals(AUDIO_PIDS)) {
                film.setAudioPIDs(readIds(parser, name));
            } else if (name.equals("orderNumber")) {
                // orderNumber is stored as the sort key rather than under its own name.
                film.setSortKey(readInteger(parser, name));
            } else if (name.equals("startTimeRestrictUTCsec")) {
                film.setStartTimeRestrictUTCsec(readLong(parser, name));
            } else if (name.equals("endTimeRestrictUTCsec")) {
                film.setEndTimeRestrictUTCsec(readLong(parser, name));
            } else if (name.equals("upload")) {
                film.setOttUploadAllowed(readIntBoolean(parser, name));
            } else {
                skip(parser);
            }
        }
        return film;
    }

}
