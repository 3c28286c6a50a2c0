/*
 * Declares the schema and URIs for a table that links award entries to a parent item, with award
 * id, nomination, year and person id. Besides the plain table URI it builds URIs filtered by
 * parent, by award, or by both. It also exposes path patterns that match those shapes. Like the
 * other contracts here, PROJECTION_MAP turns prefixed names into qualified SQL, and getCreateSql
 * drops and recreates the table.
 */
package tv.caldalin.android.base.db.provider.exstension.metaContent;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

import tv.caldalin.android.base.db.provider.BaseDbProvider;

public class MetaAwardContract {

	public static final String TABLE_NAME = "metaAward";

	public static final String URI_PATH = TABLE_NAME;

	/**
	 * Sorts by the bare parent_id column name, with no table qualifier, ascending.
	 */
	public static final String SORT_NAME = Columns.PARENT_ID + " ASC";

	public interface Columns extends BaseColumns {

		public static final String PARENT_ID = "parent_id";
		
		public static final String AWARD_ID = "award_id";

		/**
		 * The Java constant is NOMINATION_TYPE, but the stored column name is nomination; aliases
		 * therefore end in _nomination.
		 */
		public static final String NOMINATION_TYPE = "nomination";

		public static final String YEAR = "year";

		public static final String PERSON_ID = "person_id";

	}

	public interface Qualified {

		public static final String _ID = TABLE_NAME + "." + Columns._ID;
		
		public static final String AWARD_ID = TABLE_NAME + "." + Columns.AWARD_ID;

		public static final String PARENT_ID = TABLE_NAME + "." + Columns.PARENT_ID;

		public static final String NOMINATION_TYPE = TABLE_NAME + "." + Columns.NOMINATION_TYPE;

		public static final String YEAR = TABLE_NAME + "." + Columns.YEAR;

		public static final String PERSON_ID = TABLE_NAME + "." + Columns.PERSON_ID;

	}

	public interface Names {

		public static final String _ID = TABLE_NAME + "_" + Columns._ID;
		
		public static final String AWARD_ID = TABLE_NAME + "_" + Columns.AWARD_ID;

		public static final String PARENT_ID = TABLE_NAME + "_" + Columns.PARENT_ID;

		public static final String NOMINATION_TYPE = TABLE_NAME + "_" + Columns.NOMINATION_TYPE;

		public static final String YEAR = TABLE_NAME + "_" + Columns.YEAR;

		public static final String PERSON_ID = TABLE_NAME + "_" + Columns.PERSON_ID;

	}

	/**
	 * Requests five keys; the award_id and nomination aliases exist in PROJECTION_MAP but come
	 * back only when a caller asks for them by name.
	 */
	public static final String[] PROJECTION = { Columns._ID, Names._ID, Names.PARENT_ID, Names.YEAR, Names.PERSON_ID };

	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

	static {

		PROJECTION_MAP.put(Columns._ID, Qualified._ID);
		// Maps metaAward__id to metaAward._id AS metaAward__id, while the bare _id entry above
		// keeps an unaliased _id column.
		PROJECTION_MAP.put(Names._ID,  Qualified._ID + " AS " + Names._ID);
		PROJECTION_MAP.put(Names.AWARD_ID,  Qualified.AWARD_ID + " AS " + Names.AWARD_ID);
		PROJECTION_MAP.put(Names.PARENT_ID,  Qualified.PARENT_ID + " AS " + Names.PARENT_ID);
		PROJECTION_MAP.put(Names.NOMINATION_TYPE,  Qualified.NOMINATION_TYPE + " AS " + Names.NOMINATION_TYPE);
		PROJECTION_MAP.put(Names.YEAR,  Qualified.YEAR + " AS " + Names.YEAR);
		PROJECTION_MAP.put(Names.PERSON_ID,  Qualified.PERSON_ID + " AS " + Names.PERSON_ID);

	}

