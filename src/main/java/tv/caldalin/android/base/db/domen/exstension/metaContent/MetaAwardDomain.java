package tv.caldalin.android.base.db.domen.exstension.metaContent;

import android.content.ContentResolver;
import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.provider.BaseDbProvider;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaAwardContract;
import tv.caldalin.android.sdk.sdp.objects.MetaAward;

/**
 * The awards of catalogue items, one metaAward row for each award, nomination and person.
 */
public class MetaAwardDomain {

	/**
	 * No _id is put; the table's key then holds null, as many rows as there are awards.
	 */
	public static ContentValues toContentValues(long parentId, MetaAward award) {
		ContentValues values = new ContentValues();
		values.put(MetaAwardContract.Columns.PARENT_ID, parentId);
		values.put(MetaAwardContract.Columns.AWARD_ID, award.getId());
		values.put(MetaAwardContract.Columns.NOMINATION_TYPE, award.getNominationTypeId());
		values.put(MetaAwardContract.Columns.YEAR, award.getYear());
		values.put(MetaAwardContract.Columns.PERSON_ID, award.getPersonId());
		return values;
	}

	/**
	 * Saves the awards of one catalogue item. A null or empty list writes nothing.
	 */
	public static void save(ContentResolver resolver, long parentId, List<MetaAward> awards) {
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		addValues(valuesList, parentId, awards);
		BaseDbProvider.bulkInsert(MetaAwardContract.TABLE_NAME, valuesList);
	}

	/**
	 * Saves the awards of every item in one bulk insert.
	 */
	public static void saveList(ContentResolver resolver, List<MetaContentDomain> metaContentDomainList) {
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		for (MetaContentDomain metaContentDomain : metaContentDomainList) {
			addValues(valuesList, metaContentDomain.metaContent.getId(), metaContentDomain.metaContent.getAwards());
		}
		BaseDbProvider.bulkInsert(MetaAwardContract.TABLE_NAME, valuesList);
	}

	private static void addValues(List<ContentValues> valuesList, long parentId, List<MetaAward> awards) {
		if (awards != null) {
			for (MetaAward award : awards) {
				if (award != null) {
					valuesList.add(toContentValues(parentId, award));
				}
			}
		}
	}
}
