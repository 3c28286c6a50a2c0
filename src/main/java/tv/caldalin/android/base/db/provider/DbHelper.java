/*
 * Opens the app's SQLite database file, named from a caller-given prefix followed by caldalin.db,
 * and builds its schema. Both first creation and any version change go through onUpgrade into
 * createDB. createDB runs each contract's create script in a fixed order. Because each of those
 * scripts begins by dropping its table, an upgrade rebuilds every table empty instead of migrating
 * rows. execSQL is the single point where scripts are split on "//" into separate statements and
 * executed.
 */
package tv.caldalin.android.base.db.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import tv.caldalin.android.base.db.provider.exstension.ContentRentalPeriodContract;
import tv.caldalin.android.base.db.provider.exstension.MediaPositionContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaAwardContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaContentContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaCountriesContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaAwardDictionaryContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaAwardNominationTypeDictionaryContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaCategoriesDictionaryContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaCountriesDictionaryContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaGenresDictionaryContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaGroupsDictionaryContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaMovieProfessionDictionaryContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaRubricsDictionaryContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaYearsDictionaryContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaGenresContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaGroupsContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaImageContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaPersonsContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaRatingContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaRubricsContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaTrailerContract;
import tv.caldalin.android.base.db.provider.exstension.serials.MovieAndSerialSeasonContract;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialContract;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialGenreContract;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialSeasonAndSerialContract;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialSeasonAndSerialGenreContract;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialSeasonContract;
import tv.caldalin.android.base.utils.Logger;

