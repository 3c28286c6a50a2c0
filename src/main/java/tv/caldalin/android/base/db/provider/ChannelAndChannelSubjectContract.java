/*
 * Describes the SQLite link table that pairs channel ids with channel subject ids. It gives the
 * columns under three spellings, a projection map that turns prefixed aliases into table-qualified
 * select expressions, creation SQL, and content URIs under BaseDbProvider.AUTHORITY. The prefixed
 * and qualified forms let these columns sit beside other tables' columns in a join without name
 * clashes.
 */
package tv.caldalin.android.base.db.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

public final class ChannelAndChannelSubjectContract {
    public static final String TABLE_NAME = "channel_and_channel_subject_ref";

    public static final String URI_PATH = TABLE_NAME;
    public static final String[] PROJECTION = {
            Columns._ID,
            Names.CHANNEL_ID,
            Names.SUBJECT_ID,
    };
    /**
     * Keys are the names a caller puts in a projection and values are SQL select expressions, e.g.
     * channel_and_channel_subject_ref_channel_id maps to
     * channel_and_channel_subject_ref.channel_id AS channel_and_channel_subject_ref_channel_id;
     * _id maps to the qualified column with no alias, so its result keeps the column's own name.
     */
    public static final Map<String, String> PROJECTION_MAP;

    static {
        PROJECTION_MAP = new HashMap<>();
        PROJECTION_MAP.put(Columns._ID, Qualified._ID);
        PROJECTION_MAP.put(Names.CHANNEL_ID, Qualified.CHANNEL_ID + " AS " + Names.CHANNEL_ID);
        PROJECTION_MAP.put(Names.SUBJECT_ID, Qualified.SUBJECT_ID + " AS " + Names.SUBJECT_ID);
    }

    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + '/' + URI_PATH);

    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + '.' + TABLE_NAME;

    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + '/' + MIME_TYPE;

    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + '/' + MIME_TYPE;

    /**
     * The sort column is table-qualified so it stays unambiguous when this table is joined, as in
     * ChannelJoinChannelSubjectContract.
     */
    public static final String SORT_ORDER = Qualified.SUBJECT_ID + " ASC ";

    public interface Columns extends BaseColumns {
        String CHANNEL_ID = "channel_id";
        String SUBJECT_ID = "subject_id";
    }

    public interface Names {
        String CHANNEL_ID = "channel_and_channel_subject_ref_channel_id";
        String SUBJECT_ID = "channel_and_channel_subject_ref_subject_id";
        String _ID = "channel_and_channel_subject_ref_" + Columns._ID;
    }

    public interface Qualified {
        String CHANNEL_ID = "channel_and_channel_subject_ref." + Columns.CHANNEL_ID;
        String SUBJECT_ID = "channel_and_channel_subject_ref." + Columns.SUBJECT_ID;
        String _ID = "channel_and_channel_subject_ref." + Columns._ID;
    }

    // The "//" separates the statements of the returned SQL script
    public static String getCreateSql() {
        // The primary key does not autoincrement, so _id must come from the inserted row; with ON
        // CONFLICT IGNORE, a second insert with the same _id is silently skipped and the first row
        // stays unchanged.
        return "DROP TABLE IF EXISTS " + TABLE_NAME + "//" +
                "CREATE TABLE " + TABLE_NAME + " (" +
                Columns._ID + " LONG PRIMARY KEY ON CONFLICT IGNORE," +
                Columns.CHANNEL_ID + " LONG," +
                Columns.SUBJECT_ID + " LONG)";
    }

    private ChannelAndChannelSubjectContract() {
    }

    public static Uri buildUri(long id) { return ContentUris.withAppendedId(CONTENT_URI, id); }

    public static Uri buildByUri() {
        return CONTENT_URI.buildUpon().build();
    }

    public static Uri buildLimitUri(int offset, int limit) {
        // Because "," is a String, offset and limit are joined as text rather than added: offset
        // 20 and limit 10 give limit=20,10, the offset-then-count form of SQLite's LIMIT.
        return CONTENT_URI.buildUpon().appendQueryParameter("limit", String.valueOf(offset + "," + limit)).build();
    }

    public static Uri buildByUri(long channelId, long subjectId) {
        return CONTENT_URI.buildUpon().appendPath(Columns.CHANNEL_ID).appendPath(String.valueOf(channelId)).appendPath(Columns.SUBJECT_ID).appendPath(String.valueOf(subjectId)).build();
    }
}
