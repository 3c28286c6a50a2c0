package tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

import tv.caldalin.android.base.db.provider.BaseDbProvider;

/**
 * Schema and URI constants for the metaRubricsDictionary dictionary table.
 * The row _id is the dictionary entry's own id.
 */
public final class MetaRubricsDictionaryContract {

	public static final String TABLE_NAME = "metaRubricsDictionary";

	public static final String URI_PATH = TABLE_NAME;

	public interface Columns extends BaseColumns {

		public static final String NAME = "rubric_name";

		public static final String EXTERNAL_ID = "rubric_ext_name";

	}

	public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

	private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;

	public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;

	public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

	private MetaRubricsDictionaryContract() {
	}

	/**
	 * Returns a DROP and a CREATE joined by "//". An insert whose _id already exists is ignored.
	 */
	public static String getCreateSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append("//");
		builder.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
		builder.append(Columns._ID).append(" LONG PRIMARY KEY ON CONFLICT IGNORE");
		builder.append(",").append(Columns.NAME).append(" TEXT");
		builder.append(",").append(Columns.EXTERNAL_ID).append(" TEXT");
		builder.append(")");
		return builder.toString();
	}
}
