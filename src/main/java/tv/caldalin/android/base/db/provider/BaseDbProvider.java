package tv.caldalin.android.base.db.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.base.db.provider.exstension.ContentRentalPeriodContract;
import tv.caldalin.android.base.db.provider.exstension.MediaPositionContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaAwardContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaContentContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaImageContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaRatingContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaRubricsContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaTrailerContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaAwardDictionaryContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaAwardNominationTypeDictionaryContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaCategoriesDictionaryContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaCountriesDictionaryContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaGenresDictionaryContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaGroupsDictionaryContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaMovieProfessionDictionaryContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaRubricsDictionaryContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaDictionaries.MetaYearsDictionaryContract;
import tv.caldalin.android.base.db.provider.exstension.serials.MovieAndSerialSeasonContract;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialContract;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialGenreContract;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialJoinSerialGenreContract;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialSeasonAndSerialContract;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialSeasonAndSerialGenreContract;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialSeasonContract;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialSeasonJoinSerialGenreContract;

/**
 * The app's ContentProvider over DbHelper's database. The first path segment of a URI names a
 * table or a join (each contract's URI_PATH); the segments after it narrow the rows:
 * <ul>
 * <li>a trailing number is a row id, e.g. .../channel/42;</li>
 * <li>column/value pairs filter on columns of the path's table, e.g.
 * .../metaRubrics/parent_id/7 or .../search-join/type/1/query/star, where "query" is a full-text
 * match on the search body;</li>
 * <li>UNIQUE selects distinct rows of the requested columns, and UNIQUE_IN_GENRES returns each
 * movie or serial of a genre join once.</li>
 * </ul>
 * Values from the path are bound as parameters. A "limit" query parameter holds "offset,count".
 * Writes go to tables only; a join is read only.
 */
public class BaseDbProvider extends ContentProvider {

    /**
     * Taken from the build config when this class is first used. Android may create the provider
     * before the application has overridden the build config, so attachInfo sets it again from
     * the authority the manifest declares; contracts read it later, when they are first used.
     */
    public static String AUTHORITY = BaseBuildConfigConstants.AUTHORITY;

    /**
     * Prefix of the database file name; the app keeps one database.
     */
    private static final String DB_PREFIX = "";

    private static final String PATH_UNIQUE = "UNIQUE";
    private static final String PATH_UNIQUE_IN_GENRES = "UNIQUE_IN_GENRES";
    private static final String PATH_QUERY = "query";
    private static final String PARAM_LIMIT = "limit";

    private static DbHelper sDbHelper;
    private static Context sDbContext;

    /**
     * What one first path segment reads and writes.
     */
    private static final class Source {
        /**
         * The table written to; null for a join, which is read only.
         */
        final String table;
        final String from;
        /**
         * The table whose columns the path's column/value pairs and row id name.
         */
        final String keyTable;
        final Map<String, String> projectionMap;
        final String idColumn;
        final Map<String, String> uniqueMap;
        final String uniqueGroupBy;

        Source(String table, String from, String keyTable, Map<String, String> projectionMap, String idColumn,
               Map<String, String> uniqueMap, String uniqueGroupBy) {
            this.table = table;
            this.from = from;
            this.keyTable = keyTable;
            this.projectionMap = projectionMap;
            this.idColumn = idColumn;
            this.uniqueMap = uniqueMap;
            this.uniqueGroupBy = uniqueGroupBy;
        }
    }

    /**
     * Filled on first use rather than in this class's initializer, because every contract reads
     * AUTHORITY from here while it initializes.
     */
    private static final class Sources {
        static final Map<String, Source> MAP = new HashMap<>();

