/*
 * Runs one search in the background and returns matching items, either programme guide entries or
 * movies, both fetched through ContentWorker. The loader id given at construction doubles as the
 * search type, and the query text comes from the argument bundle, so the two must be set together
 * when the loader is started.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.ISearchItem;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.utils.DuplicateEntityUtils;

/**
 * Loader for search movie and epg.
 */
public class SearchLoader extends BaseAsyncTaskLoader<List<? extends ISearchItem>> {

    public static final int SEARCH_EPG = 0;
    public static final int SEARCH_MOVIE = 1;
    private int mSearchType;
    private String mSearchText;

    public SearchLoader(Context context, int loaderId, Bundle args) {
        super(context);
        // The loader id is reused as the search type, so callers must start this loader with
        // SEARCH_EPG or SEARCH_MOVIE as its id.
        mSearchType = loaderId;
        // The query text is read from the "base_arg_value" key of the bundle.
        mSearchText = args.getString("base_arg_value");
    }

    @Override
    public List<? extends ISearchItem> loadInBackgroundCustom() {
        return loadSearch(mSearchType, mSearchText);
    }

    public List<? extends ISearchItem> loadSearch(int mSearchType, String mSearchText) {
        switch (mSearchType) {
            case SEARCH_EPG:
                return loadWebSearchEpg(mSearchText);
            case SEARCH_MOVIE:
                return loadDbSearchMovies(mSearchText);
            // Any other type, for example a loader id of 2, yields null rather than an empty list.
            default:
                return null;
        }
    }

    protected List<? extends ISearchItem> loadWebSearchEpg(String mSearchText) {
        return ContentWorker.getEpgsForSearching(mContext, mSearchText);
    }

    protected List<? extends ISearchItem> loadDbSearchMovies(String mSearchText) {
        return ContentWorker.getMoviesForSearching(mContext, mSearchText);
    }
    
	private List<? extends ISearchItem> createDoublicates(String mSearchText) {
        return DuplicateEntityUtils.duplicateList(ContentWorker.getMoviesForSearching(mContext, mSearchText), 101);
	}
    
}
