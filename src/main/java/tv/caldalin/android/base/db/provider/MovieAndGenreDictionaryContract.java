package tv.caldalin.android.base.db.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

/**
 * Contract for the link table whose rows pair a movie (or a catalogue item) id with a genre
 * dictionary id.
 */
public final class MovieAndGenreDictionaryContract {
    public static final String TABLE_NAME = "movie_and_genre_dictionary_ref";

    public static final String URI_PATH = TABLE_NAME;

    public static final String[] PROJECTION = {
            Columns._ID,
            Names.MOVIE_ID,
            Names.GENRE_DICTIONARY_ID,
    };

    /**
     * Maps each requested name to qualified SQL, so the columns stay unambiguous when this table
     * is joined with the genre dictionary and the movie tables.
     */
    public static final Map<String, String> PROJECTION_MAP;

    static {
        PROJECTION_MAP = new HashMap<>();
        PROJECTION_MAP.put(Columns._ID, Qualified._ID);
        PROJECTION_MAP.put(Names.MOVIE_ID, Qualified.MOVIE_ID + " AS " + Names.MOVIE_ID);
        PROJECTION_MAP.put(Names.GENRE_DICTIONARY_ID, Qualified.GENRE_DICTIONARY_ID + " AS " + Names.GENRE_DICTIONARY_ID);
    }

    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + '/' + URI_PATH);

    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + '.' + TABLE_NAME;

    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + '/' + MIME_TYPE;

    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + '/' + MIME_TYPE;

    public interface Columns extends BaseColumns {
        String MOVIE_ID = "movie_id";
        String GENRE_DICTIONARY_ID = "genre_dictionary_id";
    }

    /**
     * Result aliases prefixed with the table name, such as
     * movie_and_genre_dictionary_ref_movie_id.
     */
    public interface Names {
        String MOVIE_ID = TABLE_NAME + '_' + Columns.MOVIE_ID;
        String GENRE_DICTIONARY_ID = TABLE_NAME + '_' + Columns.GENRE_DICTIONARY_ID;
    }

    public interface Qualified {
        String _ID = TABLE_NAME + '.' + Columns._ID;
        String MOVIE_ID = TABLE_NAME + '.' + Columns.MOVIE_ID;
        String GENRE_DICTIONARY_ID = TABLE_NAME + '.' + Columns.GENRE_DICTIONARY_ID;
    }

    // The "//" separates the statements of the returned SQL script
    public static String getCreateSql() {
        // _id is left null, and a link is kept once per (movie, genre) pair. An insert of a pair
        // already stored is ignored.
        return "DROP TABLE IF EXISTS " + TABLE_NAME + "//" +
                "CREATE TABLE " + TABLE_NAME + " (" +
                Columns._ID + " LONG," +
                Columns.MOVIE_ID + " LONG," +
                Columns.GENRE_DICTIONARY_ID + " LONG," +
                "UNIQUE (" + Columns.MOVIE_ID + ", " + Columns.GENRE_DICTIONARY_ID + ") ON CONFLICT IGNORE)";
    }

    private MovieAndGenreDictionaryContract() {
    }

    public static Uri buildUri(long id) { return ContentUris.withAppendedId(CONTENT_URI, id); }

    /**
     * Builds paths of the form .../movie_and_genre_dictionary_ref/movie_id/5/genre_dictionary_id/7.
     */
    public static Uri buildByUri(long movieId, long genreDictionaryId) {
        return CONTENT_URI.buildUpon().appendPath(Columns.MOVIE_ID).appendPath(String.valueOf(movieId)).appendPath(Columns.GENRE_DICTIONARY_ID).appendPath(String.valueOf(genreDictionaryId)).build();
    }
}
