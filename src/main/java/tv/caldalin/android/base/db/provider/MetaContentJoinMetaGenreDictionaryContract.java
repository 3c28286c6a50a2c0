/*
 * Describes a three-table join that links content rows to genres through the
 * movie_and_genre_dictionary_ref table. It holds projections and alias maps merged from the joined
 * tables' contracts, sort orders, and content URIs whose extra path segments select query
 * variants. The static blocks run in textual order and build the lists that later fields are sized
 * from.
 */
package tv.caldalin.android.base.db.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaContentContract;
import tv.caldalin.android.sdk.sdp.objects.MetaContentType;

public class MetaContentJoinMetaGenreDictionaryContract {
    /**
     * Used as the FROM clause. Both joins are inner joins, so a content row appears once for each
     * genre it is linked to, and not at all if it has none.
     */
    public static final String TABLE_NAME = "movie_and_genre_dictionary_ref"
            + " JOIN " + GenreDictionaryContract.TABLE_NAME + " ON ("
            + "movie_and_genre_dictionary_ref.genre_dictionary_id"
            + " = "
            + GenreDictionaryContract.Qualified._ID + " ) JOIN "+ "Meta\u0421ontent" + " ON ("
            + "movie_and_genre_dictionary_ref.movie_id"
            + " = "
            + "Meta\u0421ontent._id" + " )";

    public static final String URI_PATH = "movie_and_genre_dictionary_ref-join-Meta\u0421ontent";


    /**
     * Copies only the content table's projection map, so queries using it expose no genre or link
     * columns.
     */
    public static final Map<String, String> PROJECTIONS_MAP_UNIQUE_MOVIE_IN_DIFFERENT_GENRES = new HashMap<String, String>();
    static{
        PROJECTIONS_MAP_UNIQUE_MOVIE_IN_DIFFERENT_GENRES.putAll(MetaContentContract.PROJECTION_MAP);


    }
    /**
     * Qualified genre columns for the genre-list query, which pairs with SORT_ORDER_GENRE_LIST.
     */
    private static final ArrayList<String> PROJECTIONS_FOR_GENRE_LIST;

    static{
        PROJECTIONS_FOR_GENRE_LIST = new ArrayList<String>();
        PROJECTIONS_FOR_GENRE_LIST.add(GenreDictionaryContract.Qualified._ID);
        PROJECTIONS_FOR_GENRE_LIST.add(GenreDictionaryContract.Qualified.NAME);
        PROJECTIONS_FOR_GENRE_LIST.add(GenreDictionaryContract.Qualified.EXTERNAL_ID);
    }

    private static final ArrayList<String> PROJECTIONS;

    static{
        // ArrayList.remove(Object) drops only the first match and does nothing if there is none.
        // The genre table's bare "_id" is always removed, and since no removal follows the last
        // addAll, any "_id" that MetaContentContract.PROJECTION contributes survives.
        PROJECTIONS = new ArrayList<String>();
        PROJECTIONS .addAll(Arrays.asList(GenreDictionaryContract.PROJECTION));
        PROJECTIONS .remove(BaseColumns._ID);
        PROJECTIONS .addAll(Arrays.asList(MovieAndGenreDictionaryContract.PROJECTION));
        PROJECTIONS .remove(BaseColumns._ID);
        PROJECTIONS .addAll(Arrays.asList(MetaContentContract.PROJECTION));
    }

    /**
     * Sized from PROJECTIONS, which must already be filled; moving the block that fills it below
     * this line would throw a NullPointerException during class initialization. toArray fills this
     * exact-size array in place.
     */
    public static final String[] PROJECTION = new String[PROJECTIONS.size()];
    static {
        PROJECTIONS.toArray(PROJECTION);
    }

    public static final String[] PROJECTION_FOR_GENRE_LIST = new String[PROJECTIONS_FOR_GENRE_LIST.size()];
    static {
        PROJECTIONS_FOR_GENRE_LIST.toArray(PROJECTION_FOR_GENRE_LIST);
    }

    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    static {

        // Each later putAll overwrites earlier keys, so for a name shared by several tables the
        // content table's expression wins. The two removes leave "_id" mapped only if
        // MetaContentContract supplies it.
        PROJECTION_MAP.putAll(MovieAndGenreDictionaryContract.PROJECTION_MAP);
        PROJECTION_MAP.remove(BaseColumns._ID);

        PROJECTION_MAP.putAll(GenreDictionaryContract.PROJECTION_MAP);
        PROJECTION_MAP.remove(BaseColumns._ID);

        PROJECTION_MAP.putAll(MetaContentContract.PROJECTION_MAP);

    }

    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);
    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;
    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;


    /**
     * Newest year first on the content table.
     */
    public static final String SORT_ORDER = "Meta\u0421ontent.year" + "  DESC";
    public static final String SORT_ORDER_GENRE_LIST = "movie_and_genre_dictionary_ref.genre_dictionary_id" + " ASC";

    private MetaContentJoinMetaGenreDictionaryContract() {
    }

    /**
     * appendEncodedPath adds "UNIQUE" as one extra path segment without encoding it.
     */
    public static Uri buildUniqueUri(){
        return CONTENT_URI.buildUpon().appendEncodedPath("UNIQUE").build();
    }

    public static Uri buildUniqueUriInDifferentGenres(){
        return CONTENT_URI.buildUpon().appendEncodedPath("UNIQUE_IN_GENRES").build();
    }

    public static Uri buildByUri(){
        return CONTENT_URI.buildUpon().build();
    }

    /**
     * type.toString() is appended unencoded, so it must already be valid in a URI path; a null
     * type throws NullPointerException.
     */
    public static Uri buildByUri(MetaContentType type) {
        return CONTENT_URI.buildUpon().appendEncodedPath(type.toString()).build();
    }


    /**
     * For example, offset 40 and count 20 give limit=40,20.
     */
    public static Uri buildLimitUri(int offset, int count) {
        return CONTENT_URI.buildUpon()
                .appendQueryParameter("limit", String.valueOf(offset + "," + count))
                .build();
    }
}
