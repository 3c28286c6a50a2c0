package tv.caldalin.android.base.db.provider.exstension.metaContent;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

import tv.caldalin.android.base.db.provider.BaseDbProvider;

/**
 * Contract for the unified catalogue table. The table name is spelled with the Cyrillic
 * capital "\u0421", and so are the "Meta\u0421ontent_" result aliases that MetaContentDomain reads.
 */
public final class MetaContentContract {

	public static final String TABLE_NAME = "Meta\u0421ontent";

	public static final String URI_PATH = TABLE_NAME;

	public interface Columns extends BaseColumns {
		String TYPE = "type";
		String SEASON_ID = "seasonId";
		String SERIES_ID = "seriesId";
		String NAME = "name";
		String ORIGINAL_NAME = "originalName";
		String YEAR = "year";
		String SERIES_UNIQUE_ID = "seriesUniqueId";
		String ACCESS_LEVEL = "accessLevel";
		/**
		 * Stored inverted by MetaContentDomain: 0 means recommended.
		 */
		String RECOMMENDED = "recommended";
		String START_DATE = "startDate";
		String END_DATE = "endDate";
		String VERSION = "version";
		String PARENT = "parent";
		String FILM_URL = "film_url";
		String DURATION = "duration";
		String GENRES_IDS = "genres_ids";
		String GENRES_NAMES = "genres_names";
		String COUNTRY = "country";
		String SERVICES = "services";
		String ACTORS = "actors";
		String DIRECTORS = "directors";
		String DESCRIPTION = "description";
		String LOGO = "logo";
		String KINOPOISK_RATING = "kinop_r";
		String IMDB_RATING = "imdb_r";
	}

	/**
	 * Every column but _id, in the order of the CREATE statement.
	 */
	private static final String[] COLUMNS = {
			Columns.TYPE, Columns.SEASON_ID, Columns.SERIES_ID, Columns.NAME, Columns.ORIGINAL_NAME,
			Columns.YEAR, Columns.SERIES_UNIQUE_ID, Columns.ACCESS_LEVEL, Columns.RECOMMENDED,
			Columns.START_DATE, Columns.END_DATE, Columns.VERSION, Columns.PARENT, Columns.FILM_URL,
			Columns.DURATION, Columns.GENRES_IDS, Columns.GENRES_NAMES, Columns.COUNTRY, Columns.SERVICES,
			Columns.ACTORS, Columns.DIRECTORS, Columns.DESCRIPTION, Columns.LOGO,
			Columns.KINOPOISK_RATING, Columns.IMDB_RATING
	};

	private static final String[] TYPES = {
			"TEXT", "LONG", "LONG", "TEXT", "TEXT",
			"TEXT", "LONG", "LONG", "INTEGER",
			"LONG", "LONG", "LONG", "LONG", "TEXT",
			"INTEGER", "TEXT", "TEXT", "TEXT", "TEXT",
			"TEXT", "TEXT", "TEXT", "TEXT",
			"REAL", "REAL"
	};

	public interface Qualified {
		String _ID = TABLE_NAME + "." + Columns._ID;
	}

	public interface Names {
		String _ID = TABLE_NAME + "_" + Columns._ID;
	}

	/**
	 * The bare _id comes first, then "Meta\u0421ontent__id" and one "Meta\u0421ontent_" alias per column.
	 */
	public static final String[] PROJECTION = new String[COLUMNS.length + 2];

	/**
	 * Each alias maps to the qualified column renamed back, e.g. "Meta\u0421ontent_name" to
	 * "Meta\u0421ontent.name AS Meta\u0421ontent_name". The bare _id keeps its name.
	 */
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

	private MetaContentContract() {
	}

	/**
	 * The id is the content's own id, so an insert with an existing id is ignored.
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

	public static Uri buildUri(long id) {
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	public static Uri buildByUri() {
		return CONTENT_URI.buildUpon().build();
	}

	/**
	 * Rows of one content type, e.g. .../Meta\u0421ontent/type/series.
	 */
	public static Uri buildUriByType(String type) {
		return CONTENT_URI.buildUpon().appendPath(Columns.TYPE).appendPath(type).build();
	}
}