/**
 * Обработчик БД
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String TAG = DbHelper.class.getSimpleName();

    /**
     * Name of database
     */
    public static final String DATABASE_NAME = "caldalin.db";
    /**
     * Version of database
     */
    public static final int DATABASE_VERSION = 16;

    /**
     * Конструктор
     * @param context контекст приложения
     * @param DBPrefix префикс БД
     */
    public DbHelper(Context context, String DBPrefix) {
        // The prefix goes in front of the file name, so each prefix opens its own file, e.g. "a_"
        // gives "a_caldalin.db".
        super(context, DBPrefix + DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The log text carries the version as a literal instead of reading DATABASE_VERSION.
        Logger.i(TAG,"Bootstrapping database. Version: 16");

        try {
            // Passing old version 0 routes into onUpgrade's first-creation branch, so creation and
            // upgrade share createDB.
            onUpgrade(db, 0, DATABASE_VERSION);
        } catch (Exception ex) {
            // A failure here is only logged and is not rethrown to SQLiteOpenHelper.
            Logger.e(TAG, "couldn't create table in database");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The same version on both sides means there is nothing to rebuild.
        if (oldVersion == newVersion) {
            return;
        }

        // Version 0 is passed only by onCreate, so a new file gets the schema without the upgrade
        // log line.
        if (oldVersion ==  0) {
            createDB(db);
            return;
        }

        Logger.i(TAG, "Upgrading database from " + oldVersion + " to " + newVersion);
        try {
            // There is no per-version migration: every upgrade, from any old version, reruns the
            // full schema script, whose DROP TABLE statements discard the stored rows.
            createDB(db);
        } catch (Exception ex) {
            Logger.e(TAG, "couldn't create table in database");
            // Unlike onCreate, this path rethrows the error after logging, so it propagates to
            // whoever opened the database.
            throw ex;
        }
    }

    /**
     * Создание БД
     * @param db БД
     */
    public void createDB(SQLiteDatabase db) {
        // Tables are created in this order, and each contract's script drops its own table first,
        // so rerunning the whole list can be repeated.
        execSQL(db, ServiceContract.getCreateSql());
        execSQL(db, ServiceChannelContract.getCreateSql());
        execSQL(db, MovieContract.getCreateSql());
        execSQL(db, ChannelContract.getCreateSql());
        execSQL(db, EPGContract.getCreateSql());
        execSQL(db, ChannelSubjectContract.getCreateSql());
        execSQL(db, GenreDictionaryContract.getCreateSql());
        execSQL(db, ChannelAndChannelSubjectContract.getCreateSql());
        execSQL(db, MovieAndGenreDictionaryContract.getCreateSql());
        execSQL(db, SearchEntryContract.getCreateSql());
        execSQL(db, FavoritesContract.getCreateSql());
        execSQL(db, NotificationsContract.getCreateSql());
        execSQL(db, PurchaseContract.getCreateSql());
        execSQL(db, ReasonDictionaryContract.getCreateSql());
        execSQL(db, AccessLevelDictionaryContract.getCreateSql());
        execSQL(db, RecordedProgramContract.getCreateSql());
        execSQL(db, MessageContract.getCreateSql());

        execSQL(db, EpgGenreDictionaryContract.getCreateSql());
        execSQL(db, MovieAndSerialSeasonContract.getCreateSql());
        execSQL(db, SerialGenreContract.getCreateSql());
        execSQL(db, SerialSeasonAndSerialContract.getCreateSql());
        execSQL(db, SerialSeasonAndSerialGenreContract.getCreateSql());
        execSQL(db, SerialSeasonContract.getCreateSql());
        execSQL(db, ContentRentalPeriodContract.getCreateSql());
        execSQL(db, MediaPositionContract.getCreateSql());
        execSQL(db, SerialContract.getCreateSql());
        // metadata
        execSQL(db, MetaContentContract.getCreateSql());
        // Within the metadata group, the dictionary tables are created first and the per-content
        // tables follow.
        execSQL(db, MetaAwardDictionaryContract.getCreateSql());
        execSQL(db, MetaAwardNominationTypeDictionaryContract.getCreateSql());
        execSQL(db, MetaCategoriesDictionaryContract.getCreateSql());
        execSQL(db, MetaCountriesDictionaryContract.getCreateSql());
        execSQL(db, MetaGenresDictionaryContract.getCreateSql());
        execSQL(db, MetaGroupsDictionaryContract.getCreateSql());
        execSQL(db, MetaMovieProfessionDictionaryContract.getCreateSql());
        execSQL(db, MetaRubricsDictionaryContract.getCreateSql());
        execSQL(db, MetaYearsDictionaryContract.getCreateSql());
        execSQL(db, MetaAwardContract.getCreateSql());
        execSQL(db, MetaCountriesContract.getCreateSql());
        execSQL(db, MetaGenresContract.getCreateSql());
        execSQL(db, MetaGroupsContract.getCreateSql());
        execSQL(db, MetaRubricsContract.getCreateSql());
        execSQL(db, MetaPersonsContract.getCreateSql());
        execSQL(db, MetaTrailerContract.getCreateSql());
        execSQL(db, MetaRatingContract.getCreateSql());
        execSQL(db, MetaImageContract.getCreateSql());
        // drm token
        execSQL(db, DrmTokenContract.getCreateSql());
    }

    /**
     * Выполнение SQL запросов
     * @param db объект БД
     * @param sql строка SQL запроса
     */
    private void execSQL(final SQLiteDatabase db, String sql) {
        // A contract returning null creates nothing and is skipped.
        if (sql == null) {
            return;
        }
        // Any "//" in a script is treated as a separator, so no statement may contain those
        // characters in its own text, e.g. inside a string default.
        if (sql.contains("//")) {
            // Example: "DROP TABLE IF EXISTS drm_token//CREATE TABLE drm_token (...)" becomes two
            // statements run one after the other. They must be split because
            // SQLiteDatabase.execSQL runs a single statement.
            final String[] sqls = sql.split("//");
            for (String sqlRow : sqls) {
                // Empty pieces, such as those from a trailing or doubled "//", are skipped.
                if (!TextUtils.isEmpty(sqlRow)) {
                    db.execSQL(sqlRow);
                }
            }
        }
        else {
            db.execSQL(sql);
        }
    }
}
