/*
 * Reads joined rows that each carry a season and one of its genres. The season part goes through
 * SerialSeasonDomain's cursor constructor, and the genre part is read from the
 * content_bundle_genre aliases into a Dictionary. getList turns a whole cursor into such pairs,
 * one per row.
 */
package tv.caldalin.android.base.db.domen.exstension.serials;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.sdk.sdp.objects.Dictionary;

/**
 * One genre of one season, read from SerialSeasonJoinSerialGenreContract.
 */
public class SerialSeasonAndSerialGenreDomain {

	public SerialSeasonDomain season;

	public Dictionary genre;

	public SerialSeasonAndSerialGenreDomain(Cursor cursor) {
		season = new SerialSeasonDomain(cursor);
		int nameCol = cursor.getColumnIndexOrThrow("content_bundle_genre_name");
		genre = new Dictionary();
		genre.setId(cursor.getLong(cursor.getColumnIndexOrThrow("content_bundle_genre__id")));
		genre.setName(cursor.isNull(nameCol) ? null : cursor.getString(nameCol));
	}

	/**
	 * Reads every row from the start and closes the cursor.
	 */
	public static List<SerialSeasonAndSerialGenreDomain> getList(Cursor cursor) {
		List<SerialSeasonAndSerialGenreDomain> result = new ArrayList<SerialSeasonAndSerialGenreDomain>();
		// There is no null check on the cursor here, so a null cursor throws on this call.
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			result.add(new SerialSeasonAndSerialGenreDomain(cursor));
		}
		cursor.close();
		return result;
	}
}
