/*
 * Refreshes each channel's cached current-program fields from the EPG and reschedules itself for
 * when the earliest running program ends. onHandleIntent reads all channels and looks up the
 * program airing at the start time for each. It collects only the channels whose fields change,
 * writes them in one batch, and then sets an alarm whose intent reruns this same service, so runs
 * form a chain. The next run time starts one minute ahead and is replaced by program end times as
 * described below.
 */
package tv.caldalin.android.base.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.utils.DateInApp;

public class UpdateCurrentProgramInfoOfChannelsService extends IntentService {

	static final String LOG_TAG = UpdateCurrentProgramInfoOfChannelsService.class
			.getSimpleName();

	public UpdateCurrentProgramInfoOfChannelsService() {
		super(LOG_TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}	

	@Override
	protected void onHandleIntent(Intent intent) {
		ContentResolver cr = getApplicationContext().getContentResolver();
		Cursor channelsCursor = ContentWorker
				.getChannelsAllCursor(getApplicationContext());
		List<ChannelDomain> channels = ChannelDomain.getList(channelsCursor);
		channelsCursor.close();
		long startTimeLong = DateInApp.getInst().getNewDateLong();
		// Default wake-up one minute after start, used when no channel has a current program.
		long nextUpdateTimeLong = startTimeLong + 60000;
		List<ChannelDomain> updatingChannels = new ArrayList<ChannelDomain>();
		try {
			Iterator<ChannelDomain> iterator = channels
					.iterator();
			// Counts every channel visited, with or without EPG; only at zero is the end time
			// taken unconditionally, so the first channel's end replaces the one-minute default
			// even when it is later.
			int cycleCounter = 0;
			while (iterator.hasNext()) {
				ChannelDomain channelDomain = iterator.next();
				long channelId = channelDomain.channel.getId();
				Cursor cursor = ContentWorker.getEpgForCurrentTimeCursor(
						getApplicationContext(), channelId, startTimeLong);
				try {
				List<EPGDomain> currentEpg = EPGDomain
						.getList(cursor);
				// Example: if the first channel's program ends 30 minutes after start and a later
				// channel's ends 20 minutes after, the next run is start plus 20 minutes; if the
				// first channel had no program, later ends are compared against start plus one
				// minute.
				if (currentEpg.size() > 0) {
					if (cycleCounter == 0) {
						nextUpdateTimeLong = currentEpg.get(0).epg.getEndDate()
								.getTime();
					} else if (currentEpg.get(0).epg.getEndDate()
							.getTime() < nextUpdateTimeLong) {
						nextUpdateTimeLong = currentEpg.get(0).epg
								.getEndDate().getTime();
					}
					EPGDomain channelEpg = currentEpg.get(0);
					// Channels already showing this program id are skipped, so unchanged rows are
					// not rewritten.
					if (channelEpg.epg.getId() != channelDomain.getCurPorgramId()) {
						channelDomain.setCurPorgramId(channelEpg.epg.getId());
						channelDomain.setCurPorgramUrl(channelEpg.epg.getLogo());
						channelDomain.setCurProgramName(channelEpg.epg.getName());
						channelDomain.setCurProgramTime(channelEpg.epg.getStartDate()
								.getTime());
						updatingChannels.add(channelDomain);
					}
				} else {
					// With no program airing, the fields are reset to -1, empty strings and 0, and
					// the channel is always written, even if it was already reset.
					channelDomain.setCurPorgramId(-1L);
					channelDomain.setCurPorgramUrl("");
					channelDomain.setCurProgramName("");
					channelDomain.setCurProgramTime(0L);
					updatingChannels.add(channelDomain);
				}
				} finally {
					// Closed in finally so a failure while reading one channel's EPG does not leak
					// its cursor.
					cursor.close();
				}
				cycleCounter++;
			}
			ChannelDomain.update(updatingChannels, cr);
		} catch (SQLiteException sqliteExp) {
			sqliteExp.printStackTrace();
		}
		startTimeLong = DateInApp.getInst().getNewDateLong();

		// If the chosen end time has already passed, for example because the loop ran long, the
		// next run is one minute from now instead of an alarm in the past.
		if (nextUpdateTimeLong <= startTimeLong) {
			nextUpdateTimeLong = startTimeLong + 60000;
		}

		startServiceAgainInSpecificTime(nextUpdateTimeLong);
	}
	
	private void startServiceAgainInSpecificTime(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
	    Intent intent = new Intent(this, UpdateCurrentProgramInfoOfChannelsService.class);
	    // The same request code and intent yield the same PendingIntent each time, so setting it
	    // replaces any earlier pending alarm for this service.
	    PendingIntent pintent = PendingIntent.getService(this, 0, intent, 0);
	    AlarmManager alarm = (AlarmManager)getSystemService(ALARM_SERVICE);
	    // RTC alarms use wall-clock time and do not wake a sleeping device; the run happens when
	    // the device next wakes.
	    alarm.set(AlarmManager.RTC, cal.getTimeInMillis(), pintent);
	}
}
