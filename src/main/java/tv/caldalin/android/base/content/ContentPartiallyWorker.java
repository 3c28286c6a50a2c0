/*
 * Builds content-provider cursors for channel and movie lists, whole or paged. Each method queries
 * once. When that cursor has rows, it closes it, calls ContentWorker.loadChannels or loadMovies,
 * runs the same query again and returns the second cursor. When the first cursor is null or empty,
 * it is returned as is. The caller gets an open cursor, which may be null, and must close it.
 */
package tv.caldalin.android.base.content;

import android.content.Context;
import android.database.Cursor;

import tv.caldalin.android.base.app.Constants;
import tv.caldalin.android.base.db.provider.ChannelContract;
import tv.caldalin.android.base.db.provider.ChannelJoinChannelSubjectContract;
import tv.caldalin.android.base.db.provider.MovieContract;
import tv.caldalin.android.base.db.provider.MovieJoinGenreDictionaryContract;
import tv.caldalin.android.base.utils.ChannelContentCountUtils;

public class ContentPartiallyWorker {

    /**
     * Selects the channel-subject join rows for subject subjId, ordered by channel number
     * ascending.
     */
    public static Cursor getPatiallyChannelSubject(Context context, long subjId) {
        Cursor cursor = context.getContentResolver().query(ChannelJoinChannelSubjectContract.buildByUri(),
                ChannelJoinChannelSubjectContract.PROJECTION, "channel_and_channel_subject_ref_subject_id = ?",
                new String[]{String.valueOf(subjId)}, "channel.num ASC");
        if (cursor != null && cursor.getCount() > 0) {
            // Closed before the reload so the first cursor is not leaked when it is replaced.
            cursor.close();
            ContentWorker.loadChannels(context);
            cursor = context.getContentResolver().query(ChannelJoinChannelSubjectContract.buildByUri(),
                    ChannelJoinChannelSubjectContract.PROJECTION, "channel_and_channel_subject_ref_subject_id = ?",
                    new String[]{String.valueOf(subjId)}, "channel.num ASC");
        }
        return cursor;
    }

    /**
     * Same as getPatiallyChannelSubject but with no subject filter, so every joined row is
     * returned.
     */
    public static Cursor getPatiallyChannelSubjectAll(Context context) {
        Cursor cursor = context.getContentResolver().query(ChannelJoinChannelSubjectContract.buildByUri(),
                ChannelJoinChannelSubjectContract.PROJECTION, null, null,
                "channel.num ASC");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            ContentWorker.loadChannels(context);
            cursor = context.getContentResolver().query(ChannelJoinChannelSubjectContract.buildByUri(),
                    ChannelJoinChannelSubjectContract.PROJECTION, null, null,
                    "channel.num ASC");
        }
        return cursor;
    }

    /**
     * Reads the first page of channels: offset 0, with the limit taken from
     * ChannelContentCountUtils.getChannelContentCount, which is read again for the second query.
     */
    public static Cursor getPatiallyChannelFirstNine(Context context) {
        Cursor cursor = context.getContentResolver().query(ChannelContract.buildLimitUri(0, ChannelContentCountUtils.getChannelContentCount(context)),
                ChannelContract.PROJECTION, null, null,
                "channel.num ASC");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            ContentWorker.loadChannels(context);
            cursor = context.getContentResolver().query(ChannelContract.buildLimitUri(0, ChannelContentCountUtils.getChannelContentCount(context)),
                    ChannelContract.PROJECTION, null, null,
                    "channel.num ASC");
        }
        return cursor;
    }

    /**
     * Reads the first page of movies by rating, highest first, with Constants.MOVIE_CONTENT_COUNT
     * as the limit.
     */
    public static Cursor getPartiallyMoviePopularEight(Context context) {
        Cursor cursor = context.getContentResolver().query(MovieContract.buildLimitUri(0, Constants.MOVIE_CONTENT_COUNT),
                MovieContract.PROJECTION, null, null,
                "movie.rating  DESC");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            ContentWorker.loadMovies(context);
            cursor = context.getContentResolver().query(MovieContract.buildLimitUri(0, Constants.MOVIE_CONTENT_COUNT),
                    MovieContract.PROJECTION, null, null,
                    "movie.rating  DESC");
        }
        return cursor;
    }

    /**
     * Pages through one subject's channels. The offset is page size times skip and the limit is
     * page size, so a page size of 9 and skip 2 give offset 18 and rows 19 to 27. A skip of 0
     * returns the same rows as the first page.
     */
    public static Cursor getPatiallyChannelSubjectNextNine(Context context, long subjId, int skip) {
        // getChannelContentCount is called twice per query, once for the offset and once for the
        // limit.
        Cursor cursor = context.getContentResolver().query(ChannelJoinChannelSubjectContract.buildLimitUri(ChannelContentCountUtils.getChannelContentCount(context) * skip, ChannelContentCountUtils.getChannelContentCount(context)),
                ChannelJoinChannelSubjectContract.PROJECTION, "channel_and_channel_subject_ref_subject_id = ?",
                new String[]{String.valueOf(subjId)}, "channel.num ASC");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            ContentWorker.loadChannels(context);
            cursor = context.getContentResolver().query(ChannelJoinChannelSubjectContract.buildLimitUri(ChannelContentCountUtils.getChannelContentCount(context) * skip, ChannelContentCountUtils.getChannelContentCount(context)),
                    ChannelJoinChannelSubjectContract.PROJECTION, "channel_and_channel_subject_ref_subject_id = ?",
                    new String[]{String.valueOf(subjId)}, "channel.num ASC");
        }
        return cursor;
    }

    /**
     * Pages through one genre's movies sorted by name ascending, with offset MOVIE_CONTENT_COUNT
     * times skip; a count of 8 and skip 1 give offset 8.
     */
    public static Cursor getPartiallyMovieProgramGenreNextEight(Context context, long id, int skip) {
        Cursor cursor = context.getContentResolver().query(MovieJoinGenreDictionaryContract.buildLimitUri(Constants.MOVIE_CONTENT_COUNT * skip, Constants.MOVIE_CONTENT_COUNT),
                MovieJoinGenreDictionaryContract.PROJECTION, "movie_and_genre_dictionary_ref_genre_dictionary_id = ?", new String[]{String.valueOf(id)},
                "movie.name  ASC");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            // Reloads movies, not channels, before querying again.
            ContentWorker.loadMovies(context);
            cursor = context.getContentResolver().query(MovieJoinGenreDictionaryContract.buildLimitUri(Constants.MOVIE_CONTENT_COUNT * skip, Constants.MOVIE_CONTENT_COUNT),
                    MovieJoinGenreDictionaryContract.PROJECTION, "movie_and_genre_dictionary_ref_genre_dictionary_id = ?", new String[]{String.valueOf(id)},
                    "movie.name  ASC");
        }
        return cursor;
    }
}
