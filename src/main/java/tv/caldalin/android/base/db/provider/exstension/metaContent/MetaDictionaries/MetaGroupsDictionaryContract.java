/*
 * Describes the metaGroupsDictionary table, where each group has a name and an ext name, and the
 * names and URIs used to query it through the content provider. Columns gives the bare names for
 * the CREATE, Qualified gives table.column for SQL and Names gives table_column result aliases.
 * PROJECTION names four result columns, and PROJECTION_MAP maps each to the qualified column with
 * its alias. The URI helpers both start from CONTENT_URI.
 */
package tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

import tv.caldalin.android.base.db.provider.BaseDbProvider;

/**
 * Schema and URI constants for the metaGroupsDictionary dictionary table.
 * The row _id is the dictionary entry's own id.
 */
public final class MetaGroupsDictionaryContract {

	public static final String TABLE_NAME = "metaGroupsDictionary";

	public static final String URI_PATH = TABLE_NAME;

	public interface Columns extends BaseColumns {

		public static final String GROUP_NAME = "group_name";

		public static final String GROUP_EXT_NAME = "group_ext_name";

	}

	public interface Qualified {

		public static final String _ID = TABLE_NAME + "." + Columns._ID;

		public static final String GROUP_NAME = TABLE_NAME + "." + Columns.GROUP_NAME;

		public static final String GROUP_EXT_NAME = TABLE_NAME + "." + Columns.GROUP_EXT_NAME;

	}

	/**
	 * Result aliases prefixed with the table name, e.g. "metaGroupsDictionary_group_name".
	 */
	public interface Names {

		/**
		 * Comes out as metaGroupsDictionary__id with a double underscore, since the _id constant
		 * brings its own leading underscore.
		 */
		public static final String _ID = TABLE_NAME + "_" + Columns._ID;

		public static final String GROUP_NAME = TABLE_NAME + "_" + Columns.GROUP_NAME;

		public static final String GROUP_EXT_NAME = TABLE_NAME + "_" + Columns.GROUP_EXT_NAME;

	}

	/**
	 * The plain _id is listed beside its alias; the map gives it no AS, so the cursor keeps a
	 * column named _id.
	 */
	public static final String[] PROJECTION = { Columns._ID, Names._ID, Names.GROUP_NAME, Names.GROUP_EXT_NAME };

	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

	static {
		// The table prefix matters once another table with an _id column is in the same FROM
		// clause.
		PROJECTION_MAP.put(Columns._ID, Qualified._ID);
		PROJECTION_MAP.put(Names._ID, Qualified._ID + " AS " + Names._ID);
		PROJECTION_MAP.put(Names.GROUP_NAME, Qualified.GROUP_NAME + " AS " + Names.GROUP_NAME);
		// For example this maps metaGroupsDictionary_group_ext_name to
		// metaGroupsDictionary.group_ext_name AS metaGroupsDictionary_group_ext_name.
		PROJECTION_MAP.put(Names.GROUP_EXT_NAME, Qualified.GROUP_EXT_NAME + " AS " + Names.GROUP_EXT_NAME);
	}

	public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

	private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;

	public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;

	public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

	private MetaGroupsDictionaryContract() {
	}

	/**
	 * Returns a DROP and a CREATE joined by "//". An insert whose _id already exists is ignored.
	 */
	public static String getCreateSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append("//");
		builder.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
		// LONG does not make this the rowid: the column takes NUMERIC affinity and gets its own
		// unique index.
		builder.append(Columns._ID).append(" LONG PRIMARY KEY ON CONFLICT IGNORE");
		builder.append(",").append(Columns.GROUP_NAME).append(" TEXT");
		builder.append(",").append(Columns.GROUP_EXT_NAME).append(" TEXT");
		builder.append(")");
		return builder.toString();
	}

	public static Uri buildUri(long id) {
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	public static Uri buildByUri() {
		// No segment is added, so the result equals CONTENT_URI.
		return CONTENT_URI.buildUpon().build();
	}
}
