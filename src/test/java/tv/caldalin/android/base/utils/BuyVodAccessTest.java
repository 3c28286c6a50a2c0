/*
 * Robolectric tests of AccessToContentUtils.getAccessToContentForBuyVod and
 * IntroViewVodUtils.getIntroViewVodState. The first test syncs from a backend, then changes one
 * input at a time: the profile's purchase setting, then the active profile, then the account
 * state. Later assertions therefore inherit every earlier change. The second test builds a film
 * and its cost by hand and starts no backend.
 */
package tv.caldalin.android.base.utils;

import static org.junit.Assert.assertEquals;
import static tv.caldalin.android.base.utils.AccessToContentUtils.AccessToContentUtilsStateForBuyVod.BUY_VOD_ACCESS_BY_DATE_ACCESS_BY_VOD_PURCHASE_STATE_ACCESS_BY_ACCESS_LEVEL;
import static tv.caldalin.android.base.utils.AccessToContentUtils.AccessToContentUtilsStateForBuyVod.BUY_VOD_ACCESS_BY_DATE_ACCESS_BY_VOD_PURCHASE_STATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED;
import static tv.caldalin.android.base.utils.AccessToContentUtils.AccessToContentUtilsStateForBuyVod.BUY_VOD_BLOCKED_BY_BLOCKED_ACCOUNT_STATE;
import static tv.caldalin.android.base.utils.AccessToContentUtils.AccessToContentUtilsStateForBuyVod.BUY_VOD_BLOCKED_BY_MAX_ACCESS_LEVEL;
import static tv.caldalin.android.base.utils.AccessToContentUtils.AccessToContentUtilsStateForBuyVod.BUY_VOD_BLOCKED_BY_VOD_PURCHASE_STATE;
import static tv.caldalin.android.base.utils.AccessToContentUtils.AccessToContentUtilsStateForBuyVod.BUY_VOD_FULL_BLOCKED_ACCOUNT_STATE;

import android.content.Context;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.content.DataCache;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.model.CostAndDescription;
import tv.caldalin.android.zala.mobile.TestApp;
import tv.caldalin.stubs.backend.BackendStub;

/** Who may buy a film (account state, the profile's purchase setting, the film's age rating) and how it then plays. */
@RunWith(RobolectricTestRunner.class)
public class BuyVodAccessTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BackendStub backend;

    @After
    public void stopBackend() {
        // filmPlaysInFullOnlyWhenBoughtOrFree starts no backend, so the field is still null after
        // it.
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * Stores the purchase setting in preferences before each check, so every call sets it afresh.
     * The film details for the id are loaded through ContentWorker.loadDetailsFromUC.
     */
    private AccessToContentUtils.AccessToContentUtilsStateForBuyVod access(long film, int purchaseSetting) {
        PreferenceUtils.putInt(PreferenceUtils.KEY_PROFILE_PURCHAISE_VOD_ENABLE, purchaseSetting);
        return AccessToContentUtils.getAccessToContentForBuyVod(context, ContentWorker.loadDetailsFromUC(film, context));
    }

    @Test
    public void buyVodAccess() throws Exception {
        backend = TestApp.startBackend("STUB-PHONE-1");
        TestApp.syncAtStart();
        // film 500 is rated 0+, 502 18+; the Main profile watches 16+ and may unlock up to 18+
        assertEquals(BUY_VOD_BLOCKED_BY_VOD_PURCHASE_STATE, access(500, 0));
        // Setting 2 allows the 0+ film outright where setting 0 blocked it, while the 18+ film 502
        // is allowed only behind the PIN.
        assertEquals(BUY_VOD_ACCESS_BY_DATE_ACCESS_BY_VOD_PURCHASE_STATE_ACCESS_BY_ACCESS_LEVEL, access(500, 2));
        assertEquals(BUY_VOD_ACCESS_BY_DATE_ACCESS_BY_VOD_PURCHASE_STATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED, access(502, 2));

        // the Kids profile may see no more than 6+
        DataCache.getInst().getAccountProfiles().stream().filter(p -> p.getName().equals("Kids")).forEach(ProfileUtils::updateProfileParams);
        // After switching to Kids, the 18+ film is beyond the profile's maximum, so it is blocked
        // outright instead of gated by the PIN.
        assertEquals(BUY_VOD_BLOCKED_BY_MAX_ACCESS_LEVEL, access(502, 2));

        backend.setAccountState("demo", "BLOCKED");
        // authorizeLogic runs again so the new server-side state reaches the check. BLOCKED and
        // FULLBLOCKED give different results even for the 0+ film.
        MetaDataManager.authorizeLogic(false);
        assertEquals(BUY_VOD_BLOCKED_BY_BLOCKED_ACCOUNT_STATE, access(500, 2));
        backend.setAccountState("demo", "FULLBLOCKED");
        MetaDataManager.authorizeLogic(false);
        assertEquals(BUY_VOD_FULL_BLOCKED_ACCOUNT_STATE, access(500, 2));
    }

    @Test
    public void filmPlaysInFullOnlyWhenBoughtOrFree() {
        MetaContentDomain film = new MetaContentDomain();
        CostAndDescription cost = new CostAndDescription();
        cost.setCost(150);
        assertEquals(IntroViewVodUtils.IntroViewVodState.STATE_NOT_PURCHASED_NO_INTRO_VIEW, IntroViewVodUtils.getIntroViewVodState(film, cost));
        cost.setCost(0);
        assertEquals(IntroViewVodUtils.IntroViewVodState.STATE_FREE, IntroViewVodUtils.getIntroViewVodState(film, cost));
        // Purchased wins over free: the cost is still 0 here, yet the state is STATE_PURCHASED.
        // With cost 150 and no purchase, the state was not purchased with no intro view.
        film.setPurchased(true);
        assertEquals(IntroViewVodUtils.IntroViewVodState.STATE_PURCHASED, IntroViewVodUtils.getIntroViewVodState(film, cost));
    }
}
