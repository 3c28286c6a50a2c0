package tv.caldalin.android.base.db.provider.exstension.serials;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

import tv.caldalin.android.base.db.provider.BaseDbProvider;

/**
 * Contract for the link table whose rows pair a serial season id with the id of its serial.
 */
public final class SerialSeasonAndSerialContract {

	public static final String TABLE_NAME = "serial_season_and_serial_ref";

	public static final String URI_PATH = TABLE_NAME;

	public interface Columns extends BaseColumns {

		public static final String SERIAL_SEASON_ID = "serial_season_id";

		public static final String SERIAL_ID = "serial_id";

	}

	public static final String[] PROJECTION = { Columns._ID, Columns.SERIAL_SEASON_ID, Columns.SERIAL_ID };

	public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

	private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;

	public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;

	public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

	private SerialSeasonAndSerialContract() {
	}

	/**
	 * Returns a DROP and a CREATE joined by "//". _id is the Cantor pairing of the two ids, and an
	 * insert whose _id already exists is ignored.
	 */
	public static String getCreateSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append("//");
		builder.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
		builder.append(Columns._ID).append(" LONG PRIMARY KEY ON CONFLICT IGNORE,");
		builder.append(Columns.SERIAL_SEASON_ID).append(" LONG,");
		builder.append(Columns.SERIAL_ID).append(" LONG");
		builder.append(")");
		return builder.toString();
	}
}
