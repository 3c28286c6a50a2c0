/*
 * Maps the EPG genre dictionary between the content provider and a wrapped Dictionary object, and
 * lets instances travel between components as a Parcelable. Reads go through load, for one row by
 * id, or loadAll, for all rows sorted by name; both build instances from cursor rows with the
 * Cursor constructor. Writes go through save, which turns each Dictionary into ContentValues and
 * hands them to a buffered inserter. The Parcel constructor and writeToParcel share one field
 * order and must change together.
 */
package tv.caldalin.android.base.db.domen;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.provider.ContentResolverInserter;
import tv.caldalin.android.base.db.provider.EpgGenreDictionaryContract;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;

public class EpgGenreDictionaryDomain implements Parcelable {
    /**
     * The Cursor and Parcel constructors create a new Dictionary here; the third constructor
     * stores the given one as is, and every other member reads through this field without a null
     * check.
     */
    public Dictionary genre;

    public static EpgGenreDictionaryDomain load(ContentResolver resolver, long rowId) {
        Cursor cursor = null;
        EpgGenreDictionaryDomain res = null;
        // A rowId of 0 or below skips the query and returns null, the same result as a missing
        // row.
        if (rowId > 0) {
            try {
                cursor = resolver.query(EpgGenreDictionaryContract.buildUri(rowId), EpgGenreDictionaryContract.PROJECTION,
                        null, null, null);
                if (cursor != null && cursor.moveToFirst())
                    res = new EpgGenreDictionaryDomain(cursor);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return res;
    }

    public static List<EpgGenreDictionaryDomain> loadAll(ContentResolver resolver) {
        Cursor cursor = null;
        List<EpgGenreDictionaryDomain> res = null;
        try {
            cursor = resolver.query(EpgGenreDictionaryContract.CONTENT_URI, EpgGenreDictionaryContract.PROJECTION,
                    null, null, "epg_genre_dictionary.name ASC");
            // The method returns null rather than an empty list when the query yields no rows, so
            // callers must check for null. getList rewinds the cursor itself, so moveToFirst here
            // only serves as the emptiness check.
            if (cursor != null && cursor.moveToFirst())
                res = EpgGenreDictionaryDomain.getList(cursor);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return res;
    }

    public EpgGenreDictionaryDomain(Cursor cursor) {

        // The columns read here carry the "epg_genre_dictionary_" prefix, unlike the plain names
        // written by toContentValues, so the cursor must come from a projection that yields these
        // names; getColumnIndexOrThrow throws if one is absent.
        int name = cursor.getColumnIndexOrThrow("epg_genre_dictionary_name");
        int externalId = cursor.getColumnIndexOrThrow("epg_genre_dictionary_external_id");

        this.genre = new Dictionary();
        this.genre.setId(cursor.getLong(cursor.getColumnIndexOrThrow("epg_genre_dictionary__id")));
        // Name and external id keep SQL NULL as null; id and sort order are read without a null
        // check.
        this.genre.setName(cursor.isNull(name) ? null : cursor.getString(name));
        this.genre.setExternalId(cursor.isNull(externalId) ? null : cursor.getString(externalId));
        this.genre.setSortOrder(cursor.getInt(cursor.getColumnIndexOrThrow("epg_genre_dictionary_sort_order")));
    }

    public EpgGenreDictionaryDomain(Parcel in) {
        this.genre = new Dictionary();
        // Reads must follow writeToParcel's order exactly: id, sort order, then a 0/1 flag before
        // each optional string. For example, a null name is written as a single 0, so no string is
        // read here and the name stays null.
        genre.setId(in.readLong());
        genre.setSortOrder(in.readInt());
        genre.setName((in.readInt() == 1) ? in.readString() : null);
        genre.setExternalId((in.readInt() == 1) ? in.readString() : null);
    }

    public EpgGenreDictionaryDomain(Dictionary genre) {
        this.genre = genre;
    }

    public Uri buildUri() {
        return EpgGenreDictionaryContract.buildUri(this.genre.getId());
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        // An id of 0 is written as a null _id rather than as 0.
        cv.put("_id", this.genre.getId().equals(0L) ? null : this.genre.getId());
        cv.put("name", this.genre.getName());
        cv.put("external_id", this.genre.getExternalId());
        cv.put("sort_order", this.genre.getSortOrder());
        
        return cv;
    }

    /**
     * Gives the same mapping as the instance method but takes a bare Dictionary, so save can
     * convert items without wrapping each one.
     */
    public static ContentValues toContentValues(Dictionary genre) {
        ContentValues cv = new ContentValues();
        cv.put("_id", genre.getId().equals(0L) ? null : genre.getId());
        cv.put("name", genre.getName());
        cv.put("external_id", genre.getExternalId());
        cv.put("sort_order", genre.getSortOrder());
        return cv;
    }

    public static void save(List<Dictionary> list, ContentResolver resolver) {
        long start = System.currentTimeMillis();
        
        // Rows go to an inserter created with a buffer size of 1000, and flushAll is called once,
        // after every item has been handed over; it must stay after the loop.
        final int BUFFER_SIZE = 1000;
        ContentResolverInserter bulkContentResolver = new ContentResolverInserter(resolver, BUFFER_SIZE);

        for (Dictionary item : list)
            bulkContentResolver.insert(EpgGenreDictionaryContract.CONTENT_URI,
                    EpgGenreDictionaryDomain.toContentValues(item));
        bulkContentResolver.flushAll();

        // Logs the elapsed milliseconds at error level under a timing tag.
        Logger.e("TIMING genre dictionary", "save to db(ms): " + (System.currentTimeMillis() - start));
    }

    public static List<EpgGenreDictionaryDomain> getList(Cursor cursor) {
        List<EpgGenreDictionaryDomain> res = new ArrayList<EpgGenreDictionaryDomain>();

        // Rewinding to -1 makes the loop start at the first row wherever the caller left the
        // cursor; the cursor is closed afterwards, so callers can't reuse it.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            res.add(new EpgGenreDictionaryDomain(cursor));
        }
        cursor.close();

        return res;
    }

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // Each nullable string is preceded by 1 when present or 0 when null, because the reader
        // needs the flag to know whether a string follows.
        dest.writeLong(this.genre.getId());
        dest.writeInt(this.genre.getSortOrder());
        if (this.genre.getName() == null)
        	dest.writeInt(0);
        else {
        	dest.writeInt(1);
        	dest.writeString(this.genre.getName());
        }
        if (this.genre.getExternalId() == null)
        	dest.writeInt(0);
        else {
        	dest.writeInt(1);
        	dest.writeString(this.genre.getExternalId());
        }
	}

	/**
	 * Android finds this static field by its name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<EpgGenreDictionaryDomain> CREATOR = new Parcelable.Creator<EpgGenreDictionaryDomain>() {
		public EpgGenreDictionaryDomain createFromParcel(Parcel in) {
			return new EpgGenreDictionaryDomain(in);
		}

		@Override
		public EpgGenreDictionaryDomain[] newArray(int size) {
			return new EpgGenreDictionaryDomain[size];
		}
		
	};

	@Override
	public String toString() {
		return "EpgGenre [id=" + this.genre.getId() + ", name=" + this.genre.getName() +
        		", sort_order=" + this.genre.getSortOrder() + ", external_id=" + this.genre.getExternalId() + "]";
	}
}
