package tv.caldalin.android.base.db.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

/**
 * Contract for the movie table of the default catalogue. Results are read under "movie_"
 * aliases, e.g. movie_name, so they stay apart from the columns of joined tables.
 */
public final class MovieContract {
    public static final String TABLE_NAME = "movie";

    public static final String URI_PATH = TABLE_NAME;

    public interface Columns extends BaseColumns {
        String NAME = "name";
        String DESCRIPTION = "description";
        String YEAR = "year";
        String ACTORS = "actors";
        String DIRECTOR = "director";
        String COUNTRY = "country";
        String LOGO = "logo";
        String ACCESS_LEVEL_ID = "access_level_id";
        /**
         * The recommended flag, named after its "ir" field in the server data.
         */
        String RECOMMENDED = "ir";
        String RATING = "rating";
        String IMDB_RATING = "imdb_rating";
        String KINOPOISK_RATING = "kinopoisk_rating";
        String NEW_DAYS = "new_days";
        String ANDROID_ID = "android_id";
        String SORT_KEY = "sort_key";
        String GENRES_IDS = "genres_ids";
        String GENRES_NAMES = "genres_names";
        String CONTENT_PACKAGE_ID = "content_package_id";
        String ABONEMENT_ID = "abonement_id";
        String PERIOD_START = "period_start";
        String PERIOD_END = "period_end";
        String PURCHASED = "purchased";
        String PURCHASED_WITH_ABONEMENT = "purchased_with_abonement";
        String PURCHASE_TIME = "purchase_time";
        String ASSET_TYPE = "asset_type";
        String FILM_URL = "film_url";
        String FILM_DURATION = "film_duration";
        String TRAILER_URL = "trailer_url";
        /**
         * 1 for an episode of a serial season.
         */
        String SERIAL = "serial";
    }

    /**
     * Every column but _id, in the order of the CREATE statement, with its SQL type beside it in
     * TYPES.
     */
    private static final String[] COLUMNS = {
            Columns.NAME, Columns.DESCRIPTION, Columns.YEAR, Columns.ACTORS, Columns.DIRECTOR,
            Columns.COUNTRY, Columns.LOGO, Columns.ACCESS_LEVEL_ID, Columns.RECOMMENDED, Columns.RATING,
            Columns.IMDB_RATING, Columns.KINOPOISK_RATING, Columns.NEW_DAYS, Columns.ANDROID_ID,
            Columns.SORT_KEY, Columns.GENRES_IDS, Columns.GENRES_NAMES, Columns.CONTENT_PACKAGE_ID,
            Columns.ABONEMENT_ID, Columns.PERIOD_START, Columns.PERIOD_END, Columns.PURCHASED,
            Columns.PURCHASED_WITH_ABONEMENT, Columns.PURCHASE_TIME, Columns.ASSET_TYPE,
            Columns.FILM_URL, Columns.FILM_DURATION, Columns.TRAILER_URL, Columns.SERIAL
    };

    private static final String[] TYPES = {
            "TEXT", "TEXT", "TEXT", "TEXT", "TEXT",
            "TEXT", "TEXT", "LONG", "INTEGER", "REAL",
            "REAL", "REAL", "INTEGER", "TEXT",
            "INTEGER", "TEXT", "TEXT", "LONG",
            "LONG", "LONG", "LONG", "INTEGER",
            "INTEGER", "LONG", "LONG",
            "TEXT", "INTEGER", "TEXT", "INTEGER"
    };

    public interface Qualified {
        String _ID = TABLE_NAME + '.' + Columns._ID;
    }

    public interface Names {
        String _ID = TABLE_NAME + '_' + Columns._ID;
    }

    /**
     * The bare _id, then movie__id and one "movie_" alias per column. Every entry is a key of
     * PROJECTION_MAP.
     */
    public static final String[] PROJECTION = new String[COLUMNS.length + 2];

    /**
     * Keys are the names a caller requests, values the SQL selected for them, e.g. movie_name
     * becomes "movie.name AS movie_name". The bare _id is qualified but keeps its name.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<>();

    static {
        PROJECTION[0] = Columns._ID;
        PROJECTION[1] = Names._ID;
        PROJECTION_MAP.put(Columns._ID, Qualified._ID);
        PROJECTION_MAP.put(Names._ID, Qualified._ID + " AS " + Names._ID);
        for (int i = 0; i < COLUMNS.length; i++) {
            String name = TABLE_NAME + '_' + COLUMNS[i];
            PROJECTION[i + 2] = name;
            PROJECTION_MAP.put(name, TABLE_NAME + '.' + COLUMNS[i] + " AS " + name);
        }
    }

    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + '/' + URI_PATH);

    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + '.' + TABLE_NAME;

    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + '/' + MIME_TYPE;

    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + '/' + MIME_TYPE;

    // The "//" separates the statements of the returned SQL script
    public static String getCreateSql() {
        // _id is the movie's own id. An insert whose _id already exists is ignored.
        StringBuilder sql = new StringBuilder();
        sql.append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append("//");
        sql.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
        sql.append(Columns._ID).append(" LONG PRIMARY KEY ON CONFLICT IGNORE");
        for (int i = 0; i < COLUMNS.length; i++) {
            sql.append(',').append(COLUMNS[i]).append(' ').append(TYPES[i]);
        }
        sql.append(')');
        return sql.toString();
    }

    private MovieContract() {
    }

    public static Uri buildUri(long id) { return ContentUris.withAppendedId(CONTENT_URI, id); }

    public static Uri buildByUri() {
        return CONTENT_URI.buildUpon().build();
    }

    /**
     * The limit parameter holds "offset,count".
     */
    public static Uri buildLimitUri(int offset, int limit) {
        return CONTENT_URI.buildUpon().appendQueryParameter("limit", String.valueOf(offset + "," + limit)).build();
    }
}
