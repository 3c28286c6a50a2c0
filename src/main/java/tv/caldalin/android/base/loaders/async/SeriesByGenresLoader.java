/*
 * Loads the serials that belong to a set of genre ids. Both branches read the same cursor from
 * ContentWorker.getSerialsByGenresCursor, and only the conversion differs: MetaSerialContentDomain
 * is used for the UC catalog and SerialDomain otherwise.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaSerialContentDomain;
import tv.caldalin.android.base.db.domen.exstension.serials.SerialDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.utils.CheckCatalogUtil;

/**
 * {@link AsynctaskLoader} to load series for some genres.
 */
public class SeriesByGenresLoader extends BaseAsyncTaskLoader<List<SerialDomain>> {
    /**
     * Genre ids as passed to the constructor; the array is kept by reference.
     */
    private long[] mGenresIds;

    public SeriesByGenresLoader(Context context, long[] mGenresIds) {
        super(context);
        this.mGenresIds = mGenresIds;
    }

    @Override
    public List<SerialDomain> loadInBackgroundCustom() {
        return loadRecommended();
    }

    /**
     * Internal method to load series from BD.
     * @return {@link List<SerialDomain>} or null.
     */
    protected List<SerialDomain> loadRecommended() {
        if (CheckCatalogUtil.isUCCatalog()) {
            // The converted items are added into a new list typed as SerialDomain, so both
            // branches return the same list type.
            List<SerialDomain> seasons = new ArrayList<>();
            seasons.addAll(MetaSerialContentDomain.getListContentDomains(getContext(), ContentWorker
                    .getSerialsByGenresCursor(mContext, mGenresIds)));
            return seasons;
        } else {
           return SerialDomain.getList(ContentWorker.getSerialsByGenresCursor(mContext, mGenresIds));
        }
    }
}
