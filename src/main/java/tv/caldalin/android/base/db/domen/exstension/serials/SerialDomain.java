/*
 * Holds one serial of the default catalogue with its service id and genre ids, and moves it
 * between the serial table, ContentValues and Parcels. The cursor constructor and load read the
 * aliased columns of SerialContract.PROJECTION, while toContentValues writes the plain columns.
 * The instance save uses those values to update or insert one serial; the static save writes a
 * batch and adds genre link rows through SerialSeasonDomain.toLinkValues. writeToParcel and the
 * Parcel constructor must stay in step field by field, and the delegating getters need serial to
 * be set.
 */
package tv.caldalin.android.base.db.domen.exstension.serials;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.provider.BaseDbProvider;
import tv.caldalin.android.base.db.provider.ContentResolverInserter;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialContract;
import tv.caldalin.android.base.utils.ParcelUtils;
import tv.caldalin.android.sdk.sdp.objects.Series;

/**
 * A serial of the default catalogue with the service it is sold in and its genre ids joined by
 * ",". The unified catalogue's MetaSerialContentDomain extends it and leaves serial null.
 */
public class SerialDomain implements Parcelable {

	/**
	 * Left null by the no-argument constructor. buildUri, toContentValues, both saves and the
	 * delegating getters call into it, so they throw a NullPointerException while it is null.
	 */
	public Series serial;

	private long serviceId;
	/**
	 * Starts as an empty string only for the no-argument constructor; the other constructors
	 * overwrite it, and the cursor one sets null when the column is NULL.
	 */
	private String genresIds = "";

	public SerialDomain() {
	}

	public SerialDomain(Series serial, long serviceId, String genresIds) {
		this.serial = serial;
		this.serviceId = serviceId;
		this.genresIds = genresIds;
	}

	/**
	 * Reads the "serial_" aliases of SerialContract.PROJECTION at the cursor's current row.
	 */
	public SerialDomain(Cursor cursor) {
		serial = new Series();
		// The id and the access level are read as plain longs without an isNull check, unlike the
		// nullable fields below.
		serial.setId(cursor.getLong(cursor.getColumnIndexOrThrow("serial__id")));
		serial.setName(getString(cursor, "serial_name"));
		serial.setDescription(getString(cursor, "serial_description"));
		serial.setYear(getString(cursor, "serial_year"));
		serial.setActors(getString(cursor, "serial_actors"));
		serial.setDirector(getString(cursor, "serial_director"));
		serial.setCountry(getString(cursor, "serial_country"));
		serial.setLogo(getString(cursor, "serial_logo"));
		serial.setAccessLevelId(cursor.getLong(cursor.getColumnIndexOrThrow("serial_access_level_id")));
		serial.setRating(getFloat(cursor, "serial_rating"));
		serial.setImdbRating(getFloat(cursor, "serial_imdb_rating"));
		serial.setKinopoiskRating(getFloat(cursor, "serial_kinopoisk_rating"));
		int newDaysCol = cursor.getColumnIndexOrThrow("serial_new_days");
		// isNull keeps a missing newDays as null, apart from a stored 0, which a plain getInt
		// could not express.
		serial.setNewDays(cursor.isNull(newDaysCol) ? null : cursor.getInt(newDaysCol));
		genresIds = getString(cursor, "serial_genres_ids");
		serviceId = cursor.getLong(cursor.getColumnIndexOrThrow("serial_service_id"));
	}

