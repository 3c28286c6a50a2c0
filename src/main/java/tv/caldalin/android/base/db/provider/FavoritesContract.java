/*
 * Describes the favorites table, which links a user string to a channel id together with the time
 * it was added, and gives its content URIs, MIME types and create SQL. Unlike the other contracts,
 * it has only bare column names and no projection map.
 */
package tv.caldalin.android.base.db.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class FavoritesContract {
    public static final String TABLE_NAME = "favorites";
    public static final String URI_PATH = TABLE_NAME;
    /**
     * Unqualified, giving "time  DESC", so the most recently added favorite comes first.
     */
    public static final String SORT_NAME = Columns.ADDED_TIME + "  DESC";

    public static final String[] PROJECTION = {
            Columns._ID,
            Columns.USER,
            Columns.CHANNEL_ID,
            Columns.ADDED_TIME
    };

    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);
    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;
    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

    private FavoritesContract(){}


    public static String getCreateSql() {

        String sqlCreate = "DROP TABLE IF EXISTS "+ TABLE_NAME + "//" +

                "CREATE TABLE " +TABLE_NAME + " (" +
                Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                Columns.USER + " TEXT," +
                Columns.CHANNEL_ID + " LONG, " +
                Columns.ADDED_TIME + " LONG" +
                ")";

        return sqlCreate;
    }

    public static Uri buildUri(final long id){

        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    public static Uri buildByUri(){

        return CONTENT_URI.buildUpon().build();
    }

    /**
     * Uses the same "offset,count" limit form as the other contracts, e.g. offset 0 and count 5
     * give limit=0,5.
     */
    public static Uri buildLimitUri(int offset, int count){

        return CONTENT_URI.buildUpon()
                .appendQueryParameter("limit", String.valueOf(offset + "," + count))
                .build();
    }

    public interface Columns extends BaseColumns {

        public static final String USER = "user";
        public static final String CHANNEL_ID = "channel_id";
        /**
         * The added-time field is stored in a column named "time".
         */
        public static final String ADDED_TIME = "time";
    }
}
