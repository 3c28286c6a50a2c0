/*
 * Loads the entries linked to one season id and returns only their movie parts, in the order
 * ContentWorker gives them.
 */
package tv.caldalin.android.base.loaders.async.tasks;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.exstension.serials.MovieAndSerialSeasonDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;

public class SearchSerialsBySeasonIdLoader extends BaseAsyncTaskLoader<List<MovieDomain>> {

    private long seasonId;

    public SearchSerialsBySeasonIdLoader(Context context, long seasonId) {
        super(context);
        this.seasonId = seasonId;
    }

    @Override
    public List<MovieDomain> loadInBackgroundCustom() throws Exception {
        List<MovieAndSerialSeasonDomain> list = ContentWorker.loadMoviesBySeasonId(getContext(), seasonId);
        List<MovieDomain> resultList = new ArrayList<MovieDomain>();
        // Only the movie field of each entry is kept and the other fields are dropped. An empty
        // source yields an empty list, not null.
        for (MovieAndSerialSeasonDomain movieAndSerialSeasonDomain : list) {
            resultList.add(movieAndSerialSeasonDomain.movie);
        }
        return resultList;
    }
}
