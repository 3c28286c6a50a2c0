/*
 * Loads the movies that match the given genre ids. Both sources are read through
 * ContentWorker.getMoviesByGenresCursor. With the catalog flag set, the cursor rows are turned
 * into MetaContentDomain objects. Otherwise they are read as plain MovieDomain rows. Either way
 * the result is a list of MovieDomain.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.utils.CheckCatalogUtil;

public class MovieByGenresLoader extends BaseAsyncTaskLoader<List<MovieDomain>> {

	private long[] mGenresIds;

	public MovieByGenresLoader(Context context, long[] genresIds){
		super(context);
		this.mGenresIds = genresIds;
	}

    @Override
    public List<MovieDomain> loadInBackgroundCustom() {
        return loadRecommended();
    }

	protected List<MovieDomain> loadRecommended(){
		List<MovieDomain> movies;

		if(CheckCatalogUtil.isUCCatalog()){
			movies = new ArrayList<>();
			// getContext() and mContext are both used here. The resulting MetaContentDomain items
			// can be added to a List<MovieDomain> because they are MovieDomain subtypes.
			List<MetaContentDomain> list = MetaContentDomain.getListContentDomains(getContext(), ContentWorker.getMoviesByGenresCursor(mContext, mGenresIds));
			movies.addAll(list);
		} else {
			Cursor cursor = ContentWorker.getMoviesByGenresCursor(mContext, mGenresIds);
			// The cursor is handed to MovieDomain.getList; it is not closed in this method.
			movies = MovieDomain.getList(cursor);
		}

		return movies;
	}
}
