/*
 * Represents a serial season as a ContentBundle and stores it with its links to serials, genres
 * and episodes. A season can come from a bundle of the default catalogue, a MetaContent of the
 * unified one, or a cursor over SerialSeasonContract.PROJECTION, and each path sets seasonNumber
 * to 0 when no number is known. save writes season rows and link rows through one
 * ContentResolverInserter. loadBySerialId reads a serial's seasons back through a subquery on the
 * season-serial link table.
 */
package tv.caldalin.android.base.db.domen.exstension.serials;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.provider.BaseDbProvider;
import tv.caldalin.android.base.db.provider.ContentResolverInserter;
import tv.caldalin.android.base.db.provider.exstension.serials.MovieAndSerialSeasonContract;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialSeasonAndSerialContract;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialSeasonAndSerialGenreContract;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialSeasonContract;
import tv.caldalin.android.sdk.sdp.objects.ContentBundle;
import tv.caldalin.android.sdk.sdp.objects.MetaContent;

/**
 * A season of a serial, held as a content bundle. seasonNumber orders the seasons: the bundle's
 * sort key in the default catalogue, the season number in the unified one.
 */
public class SerialSeasonDomain {

	public ContentBundle bundle;

	/**
	 * A missing number becomes 0; for example, a sort key of null gives 0 and a sort key of 3
	 * gives 3.
	 */
	public int seasonNumber;

	public SerialSeasonDomain(ContentBundle bundle) {
		this.bundle = bundle;
		// Unboxing a null sort key would throw, so null is mapped to 0 first.
		this.seasonNumber = bundle.getSortKey() == null ? 0 : bundle.getSortKey();
	}

	/**
	 * A season of the unified catalogue. Its number also becomes the bundle's sort key, so seasons
	 * of both catalogues sort the same way.
	 */
	public SerialSeasonDomain(MetaContent season) {
		// Same null-to-0 rule as the bundle constructor, applied to the season number.
		seasonNumber = season.getSeasonNumber() == null ? 0 : season.getSeasonNumber();
		bundle = new ContentBundle();
		bundle.setId(season.getId());
		bundle.setName(season.getName());
		bundle.setYear(season.getYear());
		// Of the images, only the logo is kept; a season without images gets no logo.
		bundle.setLogo(season.getImages() == null ? null : season.getImages().getLogo());
		// The access level and genres are not copied from the MetaContent, only id, name, year,
		// logo and this sort key.
		bundle.setSortKey(seasonNumber);
	}

	/**
	 * Reads the "content_bundle_package_" aliases of SerialSeasonContract.PROJECTION at the
	 * cursor's current row.
	 */
	public SerialSeasonDomain(Cursor cursor) {
		bundle = new ContentBundle();
		bundle.setId(cursor.getLong(cursor.getColumnIndexOrThrow("content_bundle_package__id")));
		bundle.setName(getString(cursor, "content_bundle_package_name"));
		bundle.setYear(getString(cursor, "content_bundle_package_year"));
		bundle.setLogo(getString(cursor, "content_bundle_package_logo"));
		// The access level is read as a plain long without an isNull check.
		bundle.setAccessLevelId(cursor.getLong(cursor.getColumnIndexOrThrow("content_bundle_package_access_level_id")));
		int sortKeyCol = cursor.getColumnIndexOrThrow("content_bundle_package_sort_key");
		bundle.setSortKey(cursor.isNull(sortKeyCol) ? null : cursor.getInt(sortKeyCol));
		// Derived from the stored sort key; for a unified season that key holds the season number,
		// so both catalogues read back the same way.
		seasonNumber = bundle.getSortKey() == null ? 0 : bundle.getSortKey();
	}

	private static String getString(Cursor cursor, String column) {
		int index = cursor.getColumnIndexOrThrow(column);
		return cursor.isNull(index) ? null : cursor.getString(index);
	}

