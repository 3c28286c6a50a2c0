package tv.caldalin.android.base.db.provider.exstension.serials;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import tv.caldalin.android.base.db.provider.BaseDbProvider;

/**
 * Serial genre links joined to their genre and serial. Used only through its UNIQUE paths.
 */
public final class SerialJoinSerialGenreContract {

	/**
	 * A FROM clause of inner joins, so a link without its genre or serial yields no row.
	 */
	public static final String TABLE_NAME = SerialContract.GENRE_REF_TABLE_NAME
			+ " JOIN " + SerialGenreContract.TABLE_NAME + " ON ("
			+ SerialContract.GenreRefQualified.SERIAL_GENRE_ID + " = " + SerialGenreContract.Qualified._ID
			+ " ) JOIN " + SerialContract.TABLE_NAME + " ON ("
			+ SerialContract.GenreRefQualified.SERIAL_ID + " = " + SerialContract.Qualified._ID + " )";

	public static final String URI_PATH = SerialContract.GENRE_REF_TABLE_NAME + "-join-" + SerialContract.TABLE_NAME;

	/**
	 * Qualified names selected as they are, so each genre comes back under _id and name.
	 */
	public static final String[] PROJECTION_FOR_GENRE_LIST = {
			SerialGenreContract.Qualified._ID,
			SerialGenreContract.TABLE_NAME + "." + SerialGenreContract.Columns.NAME,
	};

	/**
	 * Used with the UNIQUE_IN_GENRES path: only serial columns, one row per serial.
	 */
	public static final Map<String, String> PROJECTIONS_MAP_UNIQUE_SERIAL_IN_DIFFERENT_GENRES = new HashMap<String, String>();
	static {
		PROJECTIONS_MAP_UNIQUE_SERIAL_IN_DIFFERENT_GENRES.putAll(SerialContract.PROJECTION_MAP);
	}

	public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

	private SerialJoinSerialGenreContract() {
	}

	public static Uri buildUniqueUri() {
		return CONTENT_URI.buildUpon().appendEncodedPath("UNIQUE").build();
	}

	public static Uri buildUniqueUriInDifferentGenres() {
		return CONTENT_URI.buildUpon().appendEncodedPath("UNIQUE_IN_GENRES").build();
	}
}