        static {
            table(ChannelContract.URI_PATH, ChannelContract.TABLE_NAME, ChannelContract.PROJECTION_MAP);
            table(ChannelSubjectContract.URI_PATH, ChannelSubjectContract.TABLE_NAME, ChannelSubjectContract.PROJECTION_MAP);
            table(ChannelAndChannelSubjectContract.URI_PATH, ChannelAndChannelSubjectContract.TABLE_NAME, ChannelAndChannelSubjectContract.PROJECTION_MAP);
            table(EPGContract.URI_PATH, EPGContract.TABLE_NAME, EPGContract.PROJECTION_MAP);
            table(FavoritesContract.URI_PATH, FavoritesContract.TABLE_NAME, null);
            table(MessageContract.URI_PATH, MessageContract.TABLE_NAME, null);
            table(GenreDictionaryContract.URI_PATH, GenreDictionaryContract.TABLE_NAME, GenreDictionaryContract.PROJECTION_MAP);
            table(EpgGenreDictionaryContract.URI_PATH, EpgGenreDictionaryContract.TABLE_NAME, EpgGenreDictionaryContract.PROJECTION_MAP);
            table(AccessLevelDictionaryContract.URI_PATH, AccessLevelDictionaryContract.TABLE_NAME, null);
            table(ReasonDictionaryContract.URI_PATH, ReasonDictionaryContract.TABLE_NAME, null);
            table(RecordedProgramContract.URI_PATH, RecordedProgramContract.TABLE_NAME, null);
            table(SearchEntryContract.URI_PATH, SearchEntryContract.TABLE_NAME, SearchEntryContract.PROJECTION_MAP);
            table(ServiceChannelContract.URI_PATH, ServiceChannelContract.TABLE_NAME, ServiceChannelContract.PROJECTION_MAP);
            table(ServiceContract.URI_PATH, ServiceContract.TABLE_NAME, ServiceContract.PROJECTION_MAP);
            table(MovieContract.URI_PATH, MovieContract.TABLE_NAME, MovieContract.PROJECTION_MAP);
            table(MovieAndGenreDictionaryContract.URI_PATH, MovieAndGenreDictionaryContract.TABLE_NAME, MovieAndGenreDictionaryContract.PROJECTION_MAP);
            table(NotificationsContract.URI_PATH, NotificationsContract.TABLE_NAME, null);
            table(PurchaseContract.URI_PATH, PurchaseContract.TABLE_NAME, null);
            table(ContentRentalPeriodContract.URI_PATH, ContentRentalPeriodContract.TABLE_NAME, ContentRentalPeriodContract.PROJECTION_MAP);
            table(MediaPositionContract.URI_PATH, MediaPositionContract.TABLE_NAME, MediaPositionContract.PROJECTION_MAP);
            // The id in a token URI is the content id the callers build it from.
            MAP.put(DrmTokenContract.URI_PATH, new Source(DrmTokenContract.TABLE_NAME, DrmTokenContract.TABLE_NAME,
                    DrmTokenContract.TABLE_NAME, DrmTokenContract.PROJECTION_MAP, DrmTokenContract.Columns.CONTENT_ID, null, null));

            table(MetaContentContract.URI_PATH, MetaContentContract.TABLE_NAME, MetaContentContract.PROJECTION_MAP);
            table(MetaAwardContract.URI_PATH, MetaAwardContract.TABLE_NAME, MetaAwardContract.PROJECTION_MAP);
            table(MetaRubricsContract.URI_PATH, MetaRubricsContract.TABLE_NAME, MetaRubricsContract.PROJECTION_MAP);
            table(MetaTrailerContract.URI_PATH, MetaTrailerContract.TABLE_NAME, null);
            table(MetaImageContract.URI_PATH, MetaImageContract.TABLE_NAME, null);
            table(MetaRatingContract.URI_PATH, MetaRatingContract.TABLE_NAME, null);
            table(MetaCountriesDictionaryContract.URI_PATH, MetaCountriesDictionaryContract.TABLE_NAME, MetaCountriesDictionaryContract.PROJECTION_MAP);
            table(MetaGenresDictionaryContract.URI_PATH, MetaGenresDictionaryContract.TABLE_NAME, MetaGenresDictionaryContract.PROJECTION_MAP);
            table(MetaGroupsDictionaryContract.URI_PATH, MetaGroupsDictionaryContract.TABLE_NAME, MetaGroupsDictionaryContract.PROJECTION_MAP);
            table(MetaMovieProfessionDictionaryContract.URI_PATH, MetaMovieProfessionDictionaryContract.TABLE_NAME, MetaMovieProfessionDictionaryContract.PROJECTION_MAP);
            table(MetaAwardDictionaryContract.URI_PATH, MetaAwardDictionaryContract.TABLE_NAME, null);
            table(MetaAwardNominationTypeDictionaryContract.URI_PATH, MetaAwardNominationTypeDictionaryContract.TABLE_NAME, null);
            table(MetaCategoriesDictionaryContract.URI_PATH, MetaCategoriesDictionaryContract.TABLE_NAME, null);
            table(MetaRubricsDictionaryContract.URI_PATH, MetaRubricsDictionaryContract.TABLE_NAME, null);
            table(MetaYearsDictionaryContract.URI_PATH, MetaYearsDictionaryContract.TABLE_NAME, null);

            table(SerialContract.URI_PATH, SerialContract.TABLE_NAME, SerialContract.PROJECTION_MAP);
            table(SerialGenreContract.URI_PATH, SerialGenreContract.TABLE_NAME, SerialGenreContract.PROJECTION_MAP);
            table(SerialSeasonContract.URI_PATH, SerialSeasonContract.TABLE_NAME, SerialSeasonContract.PROJECTION_MAP);
            table(SerialSeasonAndSerialContract.URI_PATH, SerialSeasonAndSerialContract.TABLE_NAME, null);
            table(SerialSeasonAndSerialGenreContract.URI_PATH, SerialSeasonAndSerialGenreContract.TABLE_NAME, null);
            table(MovieAndSerialSeasonContract.URI_PATH, MovieAndSerialSeasonContract.TABLE_NAME, null);

            join(ChannelJoinChannelSubjectContract.URI_PATH, ChannelJoinChannelSubjectContract.TABLE_NAME,
                    ChannelAndChannelSubjectContract.TABLE_NAME, ChannelJoinChannelSubjectContract.PROJECTION_MAP, null, null);
            join(SearchEntryJoinContract.URI_PATH, SearchEntryJoinContract.TABLE_NAME,
                    SearchEntryContract.TABLE_NAME, SearchEntryJoinContract.PROJECTION_MAP, null, null);
            join(MetaSearchEntryJoinContract.URI_PATH, MetaSearchEntryJoinContract.TABLE_NAME,
                    SearchEntryContract.TABLE_NAME, MetaSearchEntryJoinContract.PROJECTION_MAP, null, null);
            join(MetaContentJoinMetaGenreDictionaryContract.URI_PATH, MetaContentJoinMetaGenreDictionaryContract.TABLE_NAME,
                    MovieAndGenreDictionaryContract.TABLE_NAME, MetaContentJoinMetaGenreDictionaryContract.PROJECTION_MAP,
                    MetaContentJoinMetaGenreDictionaryContract.PROJECTIONS_MAP_UNIQUE_MOVIE_IN_DIFFERENT_GENRES,
                    MetaContentContract.Qualified._ID);
            join(MovieJoinGenreDictionaryContract.URI_PATH, MovieJoinGenreDictionaryContract.TABLE_NAME,
                    MovieAndGenreDictionaryContract.TABLE_NAME, MovieJoinGenreDictionaryContract.PROJECTION_MAP,
                    MovieJoinGenreDictionaryContract.PROJECTIONS_MAP_UNIQUE_MOVIE_IN_DIFFERENT_GENRES,
                    MovieContract.Qualified._ID);
            join(SerialJoinSerialGenreContract.URI_PATH, SerialJoinSerialGenreContract.TABLE_NAME,
                    SerialContract.GENRE_REF_TABLE_NAME, null,
                    SerialJoinSerialGenreContract.PROJECTIONS_MAP_UNIQUE_SERIAL_IN_DIFFERENT_GENRES,
                    SerialContract.Qualified._ID);
            join(SerialSeasonJoinSerialGenreContract.URI_PATH, SerialSeasonJoinSerialGenreContract.TABLE_NAME,
                    SerialSeasonAndSerialGenreContract.TABLE_NAME, SerialSeasonJoinSerialGenreContract.PROJECTION_MAP, null, null);
        }

