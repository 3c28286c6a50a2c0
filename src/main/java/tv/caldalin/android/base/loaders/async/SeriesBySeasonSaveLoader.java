/*
 * Loads the episodes of one season as MovieDomain objects. In the UC catalog it wraps each
 * MetaContent returned by ContentWorker in a MetaContentDomain and saves nothing. Otherwise it
 * reads the season's movie ids from the database, fetches those movies through MetaDataManager's
 * content DAO, orders them by sort key, converts them using the genre ids given to the
 * constructor, and writes them to the database before returning them.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.db.domen.exstension.serials.MovieAndSerialSeasonDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.utils.CheckCatalogUtil;
import tv.caldalin.android.sdk.sdp.objects.MetaContent;
import tv.caldalin.android.sdk.sdp.objects.Movie;

/**
 * {@link AsynctaskLoader} to load episodes by season from SDP and save to DB.
 */
public class SeriesBySeasonSaveLoader extends BaseAsyncTaskLoader<List<MovieDomain>> {
    private final long idSeason;
    private final String genreIds;

    public SeriesBySeasonSaveLoader(Context context, long id, String genreIds) {
        super(context);
        this.idSeason = id;
        this.genreIds = genreIds;
    }

    @Override
    public List<MovieDomain> loadInBackgroundCustom() throws Exception {
        if (CheckCatalogUtil.isUCCatalog()) {
            MovieDomain item;
            List<MovieDomain> movies = new ArrayList<>();
            List<MetaContent> list;
                list = ContentWorker.loadSeasonsEpisodesFromUC(idSeason);

            // A null list from ContentWorker ends the loop at once, giving an empty result.
            for (int i = 0; list != null && i < list.size(); i++) {
                MetaContent object = list.get(i);
                item = new MetaContentDomain(object);
                movies.add(item);
            }
            return movies;

        } else {
            // Stays null when the season has no id list, so this branch returns null rather than
            // an empty list in that case.
            List<MovieDomain> movies = null;
            // Load list of movie's ids.
            List<MovieAndSerialSeasonDomain> seasons = MovieAndSerialSeasonDomain.loadMovieIdsBySeasonId(getContext(), idSeason);
            if (seasons != null) {
                List<Long> ids = new ArrayList<Long>(seasons.size());
                for (MovieAndSerialSeasonDomain domain : seasons) {
                    ids.add(domain.movieId);
                }
                // Load list of movies by their ids from SDP.
                List<Movie> movieDatas = (List<Movie>) MetaDataManager.factoryDAO.getContentDAO().getMovies(ids);

                // Sorted ascending by each movie's sort key, so the saved and returned episodes
                // follow that order, not the order of the id list.
                Collections.sort(movieDatas, new Comparator<Movie>() {
                    @Override
                    public int compare(Movie movie1, Movie movie2) {
                        return movie1.getSortKey().compareTo(movie2.getSortKey());
                    }
                });
                // Convert list of movies. Save in db.
                movies = new ArrayList<MovieDomain>();
                for (Movie m : movieDatas) {
                    // The package id is taken from the first entry of the movie's packages. The
                    // remaining arguments are fixed values plus the genre ids passed to the
                    // constructor.
                    movies.add(new MovieDomain(m, (Long) m.getPackages().get(0), -1L, 0L, 0L, genreIds, ""));
                }
                // Saved before returning, so the database holds the same converted list the caller
                // receives.
                MovieDomain.save(movies, mContext);
            }
            return movies;
        }
    }
}
