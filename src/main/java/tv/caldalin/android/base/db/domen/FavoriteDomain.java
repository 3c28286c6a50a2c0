/*
 * Stores and reads a user's favourite channels through the favourites content provider, with one
 * row per instance holding row id, user, channel id and added time. Instances come from the two
 * load methods, from getList or from the value constructors. save then updates the row at the
 * instance's id, or inserts a new one and keeps the new id. An empty user is replaced by "1" both
 * when building from values and when searching by user and channel.
 */
package tv.caldalin.android.base.db.domen;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.provider.FavoritesContract;
import tv.caldalin.android.sdk.sdp.objects.FavouriteChannel;

public class FavoriteDomain {

	/**
	 * 0 means no stored row yet; toContentValues then sends a null _id, and save falls through to
	 * an insert.
	 */
	private long id;
	private String mUser;
	private long channelId;
	private long addedTime;

	public static FavoriteDomain load(Context context, long rowId) {
		FavoriteDomain res = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					FavoritesContract.buildUri(rowId), FavoritesContract.PROJECTION, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				res = new FavoriteDomain(cursor);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return res;
	}

	public static FavoriteDomain load(Context context, String mUser, long channelId) {
		FavoriteDomain res = null;
		Cursor cursor = null;
		String where = "channel_id = ?  AND user = ?";
		// Applies the same empty-to-"1" rule as the constructors, so a favourite built without a
		// user is found again when searching with an empty user.
		String[] selectionArgs = new String[] { String.valueOf(channelId), TextUtils.isEmpty(mUser) ? "1" : mUser };
		try {
			cursor = context.getContentResolver().query(
					FavoritesContract.CONTENT_URI, FavoritesContract.PROJECTION, where, selectionArgs, null);
			// Only the first row is used if several rows match.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				res = new FavoriteDomain(cursor);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return res;
	}

	public FavoriteDomain(String mUser, long channelId, long addedTime) {
		// Without a user the favourite belongs to the default user "1"
		if (TextUtils.isEmpty(mUser)) {
			this.mUser = "1";
		} else {
			this.mUser = mUser;
		}
		this.channelId = channelId;
		this.addedTime = addedTime;
	}

	public FavoriteDomain(String mUser, FavouriteChannel channel) {
		if (TextUtils.isEmpty(mUser)) {
			this.mUser = "1";
		} else {
			this.mUser = mUser;
		}
		this.channelId = channel.getChannelId();
		// Stores the millisecond value returned by getTime on the channel's added date.
		this.addedTime = channel.getDateAdded().getTime();
	}

	public FavoriteDomain(Cursor cursor) {

		int iDateOpened = cursor.getColumnIndexOrThrow("user");

		this.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		// Unlike the value constructors, this one keeps a null user column as null rather than
		// turning it into "1".
		this.mUser = cursor.isNull(iDateOpened) ? null : cursor.getString(iDateOpened);
		this.channelId = cursor.getLong(cursor.getColumnIndexOrThrow("channel_id"));
		this.addedTime = cursor.getLong(cursor.getColumnIndexOrThrow("time"));

	}

	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();

		cv.put("_id", this.id == 0 ? null : this.id);
		cv.put("user", this.mUser);
		cv.put("channel_id", this.channelId);
		cv.put("time", this.addedTime);

		return cv;
	}

	public Uri buildUri() {
		return FavoritesContract.buildUri(this.id);
	}

	public void save(ContentResolver cr) {
		// Updates first. When no row matches this id, as for a new instance with id 0, it inserts
		// and takes the new id from the returned URI; a URI ending in /15 sets id to 15.
		int count = cr.update(buildUri(), this.toContentValues(), null, null);

		if (count == 0) {
			Uri uri = cr.insert(FavoritesContract.CONTENT_URI, this.toContentValues());
			long id = ContentUris.parseId(uri);
			this.id = id;
		}
	}

	public void remove(ContentResolver cr) {
		cr.delete(this.buildUri(), null, null);
	}

	public static List<FavoriteDomain> getList(Cursor cursor) {
		List<FavoriteDomain> res = new ArrayList<FavoriteDomain>();

		// Rewinds so every row is read whatever the cursor's position, then closes the cursor,
		// which callers must not reuse.
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			res.add(new FavoriteDomain(cursor));
		}
		cursor.close();

		return res;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getChannelId() {
		return channelId;
	}

	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}

	public String getUser() {
		return mUser;
	}

	public void setUser(String mUser) {
		this.mUser = mUser;
	}

	public long getAddedTime() {
		return addedTime;
	}

	public void setAddedTime(long addedTime) {
		this.addedTime = addedTime;
	}
}
