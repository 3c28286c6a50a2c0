/*
 * Runs ContentWorker's serials-by-genre query on the loader's background thread for the ids given
 * at construction, and hands the cursor to CursorLoader to deliver.
 */
package tv.caldalin.android.base.loaders.cursors;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.CursorLoader;

import tv.caldalin.android.base.content.ContentWorker;

/**
 * Класс загрузки сериалов, фильтруемых по категориям
 */
public class SearchSerialsByGenresCursorLoader extends CursorLoader {
	private long[] ids;

	public SearchSerialsByGenresCursorLoader(Context context, long[] ids) {
		super(context);
		this.ids = ids;
	}

	@Override
	public Cursor loadInBackground() {
		return ContentWorker.getSerialsByGenresCursor(getContext(), ids);
	}
}
