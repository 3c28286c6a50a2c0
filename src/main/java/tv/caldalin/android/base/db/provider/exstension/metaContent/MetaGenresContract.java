package tv.caldalin.android.base.db.provider.exstension.metaContent;

import android.provider.BaseColumns;

/**
 * Schema of the metaGenres table. The genre links of catalogue items are kept in
 * movie_and_genre_dictionary_ref instead, because MetaContentJoinMetaGenreDictionaryContract
 * joins that table, so only the schema lives here.
 */
public final class MetaGenresContract {

	public static final String TABLE_NAME = "metaGenres";

	public interface Columns extends BaseColumns {

		public static final String PARENT_ID = "parent_id";

		public static final String GENRE_ID = "genre_id";

	}

	private MetaGenresContract() {
	}

	/**
	 * Returns a DROP and a CREATE joined by "//". SQLite assigns _id.
	 */
	public static String getCreateSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append("//");
		builder.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
		builder.append(Columns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append(Columns.PARENT_ID).append(" LONG");
		builder.append(",").append(Columns.GENRE_ID).append(" LONG");
		builder.append(")");
		return builder.toString();
	}
}
