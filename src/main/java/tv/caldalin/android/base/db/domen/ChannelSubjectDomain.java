package tv.caldalin.android.base.db.domen;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.provider.ChannelSubjectContract;
import tv.caldalin.android.base.db.provider.ContentResolverInserter;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;

/**
 * A channel subject (category) as a Dictionary of id, name and sort order.
 */
public class ChannelSubjectDomain {

	public Dictionary subject;

	/**
	 * Leaves subject null; callers building the pseudo-categories assign it.
	 */
	public ChannelSubjectDomain() {
	}

	/**
	 * Reads the "channel_subject_" aliases of ChannelSubjectContract.PROJECTION at the cursor's
	 * current row.
	 */
	public ChannelSubjectDomain(Cursor cursor) {
		int sortOrderCol = cursor.getColumnIndexOrThrow("channel_subject_sort_order");
		int nameCol = cursor.getColumnIndexOrThrow("channel_subject_name");

		subject = new Dictionary();
		subject.setId(cursor.getLong(cursor.getColumnIndexOrThrow("channel_subject__id")));
		subject.setName(cursor.isNull(nameCol) ? null : cursor.getString(nameCol));
		subject.setSortOrder(cursor.isNull(sortOrderCol) ? null : cursor.getInt(sortOrderCol));
	}

	public static ContentValues toContentValues(Dictionary subject) {
		ContentValues values = new ContentValues();
		values.put("_id", subject.getId());
		values.put("sort_order", subject.getSortOrder());
		values.put("name", subject.getName());
		return values;
	}

	/**
	 * Writes all subjects in one batch; a subject that is already stored gets its name and order
	 * refreshed.
	 */
	public static void save(List<Dictionary> subjects, ContentResolver contentResolver) {
		ContentResolverInserter inserter = new ContentResolverInserter(contentResolver, 1000);
		for (Dictionary subject : subjects) {
			inserter.insert(ChannelSubjectContract.CONTENT_URI, toContentValues(subject));
		}
		inserter.flushAll();
	}

	/**
	 * Reads every row from the start and closes the cursor. A null cursor gives an empty list.
	 */
	public static List<ChannelSubjectDomain> getList(Cursor cursor) {
		List<ChannelSubjectDomain> subjects = new ArrayList<>();
		if (cursor != null) {
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				subjects.add(new ChannelSubjectDomain(cursor));
			}
			cursor.close();
		}
		return subjects;
	}
}
