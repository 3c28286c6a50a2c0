/*
 * Maps the genre dictionary between the content provider and a wrapped Dictionary, with a
 * Parcelable form for passing instances between components. load reads one row by id through the
 * Cursor constructor, getList turns a whole cursor into instances, and save writes a list of Genre
 * objects through a buffered inserter. Unlike the EPG genre mapping, no sort order is read,
 * written or parcelled. createPopularGenre builds an in-memory entry with id 0 whose name comes
 * from a string resource.
 */
package tv.caldalin.android.base.db.domen;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.db.provider.ContentResolverInserter;
import tv.caldalin.android.base.db.provider.GenreDictionaryContract;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;
import tv.caldalin.android.sdk.sdp.objects.Genre;

public class GenreDictionaryDomain implements Parcelable {
    public Dictionary genre;

    public static GenreDictionaryDomain load(ContentResolver resolver, long rowId) {
        Cursor cursor = null;
        GenreDictionaryDomain res = null;
        // An id of 0 or below returns null without a query; this also covers the id 0 given by
        // createPopularGenre.
        if (rowId > 0) {
            try {
                cursor = resolver.query(GenreDictionaryContract.buildUri(rowId), GenreDictionaryContract.PROJECTION, null, null, null);
                if (cursor != null && cursor.moveToFirst())
                    res = new GenreDictionaryDomain(cursor);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return res;
    }

    public GenreDictionaryDomain(Cursor cursor) {

        // The cursor must expose these "genre_dictionary_"-prefixed names, which differ from the
        // plain column names in toContentValues; a missing column throws.
        int name = cursor.getColumnIndexOrThrow("genre_dictionary_name");
        int externalId = cursor.getColumnIndexOrThrow("genre_dictionary_external_id");

        this.genre = new Dictionary();
        this.genre.setId(cursor.getLong(cursor.getColumnIndexOrThrow("genre_dictionary__id")));
        this.genre.setName(cursor.isNull(name) ? null : cursor.getString(name));
        this.genre.setExternalId(cursor.isNull(externalId) ? null : cursor.getString(externalId));
    }

    public GenreDictionaryDomain(Parcel in) {
        this.genre = new Dictionary();
        genre.setId(in.readLong());
        // The read order (id, flag and name, flag and external id) mirrors writeToParcel. With
        // both strings null, the parcel holds the long followed by two 0 ints.
        genre.setName((in.readInt() == 1) ? in.readString() : null);
        genre.setExternalId((in.readInt() == 1) ? in.readString() : null);
    }

    public GenreDictionaryDomain(Dictionary genre) {
        this.genre = genre;
    }

    public Uri buildUri() {
        return GenreDictionaryContract.buildUri(this.genre.getId());
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        // An id of 0 is written as a null _id instead of 0.
        cv.put("_id", this.genre.getId().equals(0L) ? null : this.genre.getId());
        cv.put("name", this.genre.getName());
        cv.put("external_id", this.genre.getExternalId());
        
        return cv;
    }

    /**
     * Takes a Genre rather than a Dictionary and reads the same three fields, so save can pass
     * list items directly.
     */
    public static ContentValues toContentValues(Genre genre) {
        ContentValues cv = new ContentValues();
        cv.put("_id", genre.getId().equals(0L) ? null : genre.getId());
        cv.put("name", genre.getName());
        cv.put("external_id", genre.getExternalId());
        return cv;
    }

    public static void save(List<Genre> list, ContentResolver resolver) {
        long start = System.currentTimeMillis();
        
        // The inserter is given a buffer size of 1000, and flushAll is called once after every
        // genre has been handed over.
        final int BUFFER_SIZE = 1000;
        ContentResolverInserter bulkContentResolver = new ContentResolverInserter(resolver, BUFFER_SIZE);

        for (Genre item : list)
            bulkContentResolver.insert(GenreDictionaryContract.CONTENT_URI, GenreDictionaryDomain.toContentValues(item));
        bulkContentResolver.flushAll();

        Logger.e("TIMING genre dictionary", "save to db(ms): " + (System.currentTimeMillis() - start));
    }

    public static List<GenreDictionaryDomain> getList(Cursor cursor) {
        List<GenreDictionaryDomain> res = new ArrayList<GenreDictionaryDomain>();

        // Starts from before the first row so no row is skipped, and closes the cursor when done.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            res.add(new GenreDictionaryDomain(cursor));
        }
        cursor.close();

        return res;
    }

    /**
     * Keeps the input order, adds null names as null entries, and returns an empty list for an
     * empty input.
     */
    public static List<String> getNames(List<GenreDictionaryDomain> genres) {
        List<String> res = new ArrayList<String>();

        for (GenreDictionaryDomain genre : genres)
            res.add(genre.genre.getName());

        return res;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // A 1 flag precedes each present string and a 0 flag stands alone for a null one, so the
        // reader knows whether to read a string.
        dest.writeLong(this.genre.getId());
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
	 * Android finds this static field by name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<GenreDictionaryDomain> CREATOR = new Parcelable.Creator<GenreDictionaryDomain>() {
		public GenreDictionaryDomain createFromParcel(Parcel in) {
			return new GenreDictionaryDomain(in);
		}

		@Override
		public GenreDictionaryDomain[] newArray(int size) {
			return new GenreDictionaryDomain[size];
		}
	};

	@Override
	public String toString() {
		return "ChannelSubject [id=" + this.genre.getId() + ", name=" + this.genre.getName() + "]";
	}
	
    public static GenreDictionaryDomain createPopularGenre(Context context) {
    	Dictionary genre = new Dictionary();
    	// Id 0 marks an entry with no stored row: toContentValues turns it into a null _id, and
    	// load refuses it. The external id is not set here.
    	genre.setId(0L);
    	genre.setName(context.getString(R.string.popup_genre_popular));
    	
    	return new GenreDictionaryDomain(genre);
    }
}
