/*
 * Runs ContentWorker's all-channels query on the loader's background thread; calling loadChannels
 * directly runs the same query on the calling thread instead.
 */
package tv.caldalin.android.base.loaders.cursors;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.CursorLoader;

import tv.caldalin.android.base.content.ContentWorker;

/**
 * Класс загрузки всех каналов
 */
public class ChannelsAllCursorLoader extends CursorLoader {
	public ChannelsAllCursorLoader(Context context) {
		super(context);
	}

	@Override
	public Cursor loadInBackground() {
		return loadChannels();
	}

	public Cursor loadChannels() {
		return ContentWorker.getAllChannelsCursor(getContext());
	}
}
