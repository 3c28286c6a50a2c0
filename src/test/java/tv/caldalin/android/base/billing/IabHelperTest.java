/*
 * Robolectric tests of IabHelper's setup, its inventory query and its handling of purchase
 * results. Two tests route store billing to InAppBillingStandInService and the third leaves it
 * unrouted. Each test collects the async callbacks into lists and polls with TestApp.waitUntil
 * before it asserts.
 */
package tv.caldalin.android.base.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.android.vending.billing.InAppBillingStandInService;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tv.caldalin.android.zala.mobile.TestApp;

/** The billing helper against the store as the device has it. */
@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {

    /**
     * Results delivered by startSetup. JUnit makes a new test instance per method, so index 0 is
     * this test's setup result.
     */
    private final List<IabResult> setup = new ArrayList<>();

    private IabHelper setUpHelper() {
        // the key as the app's callers give it
        IabHelper helper = new IabHelper(RuntimeEnvironment.getApplication(), "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        helper.startSetup(setup::add);
        // Setup is asynchronous, so this blocks until the listener has added a result, with 5000
        // as the wait limit.
        TestApp.waitUntil("the billing setup", 5000, () -> !setup.isEmpty());
        return helper;
    }

    @Test
    public void unverifiedPurchaseIsNotOwned() throws Exception {
        // Routing and the reported purchase are set before setUpHelper so that setup already sees
        // them.
        TestApp.routeStoreBillingToStandIn();
        // the store reports a paid purchase, but nothing here verifies it
        InAppBillingStandInService.reportPaidPurchase(RuntimeEnvironment.getApplication().getPackageName(), "night_reel", "");
        IabHelper helper = setUpHelper();
        assertTrue(setup.get(0).toString(), setup.get(0).isSuccess());

        List<Inventory> inventories = new ArrayList<>();
        helper.queryInventoryAsync(true, List.of("night_reel"), null, (result, inventory) -> inventories.add(inventory));
        TestApp.waitUntil("the inventory", 5000, () -> !inventories.isEmpty());

        // A paid purchase reported with an empty signature string must not appear among the owned
        // purchases, and no sku details come back either.
        assertEquals(List.of(), inventories.get(0).getAllPurchases());
        assertTrue(inventories.get(0).getAllSkuDetailsMap().isEmpty());
    }

    @Test
    public void buyResultWithoutResponseCodeFails() throws Exception {
        TestApp.routeStoreBillingToStandIn();
        InAppBillingStandInService.reportPaidPurchase(RuntimeEnvironment.getApplication().getPackageName(), "night_reel", "");
        IabHelper helper = setUpHelper();
        List<IabResult> results = new ArrayList<>();
        List<Purchase> purchases = new ArrayList<>();
        // Request code 7 is repeated in handleActivityResult below so the result is matched to
        // this flow.
        helper.launchPurchaseFlow(Robolectric.buildActivity(Activity.class).setup().get(), "night_reel", 7,
                (result, purchase) -> {
                    results.add(result);
                    purchases.add(purchase);
                }, "");

        // the buy screen hands back a purchase, signed or not, with no response code
        helper.handleActivityResult(7, Activity.RESULT_OK, new Intent()
                .putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, "{\"productId\":\"night_reel\"}")
                .putExtra(IabHelper.RESPONSE_INAPP_SIGNATURE, "c2lnbmVk"));

        // With no response code extra, the result is -1006 and the listener gets a null purchase,
        // even though purchase data and a signature are present.
        assertEquals("IabResult: Unknown purchase response. (response: -1006)", results.get(0).toString());
        assertNull(purchases.get(0));
    }

    @Test
    public void noStoreMeansNoBilling() {
        // Without routeStoreBillingToStandIn no billing service is found, so setup reports
        // response 3 instead of success.
        setUpHelper();

        assertEquals("IabResult: Billing service unavailable on device. (response: 3)", setup.get(0).toString());
    }
}