	public static final Uri CONTENT_URI;

	private static final String MIME_TYPE;

	public static final String CONTENT_TYPE_LIST;

	public static final String CONTENT_TYPE_ITEM;
	
	private static final String SLASH = "/";
	private static final String DOT = "*";
	private static final String HASH = "#";
	/**
	 * Path patterns relative to the table path, with # holding the numeric id segment; e.g.
	 * META_URI_STRING is /parent_id/#, the shape buildUriByMeta produces.
	 */
	public static final String META_URI_STRING = SLASH + Columns.PARENT_ID + SLASH + HASH;
	public static final String AWARD_URI_STRING = SLASH + Columns.AWARD_ID + SLASH + HASH;
	/**
	 * Award segment first, then parent, matching the order in buildUriByAwardAndMeta; the other
	 * order would not match this pattern.
	 */
	public static final String AWARD_META_URI_STRING = SLASH + Columns.AWARD_ID + SLASH + HASH + SLASH + Columns.PARENT_ID + SLASH + HASH;

	static {

		CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

		// The vendor MIME suffix takes the table name as written, keeping its mixed case, e.g.
		// vnd.<authority>.metaAward.
		MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;
		CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
		CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

	}

	public static String getCreateSql() {

		StringBuilder builder = new StringBuilder();
		// Drop and create go in one string with a "//" marker between them; applying it erases all
		// stored award rows.
		builder.append("DROP TABLE IF EXISTS ");
		builder.append(TABLE_NAME);
		builder.append("//");
		builder.append("CREATE TABLE ");
		builder.append(TABLE_NAME);
		builder.append(" (");
		builder.append(Columns._ID);
		// An insert that repeats an existing _id is ignored under this conflict clause, so the
		// first copy of the row is kept.
		builder.append(" LONG PRIMARY KEY ON CONFLICT IGNORE");
		builder.append(",");
		builder.append(Columns.PARENT_ID);
		builder.append(" LONG");
		builder.append(",");
		builder.append(Columns.AWARD_ID);
		builder.append(" LONG");
		builder.append(",");
		builder.append(Columns.NOMINATION_TYPE);
		builder.append(" LONG");
		builder.append(",");
		builder.append(Columns.YEAR);
		// Year is the one text column here; every other column is declared LONG.
		builder.append(" TEXT");
		builder.append(",");
		builder.append(Columns.PERSON_ID);
		builder.append(" LONG");
		builder.append(")");

		return builder.toString();

	}

	public static Uri buildUri(long id) {
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}
	
	/**
	 * Names the column, then its value, e.g. parent 15 gives .../metaAward/parent_id/15, matching
	 * META_URI_STRING.
	 */
	public static Uri buildUriByMeta(long parentMetaId) {
		return CONTENT_URI.buildUpon().appendPath(Columns.PARENT_ID).appendPath(String.valueOf(parentMetaId)).build();
	}
	
	/**
	 * Gives e.g. .../metaAward/award_id/3 for award 3, the shape of AWARD_URI_STRING.
	 */
	public static Uri buildUriByAward(long idAward) {
		return CONTENT_URI.buildUpon().appendPath(Columns.AWARD_ID).appendPath(String.valueOf(idAward)).build();
	}
	
	/**
	 * Puts the award pair before the parent pair, e.g. award 3 and parent 15 give
	 * .../metaAward/award_id/3/parent_id/15.
	 */
	public static Uri buildUriByAwardAndMeta(long idAward, long parentMetaId) {
		return CONTENT_URI.buildUpon().appendPath(Columns.AWARD_ID).appendPath(String.valueOf(idAward)).appendPath(Columns.PARENT_ID).appendPath(String.valueOf(parentMetaId)).build();
	}

	/**
	 * Yields a URI equal to CONTENT_URI with no extra path or query.
	 */
	public static Uri buildByUri() {
		return CONTENT_URI.buildUpon().build();
	}

}
