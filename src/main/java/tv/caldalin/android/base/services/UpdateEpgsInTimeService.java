/*
 * Keeps the channel EPG refreshed on a timer. A run with EXTRA_RELOAD_IMMEDIATELY loads the EPG
 * via ContentWorker and reschedules itself, while a run without it only schedules the first load.
 * Every scheduled intent carries the flag set to true, so each alarm performs a load.
 */
package tv.caldalin.android.base.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.utils.DateInApp;

public class UpdateEpgsInTimeService extends IntentService {

	private static final String LOG_TAG = UpdateEpgsInTimeService.class.getSimpleName();
	public static final String EXTRA_RELOAD_IMMEDIATELY = "extra_reload";

	public UpdateEpgsInTimeService() {
		super(LOG_TAG);
	}

	@Override
	protected  void onHandleIntent(Intent intent) {
		boolean isImmediately = intent.getBooleanExtra(EXTRA_RELOAD_IMMEDIATELY, false);
		if (isImmediately){
			boolean isSuccessful = ContentWorker.loadChannelsEpg(getApplicationContext());
			startServiceAgainInSixHours(isSuccessful);
		}else{
			// A run without the flag skips loading and schedules the first load six hours out.
			startServiceAgainInSixHours(true);
		}

	}

	private void startServiceAgainInSixHours(boolean isSuccessful) {
		long startDateMillis = 0;
		if (isSuccessful){
			// Success waits six hours, 6 x 3,600,000 = 21,600,000 ms, from the app's current time;
			// failure waits 600,000 ms.
			startDateMillis = DateInApp.getInst().getNewDateLong() + AlarmManager.INTERVAL_HOUR * 6;
		} else{
			// retry in ten minutes
			startDateMillis = DateInApp.getInst().getNewDateLong() + 600000L;
		}
	    Intent intent = new Intent(this, UpdateEpgsInTimeService.class);
		intent.putExtra(EXTRA_RELOAD_IMMEDIATELY, true);
	    // Request code 0 and an identical intent give the same PendingIntent, so each set replaces
	    // the previous pending reload.
	    PendingIntent pintent = PendingIntent.getService(this, 0, intent, 0);
	    AlarmManager alarm = (AlarmManager)getSystemService(ALARM_SERVICE);
	    alarm.set(AlarmManager.RTC, startDateMillis, pintent);
	}
}
