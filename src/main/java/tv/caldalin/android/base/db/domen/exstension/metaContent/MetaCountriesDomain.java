package tv.caldalin.android.base.db.domen.exstension.metaContent;

import android.content.ContentResolver;
import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.provider.BaseDbProvider;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaCountriesContract;

/**
 * Country links of catalogue items, one metaCountries row per country.
 */
public class MetaCountriesDomain {

	/**
	 * Saves the country links of one catalogue item. A null or empty list writes nothing.
	 */
	public static void save(ContentResolver resolver, long parentId, List<Long> ids) {
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		addValues(valuesList, parentId, ids);
		BaseDbProvider.bulkInsert(MetaCountriesContract.TABLE_NAME, valuesList);
	}

	/**
	 * Saves the country links of every item in one bulk insert.
	 */
	public static void saveList(ContentResolver resolver, List<MetaContentDomain> metaContentDomainList) {
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		for (MetaContentDomain metaContentDomain : metaContentDomainList) {
			addValues(valuesList, metaContentDomain.metaContent.getId(), metaContentDomain.metaContent.getCountries());
		}
		BaseDbProvider.bulkInsert(MetaCountriesContract.TABLE_NAME, valuesList);
	}

	public static ContentValues toContentValues(long parentId, long id) {
		ContentValues values = new ContentValues();
		values.put(MetaCountriesContract.Columns.PARENT_ID, parentId);
		values.put(MetaCountriesContract.Columns.COUNTRY_ID, id);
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