	/**
	 * Reads what writeToParcel writes, in the same order.
	 */
	public SerialDomain(Parcel in) {
		// The flag that writeToParcel writes first decides whether the serial fields follow; with
		// 0, reading goes straight on to serviceId.
		if (in.readInt() == 1) {
			serial = new Series();
			serial.setId(in.readLong());
			serial.setName(ParcelUtils.readString(in));
			serial.setDescription(ParcelUtils.readString(in));
			serial.setYear(ParcelUtils.readString(in));
			serial.setActors(ParcelUtils.readString(in));
			serial.setDirector(ParcelUtils.readString(in));
			serial.setCountry(ParcelUtils.readString(in));
			serial.setLogo(ParcelUtils.readString(in));
			// readValue returns boxed values, so a null that writeValue stored for the access
			// level, a rating or newDays comes back as null.
			serial.setAccessLevelId((Long) in.readValue(Long.class.getClassLoader()));
			serial.setRating((Float) in.readValue(Float.class.getClassLoader()));
			serial.setImdbRating((Float) in.readValue(Float.class.getClassLoader()));
			serial.setKinopoiskRating((Float) in.readValue(Float.class.getClassLoader()));
			serial.setNewDays((Integer) in.readValue(Integer.class.getClassLoader()));
		}
		// serviceId and genresIds are read whatever the flag was, because writeToParcel always
		// writes them last.
		serviceId = in.readLong();
		genresIds = ParcelUtils.readString(in);
	}

	/**
	 * Shared by the cursor constructor: a NULL column becomes null, and a column missing from the
	 * projection throws.
	 */
	private static String getString(Cursor cursor, String column) {
		int index = cursor.getColumnIndexOrThrow(column);
		return cursor.isNull(index) ? null : cursor.getString(index);
	}

	private static Float getFloat(Cursor cursor, String column) {
		int index = cursor.getColumnIndexOrThrow(column);
		return cursor.isNull(index) ? null : cursor.getFloat(index);
	}

