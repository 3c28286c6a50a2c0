package tv.caldalin.android.base.db.domen.exstension.metaContent;

import android.content.ContentResolver;
import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.provider.BaseDbProvider;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaGroupsContract;

/**
 * Group links of catalogue items, one metaGroups row per group.
 */
public class MetaGroupsDomain {

	/**
	 * Saves the group links of one catalogue item. A null or empty list writes nothing.
	 */
	public static void save(ContentResolver resolver, long parentId, List<Long> ids) {
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		addValues(valuesList, parentId, ids);
		BaseDbProvider.bulkInsert(MetaGroupsContract.TABLE_NAME, valuesList);
	}

	/**
	 * Saves the group links of every item in one bulk insert.
	 */
	public static void saveList(ContentResolver resolver, List<MetaContentDomain> metaContentDomainList) {
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		for (MetaContentDomain metaContentDomain : metaContentDomainList) {
			addValues(valuesList, metaContentDomain.metaContent.getId(), metaContentDomain.metaContent.getGroups());
		}
		BaseDbProvider.bulkInsert(MetaGroupsContract.TABLE_NAME, valuesList);
	}

	public static ContentValues toContentValues(long parentId, long id) {
		ContentValues values = new ContentValues();
		values.put(MetaGroupsContract.Columns.PARENT_ID, parentId);
		values.put(MetaGroupsContract.Columns.GROUP_ID, id);
		return values;
	}

	private static void addValues(List<ContentValues> valuesList, long parentId, List<Long> ids) {
		if (ids != null) {
			for (Long id : ids) {
				valuesList.add(toContentValues(parentId, id));
			}
		}
	}
}
