/*
 * Holds the schema, projection and content URIs for stored reminder rows, which the provider and
 * its callers share. getCreateSql yields a two-statement script split at "//". buildUri and
 * buildByUri address one row or the whole table under CONTENT_URI.
 */
package tv.caldalin.android.base.db.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the "notifications" table of programme reminders. Its projection uses bare column
 * names and there is no projection map.
 */
public final class NotificationsContract {

    public static final String TABLE_NAME = "notifications";
    public static final String URI_PATH = TABLE_NAME;

    /**
     * Lists _id and all seven columns of getCreateSql in the same order, so a column added to the
     * table must also be added here to be read through this projection.
     */
    public static final String[] PROJECTION = {
            Columns._ID, Columns.CHANNEL_ID, Columns.NOTIFICATION_TIME, Columns.PROGRAMM_ID,
            Columns.CHANNEL_NAME, Columns.EPG_NAME, Columns.DESCRIPTION, Columns.IMAGE_URL
    };

    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);
    /**
     * The subtype joins the authority and the path with dots, and the list and item types below
     * differ only in their base type prefix.
     */
    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;
    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

    public interface Columns extends BaseColumns {

        public static final String CHANNEL_ID = "channel_id";

        public static final String NOTIFICATION_TIME = "notification_time";

        public static final String PROGRAMM_ID = "programm_id";

        public static final String CHANNEL_NAME = "channel_name";

        public static final String EPG_NAME = "epg_name";

        public static final String DESCRIPTION = "description";

        public static final String IMAGE_URL = "image_url";
    }

    private NotificationsContract(){};

    /**
     * SQLite assigns _id, and the id of a deleted row is not handed out again.
     */
    public static String getCreateSql(){

        // The DROP runs before the CREATE, so re-creating the table discards every stored
        // reminder.
        String sqlCreate = "DROP TABLE IF EXISTS "+ TABLE_NAME + "//" +

                "CREATE TABLE " +TABLE_NAME + " (" +
                Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                Columns.CHANNEL_ID + " LONG," +
                Columns.NOTIFICATION_TIME + " LONG," +
                Columns.PROGRAMM_ID + " LONG," +
                Columns.CHANNEL_NAME + " TEXT," +
                Columns.EPG_NAME + " TEXT," +
                Columns.DESCRIPTION + " TEXT," +
                Columns.IMAGE_URL + " TEXT" +
                ")";

        return sqlCreate;
    }

    /**
     * Appends the id as the last path segment, e.g. 42 gives .../notifications/42.
     */
    public static Uri buildUri(final long id){

        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    /**
     * Returns a URI equal to CONTENT_URI, built afresh from it.
     */
    public static Uri buildByUri(){

        return CONTENT_URI.buildUpon().build();
    }
}
