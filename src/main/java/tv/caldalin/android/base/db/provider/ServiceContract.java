/*
 * Defines the service table and exposes its columns under "service_" aliases. One static block
 * fills PROJECTION and PROJECTION_MAP from COLUMNS, and getCreateSql loops over the same COLUMNS,
 * so the table, the projection and the map stay in step. Callers request an alias such as
 * service_name, and the map resolves it to a qualified column so it stays unambiguous beside
 * joined tables. buildUri addresses one row by its id.
 */
package tv.caldalin.android.base.db.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

/**
 * Contract for the service table. Every column but _id and dprice holds a value encrypted by
 * ServiceDomain, so all of them are TEXT. Results are read under "service_" aliases.
 */
public final class ServiceContract {

    public static final String TABLE_NAME = "service";
    public static final String URI_PATH = TABLE_NAME;

    /**
     * These are the raw column names; a new column must also be added to COLUMNS, because only
     * COLUMNS drives the CREATE, the projection and the map.
     */
    public interface Columns extends BaseColumns {
        String SERVICE_TYPE = "service_type";
        String NAME = "name";
        String DPRICE = "dprice";
        String LOGO = "logo";
        String LOGO2 = "logo2";
        String PROMO = "promo";
        String IS_CAN_BE_SUBSCRIBED = "is_can_be_subscribed";
        String DESCRIPTION = "description";
        String MANDATORY = "mandatory";
        String EXTERNAL_ID = "external_id";
        String PACKAGE_ID = "package_id";
        String ALLOWED_PURCHASES = "allowed_purchases";
        String UNLIMITED = "unlimited";
        String START_DATE = "start_date";
        String END_DATE = "end_date";
        String ONE_TIME = "one_time";
        String PRICE = "price";
        String SERVICE_STATE = "service_state";
        String PORTAL_ID = "portal_id";
        String ANDROID_ID = "android_id";
        String ANDROID_ID_PRESENT = "android_id_present";
        String FROM_ABONEMENT = "from_abonement";
        String IS_INVISIBLE = "is_invisible";
        String IS_DEPENDS = "is_depends";
        String IS_PARENT = "is_parent";
        String SHOW_IF_INVISIBLE_AND_DEPENDS = "show_if_invisible_and_depends";
        String SUBSCRIBE_MODE = "subscribe_mode";
        String ABONEMENT_ID = "abonement_id";
        String IS_ACCESS_BY_LOCK = "is_access_by_lock";
    }

    /**
     * Every column but _id, in the order of the CREATE statement.
     */
    private static final String[] COLUMNS = {
            Columns.SERVICE_TYPE, Columns.NAME, Columns.DPRICE, Columns.LOGO, Columns.LOGO2, Columns.PROMO,
            Columns.IS_CAN_BE_SUBSCRIBED, Columns.DESCRIPTION, Columns.MANDATORY, Columns.EXTERNAL_ID,
            Columns.PACKAGE_ID, Columns.ALLOWED_PURCHASES, Columns.UNLIMITED, Columns.START_DATE,
            Columns.END_DATE, Columns.ONE_TIME, Columns.PRICE, Columns.SERVICE_STATE, Columns.PORTAL_ID,
            Columns.ANDROID_ID, Columns.ANDROID_ID_PRESENT, Columns.FROM_ABONEMENT, Columns.IS_INVISIBLE,
            Columns.IS_DEPENDS, Columns.IS_PARENT, Columns.SHOW_IF_INVISIBLE_AND_DEPENDS,
            Columns.SUBSCRIBE_MODE, Columns.ABONEMENT_ID, Columns.IS_ACCESS_BY_LOCK
    };

    /**
     * Qualified _id is "service._id". It backs both the bare _id and the service__id entries.
     */
    public interface Qualified {
        String _ID = TABLE_NAME + '.' + Columns._ID;
    }

    /**
     * Gives "service__id" with two underscores, because the "service_" prefix is joined to "_id".
     */
    public interface Names {
        String _ID = TABLE_NAME + '_' + Columns._ID;
    }

    /**
     * The bare _id, then service__id and one "service_" alias per column, e.g.
     * service_service_type.
     */
    public static final String[] PROJECTION = new String[COLUMNS.length + 2];

    /**
     * Keys are the entries of PROJECTION and values are the SQL selected for them. For example,
     * service_name becomes "service.name AS service_name", and the bare _id maps to "service._id"
     * with no alias.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<>();

    static {
        // Slots 0 and 1 are fixed, and the loop fills from index 2. With 29 columns the array has
        // 31 entries. This block must stay below the PROJECTION and PROJECTION_MAP declarations,
        // or they would still be null here.
        PROJECTION[0] = Columns._ID;
        PROJECTION[1] = Names._ID;
        PROJECTION_MAP.put(Columns._ID, Qualified._ID);
        PROJECTION_MAP.put(Names._ID, Qualified._ID + " AS " + Names._ID);
        for (int i = 0; i < COLUMNS.length; i++) {
            // For i = 0 this gives service_service_type, stored at PROJECTION[2].
            String name = TABLE_NAME + '_' + COLUMNS[i];
            PROJECTION[i + 2] = name;
            PROJECTION_MAP.put(name, TABLE_NAME + '.' + COLUMNS[i] + " AS " + name);
        }
    }

    public static final Uri CONTENT_URI =
            Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;
    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

    private ServiceContract() {}

    public static String getCreateSql() {
        final StringBuilder sb = new StringBuilder();
        // _id is the service id. An insert whose _id already exists is ignored.
        sb.append("DROP TABLE IF EXISTS ")
            .append(TABLE_NAME)
            .append("//")
            .append("CREATE TABLE ")
            .append(TABLE_NAME)
            .append(" (")
            .append(Columns._ID)
            .append(" LONG PRIMARY KEY ON CONFLICT IGNORE");
        // Every column gets TEXT affinity, so SQLite stores numbers written here, dprice among
        // them, as text.
        for (String column : COLUMNS) {
            sb.append(",").append(column).append(" TEXT");
        }
        sb.append(")");

        return sb.toString();
    }

    /**
     * Appends the id as the last path segment, e.g. 7 gives .../service/7.
     */
    public static Uri buildUri(long __id) {
        return ContentUris.withAppendedId(CONTENT_URI, __id);
    }
}
