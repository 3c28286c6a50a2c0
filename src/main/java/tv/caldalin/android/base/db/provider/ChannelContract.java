/*
 * Defines the SQLite channel table: its column names in bare, prefixed-alias and table-qualified
 * forms, two projections, a projection map from aliases to select expressions, sort clauses,
 * creation SQL and content URIs under BaseDbProvider.AUTHORITY. The projections list alias names,
 * and PROJECTION_MAP turns each alias into a qualified expression with an AS. This lets channel be
 * queried alongside other tables without column-name clashes. ChannelJoinChannelSubjectContract
 * builds its joined projection, map and sort orders from these constants.
 */
package tv.caldalin.android.base.db.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

public final class ChannelContract {
    public static final String TABLE_NAME="channel";

    public static final String URI_PATH=TABLE_NAME;
    /**
     * A shorter column set than PROJECTION; every entry except the bare _id is a prefixed alias
     * that needs PROJECTION_MAP to resolve to a real column, and every entry has a key there.
     */
    public static final String[] PROJECTION_SMALL = {
            Columns._ID,
            Names._ID,
            Names.LOGO,
            Names.NAME,
            Names.DURATION,
            Names.CUR_PROFILE_ACCESSORY,
            Names.OTT_DVR,
    };

    /**
     * Lists an alias for every column the creation SQL defines, plus the bare _id; Names._ID and
     * _id both resolve to channel._id, so the row id appears once under the name Android's
     * CursorAdapter requires and once under a join-safe alias.
     */
    public static final String[] PROJECTION = {
            Columns._ID,
            Names._ID,
            Names.VERSION,
            Names.NAME,
            Names.DESCRIPTION,
            Names.LOGO,
            Names.LOGO_2,
            Names.ACCESS_LEVEL_ID,
            Names.NUM,
            Names.EXTERNAL_ID,
            Names.IS_CRYPTED,
            Names.URL,
            Names.HQ_URL,
            Names.PLAY_LIST_URL,
            Names.SML_URL,
            Names.PROMO_URL,
            Names.PROMO_URL,
            Names.SOUND_VOLUME,
            Names.OTT_DVR,
            Names.POSTER,
            Names.SERVICE_ID,
            Names.AVAILABLE,
            Names.CUR_PROGRAM_ID,
            Names.CUR_PROGRAM_URL,
            Names.CUR_PROGRAM_NAME,
            Names.CUR_PROGRAM_TIME,
            Names.ACCESS_BY_BLOCK,
            Names.SORT_FIELD,
            Names.START_TIME_RESTRICT_UTC_SEC,
            Names.END_TIME_RESTRICT_UTC_SEC,
            Names.ACCESS_PAUSE,
            Names.ACCESS_PREVIOUS,
            Names.CUR_PROFILE_ACCESSORY,
            Names.NPRV_ID,
            Names.ACCESS_RECORD,
            Names.DURATION,
    };
    /**
     * Keys are the entries of PROJECTION and PROJECTION_SMALL; values are qualified select
     * expressions such as channel.num AS channel_num.
     */
    public static final Map<String, String> PROJECTION_MAP;

