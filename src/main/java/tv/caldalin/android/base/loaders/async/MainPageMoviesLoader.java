/*
 * Loads the main-page movies for a set of genre ids. The domain type used to build them depends on
 * CheckCatalogUtil.isUCCatalog. Both branches read the same genre cursor from ContentWorker; only
 * the wrapping differs. The from and to bounds start at 0 and are exposed through getters and
 * setters.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.utils.CheckCatalogUtil;

public class MainPageMoviesLoader extends BaseAsyncTaskLoader<List<MovieDomain>>
{
    private long[] mGenresIds;

    int from = 0;
    int to = 0;

    public MainPageMoviesLoader (Context context, long[] genresId)
    {
        super (context);
        mGenresIds = genresId;
    }

    public int getTo ()
    {
        return to;
    }

    public void setTo (int to)
    {
        this.to = to;
    }

    public int getFrom ()
    {
        return from;
    }

    public void setFrom (int from)
    {
        this.from = from;
    }

    @Override
    public List<MovieDomain> loadInBackgroundCustom ()
    {
        return loadRecommended ();
    }

    protected List<MovieDomain> loadRecommended ()
    {
        if (CheckCatalogUtil.isUCCatalog ())
        {
            // Copying into a MovieDomain list compiles only because the returned catalog domains
            // are MovieDomain subtypes.
            List<MovieDomain> movies = new ArrayList<MovieDomain> ();
            movies.addAll (MetaContentDomain
                .getListContentDomains (getContext (),
                    ContentWorker.getMoviesByGenresCursor (mContext, mGenresIds)));

            return movies;
        }

        else
        {
            // The non-catalog branch builds MovieDomain objects directly from the cursor.
            return MovieDomain
                .getList (ContentWorker.getMoviesByGenresCursor (mContext, mGenresIds));
        }
    }
}
