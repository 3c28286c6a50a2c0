/*
 * Loads in the background, through BaseAsyncTaskLoader, the items whose genres match the given
 * ids. It asks ContentWorker for a cursor and turns it into MovieDomain objects through
 * MetaContentDomain. Ids come either as a long array or as strings that are parsed to longs when
 * the loader is built.
 */
package tv.caldalin.android.base.loaders.cursors;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;

/**
 * Класс загрузки видео фильтруемых по категориям
 */
public class SearchMoviesByGenresLoader extends
		BaseAsyncTaskLoader<List<MovieDomain>> {

	private long[] ids;
	private boolean isSerial = false;

	public SearchMoviesByGenresLoader(Context context, long[] ids) {
		this(context, ids, false);
	}

	/**
	 * Ids as text, as a stored comma-separated genre list gives them.
	 */
	public SearchMoviesByGenresLoader(Context context, List<String> ids) {
		// Parsing runs here, on the constructing thread, so a malformed id throws at construction
		// rather than during loading.
		this(context, toLongArray(ids), false);
	}

	public SearchMoviesByGenresLoader(Context context, long[] ids,
			boolean isSerial) {
		super(context);

		this.ids = ids;
		this.isSerial = isSerial;
	}

	@Override
	public List<MovieDomain> loadInBackgroundCustom() throws Exception {
		// A new list is built on each load, so results from earlier loads are not shared with this
		// one.
		List<MovieDomain> movies = new ArrayList<MovieDomain>();

		Cursor cursor = ContentWorker.getMetaContentByGenresCursor(
				getContext(), ids);
		movies.addAll(MetaContentDomain.getListOfMetaContent(getContext(),
				cursor));
		return movies;
	}

	private static long[] toLongArray(List<String> ids) {
		long[] result = new long[ids.size()];
		for (int i = 0; i < result.length; i++) {
			// Long.parseLong does not trim or skip entries: ["3","17"] becomes {3, 17}, but " 17"
			// or "17a" throws NumberFormatException.
			result[i] = Long.parseLong(ids.get(i));
		}
		return result;
	}

}
