/*
 * Maps movie profession dictionary rows, each with an id, name and external id, between a content
 * provider, ContentValues and Parcel form, wrapping each row in a Dictionary. load reads a single
 * row by id and loadByMovieProfessionDictionary reads every row, both through the Cursor
 * constructor. The save overloads convert through toContentValues, update the row at buildUri(id)
 * and insert into CONTENT_URI only when the update changed nothing. The Parcel constructor and
 * writeToParcel share a fixed field order.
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

import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaMovieProfessionDictionaryContract;
import tv.caldalin.android.base.utils.ParcelUtils;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;

public class MetaMovieProfessionDictionaryDomain implements Parcelable{
	
	/**
	 * Stays null after the no-argument constructor until setMetaMovieProfession is called, and
	 * writeToParcel and toString both dereference it.
	 */
	private Dictionary metaMovieProfession;
	
	public MetaMovieProfessionDictionaryDomain(Dictionary metaProfession) {
		this.metaMovieProfession = metaProfession;		
	}
	
	public MetaMovieProfessionDictionaryDomain() {
	}
	
	/**
	 * Reads the id, then the name, then the external id, the same sequence that writeToParcel
	 * writes. Changing one side without the other shifts every later field.
	 */
	public MetaMovieProfessionDictionaryDomain(Parcel source) {
		metaMovieProfession = new Dictionary();
        metaMovieProfession.setId(source.readLong());
        metaMovieProfession.setName(ParcelUtils.readString(source));
        metaMovieProfession.setExternalId(ParcelUtils.readString(source));
    }
	
	/**
	 * Reads the row the cursor is currently on, using column aliases with the
	 * metaMovieProfessionContract_ prefix. The caller must position the cursor, and a missing
	 * column makes getColumnIndexOrThrow throw IllegalArgumentException.
	 */
	public MetaMovieProfessionDictionaryDomain(Cursor cursor) {
		metaMovieProfession = new Dictionary();
		metaMovieProfession.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
		metaMovieProfession.setName(cursor.getString(cursor.getColumnIndexOrThrow("metaMovieProfessionContract_m_p_name")));
		metaMovieProfession.setExternalId(cursor.getString(cursor.getColumnIndexOrThrow("metaMovieProfessionContract_m_p_ext_name")));
	}
	
	/**
	 * Returns null for an id of zero or below without touching the resolver, and null when the
	 * query gives no cursor or no row. The object is built, and its values copied, before the
	 * finally block closes the cursor.
	 */
	public static MetaMovieProfessionDictionaryDomain load(final ContentResolver resolver, long id) {
		if (id > 0) {
			Cursor cursor = null;
			try {
				cursor = resolver.query(MetaMovieProfessionDictionaryContract.buildUri(id),
                        MetaMovieProfessionDictionaryContract.PROJECTION, null, null, null);
				
				if (cursor != null && cursor.moveToFirst()) {
					return new MetaMovieProfessionDictionaryDomain(cursor);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return null;
	}
	
	
	public static List<MetaMovieProfessionDictionaryDomain> loadByMovieProfessionDictionary(ContentResolver resolver) {

		List<MetaMovieProfessionDictionaryDomain> pojoList = new ArrayList<MetaMovieProfessionDictionaryDomain>();
    	Cursor cursor = null;
    	try {
    		cursor = resolver.query(MetaMovieProfessionDictionaryContract.buildByUri(),
    				MetaMovieProfessionDictionaryContract.PROJECTION, null, null, null);
    	
    		if( cursor != null) {
    			// moveToFirst runs only when the cursor has rows. For an empty cursor, isAfterLast
    			// is true from the start and the list stays empty. For three rows, the loop reads
    			// rows 0, 1 and 2, and the third moveToNext moves past the end.
    			if(cursor.getCount()>0)
    				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					pojoList.add(new MetaMovieProfessionDictionaryDomain(cursor));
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
	 * This is an instance method, unlike the static buildUri(long), and it returns the URI for the
	 * whole dictionary.
	 */
	public Uri buildUri() {
        return MetaMovieProfessionDictionaryContract.buildByUri();
    }
	
    public static Uri buildUri(long id) {
        return MetaMovieProfessionDictionaryContract.buildUri(id);
    }
	
	
    /**
     * Writes the plain columns _id, m_p_name and m_p_ext_name, not the prefixed aliases that the
     * Cursor constructor reads.
     */
    public static ContentValues toContentValues(Dictionary mcDictionary) {
        ContentValues values = new ContentValues();
        values.put("_id", mcDictionary.getId());
        values.put("m_p_name", mcDictionary.getName());
        values.put("m_p_ext_name", mcDictionary.getExternalId());
        return values;
    }
    /**
     * Builds the same three columns as the Dictionary overload, from separate values.
     */
    public static ContentValues toContentValues(long  id, String name, String externalId) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("m_p_name", name);
        values.put("m_p_ext_name", externalId);
        return values;
    }

	public static void save(ContentResolver resolver, long id, String name, String externalId) {
		ContentValues values = toContentValues(id, name, externalId);
		
		// This is an upsert by id. For id 9 with no stored row, update returns 0 and the same
		// values, including _id 9, are inserted. For an existing row, only the update runs.
		int count = resolver.update(buildUri(id), values, null, null);
        if (count == 0) {
			resolver.insert(MetaMovieProfessionDictionaryContract.CONTENT_URI, values);
		} 
	}
	
	public static void save(ContentResolver resolver, Dictionary mcDictionary) {
		ContentValues values = toContentValues(mcDictionary);
		
		int count = resolver.update(buildUri(mcDictionary.getId()), values, null, null); 
		
        if (count == 0) {
			resolver.insert(MetaMovieProfessionDictionaryContract.CONTENT_URI, values);
		} 
	}
	
	/**
	 * The list must not be null. Entries are saved in list order, each with its own update and
	 * possible insert, so an exception partway leaves the earlier entries already stored.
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
        // The write order of id, name and external id must match the reads in the Parcel
        // constructor.
        dest.writeLong(metaMovieProfession.getId());
        ParcelUtils.writeString(dest, metaMovieProfession.getName());
        ParcelUtils.writeString(dest, metaMovieProfession.getExternalId());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

    @Override
    public String toString() {
        return "MetaPersonSubject [movieProfessionId=" + metaMovieProfession.getId() + ", getName=" + metaMovieProfession.getName() + ", getExternalId=" + metaMovieProfession.getExternalId() + "]";
    }

	/**
	 * The platform calls this to rebuild instances from a Parcel through the Parcel constructor,
	 * and newArray supplies typed arrays.
	 */
	public static final Parcelable.Creator<MetaMovieProfessionDictionaryDomain> CREATOR = new Parcelable.Creator<MetaMovieProfessionDictionaryDomain>() {
		@Override
		public MetaMovieProfessionDictionaryDomain createFromParcel(Parcel source) {
			return new MetaMovieProfessionDictionaryDomain(source);
		}
		@Override
		public MetaMovieProfessionDictionaryDomain[] newArray(int size) {
			return new MetaMovieProfessionDictionaryDomain[size];
		}
	};

	public Dictionary getMetaMovieProfession() {
		return metaMovieProfession;
	}

	public void setMetaMovieProfession(Dictionary metaMovieProfession) {
		this.metaMovieProfession = metaMovieProfession;
	}
	
}
