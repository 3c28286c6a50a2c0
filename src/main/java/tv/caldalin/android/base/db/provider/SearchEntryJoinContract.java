/*
 * Joins each search row to its movie, epg and channel rows and merges those contracts' projections
 * and projection maps with the search contract's own. The search row's _id is the one exposed.
 * buildSearchMovieUri addresses a movie search through this join.
 */
package tv.caldalin.android.base.db.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class SearchEntryJoinContract {

    /**
     * LEFT JOIN keeps every search row, and columns from a table with no matching id come back
     * null; for example, a channel entry has null movie and epg columns.
     */
    public static final String TABLE_NAME = SearchEntryContract.TABLE_NAME +
            " LEFT JOIN movie ON (" + SearchEntryContract.Qualified.MOVIE_ID +
            " =movie._id)" +
            " LEFT JOIN epg ON (" + SearchEntryContract.Qualified.EPG_ID +
            " =epg._id)" +
            " LEFT JOIN channel ON (" + SearchEntryContract.Qualified.CHANNEL_ID +
            " =channel._id)";
    public static final String URI_PATH = SearchEntryContract.URI_PATH + "-join";

    private SearchEntryJoinContract() {}

    /**
     * Orders by the type code, so results come grouped as movies (1), serials (2), channels (3),
     * then EPG (4).
     */
    public static final String SORT_ORDER_ASC = SearchEntryContract.Qualified.TYPE + " ASC";

    private static final ArrayList<String> PROJECTIONS = new ArrayList<>();

    static {
        PROJECTIONS.addAll(Arrays.asList(ChannelContract.PROJECTION));
        // remove(Object) deletes only the first _id still in the list, so SearchEntryContract's
        // _id, which is appended after the last removal, survives.
        PROJECTIONS.remove(BaseColumns._ID);
        PROJECTIONS.addAll(Arrays.asList(EPGContract.PROJECTION));
        PROJECTIONS.remove(BaseColumns._ID);
        PROJECTIONS.addAll(Arrays.asList(MovieContract.PROJECTION));
        PROJECTIONS.remove(BaseColumns._ID);
        PROJECTIONS.addAll(Arrays.asList(SearchEntryContract.PROJECTION));
    }
    public static final String[] PROJECTION = PROJECTIONS.toArray(new String[PROJECTIONS.size()]);

    public static final Map<String, String> PROJECTION_MAP = new HashMap<>();

    static {
        // Later putAll calls replace entries with the same key, and each remove drops the _id key,
        // so the final _id maps to search._id.
        PROJECTION_MAP.putAll(ChannelContract.PROJECTION_MAP);
        PROJECTION_MAP.remove(BaseColumns._ID);
        PROJECTION_MAP.putAll(EPGContract.PROJECTION_MAP);
        PROJECTION_MAP.remove(BaseColumns._ID);
        PROJECTION_MAP.putAll(MovieContract.PROJECTION_MAP);
        PROJECTION_MAP.remove(BaseColumns._ID);
        PROJECTION_MAP.putAll(SearchEntryContract.PROJECTION_MAP);
    }

    public static final Uri CONTENT_URI =
            Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

    public static Uri buildSearchMovieUri(String query) {
        return SearchEntryJoinContract.CONTENT_URI.buildUpon().appendPath(SearchEntryContract.Columns.TYPE)
                .appendPath(String.valueOf(SearchEntryContract.TYPE_MOVIE))
                .appendPath("query")
                .appendPath(query)
                .build();
    }
}
