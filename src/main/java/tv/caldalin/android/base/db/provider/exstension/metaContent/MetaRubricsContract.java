/*
 * Defines the metaRubrics table's schema, content URIs, MIME types and a projection for its rows.
 * PROJECTION lists the names a caller asks for, and PROJECTION_MAP turns each into table-qualified
 * SQL, so a joined query stays unambiguous. getCreateSql returns two statements that must run in
 * order, DROP before CREATE. The URI builders address one row or filter rows by item or by rubric.
 */
package tv.caldalin.android.base.db.provider.exstension.metaContent;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

import tv.caldalin.android.base.db.provider.BaseDbProvider;

/**
 * Schema, URI and projection constants for the metaRubrics table. A row links a catalogue item
 * (parent_id) to a rubric, and its _id is the Cantor pairing of the two ids.
 */
public class MetaRubricsContract {

	public static final String TABLE_NAME = "metaRubrics";

	public static final String URI_PATH = TABLE_NAME;

	public interface Columns extends BaseColumns {

		public static final String PARENT_ID = "parent_id";

		public static final String RUBRIC_ID = "rubric_id";

		public static final String RUBRIC_NAME = "rubric_name";

	}

	/**
	 * Table-prefixed column names, e.g. "metaRubrics.parent_id", for use where another joined
	 * table has the same column.
	 */
	public interface Qualified {

		public static final String _ID = TABLE_NAME + "." + Columns._ID;

		public static final String PARENT_ID = TABLE_NAME + "." + Columns.PARENT_ID;

		public static final String RUBRIC_ID = TABLE_NAME + "." + Columns.RUBRIC_ID;

	}

	/**
	 * Result aliases joined with "_" instead of ".", e.g. "metaRubrics_rubric_id", under which a
	 * cursor returns the values.
	 */
	public interface Names {

		public static final String PARENT_ID = TABLE_NAME + "_" + Columns.PARENT_ID;

		public static final String RUBRIC_ID = TABLE_NAME + "_" + Columns.RUBRIC_ID;

	}

	public static final String[] PROJECTION = { Columns._ID, Names.PARENT_ID, Names.RUBRIC_ID };

	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

	static {

		// Selected without AS, so the result column keeps the plain name _id.
		PROJECTION_MAP.put(Columns._ID, Qualified._ID);
		// Each alias maps to "qualified AS alias", e.g. "metaRubrics.parent_id AS
		// metaRubrics_parent_id".
		PROJECTION_MAP.put(Names.PARENT_ID, Qualified.PARENT_ID + " AS " + Names.PARENT_ID);
		PROJECTION_MAP.put(Names.RUBRIC_ID, Qualified.RUBRIC_ID + " AS " + Names.RUBRIC_ID);

	}

	public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

	private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;

	public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;

	public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

	/**
	 * Returns a DROP and a CREATE joined by "//". The caller supplies _id, and an insert whose _id
	 * already exists is ignored.
	 */
	public static String getCreateSql() {

		StringBuilder builder = new StringBuilder();
		// Because the DROP comes first, running the script rebuilds the table empty.
		builder.append("DROP TABLE IF EXISTS ");
		builder.append(TABLE_NAME);
		builder.append("//");
		builder.append("CREATE TABLE ");
		builder.append(TABLE_NAME);
		builder.append(" (");
		builder.append(Columns._ID);
		builder.append(" LONG PRIMARY KEY ON CONFLICT IGNORE");
		builder.append(",");
		builder.append(Columns.PARENT_ID);
		builder.append(" LONG");
		builder.append(",");
		builder.append(Columns.RUBRIC_ID);
		builder.append(" LONG");
		builder.append(",");
		builder.append(Columns.RUBRIC_NAME);
		builder.append(" TEXT");
		builder.append(")");

		return builder.toString();

	}

	public static Uri buildUri(long id) {
		// Appends the id as the last path segment, e.g. 7 gives .../metaRubrics/7.
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	public static Uri buildUriByMeta(long parentMetaId) {
		// The path segment names the column to filter on, e.g. 42 gives
		// .../metaRubrics/parent_id/42.
		return CONTENT_URI.buildUpon().appendPath(Columns.PARENT_ID).appendPath(String.valueOf(parentMetaId)).build();
	}

	public static Uri buildUriByRubric(long rubricId) {
		// Same pattern keyed by rubric, e.g. 3 gives .../metaRubrics/rubric_id/3.
		return CONTENT_URI.buildUpon().appendPath(Columns.RUBRIC_ID).appendPath(String.valueOf(rubricId)).build();
	}

}
