package tv.caldalin.android.base.db.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Contract for genre link rows joined to their genre and movie, the default catalogue's
 * counterpart of MetaContentJoinMetaGenreDictionaryContract.
 */
public class MovieJoinGenreDictionaryContract {
    /**
     * A FROM clause of inner joins, so a link row without its genre or movie yields no row.
     */
    public static final String TABLE_NAME = MovieAndGenreDictionaryContract.TABLE_NAME
            + " JOIN " + GenreDictionaryContract.TABLE_NAME + " ON ("
            + MovieAndGenreDictionaryContract.Qualified.GENRE_DICTIONARY_ID
            + " = "
            + GenreDictionaryContract.Qualified._ID + " ) JOIN " + MovieContract.TABLE_NAME + " ON ("
            + MovieAndGenreDictionaryContract.Qualified.MOVIE_ID
            + " = "
            + MovieContract.Qualified._ID + " )";

    public static final String URI_PATH = MovieAndGenreDictionaryContract.TABLE_NAME + "-join-" + MovieContract.TABLE_NAME;

    /**
     * Used with the UNIQUE_IN_GENRES path: only movie columns, one row per movie.
     */
    public static final Map<String, String> PROJECTIONS_MAP_UNIQUE_MOVIE_IN_DIFFERENT_GENRES = new HashMap<String, String>();
    static {
        PROJECTIONS_MAP_UNIQUE_MOVIE_IN_DIFFERENT_GENRES.putAll(MovieContract.PROJECTION_MAP);
    }

    /**
     * Qualified names selected as they are, so the genre list comes back under _id, name and
     * external_id.
     */
    public static final String[] PROJECTION_FOR_GENRE_LIST = {
            GenreDictionaryContract.Qualified._ID,
            GenreDictionaryContract.Qualified.NAME,
            GenreDictionaryContract.Qualified.EXTERNAL_ID,
    };

    private static final ArrayList<String> PROJECTIONS = new ArrayList<String>();

    static {
        // List.remove drops only the first "_id", so each remove follows the addAll it targets.
        // The bare "_id" left in the list is the movie's.
        PROJECTIONS.addAll(Arrays.asList(GenreDictionaryContract.PROJECTION));
        PROJECTIONS.remove(BaseColumns._ID);
        PROJECTIONS.addAll(Arrays.asList(MovieAndGenreDictionaryContract.PROJECTION));
        PROJECTIONS.remove(BaseColumns._ID);
        PROJECTIONS.addAll(Arrays.asList(MovieContract.PROJECTION));
    }

    public static final String[] PROJECTION = PROJECTIONS.toArray(new String[PROJECTIONS.size()]);

    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    static {
        // After the removes, "_id" resolves only through the movie map.
        PROJECTION_MAP.putAll(MovieAndGenreDictionaryContract.PROJECTION_MAP);
        PROJECTION_MAP.remove(BaseColumns._ID);
        PROJECTION_MAP.putAll(GenreDictionaryContract.PROJECTION_MAP);
        PROJECTION_MAP.remove(BaseColumns._ID);
        PROJECTION_MAP.putAll(MovieContract.PROJECTION_MAP);
    }

    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);
    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;
    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

    private MovieJoinGenreDictionaryContract() {
    }

    /**
     * Distinct rows of the requested columns, e.g. each genre once for PROJECTION_FOR_GENRE_LIST.
     */
    public static Uri buildUniqueUri() {
        return CONTENT_URI.buildUpon().appendEncodedPath("UNIQUE").build();
    }

    /**
     * One row per movie, even when the movie is in several of the selected genres.
     */
    public static Uri buildUniqueUriInDifferentGenres() {
        return CONTENT_URI.buildUpon().appendEncodedPath("UNIQUE_IN_GENRES").build();
    }

    public static Uri buildByUri() {
        return CONTENT_URI.buildUpon().build();
    }

    /**
     * Adds limit=offset,count.
     */
    public static Uri buildLimitUri(int offset, int count) {
        return CONTENT_URI.buildUpon()
                .appendQueryParameter("limit", String.valueOf(offset + "," + count))
                .build();
    }
}
