/*
 * Builds the FROM clause, projection list and alias map for season genre links joined to their
 * genre and season rows. Both lists are put together from the genre and season contracts, minus
 * the genre's bare _id.
 */
package tv.caldalin.android.base.db.provider.exstension.serials;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import tv.caldalin.android.base.db.provider.BaseDbProvider;

/**
 * Season genre links joined to their genre and season: one row for each genre of each season.
 */
public final class SerialSeasonJoinSerialGenreContract {

	/**
	 * Inner joins, so a link whose genre or season row is missing yields no row.
	 */
	public static final String TABLE_NAME = SerialSeasonAndSerialGenreContract.TABLE_NAME
			+ " JOIN " + SerialGenreContract.TABLE_NAME + " ON ("
			+ SerialSeasonAndSerialGenreContract.Qualified.SERIAL_GENRE_ID + " = " + SerialGenreContract.Qualified._ID
			+ " ) JOIN " + SerialSeasonContract.TABLE_NAME + " ON ("
			+ SerialSeasonAndSerialGenreContract.Qualified.SERIAL_SEASON_ID + " = " + SerialSeasonContract.Qualified._ID + " )";

	public static final String URI_PATH = SerialSeasonAndSerialGenreContract.TABLE_NAME + "-join-" + SerialSeasonContract.TABLE_NAME;

	private static final ArrayList<String> PROJECTIONS = new ArrayList<String>();

	static {
		// The bare _id left in the list is the season's.
		PROJECTIONS.addAll(Arrays.asList(SerialGenreContract.PROJECTION));
		// Drops the genre's bare _id, so the list holds the 2 prefixed genre names and then the 9
		// season ones, 11 in all.
		PROJECTIONS.remove(SerialGenreContract.Columns._ID);
		PROJECTIONS.addAll(Arrays.asList(SerialSeasonContract.PROJECTION));
	}

	/**
	 * Must come after the static block above, since static initializers run in textual order and
	 * the list would otherwise still be empty.
	 */
	public static final String[] PROJECTION = PROJECTIONS.toArray(new String[PROJECTIONS.size()]);

	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

	static {
		PROJECTION_MAP.putAll(SerialGenreContract.PROJECTION_MAP);
		PROJECTION_MAP.remove(SerialGenreContract.Columns._ID);
		PROJECTION_MAP.putAll(SerialSeasonContract.PROJECTION_MAP);
	}

	public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

	private SerialSeasonJoinSerialGenreContract() {
	}
}
