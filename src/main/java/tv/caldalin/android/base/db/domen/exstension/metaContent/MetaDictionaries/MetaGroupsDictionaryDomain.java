/*
 * Maps group dictionary rows, each with an id, name and external id, between a content provider,
 * ContentValues and Parcel form around a wrapped Dictionary. load fetches one row by id and
 * loadByGroupsDictionary walks every row, both through the Cursor constructor. The save overloads
 * build values with toContentValues and update the row at buildUri(id). They insert into
 * CONTENT_URI only when the update changed nothing.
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

import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaGroupsDictionaryContract;
import tv.caldalin.android.base.utils.ParcelUtils;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;

public class MetaGroupsDictionaryDomain implements Parcelable{

	
	/**
	 * Stays null after the no-argument constructor until setMetaGroup is called, and writeToParcel
	 * and toString both dereference it.
	 */
	private Dictionary metaGroup;
	
	public MetaGroupsDictionaryDomain(Dictionary metaGroup) {
		this.metaGroup = metaGroup;
	}
	
	public MetaGroupsDictionaryDomain() {
	}	
	
	/**
	 * Reads the id, name and external id in exactly the order that writeToParcel writes them.
	 * Changing one side without the other shifts every later field.
	 */
	public MetaGroupsDictionaryDomain(Parcel source) {
		metaGroup = new Dictionary();
        metaGroup.setId(source.readLong());
        metaGroup.setName(ParcelUtils.readString(source));
        metaGroup.setExternalId(ParcelUtils.readString(source));
    }
	
	/**
	 * Reads the current row through prefixed column aliases. The caller must position the cursor,
	 * and a projection without these columns makes getColumnIndexOrThrow throw.
	 */
	public MetaGroupsDictionaryDomain(Cursor cursor) {
		metaGroup = new Dictionary();
		metaGroup.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
		metaGroup.setName(cursor.getString(cursor.getColumnIndexOrThrow("metaGroupsDictionary_group_name")));
		metaGroup.setExternalId(cursor.getString(cursor.getColumnIndexOrThrow("metaGroupsDictionary_group_ext_name")));
	}
	
	/**
	 * Returns null without querying for an id of zero or below, and null when there is no cursor
	 * or no row. The object copies its values before the finally block closes the cursor.
	 */
	public static MetaGroupsDictionaryDomain load(final ContentResolver resolver, long id) {
		if (id > 0) {
			Cursor cursor = null;
			try {
				cursor = resolver.query(MetaGroupsDictionaryContract.buildUri(id),
                        MetaGroupsDictionaryContract.PROJECTION, null, null, null);
				
				if (cursor != null && cursor.moveToFirst()) {
					return new MetaGroupsDictionaryDomain(cursor);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return null;
	}
	
	public static List<MetaGroupsDictionaryDomain> loadByGroupsDictionary(ContentResolver resolver) {

		List<MetaGroupsDictionaryDomain> pojoList = new ArrayList<MetaGroupsDictionaryDomain>();
    	Cursor cursor = null;
    	try {
    		cursor = resolver.query(MetaGroupsDictionaryContract.buildByUri(),
    				MetaGroupsDictionaryContract.PROJECTION, null, null, null);
    	
    		if( cursor != null) {
	    		// moveToFirst runs only when there are rows. For an empty cursor, isAfterLast is
	    		// already true, so the list comes back empty.
	    		if(cursor.getCount()>0)
	    			cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					pojoList.add(new MetaGroupsDictionaryDomain(cursor));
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
	 * This is an instance method, unlike the static buildUri(long). It returns the URI for the
	 * whole dictionary, not for one row.
	 */
	public Uri buildUri() {
        return MetaGroupsDictionaryContract.buildByUri();
    }
	
    public static Uri buildUri(long id) {
        return MetaGroupsDictionaryContract.buildUri(id);
    }
	
	
    /**
     * Puts _id, group_name and group_ext_name, the columns that both save overloads send to update
     * and insert.
     */
    public static ContentValues toContentValues(Dictionary mcDictionary) {
        ContentValues values = new ContentValues();
        values.put("_id", mcDictionary.getId());
        values.put("group_name", mcDictionary.getName());
        values.put("group_ext_name", mcDictionary.getExternalId());
        return values;
    }
    public static ContentValues toContentValues(long  id, String name, String externalId) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("group_name", name);
        values.put("group_ext_name", externalId);
        return values;
    }

	public static void save(ContentResolver resolver, long id, String name, String externalId) {
		ContentValues values = toContentValues(id, name, externalId);
		
		// This is an upsert by id. For id 4 with no stored row, update returns 0 and the same
		// values, including _id 4, are inserted. For an existing row, only the update runs.
		int count = resolver.update(buildUri(id), values, null, null);
        if (count == 0) {
			resolver.insert(MetaGroupsDictionaryContract.CONTENT_URI, values);
		} 
	}
	
	public static void save(ContentResolver resolver, Dictionary mcDictionary) {
		ContentValues values = toContentValues(mcDictionary);
		
		int count = resolver.update(buildUri(mcDictionary.getId()), values, null, null); 
		
        if (count == 0) {
			resolver.insert(MetaGroupsDictionaryContract.CONTENT_URI, values);
		} 
	}
	
	/**
	 * The list must not be null. Each entry is saved in list order with its own update and
	 * possible insert, so an exception partway leaves the earlier entries stored.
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
        dest.writeLong(metaGroup.getId());
        ParcelUtils.writeString(dest, metaGroup.getName());
        ParcelUtils.writeString(dest, metaGroup.getExternalId());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

    @Override
    public String toString() {
        return "MetaPersonSubject [groupId=" + metaGroup.getId() + ", getName=" + metaGroup.getName() + ", getExternalId=" + metaGroup.getExternalId() + "]";
    }

	/**
	 * The platform calls this to rebuild instances from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<MetaGroupsDictionaryDomain> CREATOR = new Parcelable.Creator<MetaGroupsDictionaryDomain>() {
		@Override
		public MetaGroupsDictionaryDomain createFromParcel(Parcel source) {
			return new MetaGroupsDictionaryDomain(source);
		}
		@Override
		public MetaGroupsDictionaryDomain[] newArray(int size) {
			return new MetaGroupsDictionaryDomain[size];
		}
	};

	public Dictionary getMetaGroup() {
		return metaGroup;
	}

	public void setMetaGroup(Dictionary metaGroup) {
		this.metaGroup = metaGroup;
	}

}