	/**
	 * The seasons linked to the serial. Never null.
	 */
	public static List<SerialSeasonDomain> loadBySerialId(ContentResolver contentResolver, long serialId) {
		List<SerialSeasonDomain> seasons = new ArrayList<SerialSeasonDomain>();
		Cursor cursor = null;
		try {
			// The subquery picks the season ids linked to the serial, and IN returns each season
			// once even if it is linked twice. No sort order is passed, so the rows come back in
			// whatever order the provider gives.
			cursor = contentResolver.query(SerialSeasonContract.CONTENT_URI, SerialSeasonContract.PROJECTION,
					SerialSeasonContract.Qualified._ID + " IN (SELECT " + SerialSeasonAndSerialContract.Columns.SERIAL_SEASON_ID
							+ " FROM " + SerialSeasonAndSerialContract.TABLE_NAME
							+ " WHERE " + SerialSeasonAndSerialContract.Columns.SERIAL_ID + " = ?)",
					new String[]{String.valueOf(serialId)}, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					seasons.add(new SerialSeasonDomain(cursor));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return seasons;
	}

	public static ContentValues toContentValues(ContentBundle bundle) {
		ContentValues values = new ContentValues();
		values.put(SerialSeasonContract.Columns._ID, bundle.getId());
		values.put(SerialSeasonContract.Columns.NAME, bundle.getName());
		values.put(SerialSeasonContract.Columns.YEAR, bundle.getYear());
		values.put(SerialSeasonContract.Columns.LOGO, bundle.getLogo());
		values.put(SerialSeasonContract.Columns.ACCESS_LEVEL_ID, bundle.getAccessLevelId());
		values.put(SerialSeasonContract.Columns.SORT_KEY, bundle.getSortKey());
		// Genre ids are flattened into one comma-joined string; for example, genres 4 and 9 become
		// "4,9", and a null list gives an empty string.
		values.put(SerialSeasonContract.Columns.GENRES_IDS, bundle.getGenres() == null ? "" : Joiner.on(",").join(bundle.getGenres()));
		return values;
	}

	/**
	 * A link row whose _id is the Cantor pairing of the two ids, so distinct pairs get distinct ids.
	 */
	static ContentValues toLinkValues(String firstColumn, long firstId, String secondColumn, long secondId) {
		ContentValues values = new ContentValues();
		// Both ids feed BaseDbProvider.linkId in the order given, so the same pair in the same
		// order always yields the same _id.
		values.put("_id", BaseDbProvider.linkId(firstId, secondId));
		values.put(firstColumn, firstId);
		values.put(secondColumn, secondId);
		return values;
	}

	/**
	 * Writes the seasons in batches with their links to their serials, genres and episodes. A
	 * season already stored is refreshed.
	 */
	public static void save(List<ContentBundle> bundles, ContentResolver contentResolver) {
		ContentResolverInserter inserter = new ContentResolverInserter(contentResolver, 1000);
		for (ContentBundle bundle : bundles) {
			// The season row is queued ahead of its link rows, all through the same inserter.
			inserter.insert(SerialSeasonContract.CONTENT_URI, toContentValues(bundle));
			if (bundle.getSeries() != null) {
				for (Long serialId : bundle.getSeries()) {
					inserter.insert(SerialSeasonAndSerialContract.CONTENT_URI, toLinkValues(
							SerialSeasonAndSerialContract.Columns.SERIAL_SEASON_ID, bundle.getId(),
							SerialSeasonAndSerialContract.Columns.SERIAL_ID, serialId));
				}
			}
			if (bundle.getGenres() != null) {
				for (Long genreId : bundle.getGenres()) {
					inserter.insert(SerialSeasonAndSerialGenreContract.CONTENT_URI, toLinkValues(
							SerialSeasonAndSerialGenreContract.Columns.SERIAL_SEASON_ID, bundle.getId(),
							SerialSeasonAndSerialGenreContract.Columns.SERIAL_GENRE_ID, genreId));
				}
			}
			if (bundle.getMovies() != null) {
				for (Long movieId : bundle.getMovies()) {
					// Here the movie id is the first argument and the season id the second, the
					// reverse of the other two link kinds, so linkId receives the pair in that
					// order.
					inserter.insert(MovieAndSerialSeasonContract.CONTENT_URI, toLinkValues(
							MovieAndSerialSeasonContract.Columns.MOVIE_ID, movieId,
							MovieAndSerialSeasonContract.Columns.SERIAL_SEASON_ID, bundle.getId()));
				}
			}
		}
		// One flush after all seasons sends whatever rows the inserter still holds.
		inserter.flushAll();
	}
}
