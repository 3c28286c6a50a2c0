/*
 * Drives the SDK's DAOFactory against a BackendStub. An unknown device id gets NOTFOUND from
 * authorize; the device is then linked to the demo group with a login and password, authorized
 * again, and used to list its channel package and one day of guide. A wrong password makes
 * linkToGroup throw WrongPasswordException.
 */
package tv.caldalin.android.sdk.sdp.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.caldalin.android.sdk.BasicMetadataProvider;
import tv.caldalin.android.sdk.sdp.WrongPasswordException;
import tv.caldalin.android.sdk.sdp.objects.Channel;
import tv.caldalin.android.sdk.sdp.objects.EPG;
import tv.caldalin.android.sdk.sdp.objects.Service;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccount;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;
import tv.caldalin.android.sdk.sdp.objects.ServiceType;
import tv.caldalin.stubs.backend.BackendStub;

/**
 * The SDK's DAOs, built as the app builds them, against the backend stand-in: a new device logs in
 * with a login and password, then lists the channels of its package and a day of their guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceLoginAndGuideTest {

    /**
     * A nanoTime suffix gives each test instance a device id the backend has not seen, which the
     * first authorize relies on to report NOTFOUND.
     */
    private final String uid = "test-device-" + System.nanoTime();
    private BackendStub backend;
    private DAOFactory factory;

    @Before
    public void startBackend() throws Exception {
        // A fresh backend per test, started before the factory because the factory takes its url.
        backend = BackendStub.start(0);
        factory = new DAOFactory(backend.url(), new BasicMetadataProvider(uid, "ANDROID", "json"), RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void newDeviceLinkedByLoginListsChannelsAndTomorrowsGuide() throws Exception {
        IOTTDAO ott = factory.getOTTDAO();
        assertEquals(ServiceAccountState.NOTFOUND, ott.authorize(uid.toUpperCase()).getServiceAccountState());

        ott.linkToGroup(uid, "demo", "demo123", true);
        ServiceAccount account = ott.authorize(uid.toUpperCase());
        assertEquals(ServiceAccountState.ACTIVE, account.getServiceAccountState());
        assertEquals("demo", account.getActivationNumber());

        Service tvPackage = null;
        // Keeps the last CHANNELPACKAGE service listed; which one is picked matters only if the
        // account has several.
        for (Service service : factory.getServiceAccountDAO().listServices()) {
            if (service.getServiceType() == ServiceType.CHANNELPACKAGE) {
                tvPackage = service;
            }
        }
        assertNotNull(tvPackage);
        List<Channel> channels = factory.getChannelDAO().getChannels(tvPackage.getId(), 0, 9999);
        assertFalse(channels.isEmpty());
        Channel channel = channels.get(0);
        assertNotNull(channel.getName());
        // Channel stream urls are expected to point at the backend's own url.
        assertTrue(channel.getSmlURL().startsWith(backend.url()));

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // The guide is requested with tomorrow's date at the current time of day. The bounds below
        // are computed only after truncating to midnight.
        List<EPG> guide = factory.getChannelDAO().getEPG(channel.getId().intValue(), day.getTime());
        assertFalse(guide.isEmpty());
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Date dayStart = day.getTime();
        day.add(Calendar.DAY_OF_MONTH, 1);
        for (EPG programme : guide) {
            assertEquals(channel.getId(), programme.getChannelId());
            assertNotNull(programme.getName());
            // Each programme must overlap tomorrow: it starts before the following midnight and
            // ends after tomorrow's midnight. For example, a programme running from 23:30 today to
            // 00:30 tomorrow passes.
            assertTrue(programme.getStartDate().before(day.getTime()) && programme.getEndDate().after(dayStart));
        }
    }

    @Test(expected = WrongPasswordException.class)
    public void wrongPasswordIsRefused() throws Exception {
        factory.getOTTDAO().linkToGroup(uid, "demo", "not-the-password", true);
    }
}
