package tv.caldalin.android.base.db.domen;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.provider.AccessLevelDictionaryContract;
import tv.caldalin.android.base.db.provider.ContentResolverInserter;
import tv.caldalin.android.sdk.sdp.objects.AccessLevelDictionary;

/**
 * One access level (age rating) of the dictionary. Rows are found by the level's own id, kept in
 * the "id" column, while _id is assigned by SQLite.
 */
public class AccessLevelDictionaryDomain {

	/**
	 * Stored in the preferences when no access level is set.
	 */
	public static final long INVALID_ACCESS_LEVEL_ID = -1;

	private AccessLevelDictionary accessLevel;

	public AccessLevelDictionaryDomain(AccessLevelDictionary accessLevel) {
		this.accessLevel = accessLevel;
	}

	/**
	 * Reads the bare columns of AccessLevelDictionaryContract.PROJECTION at the current row.
	 */
	public AccessLevelDictionaryDomain(Cursor cursor) {
		int nameCol = cursor.getColumnIndexOrThrow(AccessLevelDictionaryContract.Columns.NAME);

		accessLevel = new AccessLevelDictionary();
		accessLevel.setId(cursor.getLong(cursor.getColumnIndexOrThrow(AccessLevelDictionaryContract.Columns.ID)));
		accessLevel.setName(cursor.isNull(nameCol) ? null : cursor.getString(nameCol));
		accessLevel.setSortOrder(cursor.getInt(cursor.getColumnIndexOrThrow(AccessLevelDictionaryContract.Columns.SORT_ORDER)));
	}

	/**
	 * Returns null when no stored level has this id.
	 */
	public static AccessLevelDictionaryDomain load(ContentResolver contentResolver, long id) {
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(AccessLevelDictionaryContract.CONTENT_URI, AccessLevelDictionaryContract.PROJECTION,
					AccessLevelDictionaryContract.Columns.ID + " = ?", new String[]{String.valueOf(id)}, null);
			if (cursor != null && cursor.moveToFirst()) {
				return new AccessLevelDictionaryDomain(cursor);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * All levels, the highest sort order first. Never null.
	 */
	public static List<AccessLevelDictionaryDomain> loadAll(ContentResolver contentResolver) {
		List<AccessLevelDictionaryDomain> result = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(AccessLevelDictionaryContract.CONTENT_URI, AccessLevelDictionaryContract.PROJECTION,
					null, null, AccessLevelDictionaryContract.SORT_ORDER);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					result.add(new AccessLevelDictionaryDomain(cursor));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	public static ContentValues toContentValues(AccessLevelDictionary accessLevel) {
		ContentValues values = new ContentValues();
		values.put(AccessLevelDictionaryContract.Columns.ID, accessLevel.getId());
		values.put(AccessLevelDictionaryContract.Columns.NAME, accessLevel.getName());
		values.put(AccessLevelDictionaryContract.Columns.SORT_ORDER, accessLevel.getSortOrder());
		return values;
	}

	/**
	 * Replaces the stored dictionary with the given levels.
	 */
	public static void save(List<AccessLevelDictionary> accessLevels, ContentResolver contentResolver) {
		contentResolver.delete(AccessLevelDictionaryContract.CONTENT_URI, null, null);
		ContentResolverInserter inserter = new ContentResolverInserter(contentResolver, 1000);
		for (AccessLevelDictionary accessLevel : accessLevels) {
			inserter.insert(AccessLevelDictionaryContract.CONTENT_URI, toContentValues(accessLevel));
		}
		inserter.flushAll();
	}

	public AccessLevelDictionary getAccessLevel() {
		return accessLevel;
	}

	/**
	 * The name, as the profile screen's spinners show it.
	 */
	@Override
	public String toString() {
		return accessLevel.getName();
	}
}
