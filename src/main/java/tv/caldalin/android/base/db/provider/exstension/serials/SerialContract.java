package tv.caldalin.android.base.db.provider.exstension.serials;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

import tv.caldalin.android.base.db.provider.BaseDbProvider;

/**
 * Contract for the serial table of the default catalogue, with the link table
 * serial_and_serial_genre_ref that its script also creates.
 */
public final class SerialContract {

	public static final String TABLE_NAME = "serial";

	public static final String URI_PATH = TABLE_NAME;

	public interface Columns extends BaseColumns {

		public static final String NAME = "name";

		public static final String DESCRIPTION = "description";

		public static final String YEAR = "year";

		public static final String ACTORS = "actors";

		public static final String DIRECTOR = "director";

		public static final String COUNTRY = "country";

		public static final String LOGO = "logo";

		public static final String ACCESS_LEVEL_ID = "access_level_id";

		public static final String RATING = "rating";

		public static final String IMDB_RATING = "imdb_rating";

		public static final String KINOPOISK_RATING = "kinopoisk_rating";

		public static final String NEW_DAYS = "new_days";

		public static final String GENRES_IDS = "genres_ids";

		public static final String SERVICE_ID = "service_id";

	}

	/**
	 * Every column but _id, in the order of the CREATE statement.
	 */
	private static final String[] COLUMNS = {
			Columns.NAME, Columns.DESCRIPTION, Columns.YEAR, Columns.ACTORS, Columns.DIRECTOR, Columns.COUNTRY, Columns.LOGO, Columns.ACCESS_LEVEL_ID, Columns.RATING, Columns.IMDB_RATING, Columns.KINOPOISK_RATING, Columns.NEW_DAYS, Columns.GENRES_IDS, Columns.SERVICE_ID
	};

	private static final String[] TYPES = {
			"TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "LONG", "REAL", "REAL", "REAL", "INTEGER", "TEXT", "LONG"
	};

	public interface Qualified {

		public static final String _ID = TABLE_NAME + "." + Columns._ID;

	}

	/**
	 * The link table pairing a serial with each of its genres.
	 */
	public static final String GENRE_REF_TABLE_NAME = "serial_and_serial_genre_ref";

	public interface GenreRefColumns extends BaseColumns {

		public static final String SERIAL_ID = "serial_id";

		public static final String SERIAL_GENRE_ID = "serial_genre_id";

	}

	public interface GenreRefQualified {

		public static final String SERIAL_ID = GENRE_REF_TABLE_NAME + "." + GenreRefColumns.SERIAL_ID;

		public static final String SERIAL_GENRE_ID = GENRE_REF_TABLE_NAME + "." + GenreRefColumns.SERIAL_GENRE_ID;

	}

	public interface Names {

		public static final String _ID = TABLE_NAME + "_" + Columns._ID;

	}

	/**
	 * The bare _id, then the prefixed _id and one "serial_" alias per column.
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

	private SerialContract() {
	}

	/**
	 * Returns the DROP and CREATE of both tables joined by "//". A serial's _id is the server id,
	 * and an insert whose _id already exists is ignored. A link row's _id is the Cantor pairing of
	 * its two ids.
	 */
	public static String getCreateSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append("//");
		builder.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
		builder.append(Columns._ID).append(" LONG PRIMARY KEY ON CONFLICT IGNORE");
		for (int i = 0; i < COLUMNS.length; i++) {
			builder.append(",").append(COLUMNS[i]).append(" ").append(TYPES[i]);
		}
		builder.append(")//");
		builder.append("DROP TABLE IF EXISTS ").append(GENRE_REF_TABLE_NAME).append("//");
		builder.append("CREATE TABLE ").append(GENRE_REF_TABLE_NAME).append(" (");
		builder.append(GenreRefColumns._ID).append(" LONG PRIMARY KEY ON CONFLICT IGNORE,");
		builder.append(GenreRefColumns.SERIAL_ID).append(" LONG,");
		builder.append(GenreRefColumns.SERIAL_GENRE_ID).append(" LONG");
		builder.append(")");
		return builder.toString();
	}

	public static Uri buildUri(long id) {
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}
}
