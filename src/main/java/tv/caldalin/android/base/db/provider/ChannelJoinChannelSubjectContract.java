/*
 * Describes a joined query over the channel-subject link table, channel_subject and channel. It
 * provides a FROM clause, a projection and projection map merged from the three table contracts,
 * sort clauses and content URIs. The static blocks settle the column name _id in favour of the
 * link table.
 */
package tv.caldalin.android.base.db.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ChannelJoinChannelSubjectContract {
    /**
     * These are inner joins, so a link row whose subject_id or channel_id has no matching
     * channel_subject or channel row is left out of the result.
     */
    public static final String TABLE_NAME = ChannelAndChannelSubjectContract.TABLE_NAME +
            " JOIN " + "channel_subject" +
            " ON (" + ChannelAndChannelSubjectContract.Qualified.SUBJECT_ID + " = " +
            "channel_subject._id" + " )" +
            " JOIN " + ChannelContract.TABLE_NAME +
            " ON (" + ChannelAndChannelSubjectContract.Qualified.CHANNEL_ID + " = " +
            ChannelContract.Qualified._ID + " )";

    /**
     * TABLE_NAME holds spaces and SQL, so the URI path and the MIME type use this hyphenated name
     * instead: channel_and_channel_subject_ref-join-channel.
     */
    public static final String URI_PATH = ChannelAndChannelSubjectContract.TABLE_NAME  + "-join-" + ChannelContract.TABLE_NAME;

    private static final ArrayList<String> PROJECTIONS = new ArrayList<>();

    static {
        PROJECTIONS.addAll(Arrays.asList(ChannelContract.PROJECTION));
        // List.remove drops only the first "_id". After the subject projection is added, the next
        // remove drops the first "_id" again, so the link table's _id, appended last, is the one
        // the joined result carries.
        PROJECTIONS.remove(ChannelContract.Columns._ID);
        PROJECTIONS.addAll(Arrays.asList(ChannelSubjectContract.PROJECTION));
        PROJECTIONS.remove(BaseColumns._ID);
        PROJECTIONS.addAll(Arrays.asList(ChannelAndChannelSubjectContract.PROJECTION));
    }

    public static final String[] PROJECTION = PROJECTIONS.toArray(new String[PROJECTIONS.size()]);

    public static final Map<String, String> PROJECTION_MAP;

    static {
        PROJECTION_MAP = new HashMap<>();
        PROJECTION_MAP.putAll(ChannelContract.PROJECTION_MAP);
        // Each putAll overwrites equal keys; removing _id after the channel and subject maps and
        // adding the link map last leaves _id mapped to channel_and_channel_subject_ref._id.
        PROJECTION_MAP.remove(ChannelContract.Columns._ID);
        PROJECTION_MAP.putAll(ChannelSubjectContract.PROJECTION_MAP);
        PROJECTION_MAP.remove(BaseColumns._ID);
        PROJECTION_MAP.putAll(ChannelAndChannelSubjectContract.PROJECTION_MAP);
    }

    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + '/' + URI_PATH);

    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + '.' + URI_PATH;

    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + '/' + MIME_TYPE;

    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + '/' + MIME_TYPE;

    /**
     * Orders rows by subject name, then by channel number within a subject, giving
     * "channel_subject.name ASC , channel.num ASC ".
     */
    public static final String SORT_ORDER = "channel_subject.name ASC" + " , " + ChannelContract.SORT_NUM + " ";

    public static final String SORT_ORDER_BY_NUM = ChannelContract.SORT_NUM + " ";

    private ChannelJoinChannelSubjectContract() {}

    public static Uri buildByUri() {
        return CONTENT_URI.buildUpon().build();
    }

    public static Uri buildLimitUri(int offset, int limit) {
        return CONTENT_URI.buildUpon().appendQueryParameter("limit", String.valueOf(offset + "," + limit)).build();
    }

}
