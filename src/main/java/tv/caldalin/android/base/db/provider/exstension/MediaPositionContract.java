/*
 * Declares the schema and URIs for a table of saved media positions: a type, a numeric value, a
 * resource id, an action, a logo, a date and a profile name per row. Callers build query and item
 * URIs from CONTENT_URI under the shared provider authority. They get table-prefixed result
 * columns by passing names from PROJECTION through PROJECTION_MAP, which adds the table qualifier
 * and alias. getCreateSql rebuilds the table from scratch.
 */
package tv.caldalin.android.base.db.provider.exstension;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

import tv.caldalin.android.base.db.provider.BaseDbProvider;

public final class MediaPositionContract {

	public static final String TABLE_NAME = "media_position";

	public static final String URI_PATH = TABLE_NAME;

	/**
	 * Sorts with the table-qualified date column, so the order still works when other tables
	 * joined into the query have a date column, newest rows first.
	 */
	public static final String SORT_ORDER = Qualified.DATE + "  DESC";

	public interface Columns extends BaseColumns {

		public static final String TYPE = "type";

		public static final String VALUE = "value";

		public static final String RESOURCE_ID = "resource_id";

		public static final String ACTION = "action";

		public static final String LOGO = "logo";

		public static final String DATE = "date";

		public static final String PROFILE_NAME = "profile_name";

	}

	public interface Qualified {

		public static final String _ID = TABLE_NAME + "." + Columns._ID;

		public static final String TYPE = TABLE_NAME + "." + Columns.TYPE;

		public static final String VALUE = TABLE_NAME + "." + Columns.VALUE;

		public static final String RESOURCE_ID = TABLE_NAME + "." + Columns.RESOURCE_ID;

		public static final String ACTION = TABLE_NAME + "." + Columns.ACTION;

		public static final String LOGO = TABLE_NAME + "." + Columns.LOGO;

		public static final String DATE = TABLE_NAME + "." + Columns.DATE;

		public static final String PROFILE_NAME = TABLE_NAME + "." + Columns.PROFILE_NAME;

	}

	/**
	 * Aliases prefixed with media_position_, e.g. media_position_value, keep these columns apart
	 * from same-named columns of other tables in one cursor.
	 */
	public interface Names {

		public static final String _ID = TABLE_NAME + "_" + Columns._ID;

		public static final String TYPE = TABLE_NAME + "_" + Columns.TYPE;

		public static final String VALUE = TABLE_NAME + "_" + Columns.VALUE;

		public static final String RESOURCE_ID = TABLE_NAME + "_" + Columns.RESOURCE_ID;

		public static final String ACTION = TABLE_NAME + "_" + Columns.ACTION;

		public static final String LOGO = TABLE_NAME + "_" + Columns.LOGO;

		public static final String DATE = TABLE_NAME + "_" + Columns.DATE;

		public static final String PROFILE_NAME = TABLE_NAME + "_" + Columns.PROFILE_NAME;

	}

	/**
	 * Holds all nine keys of PROJECTION_MAP: the bare _id plus one prefixed alias for each column.
	 */
	public static final String[] PROJECTION = { Columns._ID, Names._ID, Names.TYPE, Names.VALUE, Names.RESOURCE_ID, Names.ACTION, Names.LOGO, Names.DATE, Names.PROFILE_NAME };

	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

	static {

		// The bare _id maps to the qualified column with no alias, so the result keeps a plain _id
		// column alongside media_position__id.
		PROJECTION_MAP.put(Columns._ID, Qualified._ID);
		PROJECTION_MAP.put(Names._ID, Qualified._ID + " AS " + Names._ID);
		PROJECTION_MAP.put(Names.TYPE, Qualified.TYPE + " AS " + Names.TYPE);
		PROJECTION_MAP.put(Names.VALUE, Qualified.VALUE + " AS " + Names.VALUE);
		PROJECTION_MAP.put(Names.RESOURCE_ID, Qualified.RESOURCE_ID + " AS " + Names.RESOURCE_ID);
		PROJECTION_MAP.put(Names.ACTION, Qualified.ACTION + " AS " + Names.ACTION);
		PROJECTION_MAP.put(Names.LOGO, Qualified.LOGO + " AS " + Names.LOGO);
		// Example: media_position_date becomes media_position.date AS media_position_date in the
		// generated SELECT.
		PROJECTION_MAP.put(Names.DATE, Qualified.DATE + " AS " + Names.DATE);
		PROJECTION_MAP.put(Names.PROFILE_NAME, Qualified.PROFILE_NAME + " AS " + Names.PROFILE_NAME);

	}

	public static final Uri CONTENT_URI;

	private static final String MIME_TYPE;

	public static final String CONTENT_TYPE_LIST;

	public static final String CONTENT_TYPE_ITEM;

	static {

		CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

		// The vendor part joins the authority and the path with dots; the list and item types
		// differ only in their cursor dir/item prefix.
		MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;
		CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
		CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

	}

	public static String getCreateSql() {

		StringBuilder builder = new StringBuilder();
		// Returns a drop statement and a create statement joined by a "//" marker, so running it
		// drops any existing table and its saved positions.
		builder.append("DROP TABLE IF EXISTS ");
		builder.append(TABLE_NAME);
		builder.append("//");
		builder.append("CREATE TABLE ");
		builder.append(TABLE_NAME);
		builder.append(" (");
		builder.append(Columns._ID);
		// Under ON CONFLICT IGNORE, an insert whose _id already exists is skipped without error
		// and the stored row stays unchanged.
		builder.append(" LONG PRIMARY KEY ON CONFLICT IGNORE,");
		builder.append(Columns.TYPE);
		builder.append(" TEXT,");
		builder.append(Columns.VALUE);
		builder.append(" LONG,");
		builder.append(Columns.RESOURCE_ID);
		builder.append(" TEXT,");
		builder.append(Columns.ACTION);
		builder.append(" TEXT,");
		builder.append(Columns.LOGO);
		builder.append(" TEXT,");
		builder.append(Columns.DATE);
		builder.append(" LONG,");
		builder.append(Columns.PROFILE_NAME);
		builder.append(" TEXT");
		builder.append(")");

		return builder.toString();

	}

	/**
	 * Targets one row by id, e.g. 7 gives .../media_position/7.
	 */
	public static Uri buildUri(long id) {
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	/**
	 * Returns a URI equal to CONTENT_URI, built fresh through a builder.
	 */
	public static Uri buildByUri() {
		return CONTENT_URI.buildUpon().build();
	}

	/**
	 * Packs both numbers into one limit value, skip first, e.g. skip 0, limit 5 gives ?limit=0,5,
	 * SQLite's offset-then-count form.
	 */
	public static Uri buildLimitUri(int skip, int limit) {
		return CONTENT_URI.buildUpon().appendQueryParameter("limit", String.valueOf(String.valueOf(skip + "," + limit))).build();
	}

}
