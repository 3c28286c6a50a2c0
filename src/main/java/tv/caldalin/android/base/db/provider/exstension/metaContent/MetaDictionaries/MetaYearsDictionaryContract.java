/*
 * Defines the metaYearsDictionary table, one text year column beside an _id that SQLite generates,
 * with its content URI and MIME types built from BaseDbProvider.AUTHORITY and TABLE_NAME.
 */
package tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

import tv.caldalin.android.base.db.provider.BaseDbProvider;

/**
 * Schema and URI constants for the metaYearsDictionary table: the release years the catalogue
 * offers, one per row.
 */
public final class MetaYearsDictionaryContract {

	public static final String TABLE_NAME = "metaYearsDictionary";

	public static final String URI_PATH = TABLE_NAME;

	public interface Columns extends BaseColumns {

		public static final String YEAR = "year";

	}

	public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

	private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;

	public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;

	public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

	private MetaYearsDictionaryContract() {
	}

	/**
	 * Returns a DROP and a CREATE joined by "//". SQLite assigns _id.
	 */
	public static String getCreateSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append("//");
		builder.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
		// INTEGER PRIMARY KEY makes _id the rowid, and AUTOINCREMENT keeps SQLite from reusing an
		// id after its row is deleted.
		builder.append(Columns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		// Stored as TEXT, so ORDER BY year compares strings: four-digit years sort as numbers
		// would, but "999" would sort after "2010".
		builder.append(Columns.YEAR).append(" TEXT");
		builder.append(")");
		return builder.toString();
	}
}
