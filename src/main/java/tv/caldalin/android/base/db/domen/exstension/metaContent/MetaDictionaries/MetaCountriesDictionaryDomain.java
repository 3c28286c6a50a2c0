/*
 * Maps rows of a countries dictionary between a content provider, ContentValues and Parcel form,
 * and wraps each row in a Dictionary. Reading goes through the Cursor constructor, which load uses
 * for one id and loadByCountriesDictionary uses for every row. Writing goes through
 * toContentValues and the save overloads. Each save tries an update on the row's own URI first and
 * inserts only when no row changed.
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

import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaCountriesDictionaryContract;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;

public class MetaCountriesDictionaryDomain implements Parcelable{

	private Dictionary metaCountries;
	
	public MetaCountriesDictionaryDomain(Dictionary metaCountries) {
		this.metaCountries = metaCountries;
	}

	public MetaCountriesDictionaryDomain(Parcel source) {
		metaCountries = new Dictionary();
        metaCountries.setId(source.readLong());
	}
	
	/**
	 * Reads the row the cursor is already on, so the caller must position it first.
	 * getColumnIndexOrThrow throws IllegalArgumentException when the projection lacks a column, so
	 * the cursor must come from a query that includes _id and the prefixed name column.
	 */
	public MetaCountriesDictionaryDomain(Cursor cursor) {
		metaCountries = new Dictionary();
		metaCountries.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
		metaCountries.setName(cursor.getString(cursor.getColumnIndexOrThrow("metaCountriesDictionary_country_name")));
	}
	
	/**
	 * Returns null without querying when the id is zero or below. It also returns null when the
	 * query gives no cursor or no row. The object is built before the finally block closes the
	 * cursor, so its values are already copied out.
	 */
	public static MetaCountriesDictionaryDomain load(final ContentResolver resolver, long id) {
		if (id > 0) {
			Cursor cursor = null;
			try {
				cursor = resolver.query(MetaCountriesDictionaryContract.buildUri(id),
                        MetaCountriesDictionaryContract.PROJECTION, null, null, null);
				
				if (cursor != null && cursor.moveToFirst()) {
					return new MetaCountriesDictionaryDomain(cursor);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return null;
	}
	
	public static List<MetaCountriesDictionaryDomain> loadByCountriesDictionary(ContentResolver resolver) {

		List<MetaCountriesDictionaryDomain> pojoList = new ArrayList<MetaCountriesDictionaryDomain>();
    	Cursor cursor = null;
    	try {
    		cursor = resolver.query(MetaCountriesDictionaryContract.buildByUri(),
    				MetaCountriesDictionaryContract.PROJECTION, null, null, null);
    	
    		if( cursor != null) {
				// The cursor starts before the first row, so moveToNext reaches row one and ends
				// the loop when it returns false. An empty result gives an empty list.
				while (cursor.moveToNext()) {
					pojoList.add(new MetaCountriesDictionaryDomain(cursor));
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
	
    public static Uri buildUri() {
        return MetaCountriesDictionaryContract.buildByUri();
    }
    
    public static Uri buildUri(long id) {
        return MetaCountriesDictionaryContract.buildUri(id);
    }
	
	
    /**
     * Uses the plain table column names, not the prefixed aliases that the Cursor constructor
     * reads.
     */
    public static ContentValues toContentValues(Dictionary mcDictionary) {
        ContentValues values = new ContentValues();
        values.put("_id", mcDictionary.getId());
        values.put("country_name", mcDictionary.getName());
        return values;
    }
    public static ContentValues toContentValues(long  id, String name) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("country_name", name);
        return values;
    }

	public static void save(ContentResolver resolver, long id, String name) {
		ContentValues values = toContentValues(id, name);
		
		// This is an upsert by id. For id 7 with no stored row, update reports 0 changed rows and
		// the same values, including _id 7, are inserted. When the row exists, only the update
		// runs.
		int count = resolver.update(buildUri(id), values, null, null);
        if (count == 0) {
			resolver.insert(MetaCountriesDictionaryContract.CONTENT_URI, values);
		} 
	}
	
	public static void save(ContentResolver resolver, Dictionary mcDictionary) {
		ContentValues values = toContentValues(mcDictionary);
		
		int count = resolver.update(buildUri(mcDictionary.getId()), values, null, null); 
		
        if (count == 0) {
			resolver.insert(MetaCountriesDictionaryContract.CONTENT_URI, values);
		} 
	}
	
	/**
	 * The list must not be null. Entries are saved one at a time, in order, each with its own
	 * update and possible insert, so an exception partway leaves the earlier entries written.
	 */
	public static void save(ContentResolver resolver, List<Dictionary> mcDictionary)
	{
		for(int i = 0;i<mcDictionary.size();i++)
		{
			save(resolver, mcDictionary.get(i));			
		}
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // Writes only the id, which matches the single readLong in the Parcel constructor.
        dest.writeLong(metaCountries.getId());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

    @Override
    public String toString() {
        return "MetaPersonSubject [countryId=" + metaCountries.getId() + ", countryName=" + metaCountries.getName() + "]";
    }

	/**
	 * The platform uses this to rebuild instances from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<MetaCountriesDictionaryDomain> CREATOR = new Parcelable.Creator<MetaCountriesDictionaryDomain>() {
		@Override
		public MetaCountriesDictionaryDomain createFromParcel(Parcel source) {
			return new MetaCountriesDictionaryDomain(source);
		}
		@Override
		public MetaCountriesDictionaryDomain[] newArray(int size) {
			return new MetaCountriesDictionaryDomain[size];
		}
	};

	public Dictionary getMetaCountries() {
		return metaCountries;
	}

	public void setMetaCountries(Dictionary metaCountries) {
		this.metaCountries = metaCountries;
	}
    
}
