/*
 * Describes the genre dictionary table: bare, prefixed-alias and qualified names, the projection
 * and alias map, the create SQL, and content URIs for the path "genre_dictionary". Its qualified
 * id, "genre_dictionary._id", is also the join target for the genre link table in
 * MetaContentJoinMetaGenreDictionaryContract.
 */
package tv.caldalin.android.base.db.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

public final class GenreDictionaryContract {
    public static final String TABLE_NAME = "genre_dictionary";
    public static final String URI_PATH = TABLE_NAME;
    /**
     * Sorts by the qualified name as "genre_dictionary.name ASC".
     */
    public static final String SORT_NAME = TABLE_NAME + "." + Columns.NAME + " ASC";

    public static final String[] PROJECTION = {
            Columns._ID, Names._ID, Names.NAME, Names.EXTERNAL_ID
    };

    /**
     * Keys are the PROJECTION entries, e.g. "genre_dictionary_name" maps to "genre_dictionary.name
     * AS genre_dictionary_name". The join contract copies this map and then removes its "_id" key.
     */
    public static final Map<String,String> PROJECTION_MAP =
            new HashMap<String, String>();

    static {
        PROJECTION_MAP.put(Columns._ID,
                Qualified._ID);
        PROJECTION_MAP.put(Names._ID, Qualified._ID + " AS " + Names._ID);

        PROJECTION_MAP.put(Names.NAME, Qualified.NAME + " AS " + Names.NAME);
        PROJECTION_MAP.put(Names.EXTERNAL_ID, Qualified.EXTERNAL_ID + " AS " + Names.EXTERNAL_ID);
    }


    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);
    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;
    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;


    public interface Names {

        public static final String _ID = TABLE_NAME + "_" + Columns._ID;
        public static final String NAME = TABLE_NAME + "_" + Columns.NAME;
        public static final String EXTERNAL_ID = TABLE_NAME + "_" + Columns.EXTERNAL_ID;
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

    }


    /**
     * Creates three columns: _id, name and external_id. Re-inserting an existing _id is ignored,
     * and the leading drop clears all rows on each run.
     */
    public static String getCreateSql(){

        String sqlCreate = "DROP TABLE IF EXISTS "+ TABLE_NAME + "//" +

                "CREATE TABLE " +TABLE_NAME + " (" +
                Columns._ID + " LONG PRIMARY KEY ON CONFLICT IGNORE," +
                Columns.NAME + " TEXT," +
                Columns.EXTERNAL_ID + " TEXT" +
                ")";

        return sqlCreate;
    }

    private GenreDictionaryContract(){};


    /**
     * Appends the id as a path segment, e.g. 3 gives ".../genre_dictionary/3".
     */
    public static Uri buildUri(final long id){
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }


    public static Uri buildByUri(){
        return CONTENT_URI.buildUpon().build();
    }
}
