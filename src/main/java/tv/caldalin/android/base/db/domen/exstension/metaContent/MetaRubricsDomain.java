/*
 * Maps rows that link a parent id to a rubric id between a content provider and Parcelable
 * objects. The static loaders query MetaRubricsContract URIs and build one object per cursor row.
 * The save methods build ContentValues whose _id comes from BaseDbProvider.linkId of the pair, try
 * an update on that id, and insert only the pairs that no update touched. Objects read from a
 * cursor carry only the two ids, while the parcel form also carries rubricName.
 */
package tv.caldalin.android.base.db.domen.exstension.metaContent;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.provider.BaseDbProvider;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaRubricsContract;
import tv.caldalin.android.base.utils.ParcelUtils;

public class MetaRubricsDomain implements Parcelable{

	/**
	 * getId and setId read and write this field; the class has no separate row id field.
	 */
	private long parentId;
	private long rubricId;

	private String rubricName;

	public MetaRubricsDomain() {
	}

	public MetaRubricsDomain(long parentId,long rubricId,String author) {
		this.parentId = parentId;
		this.rubricId = rubricId;

	}

	/**
	 * Reads only the two id columns, so rubricName stays null here; throws
	 * IllegalArgumentException when the projection lacks either column.
	 */
	public MetaRubricsDomain(Cursor c) {
		parentId = c.getLong(c.getColumnIndexOrThrow("metaRubrics_parent_id"));
		rubricId = c.getLong(c.getColumnIndexOrThrow("metaRubrics_rubric_id"));
	}

	/**
	 * Reads in the same order writeToParcel writes: parentId, rubricId, rubricName. Changing one
	 * side alone misaligns every later field.
	 */
	public MetaRubricsDomain(Parcel in) {
		parentId = in.readLong();
		rubricId = in.readLong();
		rubricName = in.readString();
	}

