/*
 * Waits in the background until movie data is available, polling every ten seconds while the
 * preference key_server_have_movie stays true, then announces the outcome by broadcast.
 * onHandleIntent loops on load, which delegates to updateMovie, which checks getMovies and sleeps
 * after a miss. ACTION_SERIAL_LOADING_COMPLETE is sent only when a movies cursor was obtained,
 * while EVENT_SERIAL_LOADER_RECEIVER is sent at the end of every run.
 */
package tv.caldalin.android.base.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.utils.PreferenceUtils;

public class SerialsLoaderService extends IntentService {

	private static final String TAG = SerialsLoaderService.class.getSimpleName();
	
	public static final String ACTION_SERIAL_LOADING_COMPLETE = "action_serial_loading_complete";
	
	public static final String EVENT_SERIAL_LOADER_RECEIVER = "event_serial_loader_receiver";

	public SerialsLoaderService() {
		super(TAG);
	}

	public SerialsLoaderService(String name) {
		super(name);
	}

	@Override
	protected  void onHandleIntent(Intent intent) {

		// A failed attempt has already slept ten seconds inside updateMovie; when the preference
		// is false, the loop ends after that one sleep instead of retrying.
		while (!load()) {
			if (!PreferenceUtils.getBoolean("key_server_have_movie", false)) {
				break;
			}
		}
		
		Intent movieIntent = new Intent(EVENT_SERIAL_LOADER_RECEIVER);
		sendBroadcast(movieIntent);
	}
	
	private boolean load() {
		return updateMovie(this);
	}
	
	/**
	 * Returns true only when the preference is set and a movies cursor exists; the cursor serves
	 * only as a presence check and is closed right after the broadcast.
	 */
	public boolean getMovies(Context context){
		boolean serverHaveMovies = PreferenceUtils.getBoolean("key_server_have_movie",false);
		if(serverHaveMovies){
			Cursor cursor = ContentWorker.getMoviesCursor(context);
			if (cursor == null){
				return false;
			}
			
			Intent completeIntent = new Intent(ACTION_SERIAL_LOADING_COMPLETE);
			sendBroadcast(completeIntent);
			cursor.close();
			
			return true;
		}
		return false;
	}
	
	public boolean updateMovie(Context context) {
		if (!getMovies(context)) {
			try{
				// Runs on the IntentService worker thread, so the ten-second pause blocks only
				// this service's queue, delaying any later intents sent to it.
				Thread.sleep(10000);	
			}catch(InterruptedException e){
				e.printStackTrace();
			}
			return false;
		}else{
			return true;
		}

	}	
}
