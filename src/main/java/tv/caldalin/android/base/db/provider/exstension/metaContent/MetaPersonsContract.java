package tv.caldalin.android.base.db.provider.exstension.metaContent;

import android.provider.BaseColumns;

/**
 * Schema of the metaPersons table: one row per value of a catalogue item's list, keyed to the item
 * by parent_id. Rows are written in bulk through BaseDbProvider.bulkInsert.
 */
public final class MetaPersonsContract {

	public static final String TABLE_NAME = "metaPersons";

	public interface Columns extends BaseColumns {

		public static final String PARENT_ID = "parent_id";

		public static final String PERSON_ID = "person_id";

		public static final String PROFESSION_ID = "profession_id";

		public static final String ROLE_NAME = "role_name";

	}

	private MetaPersonsContract() {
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
		builder.append(",").append(Columns.PERSON_ID).append(" LONG");
		builder.append(",").append(Columns.PROFESSION_ID).append(" LONG");
		builder.append(",").append(Columns.ROLE_NAME).append(" TEXT");
		builder.append(")");
		return builder.toString();
	}
}
