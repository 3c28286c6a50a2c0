package tv.caldalin.android.base.utils;

import static org.junit.Assert.assertEquals;
import static tv.caldalin.android.base.utils.AccessToContentUtils.AccessToContentUtilsStateForChannel.*;

import android.content.Context;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tv.caldalin.android.base.content.DataCache;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.utils.AccessToContentUtils.AccessToContentUtilsStateForChannel;
import tv.caldalin.android.zala.mobile.TestApp;
import tv.caldalin.stubs.backend.BackendStub;

/** Who may watch a channel: account state, the channel's package and lock, its age rating against the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccessToContentUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BackendStub backend;

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The synced channel, its package subscribed or not, and open or not on a blocked account. */
    private AccessToContentUtilsStateForChannel access(long id, boolean available, boolean accessByLock) {
        ChannelDomain channel = ChannelDomain.load(context.getContentResolver(), id);
        channel.setAvailable(available);
        channel.setAccessByLock(accessByLock);
        return AccessToContentUtils.getAccessToContentForChannel(context, channel);
    }

    /** The account's state changes on the server and the app authorises again, as at its next start. */
    private void accountState(String state) throws Exception {
        backend.setAccountState("demo", state);
        MetaDataManager.authorizeLogic(false);
    }

    @Test
    public void channelAccess() throws Exception {
        backend = TestApp.startBackend("STUB-PHONE-1");
        TestApp.syncAtStart();
        // channel 1 is rated 0+, 4 is 16+, 6 is 18+; the Main profile watches 16+ and may unlock up to 18+
        assertEquals(CHANNEL_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL, access(4, true, false));
        assertEquals(CHANNEL_ACCESS_BY_DATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED, access(6, true, false));
        assertEquals(CHANNEL_FROM_NOT_AVAILABLE_SERVICE, access(6, false, false));

        accountState("BLOCKED");
        assertEquals(CHANNEL_BLOCKED_ACCOUNT_STATE_BLOCKED_BY_LOCK, access(1, true, false));
        assertEquals(CHANNEL_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL, access(1, true, true));
        assertEquals(CHANNEL_BLOCKED_ACCOUNT_STATE_ACCESS_BY_LOCK_ACCESS_BY_DATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED, access(6, true, true));

        accountState("FULLBLOCKED");
        assertEquals(CHANNEL_FULL_BLOCKED_ACCOUNT_STATE, access(1, true, true));

        // the Kids profile may see no more than 6+
        accountState("ACTIVE");
        DataCache.getInst().getAccountProfiles().stream().filter(p -> p.getName().equals("Kids")).forEach(ProfileUtils::updateProfileParams);
        assertEquals(CHANNEL_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL, access(1, true, false));
        assertEquals(CHANNEL_BLOCKED_BY_MAX_ACCESS_LEVEL, access(4, true, false));
    }
}