	/**
	 * Returns null for an id of 0 or less, or when no row matches.
	 */
	public static SerialDomain load(ContentResolver contentResolver, long id) {
		// A non-positive id returns before any URI is built or any query runs.
		if (id > 0) {
			Cursor cursor = null;
			try {
				cursor = contentResolver.query(SerialContract.buildUri(id), SerialContract.PROJECTION, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					return new SerialDomain(cursor);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}

	/**
	 * Reads every row from the start and closes the cursor. A null cursor gives an empty list.
	 */
	public static List<SerialDomain> getList(Cursor cursor) {
		List<SerialDomain> serials = new ArrayList<SerialDomain>();
		if (cursor != null) {
			// Rewinding to -1 makes the loop start at the first row even when the caller has
			// already moved the cursor.
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				serials.add(new SerialDomain(cursor));
			}
			// The cursor is closed here, so callers must not read it after getList returns.
			cursor.close();
		}
		return serials;
	}

	public Uri buildUri() {
		// The row is addressed by the serial's id, so serial must be set.
		return SerialContract.buildUri(serial.getId());
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(SerialContract.Columns._ID, serial.getId());
		values.put(SerialContract.Columns.NAME, serial.getName());
		values.put(SerialContract.Columns.DESCRIPTION, serial.getDescription());
		values.put(SerialContract.Columns.YEAR, serial.getYear());
		values.put(SerialContract.Columns.ACTORS, serial.getActors());
		values.put(SerialContract.Columns.DIRECTOR, serial.getDirector());
		values.put(SerialContract.Columns.COUNTRY, serial.getCountry());
		values.put(SerialContract.Columns.LOGO, serial.getLogo());
		values.put(SerialContract.Columns.ACCESS_LEVEL_ID, serial.getAccessLevelId());
		values.put(SerialContract.Columns.RATING, serial.getRating());
		values.put(SerialContract.Columns.IMDB_RATING, serial.getImdbRating());
		values.put(SerialContract.Columns.KINOPOISK_RATING, serial.getKinopoiskRating());
		values.put(SerialContract.Columns.NEW_DAYS, serial.getNewDays());
		// genresIds and serviceId come from this object, not from serial, so they are written as
		// they were set and not rebuilt from serial.
		values.put(SerialContract.Columns.GENRES_IDS, genresIds);
		values.put(SerialContract.Columns.SERVICE_ID, serviceId);
		return values;
	}

	/**
	 * Updates the stored row, or inserts it when there is none.
	 */
	public void save(ContentResolver resolver) {
		// update returns the number of rows changed. 0 means the serial is not stored yet, so it
		// is inserted; the values are built once for each call.
		if (resolver.update(buildUri(), toContentValues(), null, null) == 0) {
			resolver.insert(SerialContract.CONTENT_URI, toContentValues());
		}
	}

	/**
	 * Writes the serials in one batch and links each to its genres.
	 */
	public static void save(List<SerialDomain> serials, Context context) {
		// Each serial row goes to the inserter, while its genre links are gathered separately and
		// written after all serials by one bulkInsert.
		ContentResolverInserter inserter = new ContentResolverInserter(context.getContentResolver(), 1000);
		List<ContentValues> genreRefs = new ArrayList<ContentValues>();
		for (SerialDomain serialDomain : serials) {
			inserter.insert(SerialContract.CONTENT_URI, serialDomain.toContentValues());
			// A null genre list adds no links; the genresIds string written in the serial row is
			// not derived from this list.
			if (serialDomain.serial.getGenres() != null) {
				for (Long genreId : serialDomain.serial.getGenres()) {
					// The serial id comes first and the genre id second, so the same pair always
					// gives the same link _id.
					genreRefs.add(SerialSeasonDomain.toLinkValues(SerialContract.GenreRefColumns.SERIAL_ID, serialDomain.serial.getId(),
							SerialContract.GenreRefColumns.SERIAL_GENRE_ID, genreId));
				}
			}
		}
		// The serial rows are flushed before the genre links are bulk-inserted, so the links are
		// written only after every serial has been passed on.
		inserter.flushAll();
		BaseDbProvider.bulkInsert(SerialContract.GENRE_REF_TABLE_NAME, genreRefs);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A presence flag comes first, because a subclass may leave serial null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(serial != null ? 1 : 0);
		if (serial != null) {
			// The write order here is the read order of the Parcel constructor; a field added in
			// one place must be added at the same position in the other.
			dest.writeLong(serial.getId());
			ParcelUtils.writeString(dest, serial.getName());
			ParcelUtils.writeString(dest, serial.getDescription());
			ParcelUtils.writeString(dest, serial.getYear());
			ParcelUtils.writeString(dest, serial.getActors());
			ParcelUtils.writeString(dest, serial.getDirector());
			ParcelUtils.writeString(dest, serial.getCountry());
			ParcelUtils.writeString(dest, serial.getLogo());
			// writeValue is used for the boxed fields so that a null rating, access level or
			// newDays can be written and read back as null.
			dest.writeValue(serial.getAccessLevelId());
			dest.writeValue(serial.getRating());
			dest.writeValue(serial.getImdbRating());
			dest.writeValue(serial.getKinopoiskRating());
			dest.writeValue(serial.getNewDays());
		}
		// Written outside the flag block, so these two fields are in every parcel.
		dest.writeLong(serviceId);
		ParcelUtils.writeString(dest, genresIds);
	}

	/**
	 * Parcelable requires this field under this exact name; it rebuilds instances through the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<SerialDomain> CREATOR = new Parcelable.Creator<SerialDomain>() {
		public SerialDomain createFromParcel(Parcel in) {
			return new SerialDomain(in);
		}

		public SerialDomain[] newArray(int size) {
			return new SerialDomain[size];
		}
	};

	@Override
	public String toString() {
		// Checks serial for null, unlike the getters below, so it can describe an instance in any
		// state.
		return "SerialDomain [id=" + (serial == null ? null : serial.getId()) + ", name=" + (serial == null ? null : serial.getName())
				+ ", serviceId=" + serviceId + ", genresIds=" + genresIds + "]";
	}

	public String getGenresIds() {
		return genresIds;
	}

	/**
	 * This and the getters below delegate to serial and throw while it is null.
	 */
	public String getCountry() {
		return serial.getCountry();
	}

	public String getYear() {
		return serial.getYear();
	}

	public Float getKinopoiskRating() {
		return serial.getKinopoiskRating();
	}

	public Float getImdbRating() {
		return serial.getImdbRating();
	}

	public Float getRating() {
		return serial.getRating();
	}

	public Integer getNewDays() {
		return serial.getNewDays();
	}
}
