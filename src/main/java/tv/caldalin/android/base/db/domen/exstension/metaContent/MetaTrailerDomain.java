/*
 * Stores and reads the trailers of catalogue items in the metaTrailer table, one row per trailer.
 * Each row holds the item id as parent, the trailer URL and its hosting service. loadByMeta
 * queries one item's rows in MetaTrailerContract.SORT_ORDER and wraps each in a MetaTrailerDomain.
 * save and saveList turn trailers into rows through addValues and toContentValues and pass them to
 * BaseDbProvider.bulkInsert.
 */
package tv.caldalin.android.base.db.domen.exstension.metaContent;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.provider.BaseDbProvider;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaTrailerContract;
import tv.caldalin.android.sdk.sdp.objects.MetaTrailer;

/**
 * One trailer of a catalogue item.
 */
public class MetaTrailerDomain {

	/**
	 * Built from one cursor row; it holds only the URL and the hosting service, not the parent id.
	 */
	private MetaTrailer metaTrailer;

	public MetaTrailerDomain(Cursor cursor) {
		// Both indexes are looked up by name, so the cursor must carry the URL and HOSTER columns
		// of MetaTrailerContract.PROJECTION.
		int urlCol = cursor.getColumnIndexOrThrow(MetaTrailerContract.Columns.URL);
		int hosterCol = cursor.getColumnIndexOrThrow(MetaTrailerContract.Columns.HOSTER);
		metaTrailer = new MetaTrailer();
		metaTrailer.setUrl(cursor.isNull(urlCol) ? null : cursor.getString(urlCol));
		metaTrailer.setHostingService(cursor.isNull(hosterCol) ? null : cursor.getString(hosterCol));
	}

	/**
	 * The item's trailers in the order they were saved; an empty list when it has none.
	 */
	public static List<MetaTrailerDomain> loadByMeta(ContentResolver resolver, long metaId) {
		List<MetaTrailerDomain> result = new ArrayList<MetaTrailerDomain>();
		Cursor cursor = null;
		try {
			// buildUriByMeta(metaId) addresses the item's trailers, and the loop below reads every
			// row the query returns.
			cursor = resolver.query(MetaTrailerContract.buildUriByMeta(metaId), MetaTrailerContract.PROJECTION, null, null,
					MetaTrailerContract.SORT_ORDER);
			if (cursor != null) {
				// A fresh cursor starts before the first row, so moveToNext visits every row from
				// the first to the last.
				while (cursor.moveToNext()) {
					result.add(new MetaTrailerDomain(cursor));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The list is created before the query, so a null cursor also ends here with an empty
		// list.
		return result;
	}

	/**
	 * The hosting service goes into the HOSTER column, which is the column the cursor constructor
	 * reads it back from.
	 */
	public static ContentValues toContentValues(long parentId, MetaTrailer trailer) {
		ContentValues values = new ContentValues();
		values.put(MetaTrailerContract.Columns.PARENT_ID, parentId);
		values.put(MetaTrailerContract.Columns.URL, trailer.getUrl());
		values.put(MetaTrailerContract.Columns.HOSTER, trailer.getHostingService());
		return values;
	}

	/**
	 * Saves the trailers of one catalogue item. A null or empty list writes nothing.
	 */
	public static void save(ContentResolver resolver, long parentId, List<MetaTrailer> trailers) {
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		addValues(valuesList, parentId, trailers);
		BaseDbProvider.bulkInsert(MetaTrailerContract.TABLE_NAME, valuesList);
	}

	/**
	 * Saves the trailers of every item in one bulk insert.
	 */
	public static void saveList(ContentResolver resolver, List<MetaContentDomain> metaContentDomainList) {
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		for (MetaContentDomain metaContentDomain : metaContentDomainList) {
			// Rows of all items are collected first, so the whole list costs one bulkInsert call.
			addValues(valuesList, metaContentDomain.metaContent.getId(), metaContentDomain.metaContent.getTrailers());
		}
		BaseDbProvider.bulkInsert(MetaTrailerContract.TABLE_NAME, valuesList);
	}

	private static void addValues(List<ContentValues> valuesList, long parentId, List<MetaTrailer> trailers) {
		if (trailers != null) {
			for (MetaTrailer trailer : trailers) {
				// Null trailers are skipped instead of failing in toContentValues.
				if (trailer != null) {
					valuesList.add(toContentValues(parentId, trailer));
				}
			}
		}
	}

	public MetaTrailer getMetaTrailer() {
		return metaTrailer;
	}
}