        private static void table(String path, String table, Map<String, String> projectionMap) {
            MAP.put(path, new Source(table, table, table, projectionMap, BaseColumns._ID, null, null));
        }

        private static void join(String path, String from, String keyTable, Map<String, String> projectionMap,
                                 Map<String, String> uniqueMap, String uniqueGroupBy) {
            MAP.put(path, new Source(null, from, keyTable, projectionMap, BaseColumns._ID, uniqueMap, uniqueGroupBy));
        }
    }

    /**
     * The rows a URI and a caller's selection pick, with the projection and grouping its path asks
     * for. Conditions from the path come first, so their arguments precede the caller's.
     */
    private static final class UriSelection {
        final StringBuilder where = new StringBuilder();
        final List<String> args = new ArrayList<>();
        Map<String, String> projectionMap;
        boolean distinct;
        String groupBy;

        UriSelection(Source source, Uri uri, String selection, String[] selectionArgs) {
            projectionMap = source.projectionMap;
            List<String> segments = uri.getPathSegments();
            for (int i = 1; i < segments.size(); i++) {
                String segment = segments.get(i);
                if (PATH_UNIQUE.equals(segment)) {
                    distinct = true;
                    // The requested columns are selected as written, e.g. genre_dictionary._id.
                    projectionMap = null;
                } else if (PATH_UNIQUE_IN_GENRES.equals(segment)) {
                    projectionMap = source.uniqueMap;
                    groupBy = source.uniqueGroupBy;
                } else if (i == segments.size() - 1) {
                    addEquals(source.keyTable + "." + source.idColumn, segment);
                } else {
                    String column = checkColumn(uri, segment);
                    String value = segments.get(++i);
                    if (PATH_QUERY.equals(column)) {
                        // Prefix match, so "sta" finds "star".
                        add(source.keyTable + "." + SearchEntryContract.Columns.BODY + " MATCH ?", value + "*");
                    } else {
                        addEquals(source.keyTable + "." + column, value);
                    }
                }
            }
            if (!TextUtils.isEmpty(selection)) {
                add("(" + selection + ")");
                if (selectionArgs != null) {
                    for (String arg : selectionArgs) {
                        args.add(arg);
                    }
                }
            }
        }

