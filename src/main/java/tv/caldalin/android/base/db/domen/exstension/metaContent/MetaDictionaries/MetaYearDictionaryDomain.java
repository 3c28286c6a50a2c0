package tv.caldalin.android.base.db.domen.exstension.metaContent.MetaDictionaries;

import android.content.ContentResolver;
import android.content.ContentValues;

import java.util.List;

import tv.caldalin.android.base.db.provider.ContentResolverInserter;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaYearsDictionaryContract;

/**
 * The release years the unified catalogue offers.
 */
public class MetaYearDictionaryDomain {

	public static ContentValues toContentValues(String year) {
		ContentValues values = new ContentValues();
		values.put(MetaYearsDictionaryContract.Columns.YEAR, year);
		return values;
	}

	/**
	 * Replaces the stored years with the given ones. A null list only clears them.
	 */
	public static void save(ContentResolver resolver, List<String> years) {
		resolver.delete(MetaYearsDictionaryContract.CONTENT_URI, null, null);
		if (years != null) {
			ContentResolverInserter inserter = new ContentResolverInserter(resolver, 1000);
			for (String year : years) {
				inserter.insert(MetaYearsDictionaryContract.CONTENT_URI, toContentValues(year));
			}
			inserter.flushAll();
		}
	}
}
