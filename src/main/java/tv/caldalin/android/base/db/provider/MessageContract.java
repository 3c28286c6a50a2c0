/*
 * Describes the messages table: bare column names, a projection over all eleven of them, the
 * create SQL, and content URIs and MIME types for the path "messages". It has no alias or
 * qualified forms, so queries use the bare names directly.
 */
package tv.caldalin.android.base.db.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public final class MessageContract {

    public static final String TABLE_NAME = "messages";
    public static final String URI_PATH = TABLE_NAME;

    /**
     * Newest date first, as "date DESC".
     */
    public static final String SORT_DATE = Columns.DATE + " DESC";

    public static final String[] PROJECTION = {
            Columns._ID, Columns.MESSAGE_ID, Columns.LOGO, Columns.TEXT,
            Columns.DATE, Columns.IS_EMERGENCY, Columns.END_DATE,
            Columns.NAME, Columns.SHORT_TEXT, Columns.STATUS,
            Columns.FORMATTED_TEXT

    };

    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);
    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;
    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

    public interface Columns extends BaseColumns {

        public static final String MESSAGE_ID = "message_id";

        public static final String LOGO = "logo";

        public static final String TEXT = "text";

        /**
         * Formatted text is stored in a column named "ftext".
         */
        public static final String FORMATTED_TEXT = "ftext";

        public static final String DATE = "date";

        public static final String IS_EMERGENCY = "is_emetgency";

        public static final String END_DATE = "end_date";

        public static final String NAME = "name";

        public static final String SHORT_TEXT = "short_text";

        public static final String STATUS = "status";
    }

    private MessageContract(){};

    public static String getCreateSql(){

        // SQLite generates the table's own _id, which is separate from message_id, and message_id
        // is stored as text. Only date is declared LONG; end_date, status and the emergency flag
        // are all TEXT.
        String sqlCreate = "DROP TABLE IF EXISTS "+ TABLE_NAME + "//" +

                "CREATE TABLE " +TABLE_NAME + " (" +
                Columns._ID + " INTEGER PRIMARY KEY ON CONFLICT IGNORE AUTOINCREMENT," +
                Columns.MESSAGE_ID + " TEXT," +
                Columns.TEXT + " TEXT," +
                Columns.FORMATTED_TEXT + " TEXT," +
                Columns.LOGO + " TEXT," +
                Columns.DATE + " LONG," +
                Columns.END_DATE + " TEXT," +
                Columns.NAME + " TEXT," +
                Columns.SHORT_TEXT + " TEXT," +
                Columns.STATUS + " TEXT," +
                Columns.IS_EMERGENCY + " TEXT" +
                ")";

        return sqlCreate;
    }

    /**
     * The id is the table's _id, not message_id; e.g. 5 gives ".../messages/5".
     */
    public static Uri buildUri(final long id){

        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    public static Uri buildByUri(){

        return CONTENT_URI.buildUpon().build();
    }


}