        /**
         * Arguments are bound as text. A number is cast back, because the columns of the
         * full-text search table have no affinity and would not equal its text.
         */
        private void addEquals(String column, String value) {
            add(column + (TextUtils.isDigitsOnly(value) ? " = CAST(? AS INTEGER)" : " = ?"), value);
        }

        private void add(String condition, String arg) {
            add(condition);
            args.add(arg);
        }

        private void add(String condition) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append(condition);
        }

        String getWhere() {
            return where.length() > 0 ? where.toString() : null;
        }

        String[] getArgs() {
            return args.toArray(new String[args.size()]);
        }
    }

    /**
     * Column names from a path go into the SQL text, so only plain identifiers are taken.
     */
    private static String checkColumn(Uri uri, String column) {
        if (!column.matches("\\w+")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return column;
    }

    private static Source getSource(Uri uri) {
        List<String> segments = uri.getPathSegments();
        Source source = segments.isEmpty() ? null : Sources.MAP.get(segments.get(0));
        if (source == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return source;
    }

    private static Source getWritableSource(Uri uri) {
        Source source = getSource(uri);
        if (source.table == null) {
            throw new UnsupportedOperationException("Read-only URI " + uri);
        }
        return source;
    }

    /**
     * One helper per application, so the provider and the static helpers share the database. A
     * new application, as each Robolectric test makes, gets a new helper.
     */
    private static synchronized SQLiteDatabase getDatabase(Context context) {
        Context appContext = context.getApplicationContext();
        if (sDbHelper == null || sDbContext != appContext) {
            sDbHelper = new DbHelper(appContext, DB_PREFIX);
            sDbContext = appContext;
        }
        return sDbHelper.getWritableDatabase();
    }

    private static Uri buildTableUri(String tableName) {
        return Uri.parse("content://" + AUTHORITY + "/" + tableName);
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        AUTHORITY = info.authority;
        super.attachInfo(context, info);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        getSource(uri);
        List<String> segments = uri.getPathSegments();
        String mimeType = "vnd." + AUTHORITY + "." + segments.get(0);
        if (segments.size() == 2 && TextUtils.isDigitsOnly(segments.get(1))) {
            return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + mimeType;
        }
        return ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + mimeType;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Source source = getSource(uri);
        UriSelection uriSelection = new UriSelection(source, uri, selection, selectionArgs);

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(source.from);
        builder.setDistinct(uriSelection.distinct);
        // With a map, a null projection selects every mapped column.
        if (uriSelection.projectionMap != null) {
            builder.setProjectionMap(uriSelection.projectionMap);
        }
        Cursor cursor = builder.query(getDatabase(getContext()), projection, uriSelection.getWhere(), uriSelection.getArgs(),
                uriSelection.groupBy, null, sortOrder, uri.getQueryParameter(PARAM_LIMIT));
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Returns the URI of the row, by the _id given in the values or else the one SQLite assigned,
     * or null when nothing was inserted. A row whose _id already exists is left as it is, as the
     * tables' ON CONFLICT IGNORE keys do, and its URI is returned.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Source source = getWritableSource(uri);
        long rowId = getDatabase(getContext()).insert(source.table, null, values);
        Long id = values.getAsLong(BaseColumns._ID);
        if (id == null) {
            if (rowId < 0) {
                return null;
            }
            id = rowId;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(buildTableUri(source.table), id);
    }

    /**
     * Writes all rows in one transaction. A row whose _id already exists is updated with the
     * given columns, and any other row is inserted, so ContentResolverInserter batches both add
     * rows and refresh columns of stored ones, such as a channel's current programme or an EPG
     * description.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        Source source = getWritableSource(uri);
        SQLiteDatabase db = getDatabase(getContext());
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                Long id = value.getAsLong(BaseColumns._ID);
                if ((id != null && db.update(source.table, value, BaseColumns._ID + " = CAST(? AS INTEGER)", new String[]{String.valueOf(id)}) > 0)
                        || db.insert(source.table, null, value) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Source source = getWritableSource(uri);
        UriSelection uriSelection = new UriSelection(source, uri, selection, selectionArgs);
        int count = getDatabase(getContext()).update(source.table, values, uriSelection.getWhere(), uriSelection.getArgs());
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Source source = getWritableSource(uri);
        UriSelection uriSelection = new UriSelection(source, uri, selection, selectionArgs);
        int count = getDatabase(getContext()).delete(source.table, uriSelection.getWhere(), uriSelection.getArgs());
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * The _id of a link row: the Cantor pairing of the two ids, so distinct pairs get distinct ids.
     */
    public static long linkId(long firstId, long secondId) {
        long sum = firstId + secondId;
        long triangle = sum % 2 == 0 ? sum / 2 * (sum + 1) : (sum + 1) / 2 * sum;
        return triangle + secondId;
    }

    /**
     * Inserts the rows into the named table in one transaction, without going through a
     * ContentResolver. Callers have already updated the rows that exist.
     */
    public static void bulkInsert(String tableName, List<ContentValues> valuesList) {
        if (valuesList.isEmpty()) {
            return;
        }
        BaseApp context = BaseApp.getInstance();
        SQLiteDatabase db = getDatabase(context);
        db.beginTransaction();
        try {
            for (ContentValues values : valuesList) {
                db.insert(tableName, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        context.getContentResolver().notifyChange(buildTableUri(tableName), null);
    }

    /**
     * Updates the rows of the named table that the where clause picks and returns their count.
     */
    public static int bulkUpdate(String tableName, ContentValues values, String where, String[] whereArgs) {
        BaseApp context = BaseApp.getInstance();
        int count = getDatabase(context).update(tableName, values, where, whereArgs);
        if (count > 0) {
            context.getContentResolver().notifyChange(buildTableUri(tableName), null);
        }
        return count;
    }

    /**
     * Drops and recreates every table, as a fresh database has them, before a full reload.
     */
    public static void onClear() {
        BaseApp context = BaseApp.getInstance();
        SQLiteDatabase db = getDatabase(context);
        db.beginTransaction();
        try {
            sDbHelper.createDB(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        context.getContentResolver().notifyChange(Uri.parse("content://" + AUTHORITY), null);
    }

    /**
     * The product offer changed, so the stored services and their channel links are dropped;
     * the next load writes them anew.
     */
    public static void onChangeServices() {
        BaseApp context = BaseApp.getInstance();
        SQLiteDatabase db = getDatabase(context);
        db.beginTransaction();
        try {
            db.delete(ServiceContract.TABLE_NAME, null, null);
            db.delete(ServiceChannelContract.TABLE_NAME, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        context.getContentResolver().notifyChange(ServiceContract.CONTENT_URI, null);
        context.getContentResolver().notifyChange(ServiceChannelContract.CONTENT_URI, null);
    }
}
