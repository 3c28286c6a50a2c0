/*
 * Defines the schema and access points for the EPG program table: its column names in three forms
 * (bare, table-prefixed alias, and table-qualified), the SQL that rebuilds it, and the content
 * URIs and MIME types that address it. The bare Columns names build the CREATE statement. The
 * Qualified names feed PROJECTION_MAP, which renames each qualified column to its Names alias so
 * results stay unambiguous when the table is joined. PROJECTION lists the keys a caller can
 * request. getCreateSql chains a table drop, the create and a trigger that clears related search
 * rows, with "//" between the statements.
 */
package tv.caldalin.android.base.db.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

public final class EPGContract {
    public static final String TABLE_NAME = "epg";
    /**
     * Sort clauses are table-qualified, e.g. "epg.start_date ASC", so they stay unambiguous if the
     * query joins another table with the same column names.
     */
    public static final String SORT_START_DATE = TABLE_NAME + "." + Columns.START_DATE+ " ASC";
    /**
     * Orders by schedule id as "epg.schedule_id ASC".
     */
    public static final String SORT_ORDER = TABLE_NAME + "." + Columns.SCHEDULE_ID + " ASC";

    public static final String URI_PATH = TABLE_NAME;

    /**
     * Holds both the bare "_id" and its alias "epg__id" (table name, underscore, then "_id").
     * Every entry is also a key of PROJECTION_MAP, so a new column has to be added to Names,
     * Qualified, this array and the map together.
     */
    public static final String[] PROJECTION = {
            Columns._ID, Names._ID, Names.SCHEDULE_ID,Names.NAME,
            Names.ORIGINAL_NAME, Names.DESCRIPTION, Names.LOGO, Names.CHANNEL_LOGO,
            Names.START_DATE, Names.END_DATE, Names.ACCESS_LEVEL_ID, Names.RECOMMENDED,
            Names.BUNDLE, Names.GENRE_ID, Names.COUNTRY, Names.TSTV_ALLOWED, Names.PL_ALLOWED,
            Names.CHANNEL_ID, Names.ACTORS, Names.DIRECTOR, Names.PRODUCER, Names.SCREEN_WRITER,
            Names.ANCHOR_PERSON
    };
    /**
     * Maps each requestable name to the SQL placed in the select list, e.g. the key "epg_name" to
     * "epg.name AS epg_name". The static block below fills this mutable map once.
     */
    public static final Map<String,String> PROJECTION_MAP =
            new HashMap<String, String>();

