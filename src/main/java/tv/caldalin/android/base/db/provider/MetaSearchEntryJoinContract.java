package tv.caldalin.android.base.db.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaContentContract;

/**
 * Search rows joined to the unified catalogue items they point at, the catalogue's counterpart of
 * SearchEntryJoinContract.
 */
public final class MetaSearchEntryJoinContract {

    /**
     * The LEFT JOIN keeps every search row; item columns come back null for rows of other kinds.
     */
    public static final String TABLE_NAME = SearchEntryContract.TABLE_NAME +
            " LEFT JOIN " + MetaContentContract.TABLE_NAME + " ON (" + SearchEntryContract.Qualified.MOVIE_ID +
            " =" + MetaContentContract.Qualified._ID + ")";

    public static final String URI_PATH = SearchEntryContract.URI_PATH + "-join-meta";

    private MetaSearchEntryJoinContract() {}

    /**
     * Search entries go first without their bare _id, so the _id left is the catalogue item's,
     * which MetaContentDomain reads.
     */
    private static final ArrayList<String> PROJECTIONS = new ArrayList<>();

    static {
        PROJECTIONS.addAll(Arrays.asList(SearchEntryContract.PROJECTION));
        PROJECTIONS.remove(BaseColumns._ID);
        PROJECTIONS.addAll(Arrays.asList(MetaContentContract.PROJECTION));
    }

    public static final String[] PROJECTION = PROJECTIONS.toArray(new String[PROJECTIONS.size()]);

    public static final Map<String, String> PROJECTION_MAP = new HashMap<>();

    static {
        PROJECTION_MAP.putAll(SearchEntryContract.PROJECTION_MAP);
        PROJECTION_MAP.remove(BaseColumns._ID);
        PROJECTION_MAP.putAll(MetaContentContract.PROJECTION_MAP);
    }

    public static final Uri CONTENT_URI =
            Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

    /**
     * For example, "star" gives .../search-join-meta/type/1/query/star.
     */
    public static Uri buildSearchMovieUri(String query) {
        return CONTENT_URI.buildUpon().appendPath(SearchEntryContract.Columns.TYPE)
                .appendPath(String.valueOf(SearchEntryContract.TYPE_MOVIE))
                .appendPath("query")
                .appendPath(query)
                .build();
    }
}
