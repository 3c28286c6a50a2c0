/*
 * Defines the channel_subject table for the app's content provider. It gives each column name in
 * three forms: bare, qualified with the table name, and prefixed with the table name as an alias.
 * It also supplies the projection and projection map that select those aliases, the content URIs
 * and MIME types, and a drop-then-create script. The script joins its two statements with "//" so
 * that DbHelper can split them before running them.
 */
package tv.caldalin.android.base.db.provider;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

/**
 * Темы телеканалов
 * Channel Subjects.
 */
public final class ChannelSubjectContract {

    private ChannelSubjectContract() {
    }

    public static final String TABLE_NAME = "channel_subject";

    public static final String URI_PATH = "channel_subject";

    /**
     * Besides the prefixed aliases, the plain _id is kept so the cursor also has the column that
     * Android cursor adapters expect.
     */
    public static final String[] PROJECTION = {
            Columns._ID,
            Names._ID,
            Names.SORT_ORDER,
            Names.NAME,
    };

    public static final Map<String, String> PROJECTION_MAP = new HashMap<>();
    static {
        PROJECTION_MAP.put(Columns._ID, Qualified._ID);
        // Each alias maps to its qualified column renamed with AS, e.g. channel_subject.name AS
        // channel_subject_name, so names stay distinct when tables are joined.
        PROJECTION_MAP.put(Names._ID, Qualified._ID + " AS " + Names._ID);
        PROJECTION_MAP.put(Names.SORT_ORDER,
                Qualified.SORT_ORDER + " AS " + Names.SORT_ORDER);
        PROJECTION_MAP.put(Names.NAME, Qualified.NAME + " AS " + Names.NAME);
    }

    public static final String SORT_NAME = Qualified.NAME + " ASC";

    public static final String SORT_ORDER = Qualified.SORT_ORDER + " ASC";

    public static final Uri CONTENT_URI =
            Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;

    public static final String CONTENT_TYPE_LIST = "vnd.android.cursor.dir/" + MIME_TYPE;

    public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/" + MIME_TYPE;

    /**
     * Столбцы таблицы берутся из {@link android.provider.BaseColumns}
     */
    public interface Columns extends BaseColumns {
        /**
         * Порядок сортировки
         */
        String SORT_ORDER = "sort_order";

        /**
         * Наименование темы
         */
        String NAME = "name";
    }

    /**
     * Квалифицированные имена столбцов таблицы
     */
    public interface Qualified {
        String _ID = TABLE_NAME + "." + Columns._ID;

        String SORT_ORDER = TABLE_NAME + "." + Columns.SORT_ORDER;

        String NAME = TABLE_NAME + "." + Columns.NAME;
    }

    /**
     * Новые имена, этим именам нужно сообщить при выборке данных
     */
    public interface Names {
        /**
         * Prefixing the base "_id" gives a double underscore: channel_subject__id.
         */
        String _ID = TABLE_NAME + "_" + Columns._ID;

        String SORT_ORDER = TABLE_NAME + "_" + Columns.SORT_ORDER;

        String NAME = TABLE_NAME + "_" + Columns.NAME;
    }

    /**
     * Создание
     */
    public static String getCreateSql() {
        final StringBuilder sql = new StringBuilder();
        // The "//" separates the DROP from the CREATE; DbHelper.execSQL splits on it, so every run
        // of this script wipes the existing rows.
        sql.append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append("//");
        sql.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
        // With ON CONFLICT IGNORE, inserting a row whose _id already exists is silently skipped
        // instead of failing.
        sql
                .append(Columns._ID).append(" LONG ")
                .append("PRIMARY KEY ON CONFLICT IGNORE,");
        sql.append(Columns.SORT_ORDER).append(" INTEGER,");
        sql.append(Columns.NAME).append(" TEXT");
        sql.append(")");
        return sql.toString();
    }

    /**
     * Создать uri
     * @param id - ИД
     * @return Uri
     */
    public static Uri buildUri(long id) {
        // Appends the id as the last path segment, e.g. id 5 gives .../channel_subject/5.
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    /**
     * Создать ui для БД
     * @return Uri
     */
    public static Uri buildByUri() {
        // Returns a new Uri equal to CONTENT_URI.
        return CONTENT_URI.buildUpon().build();
    }
}