    static {
        // The bare "_id" maps to the qualified column with no alias, so the result column keeps
        // the plain "_id" name that BaseColumns defines.
        PROJECTION_MAP.put(Columns._ID,
                Qualified._ID);
        PROJECTION_MAP.put(Names._ID, Qualified._ID + " AS " + Names._ID);
        PROJECTION_MAP.put(Names.SCHEDULE_ID, Qualified.SCHEDULE_ID + " AS " + Names.SCHEDULE_ID);
        PROJECTION_MAP.put(Names.NAME, Qualified.NAME + " AS " + Names.NAME);
        PROJECTION_MAP.put(Names.ORIGINAL_NAME, Qualified.ORIGINAL_NAME + " AS " + Names.ORIGINAL_NAME);
        PROJECTION_MAP.put(Names.DESCRIPTION, Qualified.DESCRIPTION + " AS " + Names.DESCRIPTION);
        PROJECTION_MAP.put(Names.LOGO, Qualified.LOGO + " AS " + Names.LOGO);
        PROJECTION_MAP.put(Names.CHANNEL_LOGO, Qualified.CHANNEL_LOGO + " AS " + Names.CHANNEL_LOGO);
        PROJECTION_MAP.put(Names.START_DATE, Qualified.START_DATE + " AS " + Names.START_DATE);
        PROJECTION_MAP.put(Names.END_DATE, Qualified.END_DATE + " AS " + Names.END_DATE);
        // Qualified uses ACCESS_LEVEL where Names uses ACCESS_LEVEL_ID; both resolve to the
        // access_level column, giving "epg.access_level AS epg_access_level".
        PROJECTION_MAP.put(Names.ACCESS_LEVEL_ID, Qualified.ACCESS_LEVEL + " AS " + Names.ACCESS_LEVEL_ID);
        PROJECTION_MAP.put(Names.RECOMMENDED, Qualified.RECOMMENDED + " AS " + Names.RECOMMENDED);
        // The bundle fields point at the column stored as "season", so this entry reads
        // "epg.season AS epg_season".
        PROJECTION_MAP.put(Names.BUNDLE, Qualified.BUNDLE + " AS " + Names.BUNDLE);
        PROJECTION_MAP.put(Names.GENRE_ID, Qualified.GENRE_ID + " AS " + Names.GENRE_ID);
        PROJECTION_MAP.put(Names.COUNTRY, Qualified.COUNTRY + " AS " + Names.COUNTRY);
        PROJECTION_MAP.put(Names.TSTV_ALLOWED, Qualified.TSTV_ALLOWED + " AS " + Names.TSTV_ALLOWED);
        PROJECTION_MAP.put(Names.PL_ALLOWED, Qualified.PL_ALLOWED + " AS " + Names.PL_ALLOWED);
        PROJECTION_MAP.put(Names.CHANNEL_ID, Qualified.CHANNEL_ID + " AS " + Names.CHANNEL_ID);
        PROJECTION_MAP.put(Names.ACTORS, Qualified.ACTORS + " AS " + Names.ACTORS);
        PROJECTION_MAP.put(Names.DIRECTOR, Qualified.DIRECTOR + " AS " + Names.DIRECTOR);
        PROJECTION_MAP.put(Names.PRODUCER, Qualified.PRODUCER + " AS " + Names.PRODUCER);
        PROJECTION_MAP.put(Names.SCREEN_WRITER, Qualified.SCREEN_WRITER + " AS " + Names.SCREEN_WRITER);
        PROJECTION_MAP.put(Names.ANCHOR_PERSON, Qualified.ANCHOR_PERSON + " AS " + Names.ANCHOR_PERSON);
    }

    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);
    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;
    /**
     * The list type is the platform's "vnd.android.cursor.dir" prefix plus "/vnd.AUTHORITY.epg".
     * The item type differs only in its "vnd.android.cursor.item" prefix.
     */
    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

    /**
     * Column aliases formed as table name, underscore, column, e.g. "epg_start_date". In a cursor
     * over a join, they let this table's fields be told apart from another table's.
     */
    public interface Names {
        public static final String _ID = TABLE_NAME + "_" + Columns._ID;
        public static final String SCHEDULE_ID = TABLE_NAME + "_" + Columns.SCHEDULE_ID;
        public static final String NAME = TABLE_NAME + "_" + Columns.NAME;
        public static final String ORIGINAL_NAME = TABLE_NAME + "_" + Columns.ORIGINAL_NAME;
        public static final String DESCRIPTION = TABLE_NAME + "_" + Columns.DESCRIPTION;
        public static final String LOGO = TABLE_NAME + "_" + Columns.LOGO;
        public static final String CHANNEL_LOGO = TABLE_NAME + "_" + Columns.CHANNEL_LOGO;
        public static final String START_DATE = TABLE_NAME + "_" + Columns.START_DATE;
        public static final String END_DATE = TABLE_NAME + "_" + Columns.END_DATE;
        public static final String ACCESS_LEVEL_ID = TABLE_NAME + "_" + Columns.ACCESS_LEVEL_ID;
        public static final String RECOMMENDED = TABLE_NAME + "_" + Columns.RECOMMENDED;
        public static final String BUNDLE = TABLE_NAME + "_" + Columns.BUNDLE;
        public static final String GENRE_ID = TABLE_NAME + "_" + Columns.GENRE_ID;
        public static final String COUNTRY = TABLE_NAME + "_" + Columns.COUNTRY;
        public static final String TSTV_ALLOWED = TABLE_NAME + "_" + Columns.TSTV_ALLOWED;
        public static final String PL_ALLOWED = TABLE_NAME + "_" + Columns.PL_ALLOWED;
        public static final String CHANNEL_ID = TABLE_NAME + "_" + Columns.CHANNEL_ID;
        public static final String ACTORS = TABLE_NAME + "_" + Columns.ACTORS;
        public static final String DIRECTOR = TABLE_NAME + "_" + Columns.DIRECTOR;
        public static final String PRODUCER = TABLE_NAME + "_" + Columns.PRODUCER;
        public static final String SCREEN_WRITER = TABLE_NAME + "_" + Columns.SCREEN_WRITER;
        public static final String ANCHOR_PERSON = TABLE_NAME + "_" + Columns.ANCHOR_PERSON;

    }

    /**
     * Bare column names used in the CREATE statement; _ID is inherited from BaseColumns as "_id".
     */
    public interface Columns extends BaseColumns {

        public static final String SCHEDULE_ID = "schedule_id";

        public static final String NAME = "name";

        public static final String ORIGINAL_NAME = "original_name";

        public static final String DESCRIPTION = "description";

        public static final String LOGO = "logo";

        public static final String CHANNEL_LOGO = "channel_logo";

        public static final String START_DATE = "start_date";

        public static final String END_DATE = "end_date";

        public static final String ACCESS_LEVEL_ID = "access_level";

        public static final String RECOMMENDED = "recommended";

        /**
         * The bundle constant names the stored column "season", so the constant's name and the
         * column name differ; go through the constant.
         */
        public static final String BUNDLE = "season";

        public static final String GENRE_ID = "genre_id";

        public static final String COUNTRY = "country";

        public static final String TSTV_ALLOWED = "tstv_allowed";

        public static final String PL_ALLOWED = "pl_allowed";

        public static final String CHANNEL_ID = "channel_id";

        public static final String ACTORS = "actors";

        public static final String DIRECTOR = "director";

        public static final String PRODUCER = "producer";

        public static final String SCREEN_WRITER = "screen_writer";

        public static final String ANCHOR_PERSON = "anchor_person";

    }

    /**
     * Table-qualified names, e.g. "epg.channel_id". They form the source side of each
     * PROJECTION_MAP entry and can be used in the WHERE clause of a joined query without
     * ambiguity.
     */
    public interface Qualified {

        public static final String _ID = TABLE_NAME + "." + Columns._ID ;

        public static final String SCHEDULE_ID = TABLE_NAME + "." + Columns.SCHEDULE_ID ;

        public static final String NAME = TABLE_NAME + "." + Columns.NAME ;

        public static final String ORIGINAL_NAME = TABLE_NAME + "." + Columns.ORIGINAL_NAME ;

        public static final String DESCRIPTION = TABLE_NAME + "." + Columns.DESCRIPTION ;

        public static final String LOGO = TABLE_NAME + "." + Columns.LOGO ;

        public static final String CHANNEL_LOGO = TABLE_NAME + "." + Columns.CHANNEL_LOGO ;

        public static final String START_DATE = TABLE_NAME + "." + Columns.START_DATE ;

        public static final String END_DATE = TABLE_NAME + "." + Columns.END_DATE ;

        public static final String ACCESS_LEVEL = TABLE_NAME + "." + Columns.ACCESS_LEVEL_ID ;

        public static final String RECOMMENDED = TABLE_NAME + "." + Columns.RECOMMENDED ;

        public static final String BUNDLE = TABLE_NAME + "." + Columns.BUNDLE ;

        public static final String GENRE_ID = TABLE_NAME + "." + Columns.GENRE_ID ;

        public static final String COUNTRY = TABLE_NAME + "." + Columns.COUNTRY ;

        public static final String TSTV_ALLOWED = TABLE_NAME + "." + Columns.TSTV_ALLOWED ;

        public static final String PL_ALLOWED = TABLE_NAME + "." + Columns.PL_ALLOWED ;

        public static final String CHANNEL_ID = TABLE_NAME + "." + Columns.CHANNEL_ID ;

        public static final String ACTORS = TABLE_NAME + "." + Columns.ACTORS ;

        public static final String DIRECTOR = TABLE_NAME + "." + Columns.DIRECTOR ;

        public static final String PRODUCER = TABLE_NAME + "." + Columns.PRODUCER ;

        public static final String SCREEN_WRITER = TABLE_NAME + "." + Columns.SCREEN_WRITER ;

        public static final String ANCHOR_PERSON = TABLE_NAME + "." + Columns.ANCHOR_PERSON ;

    }

    /**
     * Every call starts with DROP TABLE IF EXISTS, so running it on an existing database discards
     * every stored program before the table is recreated.
     */
    public static String getCreateSql() {

        // Statements are delimited by "//" rather than ";" because the trigger body appended at
        // the end contains its own semicolon. The code that runs this string has to split it on
        // "//" first.
        String sqlCreate = "DROP TABLE IF EXISTS "+ TABLE_NAME + "//" +

                "CREATE TABLE " +TABLE_NAME + " (" +
                Columns._ID + " LONG PRIMARY KEY ON CONFLICT IGNORE," +

                Columns.SCHEDULE_ID + " LONG," +
                Columns.NAME + " TEXT," +
                Columns.ORIGINAL_NAME + " TEXT," +
                Columns.DESCRIPTION + " TEXT," +

                Columns.LOGO + " TEXT," +
                Columns.CHANNEL_LOGO + " TEXT," +

                Columns.START_DATE + " LONG," +
                Columns.END_DATE + " LONG," +
                Columns.ACCESS_LEVEL_ID + " LONG," +
                Columns.RECOMMENDED + " INTEGER," +
                Columns.BUNDLE + " TEXT," +
                Columns.GENRE_ID + " LONG," +
                Columns.CHANNEL_ID + " LONG," +
                Columns.COUNTRY + " INTEGER," +

                Columns.TSTV_ALLOWED + " INTEGER," +
                Columns.ACTORS + " TEXT," +
                Columns.DIRECTOR + " TEXT," +
                Columns.PRODUCER + " TEXT," +
                Columns.SCREEN_WRITER + " TEXT," +
                Columns.ANCHOR_PERSON + " TEXT," +
                Columns.PL_ALLOWED + " INTEGER" +
                ")//"
                + getCreateTriggerSql();

        return sqlCreate;
    }

    // Removes the matching search rows when an EPG row is deleted
    private static String getCreateTriggerSql() {
        // The leading "//" separates this text from the preceding CREATE TABLE. The trigger is
        // named "epg_delete_search", and in its body OLD._id is the id of the deleted epg row,
        // compared against search.epg_id.
        return new StringBuilder()
                .append("//")
                .append("DROP TRIGGER IF EXISTS ")
                .append(TABLE_NAME).append("_delete_").append("search")
                .append("//")
                .append("CREATE TRIGGER ")
                .append(TABLE_NAME).append("_delete_").append("search")
                .append(" AFTER DELETE ")
                .append(" ON ").append(TABLE_NAME)
                .append(" FOR EACH ROW BEGIN")
                .append(" DELETE FROM ").append("search")
                .append(" WHERE ").append("epg_id")
                .append(" = OLD.").append(Columns._ID).append(";")
                .append(" END")
                .toString();
    }

    /**
     * Only static members exist, and the private constructor stops instantiation.
     */
    private EPGContract(){};

    /**
     * Appends the id as a final path segment, e.g. 42 gives ".../epg/42".
     */
    public static Uri buildUri(final long id){

        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    /**
     * Builds a new Uri equal to CONTENT_URI with nothing added.
     */
    public static Uri buildByUri(){

        return CONTENT_URI.buildUpon().build();
    }

    /**
     * Puts offset and count into one "limit" query parameter in SQLite's "offset,count" form. For
     * example, offset 20 and count 10 give limit=20,10 (the builder percent-encodes the comma),
     * meaning skip 20 rows and return the next 10.
     */
    public static Uri buildLimitUri(int offset, int count){
        return CONTENT_URI.buildUpon()
                .appendQueryParameter("limit", String.valueOf(offset + "," + count))
                .build();
    }
}
