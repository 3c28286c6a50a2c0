package tv.caldalin.android.base.db.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the "purchase" table: store purchases whose payload still has to be confirmed on
 * the server. Its projection uses bare column names.
 */
public final class PurchaseContract {

    public static final String TABLE_NAME = "purchase";
    public static final String URI_PATH = TABLE_NAME;

    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);
    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;
    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

    public interface Columns extends BaseColumns {

        public static final String USER = "user";

        /**
         * The ';'-separated developer payload the purchase was made with.
         */
        public static final String PAYLOAD = "payload";

        public static final String TIME = "time";
    }

    private PurchaseContract(){};

    public static String getCreateSql(){

        String sqlCreate = "DROP TABLE IF EXISTS "+ TABLE_NAME + "//" +

                "CREATE TABLE " +TABLE_NAME + " (" +
                Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                Columns.USER + " TEXT," +
                Columns.PAYLOAD + " TEXT," +
                Columns.TIME + " LONG" +
                ")";

        return sqlCreate;
    }
}
