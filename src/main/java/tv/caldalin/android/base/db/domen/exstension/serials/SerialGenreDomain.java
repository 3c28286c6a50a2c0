package tv.caldalin.android.base.db.domen.exstension.serials;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import java.util.List;

import tv.caldalin.android.base.db.provider.ContentResolverInserter;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialGenreContract;
import tv.caldalin.android.sdk.sdp.objects.ContentBundleGenre;

/**
 * The genre dictionary of serials in the default catalogue.
 */
public class SerialGenreDomain {

	public static ContentValues toContentValues(ContentBundleGenre genre) {
		ContentValues values = new ContentValues();
		values.put(SerialGenreContract.Columns._ID, genre.getId());
		values.put(SerialGenreContract.Columns.NAME, genre.getName());
		return values;
	}

	/**
	 * Writes the genres in one batch; a genre already stored gets its name refreshed.
	 */
	public static void save(List<ContentBundleGenre> genres, Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		ContentResolverInserter inserter = new ContentResolverInserter(contentResolver, 1000);
		for (ContentBundleGenre genre : genres) {
			inserter.insert(SerialGenreContract.CONTENT_URI, toContentValues(genre));
		}
		inserter.flushAll();
	}
}
