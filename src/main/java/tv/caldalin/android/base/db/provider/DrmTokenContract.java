/*
 * Defines the drm_token table, which stores DRM tokens with their drm id, content id, licence
 * servers, actions and expiry. It follows the same pattern as the other provider contracts: bare,
 * qualified and prefixed column names, and a projection and projection map that select the
 * prefixed aliases. It also holds the content URIs, MIME types and a drop-then-create script
 * joined by "//" for DbHelper to split. Besides single-item URIs, it builds a URI that carries a
 * limit query parameter for paged reads.
 */
package tv.caldalin.android.base.db.provider;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

/**
 * Хранение Токена для DRM
 * Contract for "Ключ".
 */
public class DrmTokenContract {
    private DrmTokenContract() {
    }

    public static final String TABLE_NAME = "drm_token";

    public static final String URI_PATH = "drm_token";

    /**
     * The plain _id is kept next to the prefixed aliases so the cursor still has the column that
     * Android cursor adapters expect.
     */
    public static final String[] PROJECTION = {
            Columns._ID,
            Names._ID,
            Names.DRM_ID,
            Names.TOKEN,
            Names.EXP_DATE,
            Names.CONTENT_ID,
            Names.LICENCE_SERVERS,
            Names.ACTIONS,
    };

    public static final Map<String, String> PROJECTION_MAP = new HashMap<>();
    static {
        PROJECTION_MAP.put(Columns._ID, Qualified._ID);
        // Each key maps to its qualified column renamed with AS, e.g. drm_token.token AS
        // drm_token_token, so names stay distinct when tables are joined.
        PROJECTION_MAP.put(Names._ID, Qualified._ID + " AS " + Names._ID);
        PROJECTION_MAP.put(Names.DRM_ID,
                Qualified.DRM_ID + " AS " + Names.DRM_ID);
        PROJECTION_MAP.put(Names.TOKEN,
                Qualified.TOKEN + " AS " + Names.TOKEN);
        PROJECTION_MAP.put(Names.LICENCE_SERVERS,
                Qualified.LICENCE_SERVERS + " AS " + Names.LICENCE_SERVERS);
        PROJECTION_MAP.put(Names.EXP_DATE,
                Qualified.EXP_DATE + " AS " + Names.EXP_DATE);
        PROJECTION_MAP.put(Names.CONTENT_ID,
                Qualified.CONTENT_ID + " AS " + Names.CONTENT_ID);
        PROJECTION_MAP.put(Names.ACTIONS,
                Qualified.ACTIONS + " AS " + Names.ACTIONS);
    }

    /**
     * Sorts by the content id column, largest first.
     */
    public static final String SORT_NAME = Qualified.CONTENT_ID + "  DESC";

    public static final Uri CONTENT_URI =
            Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;

    /**
     * Gives vnd.android.cursor.dir/vnd.<authority>.drm_token for lists; CONTENT_TYPE_ITEM differs
     * only in its item prefix.
     */
    public static final String CONTENT_TYPE_LIST = "vnd.android.cursor.dir/" + MIME_TYPE;

    public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/" + MIME_TYPE;

    /**
     * Столбцы таблицы берутся из {@link BaseColumns}
     */
    public interface Columns extends BaseColumns {
        /**
         * Уникальный идетнификатор записи
         */
        String DRM_ID = "drm_id";

        /**
         * Сам ключ
         */
        String TOKEN = "token";

        /**
         * Время годности ключа.
         */
        String EXP_DATE = "exp_date";

        /**
         * Идентификаторы контента, который доступен по ключу.
         */
        String CONTENT_ID = "channel";

        /**
         * Список серверов, по которым доступна лицензия.
         */
        String LICENCE_SERVERS = "servers";


        /**
         * Список action'ов
         */
        String ACTIONS = "actions";
    }

    /**
     * Квалифицированные имена столбцов таблицы
     */
    public interface Qualified {
        String _ID = TABLE_NAME + "." + Columns._ID;

        String DRM_ID = TABLE_NAME + "." + Columns.DRM_ID;

        String TOKEN = TABLE_NAME + "." + Columns.TOKEN;

        String EXP_DATE = TABLE_NAME + "." + Columns.EXP_DATE;

        /**
         * The content id is stored in a column named channel, so its qualified form is
         * drm_token.channel and its alias is drm_token_channel.
         */
        String CONTENT_ID = TABLE_NAME + "." + Columns.CONTENT_ID;

        String LICENCE_SERVERS = TABLE_NAME + "." + Columns.LICENCE_SERVERS;

        String ACTIONS = TABLE_NAME + "." + Columns.ACTIONS;
    }

    /**
     * Новые имена, этим именам нужно сообщить при выборке данных
     */
    public interface Names {
        String _ID = TABLE_NAME + "_" + Columns._ID;

        String DRM_ID = TABLE_NAME + "_" + Columns.DRM_ID;

        String TOKEN = TABLE_NAME + "_" + Columns.TOKEN;

        String EXP_DATE = TABLE_NAME + "_" + Columns.EXP_DATE;

        String CONTENT_ID = TABLE_NAME + "_" + Columns.CONTENT_ID;

        String LICENCE_SERVERS = TABLE_NAME + "_" + Columns.LICENCE_SERVERS;

        String ACTIONS = TABLE_NAME + "_" + Columns.ACTIONS;
    }

    /**
     * Создание
     */
    public static String getCreateSql() {
        final StringBuilder sql = new StringBuilder();
        // The "//" lets DbHelper.execSQL split the DROP from the CREATE, so recreating the table
        // discards every stored token.
        sql.append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append("//");
        sql.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows.
        sql
                .append(Columns._ID).append(" INTEGER ")
                .append("PRIMARY KEY AUTOINCREMENT,");
        // UNIQUE makes a second row with the same drm_id fail with a constraint error under
        // SQLite's default conflict handling; NULL values do not count as duplicates.
        sql.append(Columns.DRM_ID).append(" TEXT UNIQUE,");
        sql.append(Columns.CONTENT_ID).append(" LONG,");
        sql.append(Columns.LICENCE_SERVERS).append(" TEXT,");
        sql.append(Columns.ACTIONS).append(" TEXT,");
        sql.append(Columns.TOKEN).append(" TEXT,");
        sql.append(Columns.EXP_DATE).append(" LONG");
        sql.append(")");
        return sql.toString();
    }

    /**
     * Создать uri
     *
     * @param id - ИД
     * @return Uri
     */
    public static Uri buildUri(long id) {
        // Appends the id as the last path segment, e.g. id 7 gives .../drm_token/7.
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    /**
     * Создать ui для БД
     *
     * @return Uri
     */
    public static Uri buildByUri() {
        return CONTENT_URI.buildUpon().build();
    }

    /**
     * Создать uri для постранечной выборки
     * @param limitFrom - с какой позиции
     * @param limitCount - сколько элементов надо вернуть
     * @return Uri
     */
    public static Uri buildLimitUri(int limitFrom, int limitCount) {
        // For limitFrom 20 and limitCount 10, the URI gets ?limit=20,10, the offset-then-count
        // form that SQLite accepts in a LIMIT clause.
        return CONTENT_URI.buildUpon()
                .appendQueryParameter("limit",
                        String.valueOf(limitFrom + "," + limitCount))
                .build();
    }
}
