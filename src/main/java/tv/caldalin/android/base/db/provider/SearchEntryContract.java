/*
 * Defines the search table, an SQLite fts3 full-text table whose rows point at a movie, EPG entry
 * or channel by id and hold searchable body text and a type code. Columns holds the bare names,
 * Qualified prefixes them with the table name for SQL over joins, and Names gives table_column
 * aliases. PROJECTION_MAP ties each alias to a "qualified AS alias" expression, so the selected
 * columns keep distinct names when this table is joined with others.
 */
package tv.caldalin.android.base.db.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

public final class SearchEntryContract {

    public static final String TABLE_NAME = "search";
    public static final String URI_PATH = "search";

    /**
     * These are the codes stored in the type column; SearchEntryJoinContract.buildSearchMovieUri
     * puts TYPE_MOVIE, which is 1, into its URI path.
     */
    public static final int TYPE_MOVIE = 1;
    public static final int TYPE_SERIAL = 2;
    public static final int TYPE_CHANNEL = 3;
    public static final int TYPE_EPG = 4;

    public interface Qualified {
        String _ID = TABLE_NAME + '.' + Columns._ID;
        String MOVIE_ID = TABLE_NAME + '.' + Columns.MOVIE_ID;
        String EPG_ID = TABLE_NAME + '.' + Columns.EPG_ID;
        String CHANNEL_ID = TABLE_NAME + '.' + Columns.CHANNEL_ID;
        String BODY = TABLE_NAME + '.' + Columns.BODY;
        String TYPE = TABLE_NAME + '.' + Columns.TYPE;
    }

    public interface Names {
        String _ID = TABLE_NAME + '_' + Columns._ID;
        String MOVIE_ID = TABLE_NAME + '_' + Columns.MOVIE_ID;
        String EPG_ID = TABLE_NAME + '_' + Columns.EPG_ID;
        String CHANNEL_ID = TABLE_NAME + '_' + Columns.CHANNEL_ID;
        String BODY = TABLE_NAME + '_' + Columns.BODY;
        String TYPE = TABLE_NAME + '_' + Columns.TYPE;
    }

    public interface Columns extends BaseColumns {
        String MOVIE_ID = "movie_id";
        String EPG_ID = "epg_id";
        String CHANNEL_ID = "channel_id";
        String BODY = "body";
        String TYPE = "type";
    }

    private SearchEntryContract() {}

    /**
     * LOCALIZED is Android's collation for the device locale, so body text sorts alphabetically
     * for the current language rather than by raw code point.
     */
    public static final String SORT_ORDER = Qualified.BODY + " COLLATE LOCALIZED ASC";

    /**
     * Holds the plain _id next to its alias search__id, so the cursor still has the _id column
     * that Android cursor adapters require.
     */
    public static final String[] PROJECTION = {
            Columns._ID,
            Names._ID,
            Names.EPG_ID,
            Names.MOVIE_ID,
            Names.CHANNEL_ID,
            Names.BODY,
            Names.TYPE
    };

    public static final Map<String, String> PROJECTION_MAP = new HashMap<>();

    static {
        PROJECTION_MAP.put(Columns._ID, Qualified._ID);
        // Names._ID is "search" + "_" + "_id", which is search__id with two underscores, so this
        // entry yields search._id AS search__id.
        PROJECTION_MAP.put(Names._ID, Qualified._ID + " AS " + Names._ID);

        PROJECTION_MAP.put(Names.MOVIE_ID, Qualified.MOVIE_ID + " AS " + Names.MOVIE_ID);
        PROJECTION_MAP.put(Names.EPG_ID, Qualified.EPG_ID + " AS " + Names.EPG_ID);
        PROJECTION_MAP.put(Names.CHANNEL_ID, Qualified.CHANNEL_ID + " AS " + Names.CHANNEL_ID);
        PROJECTION_MAP.put(Names.BODY, Qualified.BODY + " AS " + Names.BODY);
        PROJECTION_MAP.put(Names.TYPE, Qualified.TYPE + " AS " + Names.TYPE);
    }

    public static final Uri CONTENT_URI =
            Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;
    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

    public static String getCreateSql() {
        final StringBuilder sb = new StringBuilder();

        // The Porter tokenizer stems words, so a query for "recording" also matches "recorded". As
        // in the other contracts, // separates the DROP statement from the CREATE.
        sb.append("DROP TABLE IF EXISTS ")
                .append(TABLE_NAME)
                .append("//")
                .append("CREATE VIRTUAL TABLE ")
                .append(TABLE_NAME)
                .append(" USING fts3(")

                .append(Columns._ID).append(" INTEGER PRIMARY KEY ON CONFLICT IGNORE,")
                .append(Columns.EPG_ID).append(" INTEGER,")
                .append(Columns.MOVIE_ID).append(" INTEGER,")
                .append(Columns.CHANNEL_ID).append(" INTEGER,")
                .append(Columns.BODY).append(" TEXT COLLATE LOCALIZED,")
                .append(Columns.TYPE).append(" INTEGER")

                .append("tokenize=porter)");

        return sb.toString();
    }
}
