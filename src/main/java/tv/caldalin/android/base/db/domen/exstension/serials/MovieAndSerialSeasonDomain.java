/*
 * Links episodes, which are rows of the movie table, to serial seasons. loadMovieIdsBySeasonId
 * reads only the movie ids from the link table. loadMoviesBySeasonId reads the full movie rows
 * through a subquery on that table and wraps each in a MovieDomain. Both set serialSeasonId to the
 * requested season; movie is null in results of the first method and set in results of the second.
 */
package tv.caldalin.android.base.db.domen.exstension.serials;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.provider.MovieContract;
import tv.caldalin.android.base.db.provider.exstension.serials.MovieAndSerialSeasonContract;

/**
 * Link of an episode (a movie) to its serial season, with the episode itself when it was loaded
 * from the movie table.
 */
public class MovieAndSerialSeasonDomain {

	public long movieId;

	public long serialSeasonId;

	/**
	 * Null in results of loadMovieIdsBySeasonId; set only by loadMoviesBySeasonId.
	 */
	public MovieDomain movie;

	public MovieAndSerialSeasonDomain(long movieId, long serialSeasonId, MovieDomain movie) {
		this.movieId = movieId;
		this.serialSeasonId = serialSeasonId;
		this.movie = movie;
	}

	/**
	 * The episode ids of the season, without the episodes. Returns null when the season has no
	 * stored episodes.
	 */
	public static List<MovieAndSerialSeasonDomain> loadMovieIdsBySeasonId(Context context, long seasonId) {
		List<MovieAndSerialSeasonDomain> result = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MovieAndSerialSeasonContract.CONTENT_URI, MovieAndSerialSeasonContract.PROJECTION,
					MovieAndSerialSeasonContract.Columns.SERIAL_SEASON_ID + " = ?", new String[]{String.valueOf(seasonId)}, null);
			// getCount is checked so that a season with no links yields null rather than an empty
			// list, so callers of this method must test for null.
			if (cursor != null && cursor.getCount() > 0) {
				result = new ArrayList<MovieAndSerialSeasonDomain>();
				while (cursor.moveToNext()) {
					// seasonId comes from the argument and not from the row, because the selection
					// already matched it.
					result.add(new MovieAndSerialSeasonDomain(
							cursor.getLong(cursor.getColumnIndexOrThrow(MovieAndSerialSeasonContract.Columns.MOVIE_ID)), seasonId, null));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * The stored episodes of the season in episode order. Never null.
	 */
	public static List<MovieAndSerialSeasonDomain> loadMoviesBySeasonId(ContentResolver contentResolver, long seasonId) {
		List<MovieAndSerialSeasonDomain> result = new ArrayList<MovieAndSerialSeasonDomain>();
		Cursor cursor = null;
		try {
			// The link table is read in a subquery, so one query returns the movie rows
			// themselves. A movie linked to the season twice still comes back once, since IN
			// matches each movie row only once.
			cursor = contentResolver.query(MovieContract.CONTENT_URI, MovieContract.PROJECTION,
					MovieContract.Qualified._ID + " IN (SELECT " + MovieAndSerialSeasonContract.Columns.MOVIE_ID
							+ " FROM " + MovieAndSerialSeasonContract.TABLE_NAME
							+ " WHERE " + MovieAndSerialSeasonContract.Columns.SERIAL_SEASON_ID + " = ?)",
					new String[]{String.valueOf(seasonId)}, MovieContract.TABLE_NAME + "." + MovieContract.Columns.SORT_KEY + " ASC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					MovieDomain movie = new MovieDomain(cursor);
					// The movie's own id is used as movieId; it is the same value the subquery
					// matched in the link table.
					result.add(new MovieAndSerialSeasonDomain(movie.movie.getId(), seasonId, movie));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
}
