/*
 * Keeps the local table of account block reasons in step with the server list. save clears the
 * table before writing the new reasons.
 */
package tv.caldalin.android.base.db.domen;

import android.content.ContentResolver;
import android.content.ContentValues;

import java.util.List;

import tv.caldalin.android.base.db.provider.ContentResolverInserter;
import tv.caldalin.android.base.db.provider.ReasonDictionaryContract;
import tv.caldalin.android.sdk.sdp.objects.Reason;

/**
 * The dictionary of reasons an account can be blocked for.
 */
public class ReasonDictionaryDomain {

	/**
	 * The reason's id goes into the ID column, not _id, so each row's _id comes from the database.
	 */
	public static ContentValues toContentValues(Reason reason) {
		ContentValues values = new ContentValues();
		values.put(ReasonDictionaryContract.Columns.ID, reason.getId());
		values.put(ReasonDictionaryContract.Columns.NAME, reason.getName());
		values.put(ReasonDictionaryContract.Columns.EXTERNAL_ID, reason.getExternalId());
		values.put(ReasonDictionaryContract.Columns.DESCRIPTION, reason.getDescription());
		return values;
	}

	/**
	 * Replaces the stored dictionary with the given reasons. _id is assigned by SQLite.
	 */
	public static void save(List<Reason> reasons, ContentResolver contentResolver) {
		// The delete has no selection, so it removes every row. An empty reasons list therefore
		// leaves the table empty.
		contentResolver.delete(ReasonDictionaryContract.CONTENT_URI, null, null);
		ContentResolverInserter inserter = new ContentResolverInserter(contentResolver, 1000);
		for (Reason reason : reasons) {
			inserter.insert(ReasonDictionaryContract.CONTENT_URI, toContentValues(reason));
		}
		// Called after the last insert so that any values the inserter still holds reach the
		// resolver before save returns.
		inserter.flushAll();
	}
}
