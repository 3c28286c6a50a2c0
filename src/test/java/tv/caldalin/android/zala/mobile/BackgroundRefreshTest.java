/*
 * Checks, on a main screen opened for a linked phone, that three background services the app
 * starts refresh the database. Robolectric records started services instead of running them, so
 * the test takes each recorded intent from TestApp and runs the IntentService itself with
 * handleIntent. It then reads the provider: rental periods from the movie loader, the guide
 * reloaded through the alarm the guide service sets, and the channel's current programme matched
 * to the guide entry for now. The steps must run in this order, as the last check uses the guide
 * entry found after the reload.
 */
package tv.caldalin.android.zala.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.exstension.ContentRentalPeriodDomain;
import tv.caldalin.android.base.db.provider.EPGContract;
import tv.caldalin.android.base.db.provider.exstension.ContentRentalPeriodContract;
import tv.caldalin.android.base.services.MovieLoaderService;
import tv.caldalin.android.base.services.UpdateCurrentProgramInfoOfChannelsService;
import tv.caldalin.android.base.services.UpdateEpgsInTimeService;
import tv.caldalin.stubs.backend.BackendStub;

/** Job 42: the services the app starts keep rental periods, the guide and the current programmes fresh. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundRefreshTest {

    private BackendStub backend;
    private Activity main;

    @After
    public void leave() {
        // the main screen's onDestroy ends the long poll
        TestApp.closeActivities();
        backend.stop();
    }

    @Test
    public void servicesRefreshRentalPeriodsGuideAndCurrentProgrammes() throws Exception {
        backend = TestApp.startBackend("STUB-PHONE-1");
        main = TestApp.openMainScreen(backend, "STUB-PHONE-1");
        ContentResolver cr = main.getContentResolver();

        // the movie loader the splash started brings in the periods the films can be rented in
        assertTrue(rentable(cr).isEmpty());
        // startedService waits up to 5000 ms for the intent the app used to start the loader;
        // create and handleIntent then run the service's work synchronously.
        Robolectric.buildIntentService(MovieLoaderService.class,
                TestApp.startedService(MovieLoaderService.class, 5000)).create().handleIntent();
        // The query in rentable sorts ids ascending by content_id, so this list can be compared in
        // order.
        assertEquals(Arrays.asList(500L, 501L, 502L), rentable(cr));

        // the guide the app holds is gone; the refresh the guide sync scheduled loads it again
        Intent scheduling = TestApp.startedService(UpdateEpgsInTimeService.class, 5000);
        // With every guide row deleted, the lookup at the end can only find rows written by the
        // service runs below.
        cr.delete(EPGContract.CONTENT_URI, null, null);
        Robolectric.buildIntentService(UpdateEpgsInTimeService.class, scheduling).create().handleIntent();
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        Intent due = null;
        // Scans every alarm set so far and keeps the intent of the last one aimed at
        // UpdateEpgsInTimeService; if none is, due stays null.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            due = intent.getComponent().getClassName().equals(UpdateEpgsInTimeService.class.getName()) ? intent : due;
        }
        Robolectric.buildIntentService(UpdateEpgsInTimeService.class, due).create().handleIntent();
        // The guide entry on channel 1 that covers the current time; it has to exist again after
        // the delete.
        EPGDomain now = EPGDomain.loadByDate(cr, 1, System.currentTimeMillis());
        assertNotNull(now);

        // the current programme of each channel follows the guide
        assertEquals(0L, ChannelDomain.load(cr, 1).getCurPorgramId());
        Robolectric.buildIntentService(UpdateCurrentProgramInfoOfChannelsService.class,
                TestApp.startedService(UpdateCurrentProgramInfoOfChannelsService.class, 5000)).create().handleIntent();
        assertEquals(now.epg.getId().longValue(), ChannelDomain.load(cr, 1).getCurPorgramId());
    }

    private static List<Long> rentable(ContentResolver cr) {
        List<Long> ids = new ArrayList<>();
        // Sorted by content_id so the ids come back in a fixed order; getList yields plain
        // Objects, hence the cast.
        try (Cursor c = cr.query(ContentRentalPeriodContract.CONTENT_URI, ContentRentalPeriodContract.PROJECTION,
                null, null, "content_rental_period.content_id  ASC")) {
            for (Object period : ContentRentalPeriodDomain.getList(c)) {
                ids.add(((ContentRentalPeriodDomain) period).contentId);
            }
        }
        return ids;
    }
}
