/*
 * Defines the reason_dictionary table for the content provider: column names, default projection,
 * sort by name, content URIs and MIME types, plus the SQL that recreates it. getCreateSql returns
 * a drop-then-create script. buildUri and buildByUri turn CONTENT_URI into addresses for one row
 * or the whole table.
 */
package tv.caldalin.android.base.db.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public final class ReasonDictionaryContract {
    public static final String TABLE_NAME = "reason_dictionary";
    public static final String URI_PATH = "reason_dictionary";

    public interface Columns extends BaseColumns {
        /**
         * This id column is separate from BaseColumns._ID, the local autoincrement key. It is
         * declared LONG, which SQLite gives NUMERIC affinity, so whole numbers are still stored as
         * integers.
         */
        String ID = "id";
    	String NAME = "name";
        String EXTERNAL_ID = "external_id";
    	String DESCRIPTION = "description";
    }

    public static final String SORT_NAME = Columns.NAME + " ASC";

    public static final String[] PROJECTION = {
            Columns._ID,
            Columns.ID,
    		Columns.NAME,
            Columns.EXTERNAL_ID,
    		Columns.DESCRIPTION,
    };

    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;
    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

    private ReasonDictionaryContract() {}

    public static String getCreateSql() {
        final StringBuilder sb = new StringBuilder();
        // The literal // separates the DROP from the CREATE, so the string holds two statements,
        // and running both discards all existing rows.
        sb.append("DROP TABLE IF EXISTS ")
            .append(TABLE_NAME)
            .append("//")
            .append("CREATE TABLE ")
            .append(TABLE_NAME)
            .append(" (")
            .append(Columns._ID)
            .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
            .append(Columns.ID)
            .append(" LONG,")
            .append(Columns.NAME)
            .append(" TEXT,")
            .append(Columns.EXTERNAL_ID)
                .append(" TEXT,")
            .append(Columns.DESCRIPTION)
            .append(" TEXT")
            .append(")");

        return sb.toString();
    }

    public static Uri buildUri(long __id) {
        return ContentUris.withAppendedId(CONTENT_URI, __id);
    }

    public static Uri buildByUri() {
        return CONTENT_URI.buildUpon().build();
    }
}