    static {
        // Built once when the class loads; ChannelJoinChannelSubjectContract copies it with putAll
        // rather than editing it.
        PROJECTION_MAP = new HashMap<>();
        // Mapped without an alias, so the result column keeps the name _id that cursor consumers
        // look up.
        PROJECTION_MAP.put(Columns._ID, Qualified._ID);
        PROJECTION_MAP.put(Names._ID, Qualified._ID + " AS " + Names._ID);
        PROJECTION_MAP.put(Names.VERSION, Qualified.VERSION + " AS " + Names.VERSION);
        PROJECTION_MAP.put(Names.NAME, Qualified.NAME + " AS " + Names.NAME);
        PROJECTION_MAP.put(Names.DESCRIPTION, Qualified.DESCRIPTION + " AS " + Names.DESCRIPTION);
        PROJECTION_MAP.put(Names.LOGO, Qualified.LOGO + " AS " + Names.LOGO);
        PROJECTION_MAP.put(Names.LOGO_2, Qualified.LOGO_2 + " AS " + Names.LOGO_2);
        PROJECTION_MAP.put(Names.ACCESS_LEVEL_ID, Qualified.ACCESS_LEVEL_ID + " AS " + Names.ACCESS_LEVEL_ID);
        PROJECTION_MAP.put(Names.NUM, Qualified.NUM + " AS " + Names.NUM);
        // The key is Names.EXTERNAL_ID but the expression reads the bceid column; both spell
        // channel_bceid, so the alias matches the key.
        PROJECTION_MAP.put(Names.EXTERNAL_ID, Qualified.BCEID + " AS " + Names.EXTERNAL_ID);
        PROJECTION_MAP.put(Names.IS_CRYPTED, Qualified.IS_CRYPTED + " AS " + Names.IS_CRYPTED);
        PROJECTION_MAP.put(Names.URL, Qualified.URL + " AS " + Names.URL);
        PROJECTION_MAP.put(Names.HQ_URL, Qualified.HQ_URL  + " AS " + Names.HQ_URL);
        PROJECTION_MAP.put(Names.PLAY_LIST_URL, Qualified.PLAY_LIST_URL  + " AS " + Names.PLAY_LIST_URL);
        PROJECTION_MAP.put(Names.SML_URL, Qualified.SML_URL  + " AS " + Names.SML_URL);
        PROJECTION_MAP.put(Names.PROMO_URL, Qualified.PROMO_URL  + " AS " + Names.PROMO_URL);
        PROJECTION_MAP.put(Names.SOUND_VOLUME, Qualified.SOUND_VOLUME  + " AS " + Names.SOUND_VOLUME);
        PROJECTION_MAP.put(Names.OTT_DVR, Qualified.OTT_DVR + " AS " + Names.OTT_DVR);
        PROJECTION_MAP.put(Names.POSTER, Qualified.POSTER+ " AS " + Names.POSTER);
        PROJECTION_MAP.put(Names.SERVICE_ID, Qualified.SERVICE_ID + " AS " + Names.SERVICE_ID);
        PROJECTION_MAP.put(Names.AVAILABLE, Qualified.AVAILABLE + " AS " + Names.AVAILABLE);
        PROJECTION_MAP.put(Names.CUR_PROGRAM_ID, Qualified.CUR_PROGRAM_ID + " AS " + Names.CUR_PROGRAM_ID);
        PROJECTION_MAP.put(Names.CUR_PROGRAM_URL, Qualified.CUR_PROGRAM_URL + " AS " + Names.CUR_PROGRAM_URL);
        PROJECTION_MAP.put(Names.CUR_PROGRAM_NAME, Qualified.CUR_PROGRAM_NAME  + " AS " + Names.CUR_PROGRAM_NAME);
        PROJECTION_MAP.put(Names.CUR_PROGRAM_TIME, Qualified.CUR_PROGRAM_TIME  + " AS " + Names.CUR_PROGRAM_TIME);
        PROJECTION_MAP.put(Names.ACCESS_BY_BLOCK, Qualified.ACCESS_BY_BLOCK  + " AS " + Names.ACCESS_BY_BLOCK);
        PROJECTION_MAP.put(Names.SORT_FIELD, Qualified.SORT_FIELD + " AS " + Names.SORT_FIELD);
        PROJECTION_MAP.put(Names.START_TIME_RESTRICT_UTC_SEC, Qualified.START_TIME_RESTRICT_UTC_SEC  + " AS " + Names.START_TIME_RESTRICT_UTC_SEC);
        PROJECTION_MAP.put(Names.END_TIME_RESTRICT_UTC_SEC, Qualified.END_TIME_RESTRICT_UTC_SEC + " AS " + Names.END_TIME_RESTRICT_UTC_SEC);
        PROJECTION_MAP.put(Names.ACCESS_PAUSE, Qualified.ACCESS_PAUSE + " AS " + Names.ACCESS_PAUSE);
        PROJECTION_MAP.put(Names.ACCESS_PREVIOUS, Qualified.ACCESS_PREVIOUS + " AS " + Names.ACCESS_PREVIOUS);
        PROJECTION_MAP.put(Names.CUR_PROFILE_ACCESSORY, Qualified.CUR_PROFILE_ACCESSORY + " AS " + Names.CUR_PROFILE_ACCESSORY);
        PROJECTION_MAP.put(Names.NPRV_ID, Qualified.NPRV_ID + " AS " + Names.NPRV_ID);
        PROJECTION_MAP.put(Names.ACCESS_RECORD, Qualified.ACCESS_RECORD + " AS " + Names.ACCESS_RECORD);
        PROJECTION_MAP.put(Names.DURATION, Qualified.DURATION + " AS " + Names.DURATION);
    }

