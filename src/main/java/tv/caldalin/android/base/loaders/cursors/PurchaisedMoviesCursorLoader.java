package tv.caldalin.android.base.loaders.cursors;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.CursorLoader;

import tv.caldalin.android.base.content.ContentWorker;

/**
 * Класс фоновой загрузки покупок пользователя
 */
public class PurchaisedMoviesCursorLoader extends CursorLoader {
	public PurchaisedMoviesCursorLoader(Context context) {
		super(context);
	}

	@Override
	public Cursor loadInBackground() {
		// Runs on the loader's background thread and returns the cursor from ContentWorker without
		// further filtering.
		return loadMovies();
	}

	/**
	 * Загрузка покупок пользователя из БД
	 * @return {@link Cursor}
	 */
	public Cursor loadMovies() {
		return ContentWorker.getPurchasedMoviesCursor(getContext());
	}
}
