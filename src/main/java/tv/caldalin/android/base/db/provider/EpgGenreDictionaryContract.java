/*
 * Describes the EPG genre dictionary table: bare, prefixed-alias and qualified forms of its four
 * columns, the projection and alias map built from them, and the content URIs and MIME types for
 * the provider path "epg_genre_dictionary". Unlike the EPG table, it has a sort_order column, and
 * getCreateSql adds no trigger.
 */
package tv.caldalin.android.base.db.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

public final class EpgGenreDictionaryContract {
    public static final String TABLE_NAME = "epg_genre_dictionary";
    public static final String URI_PATH = TABLE_NAME;
    /**
     * Sorts by name as "epg_genre_dictionary.name ASC"; the sort_order column plays no part in
     * this ordering.
     */
    public static final String SORT_NAME = TABLE_NAME + "." + Columns.NAME + " ASC";
    public static final String[] PROJECTION = {
            Columns._ID, Names._ID, Names.NAME, Names.EXTERNAL_ID, Names.SORT_ORDER
    };

    /**
     * Each alias key maps to the qualified column renamed to that alias, e.g.
     * "epg_genre_dictionary.external_id AS epg_genre_dictionary_external_id". The bare "_id" maps
     * with no alias.
     */
    public static final Map<String, String> PROJECTION_MAP =
            new HashMap<String, String>();

    static {
        PROJECTION_MAP.put(Columns._ID,
                Qualified._ID);
        PROJECTION_MAP.put(Names._ID, Qualified._ID + " AS " + Names._ID);
        PROJECTION_MAP.put(Names.NAME, Qualified.NAME + " AS " + Names.NAME);
        PROJECTION_MAP.put(Names.EXTERNAL_ID, Qualified.EXTERNAL_ID + " AS " + Names.EXTERNAL_ID);
        PROJECTION_MAP.put(Names.SORT_ORDER, Qualified.SORT_ORDER + " AS " + Names.SORT_ORDER);
    }

    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);
    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;
    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;


    public interface Names {
        public static final String _ID = TABLE_NAME + "_" + Columns._ID;
        public static final String NAME = TABLE_NAME + "_" + Columns.NAME;
        public static final String EXTERNAL_ID = TABLE_NAME + "_" + Columns.EXTERNAL_ID;
        public static final String SORT_ORDER = TABLE_NAME + "_" + Columns.SORT_ORDER;
    }

    public interface Columns extends BaseColumns {
        public static final String EXTERNAL_ID = "external_id";
        public static final String NAME = "name";
        public static final String SORT_ORDER = "sort_order";
    }

    public interface Qualified {
        public static final String _ID = TABLE_NAME + "." + Columns._ID;
        public static final String NAME = TABLE_NAME + "." + Columns.NAME;
        public static final String EXTERNAL_ID = TABLE_NAME + "." + Columns.EXTERNAL_ID;
        public static final String SORT_ORDER = TABLE_NAME + "." + Columns.SORT_ORDER;
    }


    /**
     * Drops the table first, so every run loses all stored genres, and "//" is the only delimiter
     * between the two statements. Because of the ON CONFLICT IGNORE key, a genre re-inserted with
     * an existing _id is ignored and the first stored name stays.
     */
    public static String getCreateSql() {

        String sqlCreate = "DROP TABLE IF EXISTS "+ TABLE_NAME + "//" +

                "CREATE TABLE " +TABLE_NAME + " (" +
                Columns._ID + " LONG PRIMARY KEY ON CONFLICT IGNORE," +
                Columns.NAME + " TEXT," +
                Columns.SORT_ORDER + " INTEGER," +
                Columns.EXTERNAL_ID + " TEXT" +
                ")";

        return sqlCreate;
    }

    private EpgGenreDictionaryContract(){};


    /**
     * Appends the id as a path segment, e.g. 7 gives ".../epg_genre_dictionary/7".
     */
    public static Uri buildUri(final long id){
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    public static Uri buildByUri(){
        return CONTENT_URI.buildUpon().build();
    }

}
