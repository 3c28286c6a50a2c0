/*
 * Declares the name, columns, URIs and create statement for a table that stores a start and end
 * date for each content id. Queries reach the table through CONTENT_URI under the shared provider
 * authority. PROJECTION_MAP turns each client-facing name into a table-qualified SQL expression,
 * so one query can join this table with others without name clashes. getCreateSql supplies the
 * drop-and-create text that sets the table up.
 */
package tv.caldalin.android.base.db.provider.exstension;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

import tv.caldalin.android.base.db.provider.BaseDbProvider;

public class ContentRentalPeriodContract {

	public static final String TABLE_NAME = "content_rental_period";

	/**
	 * The table name is also the URI path segment and the prefix for every alias in Names, so
	 * renaming it changes all three.
	 */
	public static final String URI_PATH = TABLE_NAME;

	public static final String SORT_NAME = Qualified.CONTENT_ID + "  ASC";

	public interface Columns extends BaseColumns {

		String CONTENT_ID = "content_id";

		String DATE_START = "date_start";

		String DATE_END = "date_end";

	}

	public interface Qualified {

		public static final String _ID = TABLE_NAME + "." + Columns._ID;

		public static final String CONTENT_ID = TABLE_NAME + "." + Columns.CONTENT_ID;

		public static final String DATE_START = TABLE_NAME + "." + Columns.DATE_START;

		public static final String DATE_END = TABLE_NAME + "." + Columns.DATE_END;

	}

	public interface Names {

		public static final String _ID = TABLE_NAME + "_" + Columns._ID;

		public static final String CONTENT_ID = TABLE_NAME + "_" + Columns.CONTENT_ID;

		public static final String DATE_START = TABLE_NAME + "_" + Columns.DATE_START;

		public static final String DATE_END = TABLE_NAME + "_" + Columns.DATE_END;

	}

	/**
	 * Asks for the plain _id plus every prefixed alias; each entry must have a key in
	 * PROJECTION_MAP to be turned into SQL.
	 */
	public static final String[] PROJECTION = { Columns._ID, Names._ID, Names.CONTENT_ID, Names.DATE_START, Names.DATE_END };

	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

	static {

		// Keeps a plain _id column with no alias, which Android cursor adapters need, next to the
		// prefixed copy in Names._ID.
		PROJECTION_MAP.put(Columns._ID, Qualified._ID);
		PROJECTION_MAP.put(Names._ID, Qualified._ID + " AS " + Names._ID);
		// Turns a client name into SQL, e.g. content_rental_period_content_id becomes
		// content_rental_period.content_id AS content_rental_period_content_id.
		PROJECTION_MAP.put(Names.CONTENT_ID, Qualified.CONTENT_ID + " AS " + Names.CONTENT_ID);
		PROJECTION_MAP.put(Names.DATE_START, Qualified.DATE_START + " AS " + Names.DATE_START);
		PROJECTION_MAP.put(Names.DATE_END, Qualified.DATE_END + " AS " + Names.DATE_END);

	}

	public static final Uri CONTENT_URI;

	private static final String MIME_TYPE;

	public static final String CONTENT_TYPE_LIST;

	public static final String CONTENT_TYPE_ITEM;

	static {

		CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

		MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;
		// Directory and single-row MIME types share one vendor suffix, e.g.
		// vnd.android.cursor.dir/vnd.<authority>.content_rental_period.
		CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
		CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

	}

	public static String getCreateSql() {

		StringBuilder builder = new StringBuilder();
		// Builds two statements, a drop and then a create, in one string with a "//" marker
		// between them, so any existing table and its rows are lost.
		builder.append("DROP TABLE IF EXISTS ");
		builder.append(TABLE_NAME);
		builder.append("//");
		builder.append("CREATE TABLE ");
		builder.append(TABLE_NAME);
		builder.append(" (");
		builder.append(Columns._ID);
		// AUTOINCREMENT lets SQLite assign ids and never reuse an id from a deleted row.
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append(Columns.CONTENT_ID);
		builder.append(" INTEGER,");
		builder.append(Columns.DATE_START);
		builder.append(" LONG, ");
		builder.append(Columns.DATE_END);
		builder.append(" LONG");
		builder.append(")");

		return builder.toString();

	}

	/**
	 * Appends the row id as the last path segment, e.g. id 42 gives .../content_rental_period/42.
	 */
	public static Uri buildUri(long id) {
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	public static Uri buildByUri() {
		return CONTENT_URI.buildUpon().build();
	}
	
	/**
	 * Encodes the offset and count as one limit parameter in SQLite's "offset,count" form, e.g.
	 * skip 20, limit 10 gives ?limit=20,10.
	 */
	public static Uri buildLimitUri (int skip, int limit) {
		return CONTENT_URI.buildUpon().appendQueryParameter("limit", String.valueOf(String.valueOf(skip + "," + limit))).build();
	}

}
