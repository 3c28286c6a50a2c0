/*
 * Converts genre dictionary rows between a cursor, ContentValues and parcel form, holding each row
 * as an MCDictionary. load and loadByGenresDictionary read through the meta genres contract. The
 * save overloads write elsewhere: single saves insert through GenreDictionaryContract.CONTENT_URI,
 * and the list save bulk-inserts into the genre_dictionary table through BaseDbProvider. No save
 * here tries an update first.
 */
package tv.caldalin.android.base.db.domen.exstension.metaContent.MetaDictionaries;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.provider.BaseDbProvider;
import tv.caldalin.android.base.db.provider.GenreDictionaryContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaGenresDictionaryContract;
import tv.caldalin.android.base.utils.ParcelUtils;
import tv.caldalin.android.sdk.sdp.objects.MCDictionary;

public class MetaGenresDictionaryDomain {
	
	/**
	 * Created inline, so both constructors only need to fill in the id and name.
	 */
	private MCDictionary metaGenre = new MCDictionary();

    /**
     * Reads the id and then the name, in the same order that writeToParcel writes them.
     */
    public MetaGenresDictionaryDomain(Parcel source) {
        metaGenre.setId(source.readLong());
        metaGenre.setName(ParcelUtils.readString(source));
    }
	
	/**
	 * Reads the current row, which the caller must position. A projection without _id or the
	 * prefixed genre name column makes getColumnIndexOrThrow throw.
	 */
	public MetaGenresDictionaryDomain(Cursor cursor) {
		metaGenre.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
		metaGenre.setName(cursor.getString(cursor.getColumnIndexOrThrow("metaGenresDictionary_genre_name")));
	}
	
	/**
	 * Returns null for an id of zero or below, and null when no row matches. The cursor is closed
	 * in finally after the object has copied its values.
	 */
	public static MetaGenresDictionaryDomain load(final ContentResolver resolver, long id) {
		if (id > 0) {
			Cursor cursor = null;
			try {
				cursor = resolver.query(MetaGenresDictionaryContract.buildUri(id), MetaGenresDictionaryContract.PROJECTION, null, null, null);
				
				if (cursor != null && cursor.moveToFirst()) {
					return new MetaGenresDictionaryDomain(cursor);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return null;
	}
	
	
	
	public static Uri buildUri(long movie_id, long genre_dictionary_id) {
		return MetaGenresDictionaryContract.buildUri(genre_dictionary_id);
	}
	public static Uri buildUri(long id) {
		return MetaGenresDictionaryContract.buildUri(id);
	}
	
	
	
	/**
	 * Writes genre_name, while the (long, String) overload writes name and external_id. The save
	 * methods use only that overload.
	 */
	public static ContentValues toContentValues(MCDictionary mcDictionary) {
        ContentValues values = new ContentValues();
        values.put("_id", mcDictionary.getId());
		values.put("genre_name", mcDictionary.getName());
		return values;
	}
	public static ContentValues toContentValues(long id, String name) {
        ContentValues values = new ContentValues();
		// An id of 0 becomes a null _id, and any other id is stored as given, so 12 stays 12.
		values.put("_id", (id == 0) ? null : id);
		values.put("name", name);
		values.put("external_id", "");
		return values;
	}

	
	public static void save(ContentResolver resolver, long id, String name) {
		ContentValues values = toContentValues(id, name);
        // Insert only, with no update tried, so the result for an existing _id depends on the
        // provider's insert.
        resolver.insert(GenreDictionaryContract.CONTENT_URI, values);
	}
	
	public static void save(ContentResolver resolver, MCDictionary mcDictionary) {
        ContentValues values = toContentValues(mcDictionary.getId(), mcDictionary.getName());
        resolver.insert(GenreDictionaryContract.CONTENT_URI, values);
	}
	
	
	public static void save(ContentResolver resolver, List<MCDictionary> mcDictionaryList) {
		// A null or empty list does nothing. Otherwise all values are built first and passed in
		// one bulkInsert call, which goes to BaseDbProvider directly rather than through the
		// resolver.
		if (mcDictionaryList != null && mcDictionaryList.size() > 0) {
			List<ContentValues> insertValues = new ArrayList<ContentValues>();
			for (int i = 0; i < mcDictionaryList.size(); i++) {
                insertValues.add(toContentValues(mcDictionaryList.get(i).getId(), mcDictionaryList.get(i).getName()));
			}

            BaseDbProvider.bulkInsert("genre_dictionary", insertValues);
		}
	}
	
	public static List<MetaGenresDictionaryDomain> loadByGenresDictionary(ContentResolver resolver) {

		List<MetaGenresDictionaryDomain> pojoList = new ArrayList<MetaGenresDictionaryDomain>();
    	Cursor cursor = null;
    	try {
    		cursor = resolver.query(MetaGenresDictionaryContract.buildByUri(),
    				MetaGenresDictionaryContract.PROJECTION, null, null, null);
    	
    		if( cursor != null) {
	    		// moveToFirst is skipped for an empty cursor, so isAfterLast reports true and the
	    		// loop adds nothing. For a non-empty cursor, each row is read and the loop stops
	    		// after the last moveToNext.
	    		if(cursor.getCount()>0)
	    			cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					pojoList.add(new MetaGenresDictionaryDomain(cursor));
					cursor.moveToNext();
				}
    		}
    	} catch (Throwable e) {
    		// a failed read returns the rows collected so far
    	} finally {
    		if( cursor != null) {
    			cursor.close();
    		}
    	}
		return pojoList;
	}
	
	/**
	 * This is not an override, because the class does not implement Parcelable, so it takes no
	 * flags argument. CREATOR reads the id and name back in this order.
	 */
	public void writeToParcel(Parcel dest) {
        dest.writeLong(metaGenre.getId());
        ParcelUtils.writeString(dest, metaGenre.getName());
	}
	
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "genreId=" + metaGenre.getId() + " ,genreName=" + metaGenre.getName();
    }

    public static final Parcelable.Creator<MetaGenresDictionaryDomain> CREATOR = new Parcelable.Creator<MetaGenresDictionaryDomain>() {
        public MetaGenresDictionaryDomain createFromParcel(Parcel source) {
            return new MetaGenresDictionaryDomain((source));
        }

        public MetaGenresDictionaryDomain[] newArray(int size) {
            return new MetaGenresDictionaryDomain[size];
        }
    };

	public MCDictionary getMetaGenre() {
		return metaGenre;
	}

	public void setMetaGenre(MCDictionary metaGenre) {
		this.metaGenre = metaGenre;
	}

}
