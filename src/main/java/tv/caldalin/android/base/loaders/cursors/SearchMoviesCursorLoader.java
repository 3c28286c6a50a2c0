package tv.caldalin.android.base.loaders.cursors;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.CursorLoader;

import tv.caldalin.android.base.content.ContentWorker;

/**
 * Класс фоновой загрузки фильтруемых видео
 */
public class SearchMoviesCursorLoader extends CursorLoader {
	/**
	 * The ids and search string are fixed at construction, so a different filter needs a new
	 * loader instance.
	 */
	private final String searchStr;
	private long[] ids;

	public SearchMoviesCursorLoader(Context context, long[] ids, String str) {
		super(context);
		this.ids = ids;
		this.searchStr = str;
	}

	@Override
	public Cursor loadInBackground() {
		return search(ids, searchStr);
	}

	/**
	 * Фоновое получение видео, соответствующих выбранным фильтрам
	 * @param ids массив идентификаторов
	 * @param str строка поиска
	 * @return {@link Cursor}
	 */
	private Cursor search(long[] ids, String str) {
		// Filtering by both the ids and the text happens in a single ContentWorker call.
		return ContentWorker.searchMoviesByFilter(getContext(), ids, str);
	}

}
