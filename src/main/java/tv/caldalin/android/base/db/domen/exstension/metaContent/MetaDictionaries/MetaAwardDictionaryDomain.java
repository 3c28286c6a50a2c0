/*
 * Stores the award dictionary of the unified catalogue. Server entries are mapped to rows keyed by
 * their own id and written through a batching inserter.
 */
package tv.caldalin.android.base.db.domen.exstension.metaContent.MetaDictionaries;

import android.content.ContentResolver;
import android.content.ContentValues;

import java.util.List;

import tv.caldalin.android.base.db.provider.ContentResolverInserter;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaAwardDictionaryContract;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;

/**
 * The movie award dictionary of the unified catalogue.
 */
public class MetaAwardDictionaryDomain {

	/**
	 * The dictionary id is used as _id, so the server id decides which row an entry refreshes.
	 */
	public static ContentValues toContentValues(Dictionary dictionary) {
		ContentValues values = new ContentValues();
		values.put(MetaAwardDictionaryContract.Columns._ID, dictionary.getId());
		values.put(MetaAwardDictionaryContract.Columns.NAME, dictionary.getName());
		values.put(MetaAwardDictionaryContract.Columns.EXTERNAL_ID, dictionary.getExternalId());
		return values;
	}

	/**
	 * Writes the entries in one batch; an entry already stored is refreshed. A null list writes
	 * nothing.
	 */
	public static void save(ContentResolver resolver, List<Dictionary> dictionaryList) {
		// An empty list still creates an inserter and flushes it, but queues no values.
		if (dictionaryList != null) {
			ContentResolverInserter inserter = new ContentResolverInserter(resolver, 1000);
			for (Dictionary dictionary : dictionaryList) {
				inserter.insert(MetaAwardDictionaryContract.CONTENT_URI, toContentValues(dictionary));
			}
			// Runs after the loop so that values still held by the inserter are written before
			// save returns.
			inserter.flushAll();
		}
	}
}
