package tv.caldalin.android.base.db.provider.exstension.metaContent;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import tv.caldalin.android.base.db.provider.BaseDbProvider;

/**
 * Schema, URI and projection constants for the metaRating table. It holds the ratings of one
 * catalogue item per row, and the row _id is the item's id.
 */
public final class MetaRatingContract {

	public static final String TABLE_NAME = "metaRating";

	public static final String URI_PATH = TABLE_NAME;

	public interface Columns extends BaseColumns {

		public static final String IMDB = "imdb";

		public static final String KINOPOISK = "kinopoisk";

	}

	/**
	 * Bare column names; the table is never joined.
	 */
	public static final String[] PROJECTION = { Columns._ID, Columns.IMDB, Columns.KINOPOISK };

	public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

	private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;

	public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;

	public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

	private MetaRatingContract() {
	}

	/**
	 * Returns a DROP and a CREATE joined by "//". A second row for the same item is ignored.
	 */
	public static String getCreateSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append("//");
		builder.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
		builder.append(Columns._ID).append(" LONG PRIMARY KEY ON CONFLICT IGNORE");
		builder.append(",").append(Columns.IMDB).append(" REAL");
		builder.append(",").append(Columns.KINOPOISK).append(" REAL");
		builder.append(")");
		return builder.toString();
	}

	public static Uri buildUri(long id) {
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}
}
