/*
 * Describes the dictionary table named metaMovieProfessionContract, with a name and an ext name
 * per row, and the names and URIs used to read it through the content provider. Bare names in
 * Columns feed the CREATE, Qualified prefixes them with the table and a dot, and Names prefixes
 * them with the table and an underscore for result aliases. PROJECTION_MAP pairs each name in
 * PROJECTION with its qualified column and alias. Both URI helpers derive from CONTENT_URI.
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
 * Schema and URI constants for the metaMovieProfessionContract dictionary table.
 * The row _id is the dictionary entry's own id.
 */
public final class MetaMovieProfessionDictionaryContract {

	/**
	 * The table name ends in Contract, and URI_PATH, MIME_TYPE and every Qualified and Names value
	 * inherit it, so a rename changes all of them.
	 */
	public static final String TABLE_NAME = "metaMovieProfessionContract";

	public static final String URI_PATH = TABLE_NAME;

	public interface Columns extends BaseColumns {

		public static final String NAME = "m_p_name";

		public static final String EXTERNAL_ID = "m_p_ext_name";

	}

	public interface Qualified {

		/**
		 * For example metaMovieProfessionContract._id, and NAME below becomes
		 * metaMovieProfessionContract.m_p_name.
		 */
		public static final String _ID = TABLE_NAME + "." + Columns._ID;

		public static final String NAME = TABLE_NAME + "." + Columns.NAME;

		public static final String EXTERNAL_ID = TABLE_NAME + "." + Columns.EXTERNAL_ID;

	}

	/**
	 * Result aliases prefixed with the table name, e.g. "metaMovieProfessionContract_m_p_name".
	 */
	public interface Names {

		/**
		 * Yields metaMovieProfessionContract__id, two underscores, because Columns._ID is _id.
		 */
		public static final String _ID = TABLE_NAME + "_" + Columns._ID;

		public static final String NAME = TABLE_NAME + "_" + Columns.NAME;

		public static final String EXTERNAL_ID = TABLE_NAME + "_" + Columns.EXTERNAL_ID;

	}

	public static final String[] PROJECTION = { Columns._ID, Names._ID, Names.NAME, Names.EXTERNAL_ID };

	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

	static {
		// No AS here, so the result column stays _id while the prefix keeps it distinct from any
		// other joined table's _id.
		PROJECTION_MAP.put(Columns._ID, Qualified._ID);
		PROJECTION_MAP.put(Names._ID, Qualified._ID + " AS " + Names._ID);
		PROJECTION_MAP.put(Names.NAME, Qualified.NAME + " AS " + Names.NAME);
		PROJECTION_MAP.put(Names.EXTERNAL_ID, Qualified.EXTERNAL_ID + " AS " + Names.EXTERNAL_ID);
	}

	public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

	private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;

	public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;

	public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

	private MetaMovieProfessionDictionaryContract() {
	}

	/**
	 * Returns a DROP and a CREATE joined by "//". An insert whose _id already exists is ignored.
	 */
	public static String getCreateSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append("//");
		builder.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
		// With LONG rather than INTEGER, _id has NUMERIC affinity and a separate unique index; it
		// is not the rowid.
		builder.append(Columns._ID).append(" LONG PRIMARY KEY ON CONFLICT IGNORE");
		builder.append(",").append(Columns.NAME).append(" TEXT");
		builder.append(",").append(Columns.EXTERNAL_ID).append(" TEXT");
		builder.append(")");
		return builder.toString();
	}

	public static Uri buildUri(long id) {
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	public static Uri buildByUri() {
		// Nothing is appended, so the result equals CONTENT_URI.
		return CONTENT_URI.buildUpon().build();
	}
}
