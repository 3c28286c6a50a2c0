/*
 * Defines the serviceAndChannel table, which pairs a channel number with a service number. It
 * provides bare, qualified and aliased column names and a projection map for joins. getCreateSql
 * recreates the table, and buildUri and buildByUri give row and table URIs.
 */
package tv.caldalin.android.base.db.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

public final class ServiceChannelContract {

    public static final String TABLE_NAME = "serviceAndChannel";
    public static final String URI_PATH = "serviceAndChannel";

    public interface Qualified {
        String _ID = TABLE_NAME + '.' + Columns._ID;
        String CHANNEL = TABLE_NAME + '.' + Columns.CHANNEL;
        String SERVICE = TABLE_NAME + '.' + Columns.SERVICE;
    }

    public interface Names {
        String _ID = TABLE_NAME + '_' + Columns._ID;
        String CHANNEL = TABLE_NAME + '_' + Columns.CHANNEL;
        String SERVICE = TABLE_NAME + '_' + Columns.SERVICE;
    }

    /**
     * The CHANNEL constant's value is CHANNELL, and the stored column and every derived name use
     * that spelling; for example, Names.CHANNEL is serviceAndChannel_CHANNELL.
     */
    public interface Columns extends BaseColumns {
    	String CHANNEL = "CHANNELL";
    	String SERVICE = "SERVICE";
    }

    private ServiceChannelContract() {}

    public static final String SORT_ORDER = Qualified.CHANNEL + " ASC";

    /**
     * Uses the aliases, so a cursor from this projection has the columns _id,
     * serviceAndChannel_CHANNELL and serviceAndChannel_SERVICE, each resolved through
     * PROJECTION_MAP.
     */
    public static final String[] PROJECTION = {
            Columns._ID,
            Names.CHANNEL,
            Names.SERVICE
    };

    public static final Map<String, String> PROJECTION_MAP = new HashMap<>();

    static {
        // _id maps to the qualified column without an alias, so it keeps the name _id in the
        // result.
        PROJECTION_MAP.put(Columns._ID, Qualified._ID);

    	PROJECTION_MAP.put(Names.CHANNEL, Qualified.CHANNEL + " AS " + Names.CHANNEL);
    	PROJECTION_MAP.put(Names.SERVICE, Qualified.SERVICE + " AS " + Names.SERVICE);
    }

    public static final Uri CONTENT_URI =
            Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;
    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

    public static String getCreateSql() {
        final StringBuilder sb = new StringBuilder();
        // _id is declared LONG rather than INTEGER, so it is not an alias of SQLite's rowid but a
        // separate unique key. ON CONFLICT IGNORE makes an insert with an existing _id skip that
        // row and keep the old one.
        sb.append("DROP TABLE IF EXISTS ")
            .append(TABLE_NAME)
            .append("//")
            .append("CREATE TABLE ")
            .append(TABLE_NAME)
            .append(" (")
            .append(Columns._ID)
            .append(" LONG PRIMARY KEY ON CONFLICT IGNORE,")
            .append(Columns.CHANNEL)
            .append(" INTEGER,")
            .append(Columns.SERVICE)
            .append(" INTEGER")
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
