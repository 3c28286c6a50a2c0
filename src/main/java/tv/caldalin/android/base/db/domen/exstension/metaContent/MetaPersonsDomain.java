/*
 * Maps the persons of catalogue items to metaPersons rows, one per person. Each row holds the item
 * id as parent, the person id, the profession id and the role name. save handles one item's list
 * and saveList collects rows for many items. Both go through addValues, which skips null lists and
 * null entries, and then make a single BaseDbProvider.bulkInsert call.
 */
package tv.caldalin.android.base.db.domen.exstension.metaContent;

import android.content.ContentResolver;
import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.provider.BaseDbProvider;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaPersonsContract;
import tv.caldalin.android.sdk.sdp.objects.MetaPerson;

/**
 * The persons of catalogue items with their profession and role, one metaPersons row each.
 */
public class MetaPersonsDomain {

	/**
	 * parentId ties the row to the catalogue item; the other three columns come from the person as
	 * they are.
	 */
	public static ContentValues toContentValues(long parentId, MetaPerson person) {
		ContentValues values = new ContentValues();
		values.put(MetaPersonsContract.Columns.PARENT_ID, parentId);
		values.put(MetaPersonsContract.Columns.PERSON_ID, person.getPersonId());
		values.put(MetaPersonsContract.Columns.PROFESSION_ID, person.getProfessionId());
		values.put(MetaPersonsContract.Columns.ROLE_NAME, person.getRoleName());
		return values;
	}

	/**
	 * Saves the persons of one catalogue item. A null or empty list writes nothing.
	 */
	public static void save(ContentResolver resolver, long parentId, List<MetaPerson> persons) {
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		addValues(valuesList, parentId, persons);
		BaseDbProvider.bulkInsert(MetaPersonsContract.TABLE_NAME, valuesList);
	}

	/**
	 * Saves the persons of every item in one bulk insert.
	 */
	public static void saveList(ContentResolver resolver, List<MetaContentDomain> metaContentDomainList) {
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		for (MetaContentDomain metaContentDomain : metaContentDomainList) {
			// Each item's id comes from its own metaContent, so every row points back to the item
			// it was listed under.
			addValues(valuesList, metaContentDomain.metaContent.getId(), metaContentDomain.metaContent.getPersons());
		}
		BaseDbProvider.bulkInsert(MetaPersonsContract.TABLE_NAME, valuesList);
	}

	private static void addValues(List<ContentValues> valuesList, long parentId, List<MetaPerson> persons) {
		if (persons != null) {
			for (MetaPerson person : persons) {
				// Null entries inside the list are dropped instead of failing on getPersonId in
				// toContentValues.
				if (person != null) {
					valuesList.add(toContentValues(parentId, person));
				}
			}
		}
	}
}
