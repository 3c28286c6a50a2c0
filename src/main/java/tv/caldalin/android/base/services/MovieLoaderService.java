/*
 * Loads rental periods and the movie catalogue on a worker thread, retrying while the server movie
 * flag is on, then refreshes purchased movies and broadcasts that loading has ended. Each attempt
 * runs load, which chains the rental periods, the movie cursor check and a back-off sleep on
 * failure.
 */
package tv.caldalin.android.base.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.managers.PurchasedMoviesManager;
import tv.caldalin.android.base.utils.PreferenceUtils;

public class MovieLoaderService extends IntentService {

    private static final String TAG = MovieLoaderService.class.getSimpleName();

    public static final String EVENT_MOVIE_LOADER_RECEIVER = "event_movie_loader_receiver";
    public static final String ACTION_MOVIES_LOADING_COMPLETE = "action_movies_loading_complete";

    public MovieLoaderService() {
        super(TAG);
    }

    public MovieLoaderService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Blocks the worker thread until load returns true or the server movie flag is off. A failed
        // movie load waits 10 s before the next try.
        while (!load()){
            if (!PreferenceUtils.getBoolean("key_server_have_movie", false)) {
                break;
            }
        }

        // Runs even when the loop stopped because the movie flag is off, so listeners always get
        // EVENT_MOVIE_LOADER_RECEIVER.
        PurchasedMoviesManager.getInstance(getApplicationContext()).update();

        this.sendBroadcast(new Intent(EVENT_MOVIE_LOADER_RECEIVER));
    }

    private boolean load() {
        boolean result = false;
        // If rental periods fail, updateMovie is not reached, so there is no sleep and the loop
        // retries at once.
        if (ContentWorker.loadRentalPeriods(this)) {
            result = updateMovie(this);
        }
        return result;
    }

    public boolean getMovies(Context pContext) {
        final boolean isMoviesEnabled = PreferenceUtils.getBoolean("key_server_have_movie", false);
        if (isMoviesEnabled) {
            // The cursor only proves the catalogue can be read; it is closed right after the
            // completion broadcast.
            Cursor cursor = ContentWorker.getMoviesCursor(pContext);
            if (cursor == null) {
                return false;
            } else {
                this.sendBroadcast(new Intent(ACTION_MOVIES_LOADING_COMPLETE));
                cursor.close();
            }
        } else {
            return false;
        }
        return true;
    }

    public boolean updateMovie(final Context c) {
        if (false == getMovies(c)) {
            try {
                Thread.sleep(10 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

}
