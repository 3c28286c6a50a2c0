package tv.caldalin.android.base.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tv.caldalin.android.zala.mobile.TestApp;

/** The billing helper against the store as the device has it. */
@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {

    private final List<IabResult> setup = new ArrayList<>();

    private IabHelper setUpHelper() {
        IabHelper helper = new IabHelper(RuntimeEnvironment.getApplication(), "");
        helper.startSetup(setup::add);
        TestApp.waitUntil("the billing setup", 5000, () -> !setup.isEmpty());
        return helper;
    }

    @Test
    public void unpaidStoreOwnsNothing() throws Exception {
        TestApp.routeStoreBillingToStandIn();
        IabHelper helper = setUpHelper();
        assertTrue(setup.get(0).toString(), setup.get(0).isSuccess());

        List<Inventory> inventories = new ArrayList<>();
        helper.queryInventoryAsync(true, List.of("night_reel"), null, (result, inventory) -> inventories.add(inventory));
        TestApp.waitUntil("the inventory", 5000, () -> !inventories.isEmpty());

        assertEquals(List.of(), inventories.get(0).getAllPurchases());
        assertTrue(inventories.get(0).getAllSkuDetailsMap().isEmpty());
    }

    @Test
    public void noStoreMeansNoBilling() {
        setUpHelper();

        assertEquals("IabResult: Billing service unavailable on device. (response: 3)", setup.get(0).toString());
    }
}
