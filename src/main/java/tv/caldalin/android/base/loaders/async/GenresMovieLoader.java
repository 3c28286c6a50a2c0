/*
 * Stateless loader: each background load asks ContentWorker for the movie genre list and hands it
 * back unchanged.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.model.GenreItem;

/**
 * Loads the genres that stored movies have, each once.
 */
public class GenresMovieLoader extends BaseAsyncTaskLoader<List<GenreItem>> {

    public GenresMovieLoader(Context context) {
        super(context);
    }

    @Override
    public List<GenreItem> loadInBackgroundCustom() {
        // Any removal of repeats is left to ContentWorker; this loader adds none.
        return ContentWorker.getGenresMovieUnique(mContext);
    }
}
