/*
 * Stores the award nomination type dictionary of the unified catalogue. Each server entry becomes
 * a row keyed by its own id, and all rows are written through a batching inserter.
 */
package tv.caldalin.android.base.db.domen.exstension.metaContent.MetaDictionaries;

import android.content.ContentResolver;
import android.content.ContentValues;

import java.util.List;

import tv.caldalin.android.base.db.provider.ContentResolverInserter;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaAwardNominationTypeDictionaryContract;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;

/**
 * The award nomination type dictionary of the unified catalogue.
 */
public class MetaAwardNominationTypeDictionaryDomain {

	/**
	 * The dictionary id is used as _id, so an entry with the same server id refreshes the same row
	 * instead of adding one.
	 */
	public static ContentValues toContentValues(Dictionary dictionary) {
		ContentValues values = new ContentValues();
		values.put(MetaAwardNominationTypeDictionaryContract.Columns._ID, dictionary.getId());
		values.put(MetaAwardNominationTypeDictionaryContract.Columns.NAME, dictionary.getName());
		values.put(MetaAwardNominationTypeDictionaryContract.Columns.EXTERNAL_ID, dictionary.getExternalId());
		return values;
	}

	/**
	 * Writes the entries in one batch; an entry already stored is refreshed. A null list writes
	 * nothing.
	 */
	public static void save(ContentResolver resolver, List<Dictionary> dictionaryList) {
		// An empty list still creates and flushes an inserter, but no values are queued.
		if (dictionaryList != null) {
			ContentResolverInserter inserter = new ContentResolverInserter(resolver, 1000);
			for (Dictionary dictionary : dictionaryList) {
				inserter.insert(MetaAwardNominationTypeDictionaryContract.CONTENT_URI, toContentValues(dictionary));
			}
			// Placed after the loop so that any values still held by the inserter reach the
			// resolver before save returns.
			inserter.flushAll();
		}
	}
}
