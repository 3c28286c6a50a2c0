/*
 * Turns rubric dictionary entries from the catalogue SDK into rows of the rubric dictionary table.
 * toContentValues maps one entry to its columns, and save passes each mapped row through a
 * ContentResolverInserter to the contract's content URI, then flushes the inserter.
 */
package tv.caldalin.android.base.db.domen.exstension.metaContent.MetaDictionaries;

import android.content.ContentResolver;
import android.content.ContentValues;

import java.util.List;

import tv.caldalin.android.base.db.provider.ContentResolverInserter;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaRubricsDictionaryContract;
import tv.caldalin.android.sdk.sdp.objects.MCDictionary;

/**
 * The content rubric dictionary of the unified catalogue.
 */
public class MetaRubricsDictionaryDomain {

	/**
	 * Copies id, name and external id one to one onto the row. The entry's id becomes the row's
	 * _ID, so the same entry always lands on the same key.
	 */
	public static ContentValues toContentValues(MCDictionary dictionary) {
		ContentValues values = new ContentValues();
		values.put(MetaRubricsDictionaryContract.Columns._ID, dictionary.getId());
		values.put(MetaRubricsDictionaryContract.Columns.NAME, dictionary.getName());
		values.put(MetaRubricsDictionaryContract.Columns.EXTERNAL_ID, dictionary.getExternalId());
		return values;
	}

	/**
	 * Writes the entries in one batch; an entry already stored is refreshed. A null list writes
	 * nothing.
	 */
	public static void save(ContentResolver resolver, List<MCDictionary> dictionaryList) {
		if (dictionaryList != null) {
			ContentResolverInserter inserter = new ContentResolverInserter(resolver, 1000);
			for (MCDictionary dictionary : dictionaryList) {
				inserter.insert(MetaRubricsDictionaryContract.CONTENT_URI, toContentValues(dictionary));
			}
			// Called once, after every entry has been passed to insert, so whatever the inserter
			// still holds is pushed before save returns.
			inserter.flushAll();
		}
	}
}