	/**
	 * Returns null when id is not positive or no row matches, otherwise an object for the first
	 * row; the cursor is closed on every path.
	 */
	public static MetaRubricsDomain load(ContentResolver resolver, long id) {
		if (id > 0) {

			Cursor c = null;
			try {
				c = resolver.query(MetaRubricsContract.buildUri(id),
						MetaRubricsContract.PROJECTION, null, null, null);

				if (c != null && c.moveToFirst()) {
					return new MetaRubricsDomain(c);
				}

			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return null;
	}
	
	public static List<MetaRubricsDomain> loadByRubric(ContentResolver resolver, long rubricId) {
		// Returns null for a non-positive id but an empty list when the query yields no cursor or
		// no rows, so callers must handle both.
		if (rubricId > 0) {
			List<MetaRubricsDomain> list = new ArrayList<MetaRubricsDomain>();
			Cursor c = null;
			try {
				c = resolver.query(MetaRubricsContract.buildUriByRubric(rubricId), MetaRubricsContract.PROJECTION, null, null, null);
				if (c != null) {
					// moveToNext from the initial position -1 lands on the first row. With zero
					// rows the cursor stays before the first row, and isAfterLast is already true
					// for an empty cursor, so the loop adds nothing.
					if (c.getCount() > 0) {
						c.moveToNext();
					}
					while (!c.isAfterLast()) {
						MetaRubricsDomain r = new MetaRubricsDomain(c);
						list.add(r);
						c.moveToNext();
					}
				}
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return list;
		}
		return null;
	}

	/**
	 * Same walk as loadByRubric, with the rows selected by meta id instead of rubric id.
	 */
	public static List<MetaRubricsDomain> loadByMeta(ContentResolver resolver, long metaId) {
		if (metaId > 0) {
			List<MetaRubricsDomain> list = new ArrayList<MetaRubricsDomain>();
			Cursor c = null;
			try {
				c = resolver.query(MetaRubricsContract.buildUriByMeta(metaId), MetaRubricsContract.PROJECTION, null, null, null);
				if (c != null) {
					if (c.getCount() > 0) {
						c.moveToNext();
					}
					while (!c.isAfterLast()) {
						MetaRubricsDomain r = new MetaRubricsDomain(c);
						list.add(r);
						c.moveToNext();
					}
				}
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return list;
		}
		return null;
	}

	/**
	 * Points at all rows for this rubric, not at the single row keyed by the parentId and rubricId pair.
	 */
	public Uri buildUri() {
		return MetaRubricsContract.buildUriByRubric(rubricId);
	}

	/**
	 * Writes parent_id and rubric_name only; rubric_id and _id are absent, unlike the static
	 * overload below.
	 */
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("parent_id", parentId);
		cv.put("rubric_name", rubricName);
		return cv;
	}

	public static ContentValues toContentValues(long parentId,long rubricId) {
		ContentValues cv = new ContentValues();
		// A parentId of 0 is stored as SQL NULL rather than 0, while _id still pairs 0 with the
		// rubric.
		cv.put("_id", BaseDbProvider.linkId(parentId, rubricId));// id combines parentId and rubricId
		cv.put("parent_id", parentId == 0?null:parentId);
		cv.put("rubric_id", rubricId);
		
		return cv;
	}
	
	public static void save(ContentResolver resolver, long parentId,long rubricId) {
		ContentValues cv = toContentValues(parentId, rubricId);
		// The row key pairs both ids, so each pair has its own row.
		// Update runs first, and insert happens only when no row matched.
		int count = resolver.update(MetaRubricsContract.buildUri(cv.getAsLong("_id")), cv, null, null);
		if (count == 0) {
			resolver.insert(MetaRubricsContract.CONTENT_URI, cv);
		}
	}
	
	/**
	 * A null or empty rubricList does nothing. Each id gets its own update through the resolver,
	 * and those that matched no row are gathered and inserted in one BaseDbProvider.bulkInsert
	 * call on the metaRubrics table, not through the resolver.
	 */
	public static void save(ContentResolver resolver, long parentId, List<Long> rubricList) {
		if (rubricList != null) {
			if (rubricList.size() > 0) {
				List<ContentValues> valuesList = new ArrayList<ContentValues>();
				for (Long rubricId : rubricList) {
					ContentValues cv = toContentValues(parentId, rubricId);
					int count = resolver.update(MetaRubricsContract.buildUri(cv.getAsLong("_id")), cv, null, null);
					if (count == 0) {
						valuesList.add(cv);
					}
				}
				BaseDbProvider.bulkInsert("metaRubrics", valuesList);
			}
		}
	}

	/**
	 * Uses each domain's meta content id as parentId, so one bulkInsert covers the new pairs of
	 * the whole list. A null list throws NullPointerException at the loop, and a domain with a
	 * null or empty rubric list adds nothing. bulkInsert is called even when every pair was
	 * updated.
	 */
	public static void saveList(ContentResolver resolver, List<MetaContentDomain> metaContentDomainListList) {
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		for (MetaContentDomain metaContentDomain : metaContentDomainListList) {
			List<Long> rubricList = metaContentDomain.metaContent.getRubrics();
			long metaContentId = metaContentDomain.metaContent.getId();
			if (rubricList != null) {
				if (rubricList.size() > 0) {
					for (Long rubricId : rubricList) {
						ContentValues cv = toContentValues(metaContentId, rubricId);
						int count = resolver.update(MetaRubricsContract.buildUri(cv.getAsLong("_id")), cv, null, null);
						if (count == 0) {
							valuesList.add(cv);
						}
					}
				}
			}
		}
		BaseDbProvider.bulkInsert("metaRubrics", valuesList);
	}
	
	// Parcelable parts
	public static final Parcelable.Creator<MetaRubricsDomain> CREATOR = new Parcelable.Creator<MetaRubricsDomain>() {
		public MetaRubricsDomain createFromParcel(Parcel in) {
			return new MetaRubricsDomain(in);
		}

		public MetaRubricsDomain[] newArray(int size) {
			return new MetaRubricsDomain[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeLong(parentId);
		dest.writeLong(rubricId);
		dest.writeString(rubricName);
	}

	@Override
	public String toString() {
		return "MetaPersonSubject [parentId="+parentId+",, rubricId=" + rubricId + ", rubricName="+rubricName+"]";
	}

	/**
	 * Returns parentId, not a row key; the stored _id combines parentId and rubricId.
	 */
	public long getId() {
		return parentId;
	}

	public void setId(long parentId) {
		this.parentId = parentId;
	}

	public long getRubricId() {
		return rubricId;
	}

	public void setRubricId(long rubricId) {
		this.rubricId = rubricId;
	}

	public String getRubricName() {
		return rubricName;
	}

	public void setRubricName(String rubricName) {
		this.rubricName = rubricName;
	}

}
