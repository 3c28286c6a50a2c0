package tv.caldalin.android.base.db.domen;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.provider.ChannelAndChannelSubjectContract;

/**
 * Link row putting one channel into one channel subject.
 */
public class ChannelAndChannelSubjectDomain {

	private long channelId;
	private long subjectId;

	public ChannelAndChannelSubjectDomain(long channelId, long subjectId) {
		this.channelId = channelId;
		this.subjectId = subjectId;
	}

	/**
	 * Reads the link columns under their "channel_and_channel_subject_ref_" aliases, as
	 * ChannelJoinChannelSubjectContract.PROJECTION selects them.
	 */
	public ChannelAndChannelSubjectDomain(Cursor cursor) {
		channelId = cursor.getLong(cursor.getColumnIndexOrThrow("channel_and_channel_subject_ref_channel_id"));
		subjectId = cursor.getLong(cursor.getColumnIndexOrThrow("channel_and_channel_subject_ref_subject_id"));
	}

	public Uri buildUri() {
		return ChannelAndChannelSubjectContract.buildByUri(channelId, subjectId);
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("channel_id", channelId);
		values.put("subject_id", subjectId);
		return values;
	}

	/**
	 * The row key is channelKey plus the subject id, so one channel gets a row in each of its
	 * subjects.
	 */
	public static ContentValues toContentValues(long channelId, long channelKey, long subjectId) {
		ContentValues values = new ContentValues();
		values.put("_id", channelKey + subjectId);
		values.put("channel_id", channelId);
		values.put("subject_id", subjectId);
		return values;
	}

	/**
	 * Updates the pair's row, and inserts it only when there is none.
	 */
	public void save(ContentResolver contentResolver) {
		if (contentResolver.update(buildUri(), toContentValues(), null, null) == 0) {
			contentResolver.insert(ChannelAndChannelSubjectContract.CONTENT_URI, toContentValues());
		}
	}

	/**
	 * Reads every row from the start and closes the cursor.
	 */
	public static List<ChannelAndChannelSubjectDomain> getList(Cursor cursor) {
		List<ChannelAndChannelSubjectDomain> result = new ArrayList<>();
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			result.add(new ChannelAndChannelSubjectDomain(cursor));
		}
		cursor.close();
		return result;
	}

	public long getSubjectId() {
		return subjectId;
	}
}
