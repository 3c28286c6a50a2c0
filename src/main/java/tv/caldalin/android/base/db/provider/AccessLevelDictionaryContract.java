/*
 * Defines one SQLite table of access levels: its column names, content URIs, MIME types and
 * creation SQL, all rooted at BaseDbProvider.AUTHORITY. Each row is keyed both by a local
 * autoincrement _id and by a separate id column, and callers query it with PROJECTION and
 * SORT_ORDER.
 */
package tv.caldalin.android.base.db.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public final class AccessLevelDictionaryContract {
    public static final String TABLE_NAME = "access_level_dictionary";

    public static final String URI_PATH = TABLE_NAME;
    public static final String[] PROJECTION = {
            Columns._ID,
            Columns.ID,
            Columns.NAME,
            Columns.DESCRIPTION,
            Columns.SORT_ORDER,
    };

    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + '/' + URI_PATH);

    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + '.' + TABLE_NAME;

    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + '/' + MIME_TYPE;

    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + '/' + MIME_TYPE;

    /**
     * The highest sort_order value comes first.
     */
    public static final String SORT_ORDER = Columns.SORT_ORDER + " DESC";

    public interface Columns extends BaseColumns {
        String ID = "id";
        String NAME = "name";
        String DESCRIPTION = "description";
        String SORT_ORDER = "sort_order";
    }

    // The "//" separates the statements of the returned SQL script
    public static String getCreateSql() {
        // Running this drops the table before recreating it, so any stored rows are lost; SQLite
        // generates _id, while id is a plain column the caller fills.
        return "DROP TABLE IF EXISTS " + TABLE_NAME + "//" +
                "CREATE TABLE " + TABLE_NAME + " (" +
                Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                Columns.ID + " LONG," +
                Columns.NAME + " TEXT," +
                Columns.SORT_ORDER + " LONG," +
                Columns.DESCRIPTION + " TEXT)";
    }

    private AccessLevelDictionaryContract() {
    }

    public static Uri buildUri(long id){
        return ContentUris.withAppendedId(CONTENT_URI,id);
    }

    public static Uri buildByUri() {
        return CONTENT_URI.buildUpon().build();
    }

}
