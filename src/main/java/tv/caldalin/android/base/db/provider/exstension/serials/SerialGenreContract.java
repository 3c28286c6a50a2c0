package tv.caldalin.android.base.db.provider.exstension.serials;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

import tv.caldalin.android.base.db.provider.BaseDbProvider;

/**
 * Contract for the content_bundle_genre table, the genre dictionary of serials in the default
 * catalogue.
 */
public final class SerialGenreContract {

	public static final String TABLE_NAME = "content_bundle_genre";

	public static final String URI_PATH = TABLE_NAME;

	public interface Columns extends BaseColumns {

		public static final String NAME = "name";

	}

	/**
	 * Every column but _id, in the order of the CREATE statement.
	 */
	private static final String[] COLUMNS = {
			Columns.NAME
	};

	private static final String[] TYPES = {
			"TEXT"
	};

	public interface Qualified {

		public static final String _ID = TABLE_NAME + "." + Columns._ID;

	}

	public interface Names {

		public static final String _ID = TABLE_NAME + "_" + Columns._ID;

	}

	/**
	 * The bare _id, then the prefixed _id and one "content_bundle_genre_" alias per column.
	 */
	public static final String[] PROJECTION = new String[COLUMNS.length + 2];

	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

	static {
		PROJECTION[0] = Columns._ID;
		PROJECTION[1] = Names._ID;
		PROJECTION_MAP.put(Columns._ID, Qualified._ID);
		PROJECTION_MAP.put(Names._ID, Qualified._ID + " AS " + Names._ID);
		for (int i = 0; i < COLUMNS.length; i++) {
			String name = TABLE_NAME + "_" + COLUMNS[i];
			PROJECTION[i + 2] = name;
			PROJECTION_MAP.put(name, TABLE_NAME + "." + COLUMNS[i] + " AS " + name);
		}
	}

	public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + URI_PATH);

	private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + URI_PATH;

	public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;

	public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

	private SerialGenreContract() {
	}

	/**
	 * Returns a DROP and a CREATE joined by "//". _id is the server id, and an insert whose _id
	 * already exists is ignored.
	 */
	public static String getCreateSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append("//");
		builder.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
		builder.append(Columns._ID).append(" LONG PRIMARY KEY ON CONFLICT IGNORE");
		for (int i = 0; i < COLUMNS.length; i++) {
			builder.append(",").append(COLUMNS[i]).append(" ").append(TYPES[i]);
		}
		builder.append(")");
		return builder.toString();
	}

	public static Uri buildByUri() {
		return CONTENT_URI.buildUpon().build();
	}
}
