package tv.caldalin.android.base.loaders.async;

import android.content.ContentResolver;
import android.content.Context;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.utils.CheckCatalogUtil;

public class MovieByIdLoader extends BaseAsyncTaskLoader<MovieDomain> {

	private long mIdMovie;

	public MovieByIdLoader(Context context, long idMovie){
		super(context);
		this.mIdMovie = idMovie;
	}

    /**
     * With the catalog flag set, the details come from ContentWorker.loadDetailsFromUC, and the
     * purchase state from the server's list of purchases, as the catalogue stores none. Otherwise
     * they are read from the local movie table, which yields null when the row is missing.
     */
    @Override
    public MovieDomain loadInBackgroundCustom() throws Exception{
		Context context = getContext();
		if(CheckCatalogUtil.isUCCatalog()){
			MetaContentDomain movie = ContentWorker.loadDetailsFromUC(mIdMovie, context);
			if (movie != null) {
				movie.setPurchased(ContentWorker.loadPurchasedAvailable(mIdMovie));
			}
			return movie;
		} else {
			ContentResolver contentResolver = mContext.getContentResolver();
			MovieDomain movieDomain = MovieDomain.load(contentResolver, mIdMovie);
			return movieDomain;
		}
    }

}
