/*
 * Loads the IMDb and Kinopoisk ratings of one catalogue item. loadByMeta queries the metaRating
 * row for the item's id, and the cursor constructor turns its two columns into a MetaRating.
 */
package tv.caldalin.android.base.db.domen.exstension.metaContent;

import android.content.ContentResolver;
import android.database.Cursor;

import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaRatingContract;
import tv.caldalin.android.sdk.sdp.objects.MetaRating;

/**
 * The ratings of a catalogue item, read from its metaRating row.
 */
public class MetaRatingsDomain {

	private MetaRating metaRating;

	public MetaRatingsDomain(Cursor cursor) {
		int imdbCol = cursor.getColumnIndexOrThrow(MetaRatingContract.Columns.IMDB);
		int kinopoiskCol = cursor.getColumnIndexOrThrow(MetaRatingContract.Columns.KINOPOISK);
		metaRating = new MetaRating();
		// isNull is checked first, so a missing rating stays null and is kept apart from a stored
		// 0.0.
		metaRating.setImdb(cursor.isNull(imdbCol) ? null : cursor.getDouble(imdbCol));
		metaRating.setKinopoisk(cursor.isNull(kinopoiskCol) ? null : cursor.getDouble(kinopoiskCol));
	}

	/**
	 * Returns null when the item has no stored ratings.
	 */
	public static MetaRatingsDomain loadByMeta(ContentResolver resolver, long metaId) {
		Cursor cursor = null;
		try {
			// The row is addressed by the item id through buildUri, and only the first row is
			// read.
			cursor = resolver.query(MetaRatingContract.buildUri(metaId), MetaRatingContract.PROJECTION, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return new MetaRatingsDomain(cursor);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Null when the query gave no cursor or no row; by now the finally block has closed the
		// cursor.
		return null;
	}

	public MetaRating getMetaRating() {
		return metaRating;
	}
}
