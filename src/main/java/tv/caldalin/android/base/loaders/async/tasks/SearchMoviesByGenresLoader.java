/*
 * Loads the movies belonging to the given genre ids through a ContentWorker cursor, turning the
 * rows into MovieDomain items in one of two ways depending on the catalog type reported by
 * CheckCatalogUtil.
 */
package tv.caldalin.android.base.loaders.async.tasks;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.utils.CheckCatalogUtil;

public class SearchMoviesByGenresLoader extends BaseAsyncTaskLoader<List<MovieDomain>> {

    private long[] ids;

    public SearchMoviesByGenresLoader(Context context, long[] ids) {
        super(context);
        this.ids = ids;
    }

    @Override
    public List<MovieDomain> loadInBackgroundCustom() throws Exception {
        // For this catalog type, rows are read as meta-content and copied into a new list;
        // otherwise MovieDomain.getList reads them directly.
        if (CheckCatalogUtil.isUCCatalog()) {
            List<MovieDomain> list = new ArrayList<MovieDomain>();
            list.addAll(MetaContentDomain.getListOfMetaContent(getContext(), ContentWorker.getMoviesByGenresCursor(getContext(), ids)));
            return list;
        } else {
            return MovieDomain.getList(ContentWorker.getMoviesByGenresCursor(getContext(), ids));
        }

    }
}
