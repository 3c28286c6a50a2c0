/*
 * Defines the recorded_programs table, which holds recorded programs: channel, program, asset,
 * video server and status fields, plus channel names in three languages. PROJECTION lists every
 * column in the same order as the CREATE statement. getCreateSql builds a drop-then-create script,
 * and buildUri and buildByUri produce content URIs under the shared provider authority. The
 * Columns constants feed both the schema and the projection, so a new column has to be added to
 * Columns, PROJECTION and getCreateSql together.
 */
package tv.caldalin.android.base.db.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class RecordedProgramContract {
    public static final String TABLE_NAME = "recorded_programs";
    public static final String URI_PATH = "recorded_programs";

    /**
     * The column names mix snake_case and camelCase. Each string is the exact SQLite column name
     * and cursor key, so changing a constant's value changes the schema.
     */
    public interface Columns extends BaseColumns {
        String RECORD_ID = "record_id";
        String SHEDULE_ID = "scheduleId";

        String CHANNEL_ID = "channelId";
        String CHANNEL_NAME = "channelName";
        String RECORDED_PROGRAM_ID = "recordedProgramId";
        String RECORDED_PROGRAM_NAME = "recordedProgramName";
        String RECORDED_PROGRAM_DESCRIPTION = "recordedProgramDescription";

        /**
         * START_DATE and END_DATE are LONG columns, and SORT_DATE orders rows by START_DATE with
         * the earliest first.
         */
        String START_DATE = "startDate";
        String END_DATE = "endDate";
        String PROGRAM_ID = "programId";
        String PROGRAM_NAME = "programName";
        String LOGO = "logo";
        String PROGRAM_DESCRIPTION = "programDescription";

        String ASSET_ID = "assetId";
        String ASSET_INTERNAL_FILENAME = "assetInternalFileName";
        String ASSET_DURATION = "assetDuration";
        String ASSET_TYPE = "assetType";
        /**
         * ASSET_IS_CRYPTED, IS_OTT and IS_PERMANENT are INTEGER columns, so these flags are kept
         * as numbers; SQLite has no boolean type.
         */
        String ASSET_IS_CRYPTED = "assetIsCrypted";
        String RECORDED_PROGRAM_STATUS = "recordedProgramStatus";

        String VIDEO_SERVER_ADDRESS = "videoserverIpAddress";
        String VIDEO_SERVER_PORT = "videoserverPort";

        String NPVR_COMMAND_STATUS = "npvrCommandsStatus";
        String FILESIZE = "filesize";
        String ACCESS_LEVEL_ID = "accessLevelId";
        String VALID_DATE = "validDate";
        String IS_OTT = "is_ott";
        String IS_PERMANENT = "isPermanent";

        /**
         * The three per-language channel names sit beside CHANNEL_NAME and are the last columns in
         * both the projection and the table.
         */
        String CHANNEL_NAME_RUS = "channelName_RUS";
        String CHANNEL_NAME_ENG = "channelName_ENG";
        String CHANNEL_NAME_BEL = "channelName_BEL";

    }

    public static final String SORT_DATE = RecordedProgramContract.Columns.START_DATE + "  ASC";

    /**
     * Starts with BaseColumns._ID, the autoincrement row key, then repeats every Columns constant
     * in schema order, so a cursor built from it exposes every stored column.
     */
    public static final String[] PROJECTION = {
            Columns._ID,

            Columns.RECORD_ID,
            Columns.SHEDULE_ID,

            Columns.CHANNEL_ID,
            Columns.CHANNEL_NAME,
            Columns.RECORDED_PROGRAM_ID,
            Columns.RECORDED_PROGRAM_NAME,
            Columns.RECORDED_PROGRAM_DESCRIPTION,

            Columns.START_DATE,
            Columns.END_DATE,
            Columns.PROGRAM_ID,
            Columns.PROGRAM_NAME,
            Columns.LOGO,
            Columns.PROGRAM_DESCRIPTION,

            Columns.ASSET_ID,
            Columns.ASSET_INTERNAL_FILENAME,
            Columns.ASSET_DURATION,
            Columns.ASSET_TYPE,
            Columns.ASSET_IS_CRYPTED,
            Columns.RECORDED_PROGRAM_STATUS,

            Columns.VIDEO_SERVER_ADDRESS,
            Columns.VIDEO_SERVER_PORT,

            Columns.NPVR_COMMAND_STATUS,
            Columns.FILESIZE,
            Columns.ACCESS_LEVEL_ID,
            Columns.VALID_DATE,
            Columns.IS_OTT,
            Columns.IS_PERMANENT,

            Columns.CHANNEL_NAME_RUS,
            Columns.CHANNEL_NAME_ENG,
            Columns.CHANNEL_NAME_BEL
    };

    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;
    /**
     * With the framework prefixes these become vnd.android.cursor.dir/... for the whole table and
     * vnd.android.cursor.item/... for a single row.
     */
    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

    public static String getCreateSql() {
        final StringBuilder sb = new StringBuilder();

        // The // marker splits the script into a DROP and a CREATE, so running both empties the
        // table. LONG declarations get NUMERIC affinity, which still stores whole numbers as
        // integers. INTEGER PRIMARY KEY AUTOINCREMENT makes _id the rowid and never reuses a
        // deleted value.
        sb.append("DROP TABLE IF EXISTS ")
                .append(TABLE_NAME)
                .append("//")
                .append("CREATE TABLE ")
                .append(TABLE_NAME)
                .append(" (")

                .append(Columns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")

                .append(Columns.RECORD_ID).append(" LONG, ")
                .append(Columns.SHEDULE_ID).append(" LONG, ")

                .append(Columns.CHANNEL_ID).append(" LONG, ")
                .append(Columns.CHANNEL_NAME).append(" TEXT, ")
                .append(Columns.RECORDED_PROGRAM_ID).append(" LONG, ")
                .append(Columns.RECORDED_PROGRAM_NAME).append(" TEXT, ")
                .append(Columns.RECORDED_PROGRAM_DESCRIPTION).append(" TEXT, ")

                .append(Columns.START_DATE).append(" LONG, ")
                .append(Columns.END_DATE).append(" LONG, ")
                .append(Columns.PROGRAM_ID).append(" LONG, ")
                .append(Columns.PROGRAM_NAME).append(" TEXT, ")
                .append(Columns.LOGO).append(" TEXT, ")
                .append(Columns.PROGRAM_DESCRIPTION).append(" TEXT, ")

                .append(Columns.ASSET_ID).append(" LONG, ")
                .append(Columns.ASSET_INTERNAL_FILENAME).append(" TEXT, ")
                .append(Columns.ASSET_DURATION).append(" LONG, ")
                .append(Columns.ASSET_TYPE).append(" INTEGER, ")
                .append(Columns.ASSET_IS_CRYPTED).append(" INTEGER, ")
                .append(Columns.RECORDED_PROGRAM_STATUS).append(" INTEGER, ")

                .append(Columns.VIDEO_SERVER_ADDRESS).append(" TEXT, ")
                .append(Columns.VIDEO_SERVER_PORT).append(" INTEGER, ")

                .append(Columns.NPVR_COMMAND_STATUS).append(" INTEGER, ")
                .append(Columns.FILESIZE).append(" LONG, ")
                .append(Columns.ACCESS_LEVEL_ID).append(" LONG, ")
                .append(Columns.VALID_DATE).append(" LONG, ")
                .append(Columns.IS_OTT).append(" INTEGER, ")
                .append(Columns.IS_PERMANENT).append(" INTEGER, ")

                .append(Columns.CHANNEL_NAME_RUS).append(" TEXT, ")
                .append(Columns.CHANNEL_NAME_ENG).append(" TEXT, ")
                .append(Columns.CHANNEL_NAME_BEL).append(" TEXT")

                .append(")");

        return sb.toString();
    }

    public static Uri buildUri(long __id) {
        return ContentUris.withAppendedId(CONTENT_URI, __id);
    }

    /**
     * Returns a new Uri equal to CONTENT_URI, with no id or query added.
     */
    public static Uri buildByUri() {
        return CONTENT_URI.buildUpon().build();
    }
}