    /**
     * Gives vnd.<authority>.channel, which is joined below with Android's cursor dir and item base
     * types to form the list and single-row MIME types.
     */
    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + '.' + TABLE_NAME;

    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + '/' + URI_PATH);

    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + '/' + MIME_TYPE;

    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + '/' + MIME_TYPE;

    /**
     * The sort clauses name table-qualified columns so they stay unambiguous when channel is
     * joined with tables that share column names such as _id or name.
     */
    public static final String SORT_ID = ChannelContract.Qualified._ID + " ASC";

    public static final int SORTING_STEP = 10000000;

    /**
     * Used as the tie-break after subject name in ChannelJoinChannelSubjectContract.SORT_ORDER,
     * and on its own in SORT_ORDER_BY_NUM.
     */
    public static final String SORT_NUM = ChannelContract.Qualified.NUM + " ASC";

    public static final String SORT_NAME = ChannelContract.Qualified.NAME + " ASC";

    public static final String SORT_BY_SORT_FIELD = ChannelContract.Qualified.SORT_FIELD + " ASC";

    /**
     * Bare column names exactly as they appear in the creation SQL; _ID is inherited from
     * BaseColumns as _id.
     */
    public interface Columns extends BaseColumns {
        String VERSION = "version";
        String NAME = "name";
        String DESCRIPTION = "description";
        String LOGO = "logo";
        String LOGO_2 = "logo_2";
        String ACCESS_LEVEL_ID = "access_level_id";
        String NUM = "num";
        String BCEID = "bceid";
        String IS_CRYPTED = "is_crypted";
        String URL = "url";
        String HQ_URL = "hq_url";
        String PLAY_LIST_URL = "play_list_url";
        String SML_URL = "sml_url";
        String PROMO_URL = "promo_url";
        String SOUND_VOLUME = "sound_volume";
        String OTT_DVR = "ott_dvr";
        String POSTER = "poster";
        String SERVICE_ID = "service_id";
        String AVAILABLE = "available";
        String CUR_PROGRAM_ID = "cur_program_id";
        String CUR_PROGRAM_URL = "cur_program_url";
        String CUR_PROGRAM_NAME = "cur_program_name";
        String CUR_PROGRAM_TIME = "cur_program_time";
        String ACCESS_BY_BLOCK = "access_by_block";
        String SORT_FIELD = "sort_field";
        String START_TIME_RESTRICT_UTC_SEC = "start_time_restrict_utc_sec";
        String END_TIME_RESTRICT_UTC_SEC = "end_time_restrict_utc_sec";
        String ACCESS_PAUSE = "access_pause";
        String ACCESS_PREVIOUS = "access_previous";
        /**
         * The constant is singular but the column is access_records, so its alias and qualified
         * forms are channel_access_records and channel.access_records.
         */
        String ACCESS_RECORD = "access_records";
        String CUR_PROFILE_ACCESSORY = "cur_profile_accessory";
        String NPRV_ID = "nprv_id";
        String DURATION = "duration";
    }

    /**
     * Result-column aliases, each being the bare name with a channel_ prefix, e.g. channel_name,
     * so a joined query can return channel.name and another table's name side by side.
     */
    public interface Names {
        /**
         * The prefix meets the leading underscore of _id, so this alias is channel__id, with a
         * double underscore.
         */
        String  _ID ="channel_" + Columns._ID;
        String  NAME ="channel_" + Columns.NAME;
        String  EXTERNAL_ID ="channel_" + Columns.BCEID;
        String LOGO = "channel_" + Columns.LOGO;
        String SORT_FIELD = "channel_" + Columns.SORT_FIELD;
        String ACCESS_LEVEL_ID = "channel_" + Columns.ACCESS_LEVEL_ID;
        String CUR_PROFILE_ACCESSORY = "channel_" + Columns.CUR_PROFILE_ACCESSORY;
        String VERSION = "channel_" + Columns.VERSION;
        String DESCRIPTION = "channel_" + Columns.DESCRIPTION;
        String LOGO_2 = "channel_" + Columns.LOGO_2;
        String NUM = "channel_" + Columns.NUM;
        String IS_CRYPTED = "channel_" + Columns.IS_CRYPTED;
        String URL = "channel_" + Columns.URL;
        String HQ_URL = "channel_" + Columns.HQ_URL;
        String PLAY_LIST_URL = "channel_" + Columns.PLAY_LIST_URL;
        String SML_URL = "channel_" + Columns.SML_URL;
        String PROMO_URL = "channel_" + Columns.PROMO_URL;
        String SOUND_VOLUME = "channel_" + Columns.SOUND_VOLUME;
        String OTT_DVR = "channel_" + Columns.OTT_DVR;
        String POSTER = "channel_" + Columns.POSTER;
        String SERVICE_ID = "channel_" + Columns.SERVICE_ID;
        String AVAILABLE = "channel_" + Columns.AVAILABLE;
        String CUR_PROGRAM_ID = "channel_" + Columns.CUR_PROGRAM_ID;
        String CUR_PROGRAM_URL = "channel_" + Columns.CUR_PROGRAM_URL;
        String CUR_PROGRAM_NAME = "channel_" + Columns.CUR_PROGRAM_NAME;
        String CUR_PROGRAM_TIME = "channel_" + Columns.CUR_PROGRAM_TIME;
        String ACCESS_BY_BLOCK = "channel_" + Columns.ACCESS_BY_BLOCK;
        String START_TIME_RESTRICT_UTC_SEC = "channel_" + Columns.START_TIME_RESTRICT_UTC_SEC;
        String END_TIME_RESTRICT_UTC_SEC = "channel_" + Columns.END_TIME_RESTRICT_UTC_SEC;
        String ACCESS_PAUSE = "channel_" + Columns.ACCESS_PAUSE;
        String ACCESS_PREVIOUS = "channel_" + Columns.ACCESS_PREVIOUS;
        String NPRV_ID = "channel_" + Columns.NPRV_ID;
        String ACCESS_RECORD = "channel_" + Columns.ACCESS_RECORD;
        String DURATION = "channel_" + Columns.DURATION;
    }

    /**
     * Table-qualified references such as channel.num, used in select expressions, in sort clauses
     * and in the join condition of ChannelJoinChannelSubjectContract.
     */
    public interface Qualified {
        String  _ID = TABLE_NAME + '.' + Columns._ID;
        String  NAME = TABLE_NAME + '.' + Columns.NAME;
        String LOGO = TABLE_NAME + '.' + Columns.LOGO;
        String SORT_FIELD = TABLE_NAME + '.' + Columns.SORT_FIELD;
        String ACCESS_LEVEL_ID = TABLE_NAME + '.' + Columns.ACCESS_LEVEL_ID;
        String CUR_PROFILE_ACCESSORY = TABLE_NAME + '.' + Columns.CUR_PROFILE_ACCESSORY;
        String VERSION = TABLE_NAME + '.' + Columns.VERSION;
        String DESCRIPTION = TABLE_NAME + '.' + Columns.DESCRIPTION;
        String LOGO_2 = TABLE_NAME + '.' + Columns.LOGO_2;
        String NUM= TABLE_NAME + '.' + Columns.NUM;
        String BCEID= TABLE_NAME + '.' + Columns.BCEID;
        String IS_CRYPTED= TABLE_NAME + '.' + Columns.IS_CRYPTED;
        String URL= TABLE_NAME + '.' + Columns.URL;
        String HQ_URL= TABLE_NAME + '.' + Columns.HQ_URL;
        String PLAY_LIST_URL= TABLE_NAME + '.' + Columns.PLAY_LIST_URL;
        String SML_URL= TABLE_NAME + '.' + Columns.SML_URL;
        String PROMO_URL= TABLE_NAME + '.' + Columns.PROMO_URL;
        String SOUND_VOLUME= TABLE_NAME + '.' + Columns.SOUND_VOLUME;
        String OTT_DVR= TABLE_NAME + '.' + Columns.OTT_DVR;
        String POSTER= TABLE_NAME + '.' + Columns.POSTER;
        String SERVICE_ID= TABLE_NAME + '.' + Columns.SERVICE_ID;
        String AVAILABLE= TABLE_NAME + '.' + Columns.AVAILABLE;
        String CUR_PROGRAM_ID= TABLE_NAME + '.' + Columns.CUR_PROGRAM_ID;
        String CUR_PROGRAM_URL= TABLE_NAME + '.' + Columns.CUR_PROGRAM_URL;
        String CUR_PROGRAM_NAME= TABLE_NAME + '.' + Columns.CUR_PROGRAM_NAME;
        String CUR_PROGRAM_TIME= TABLE_NAME + '.' + Columns.CUR_PROGRAM_TIME;
        String ACCESS_BY_BLOCK= TABLE_NAME + '.' + Columns.ACCESS_BY_BLOCK;
        String START_TIME_RESTRICT_UTC_SEC = TABLE_NAME + '.' + Columns.START_TIME_RESTRICT_UTC_SEC;
        String END_TIME_RESTRICT_UTC_SEC= TABLE_NAME + '.' + Columns.END_TIME_RESTRICT_UTC_SEC;
        String ACCESS_PAUSE= TABLE_NAME + '.' + Columns.ACCESS_PAUSE;
        String ACCESS_PREVIOUS= TABLE_NAME + '.' + Columns.ACCESS_PREVIOUS;
        String NPRV_ID = TABLE_NAME + '.' + Columns.NPRV_ID;
        String ACCESS_RECORD= TABLE_NAME + '.' + Columns.ACCESS_RECORD;
        String DURATION= TABLE_NAME + '.' + Columns.DURATION;
    }

    // The "//" separates the statements of the returned SQL script
    public static String getCreateSql() {
        // Recreating the table drops all stored channels. _id is a caller-supplied primary key
        // that does not autoincrement, and ON CONFLICT IGNORE turns an insert with an existing _id
        // into a no-op, so the stored row is neither replaced nor refreshed. To change it, a
        // caller must update it or delete it before inserting. Under SQLite's type-name rules, the
        // LONG columns get NUMERIC affinity, while the TEXT and INTEGER columns get their own.
        return "DROP TABLE IF EXISTS " + TABLE_NAME + "//" +
                "CREATE TABLE " + TABLE_NAME + " (" +
                Columns._ID + " LONG PRIMARY KEY ON CONFLICT IGNORE," +
                Columns.VERSION + " LONG," +
                Columns.NAME + " TEXT," +
                Columns.DESCRIPTION + " TEXT," +
                Columns.LOGO + " TEXT," +
                Columns.LOGO_2 + " TEXT," +
                Columns.ACCESS_LEVEL_ID + " LONG," +
                Columns.NUM + " INTEGER," +
                Columns.BCEID + " TEXT," +
                Columns.IS_CRYPTED + " INTEGER," +
                Columns.URL + " TEXT," +
                Columns.HQ_URL+ " TEXT," +
                Columns.PLAY_LIST_URL + " TEXT," +
                Columns.SML_URL + " TEXT," +
                Columns.PROMO_URL + " TEXT," +
                Columns.SOUND_VOLUME + " INTEGER," +
                Columns.OTT_DVR + " INTEGER," +
                Columns.POSTER+ " TEXT," +
                Columns.SERVICE_ID + " INTEGER," +
                Columns.AVAILABLE + " INTEGER," +
                Columns.CUR_PROGRAM_ID + " INTEGER," +
                Columns.CUR_PROGRAM_URL+ " TEXT," +
                Columns.CUR_PROGRAM_NAME+ " TEXT," +
                Columns.CUR_PROGRAM_TIME + " LONG," +
                Columns.ACCESS_BY_BLOCK+ " INTEGER," +
                Columns.START_TIME_RESTRICT_UTC_SEC+ " LONG," +
                Columns.END_TIME_RESTRICT_UTC_SEC + " LONG," +
                Columns.ACCESS_PAUSE+ " INTEGER," +
                Columns.ACCESS_PREVIOUS+ " INTEGER," +
                Columns.ACCESS_RECORD + " INTEGER," +
                Columns.CUR_PROFILE_ACCESSORY + " INTEGER," +
                Columns.NPRV_ID + " TEXT," +
                Columns.DURATION + " INTEGER," +
                Columns.SORT_FIELD + " INTEGER)";
    }

    private ChannelContract() {
    }

    public static Uri buildUri(long id) { return ContentUris.withAppendedId(CONTENT_URI, id); }

    public static  Uri buildByUri() {
        // Returns a fresh Uri equal to CONTENT_URI, with no path or query added.
        return CONTENT_URI.buildUpon().build();
    }

    public static Uri buildLimitUri(int offset, int limit) {
        // Joins offset and limit as text rather than adding them, e.g. offset 0 and limit 50 give
        // ?limit=0,50, SQLite's offset-then-count LIMIT form.
        return CONTENT_URI.buildUpon().appendQueryParameter("limit", String.valueOf(offset + "," + limit)).build();
    }
}
