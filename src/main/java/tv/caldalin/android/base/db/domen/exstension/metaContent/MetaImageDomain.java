/*
 * Reads and writes the logo of a catalogue item in the metaImage table, where the row's _ID is the
 * item's own id. loadByMeta queries the item's URI and wraps the first row in a MetaImageDomain,
 * whose constructor copies the logo into a MetaImage. save and saveList build rows with
 * toContentValues and hand them to BaseDbProvider.bulkInsert, for one item or for many at once.
 */
package tv.caldalin.android.base.db.domen.exstension.metaContent;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.provider.BaseDbProvider;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaImageContract;
import tv.caldalin.android.sdk.sdp.objects.MetaImage;

/**
 * The images of a catalogue item, stored in a metaImage row keyed by the item's id.
 */
public class MetaImageDomain {

	/**
	 * Filled only by the cursor constructor; the logo is the only field it reads back.
	 */
	private MetaImage metaImage;

	public MetaImageDomain(Cursor cursor) {
		// getColumnIndexOrThrow throws when the projection lacks the logo column, so the cursor
		// must come from a query with MetaImageContract.PROJECTION.
		int logoCol = cursor.getColumnIndexOrThrow(MetaImageContract.Columns.LOGO);
		metaImage = new MetaImage();
		metaImage.setLogo(cursor.isNull(logoCol) ? null : cursor.getString(logoCol));
	}

	/**
	 * Returns null when the item has no stored images.
	 */
	public static MetaImageDomain loadByMeta(ContentResolver resolver, long metaId) {
		Cursor cursor = null;
		try {
			// The URI is built from metaId, the same key that toContentValues writes as _ID, and
			// only the first row is used.
			cursor = resolver.query(MetaImageContract.buildUri(metaId), MetaImageContract.PROJECTION, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return new MetaImageDomain(cursor);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached when the query gave no cursor or no row; the finally block has already closed
		// any cursor.
		return null;
	}

	public static ContentValues toContentValues(long parentId, MetaImage image) {
		ContentValues values = new ContentValues();
		// The item id goes in as _ID, which is the key loadByMeta later reads through buildUri.
		values.put(MetaImageContract.Columns._ID, parentId);
		values.put(MetaImageContract.Columns.LOGO, image.getLogo());
		return values;
	}

	/**
	 * image must not be null, because toContentValues calls getLogo on it; the single row is
	 * wrapped in a list to use the same bulkInsert path as saveList.
	 */
	public static void save(ContentResolver resolver, long parentId, MetaImage image) {
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		valuesList.add(toContentValues(parentId, image));
		BaseDbProvider.bulkInsert(MetaImageContract.TABLE_NAME, valuesList);
	}

	/**
	 * Saves the images of every item that has them in one bulk insert.
	 */
	public static void saveList(ContentResolver resolver, List<MetaContentDomain> metaContentDomainList) {
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		for (MetaContentDomain metaContentDomain : metaContentDomainList) {
			// Items without images add no row, so the list sent to bulkInsert can be shorter than
			// the input.
			if (metaContentDomain.metaContent.getImages() != null) {
				valuesList.add(toContentValues(metaContentDomain.metaContent.getId(), metaContentDomain.metaContent.getImages()));
			}
		}
		BaseDbProvider.bulkInsert(MetaImageContract.TABLE_NAME, valuesList);
	}

	public MetaImage getMetaImage() {
		return metaImage;
	}
}
