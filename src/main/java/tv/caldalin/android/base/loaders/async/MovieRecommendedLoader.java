/*
 * Loads the recommended movies list. Unless all are asked for, a list longer than the limit is cut
 * down to a random sample of exactly that many distinct movies. The limit defaults to 12, or is
 * the count passed in. The sample's order follows HashSet iteration, not the source order. A null
 * list, or one at or under the limit, is returned unchanged.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;

public class MovieRecommendedLoader extends BaseAsyncTaskLoader<List<MovieDomain>> {

	private boolean mIsAll = false;

	/**
	 * Size of the random sample. The count constructor is the only one that changes it.
	 */
	private int mCountUniqueFilms = COUNT_UNIQUE_FILMS;
	private static final int COUNT_UNIQUE_FILMS = 12;

	public MovieRecommendedLoader(Context context){
		super(context);
	}

	public MovieRecommendedLoader(Context context, boolean isAll) {
		this(context);
		this.mIsAll = isAll;
	}

	public MovieRecommendedLoader(Context context, int count) {
		this(context, false);
		this.mCountUniqueFilms = count;
	}

	@Override
	public List<MovieDomain> loadInBackgroundCustom() {
		return loadRecommended();
	}

	protected List<MovieDomain> loadRecommended(){
		List<MovieDomain> movies = ContentWorker.getRecommendedMoviesList(mContext);

		// Strictly greater than the limit is required. This also guarantees the sampling loop
		// below can find enough distinct positions.
		if (movies != null && movies.size() > mCountUniqueFilms && !mIsAll) {
			movies = getRandomMovies(movies);
		}

		return movies;
	}

	private List<MovieDomain> getRandomMovies(List<MovieDomain> movies){
		Integer[] itemPositions = getRandomPositions(movies.size());

		List<MovieDomain> moviesRandom = new ArrayList<MovieDomain>();
		for(Integer position : itemPositions){
			moviesRandom.add(movies.get(position));
		}

		return moviesRandom;
	}

	private Integer[] getRandomPositions(int count){
		// Seeded from the current time, so two loads in the same millisecond draw the same
		// positions.
		Random random = new Random(System.currentTimeMillis());
		Integer[] positions = new Integer[mCountUniqueFilms];

		HashSet<Integer> set = new HashSet<Integer>();
		// Draws indices until enough are distinct. Example: 20 movies and a limit of 12 draw from
		// 0..19 until 12 different values are held. Duplicate draws are absorbed by the set.
		while (set.size() < mCountUniqueFilms) {
			set.add(random.nextInt(count));
		}

		// The set is exactly the array's size, so the array is filled in set iteration order.
		return set.toArray(positions);
	}

}
