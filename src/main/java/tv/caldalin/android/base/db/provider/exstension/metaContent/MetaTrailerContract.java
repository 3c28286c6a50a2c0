package tv.caldalin.android.base.db.provider.exstension.metaContent;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

import tv.caldalin.android.base.db.provider.BaseDbProvider;

/**
 * Schema, URI and projection constants for the metaTrailer table: the trailers of a catalogue
 * item, keyed to it by parent_id.
 */
public final class MetaTrailerContract {

	public static final String TABLE_NAME = "metaTrailer";

	public static final String URI_PATH = TABLE_NAME;

	public interface Columns extends BaseColumns {

		public static final String PARENT_ID = "parent_id";

		public static final String URL = "url";

		public static final String HOSTER = "hoster";

	}

	/**
	 * Bare column names; the table is never joined.
	 */
	public static final String[] PROJECTION = { Columns._ID, Columns.PARENT_ID, Columns.URL, Columns.HOSTER };

	/**
	 * Trailers come back in the order they were saved.
	 */
	public static final String SORT_ORDER = Columns._ID + " ASC";

	public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

	private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;

	public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;

	public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

	private MetaTrailerContract() {
	}

	/**
	 * Returns a DROP and a CREATE joined by "//". SQLite assigns _id.
	 */
	public static String getCreateSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append("//");
		builder.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
		builder.append(Columns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append(Columns.PARENT_ID).append(" LONG,");
		builder.append(Columns.URL).append(" TEXT,");
		builder.append(Columns.HOSTER).append(" TEXT");
		builder.append(")");
		return builder.toString();
	}

	/**
	 * All trailers of one item, e.g. .../metaTrailer/parent_id/42.
	 */
	public static Uri buildUriByMeta(long parentMetaId) {
		return CONTENT_URI.buildUpon().appendPath(Columns.PARENT_ID).appendPath(String.valueOf(parentMetaId)).build();
	}
}
