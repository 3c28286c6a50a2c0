/*
 * Drives the Settings → Account pages and the tablet services page against a BackendStub: it
 * clicks views as a user would and checks shown texts, dialogs, the cached billing info and the
 * log of backend calls. Every test opens a fresh backend and main screen, through openAccount,
 * openTabletServices or directly, always ending in openMainScreen. openMainScreen keeps the
 * activity controller, so leave can end the screen before it stops the backend. The helpers poll
 * with TestApp.waitUntil because the app works in background tasks. App dialogs are found under
 * the tag dialog_tag and backend calls under the log tag wire.
 */
package tv.caldalin.android.zala.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.android.vending.billing.InAppBillingStandInService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.base.views.CustomEditText;
import tv.caldalin.android.sdk.sdp.objects.BillingInfoBT;
import tv.caldalin.android.sdk.sdp.objects.Service;
import tv.caldalin.android.zala.mobile.tasks.PayServiceAsyncTask;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.channels.CategoriesFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.channels.ChannelsAndCurrentProgrammsFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.settings.SettingsAccountBalanceFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.settings.SettingsAccountListFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.settings.SettingsAccountOffersFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.settings.SettingsAccountOrdersFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.settings.SettingsAccountServicesFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.SettingsServicesFragment;
import tv.caldalin.stubs.backend.BackendStub;

/** Account jobs (balance, tariff, services, orders, store purchase) from Settings → Account. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Robolectric resource qualifiers for a 1280 by 800 dp landscape screen; the store tests use
     * them to get the tablet layout with SettingsServicesFragment.
     */
    private static final String TABLET = "w1280dp-h800dp-land";

    private BackendStub backend;
    /**
     * Set by openMainScreen so leave can end the activity; it stays null if a test fails before
     * the screen opens.
     */
    private ActivityController<? extends Activity> mainScreen;

    @After
    public void leave() {
        if (mainScreen != null) {
            // the user leaves the app: the main screen is destroyed (and leaves the app's event bus)
            mainScreen.pause().stop().destroy();
        }
        // backend is checked too, since a test can fail before its backend has started.
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void balanceAndPromisedPayment() throws Exception {
        FragmentActivity main = openAccount("STUB-PHONE-1", "Balance");
        View balance = shown(main, SettingsAccountBalanceFragment.class);
        // The balance is shown with two decimals and held in hundredths, so 10.00 is 1000.
        TestApp.waitUntil("balance", 10000, () -> TestApp.shownTexts(balance).contains("10.00"));

        ((CustomEditText) balance.findViewById(R.id.etBalance)).setText("2.05");
        balance.findViewById(R.id.btnFillBalance).performClick();
        // The dialog shows the amount with two decimals: 2.05 stays 2.05, while the later 2.5 is
        // shown as 2.50.
        clickDialog(main, "Request a promised payment of 2.05?", R.id.btnDialogOk);

        clickDialog(main, "The payment was added to your balance.", R.id.btnDialogOk);
        // 1000 plus the 205 just requested gives 1205 in the cached billing info.
        assertEquals(Long.valueOf(1205), MetaDataManager.factoryDAO.getServiceAccountDAO().getBillingInfo().getBalance());

        // the server refuses a second one: the failure dialog names the website
        ((CustomEditText) balance.findViewById(R.id.etBalance)).setText("2.5");
        balance.findViewById(R.id.btnFillBalance).performClick();
        clickDialog(main, "Request a promised payment of 2.50?", R.id.btnDialogOk);
        // dialog(main) is read anew each time, since the refusal may not be added yet or its view
        // not built when the condition is polled.
        TestApp.waitUntil("refusal", 10000, () -> dialog(main) != null && dialog(main).getView() != null && TestApp.shownTexts(dialog(main).getView())
                .contains("The payment could not be made. See example.com for other ways to pay."));

        // the user asks again and leaves the page before the answer comes
        DialogFragment refusal = dialog(main);
        // The refusal must be gone before the next click, so the next dialog found under
        // dialog_tag is the new request.
        refusal.dismiss();
        TestApp.waitUntil("the refusal closed", 5000, () -> !refusal.isAdded());
        balance.findViewById(R.id.btnFillBalance).performClick();
        waitDialog(main, "Request a promised payment of 2.50?");
        dialog(main).getView().findViewById(R.id.btnDialogOk).performClick();
        // Back leaves the balance page while the request is still running. The test then waits
        // until the AsyncTask pool has no active task, so the answer has been handled with the
        // page already gone before the last check.
        main.onBackPressed();
        TestApp.waitUntil("the answer", 10000, () -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        assertFalse(balance.isShown());
    }

    @Test
    public void changeTariff() throws Exception {
        FragmentActivity main = openAccount("STUB-PHONE-1", "Plans");
        View offers = shown(main, SettingsAccountOffersFragment.class);
        TestApp.waitUntil("offers", 10000, () -> TestApp.shownTexts(offers).contains("Premium, 7.00"));
        assertTrue(TestApp.shownTexts(offers).contains("Your plan: Basic"));
        // The current plan is shown as "Your plan" and is not listed again with its price among
        // the offers.
        assertFalse(TestApp.shownTexts(offers).contains("Basic, 3.00"));

        View premium = rowWith(offers.findViewById(R.id.gvRoot), "Premium, 7.00");
        // The row is opened through its title block before its change button is clicked.
        premium.findViewById(R.id.titleBlock).performClick();
        premium.findViewById(R.id.btnChangeOffer).performClick();
        clickDialog(main, "Switch to the plan Premium?", R.id.btnDialogOk);

        waitDialog(main, "Your plan is now Premium.");
        BillingInfoBT billing = MetaDataManager.factoryDAO.getServiceAccountDAO().getBillingInfo();
        assertEquals("Premium", billing.getTariffName());
        // This fits the 10.00 the same device starts with in the balance test: 1000 minus
        // Premium's 700 leaves 300.
        assertEquals(Long.valueOf(300), billing.getBalance());
    }

    @Test
    public void subscribeAndUnsubscribeService() throws Exception {
        FragmentActivity main = openAccount("STUB-PHONE-1", "My services");
        View services = shown(main, SettingsAccountServicesFragment.class);
        // The row text the services page shows for service 102, the id that subscribed checks.
        String nightReel = "Night Reel, 2.00 per month";
        TestApp.waitUntil("services", 10000, () -> TestApp.shownTexts(services).contains(nightReel));
        assertTrue(TestApp.shownTexts(services).containsAll(Arrays.asList("Basic TV", "Cinema catalogue")));

        payButton(services, nightReel, "Connect").performClick();
        clickDialog(main, "Connect the service Night Reel?", R.id.btnDialogOk);
        // The button label turns from Connect to Disconnect once the subscription has gone
        // through.
        TestApp.waitUntil("service connected", 20000, () -> payButtonText(services, nightReel).equals("Disconnect"));
        // 1000 minus Night Reel's 200 per month leaves 800.
        assertEquals(Long.valueOf(800), MetaDataManager.factoryDAO.getServiceAccountDAO().getBillingInfo().getBalance());
        assertTrue(subscribed(102));

        payButton(services, nightReel, "Disconnect").performClick();
        clickDialog(main, "Disconnect the service Night Reel?", R.id.btnDialogOk);
        TestApp.waitUntil("service disconnected", 20000, () -> payButtonText(services, nightReel).equals("Connect"));
        assertFalse(subscribed(102));
    }

    @Test
    public void subscribeServiceFromGuideBuyDialog() throws Exception {
        backend = TestApp.startBackend("STUB-PHONE-1");
        FragmentActivity main = openMainScreen("STUB-PHONE-1");
        // TV tab: the Movies category, then Night Reel, whose package the account has not bought
        ListView categories = shown(main, CategoriesFragment.class).findViewById(android.R.id.list);
        TestApp.waitUntil("categories", 10000, () -> TestApp.shownTexts(categories).contains("Movies"));
        clickRow(categories, "Movies");
        RecyclerView channels = shown(main, ChannelsAndCurrentProgrammsFragment.class).findViewById(R.id.gvCurProgramms);
        TestApp.waitUntil("channels", 10000, () -> channels.getChildCount() > 0);
        // The recycler's children are only the tiles laid out, so each child is mapped to its
        // adapter position to read its channel, and the one named Night Reel is tapped.
        BaseRecyclerArrayAdapter<ChannelDomain, ?> tiles = (BaseRecyclerArrayAdapter<ChannelDomain, ?>) channels.getAdapter();
        for (int i = 0; i < channels.getChildCount(); i++) {
            if (tiles.getItem(channels.getChildAdapterPosition(channels.getChildAt(i))).channel.getName().equals("Night Reel")) {
                channels.getChildAt(i).performClick();
            }
        }

        // OK on the buy question leads to the account list, from which the test opens My services
        // and connects the service as the previous test does.
        clickDialog(main, "The channel Night Reel is in the service Night Reel. Buy it?", R.id.btnDialogOk);
        View account = shown(main, SettingsAccountListFragment.class);
        clickRow((ListView) account.findViewById(android.R.id.list), "My services");
        View services = shown(main, SettingsAccountServicesFragment.class);
        String nightReel = "Night Reel, 2.00 per month";
        TestApp.waitUntil("services", 10000, () -> TestApp.shownTexts(services).contains(nightReel));
        payButton(services, nightReel, "Connect").performClick();
        clickDialog(main, "Connect the service Night Reel?", R.id.btnDialogOk);
        TestApp.waitUntil("service connected", 20000, () -> payButtonText(services, nightReel).equals("Disconnect"));
        assertTrue(subscribed(102));
    }

    @Test
    public void orderHistory() throws Exception {
        FragmentActivity main = openAccount("STUB-PHONE-1", "Orders");
        View orders = shown(main, SettingsAccountOrdersFragment.class);
        TestApp.waitUntil("orders", 10000, () -> TestApp.shownTexts(orders).contains("Movie: Tide Tables"));
        assertTrue(TestApp.shownTexts(orders).contains("1.50"));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void storePurchaseUnpaidSubscribesNothing() throws Exception {
        // true puts a store account on the device and routes the store's billing to
        // InAppBillingStandInService.
        FragmentActivity main = openTabletServices(true);
        TextView pay = nightReelPayButton(main);
        pay.performClick();

        // the store's buy sheet ends unpaid: the backend hears the purchase start and its cancel
        TestApp.waitUntil("cancel", 10000, () -> !wire("transactionType=cancel").isEmpty());
        // The first web_subscribe call names service 102 and is the prepare step; the trailing &
        // keeps an id such as 1021 from matching.
        assertTrue(wire("web_subscribe?").get(0).contains("serviceSpecId=102&"));
        assertTrue(wire("web_subscribe?").get(0).contains("transactionType=prepare"));
        // No finish call reached the backend, so the purchase was never completed there.
        assertTrue(wire("transactionType=finish").isEmpty());
        assertFalse(subscribed(102));
        // The pay button is still shown, so the page still offers the purchase.
        assertTrue(pay.isShown());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void storePurchasePaidIsRefusedUnverified() throws Exception {
        FragmentActivity main = openTabletServices(true);
        TextView pay = nightReelPayButton(main);
        // the user pays in the store; its purchase record carries the app's payload (device;service;type 3;...)
        InAppBillingStandInService.reportPaidPurchase(main.getPackageName(), "night_reel", "STUB-TABLET-1;102;3;true;Night Reel;102;0;night_reel");
        pay.performClick();

        // The app starts the store's buy screen through an IntentSender, and the shadow records
        // that request instead of sending it.
        TestApp.waitUntil("store's buy screen", 10000, () -> shadowOf(main).getLastIntentSenderRequest() != null);
        runStoreBuyScreen(main);
        // the purchase comes back unsigned: the app refuses it and cancels what it prepared
        TestApp.waitUntil("cancel", 10000, () -> !wire("transactionType=cancel").isEmpty());
        assertTrue(wire("transactionType=finish").isEmpty());
        assertFalse(subscribed(102));
        assertTrue(pay.isShown());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void balanceConnectAfterUncancelledStorePurchaseNeedsTheBalance() throws Exception {
        // no store on the device: the purchase is prepared, the store's setup fails and nothing cancels it
        FragmentActivity main = openTabletServices(false);
        nightReelPayButton(main).performClick();
        TestApp.waitUntil("prepare", 10000, () -> !wire("transactionType=prepare").isEmpty());

        // then the package is connected from the balance (0.00), as the account's services page does
        PayServiceAsyncTask connect = new PayServiceAsyncTask(main, true, false, 102, 31);
        // Runs the connect task directly for service 102 and waits on its status rather than on
        // any view.
        connect.execute();
        TestApp.waitUntil("connect", 20000, () -> connect.getStatus() == AsyncTask.Status.FINISHED);
        // the store's prepare no longer makes it free: the balance is short, so nothing is subscribed
        assertEquals(1, wire("transactionType=finish").size());
        assertTrue(wire("transactionType=cancel").isEmpty());
        assertFalse(subscribed(102));
    }

    /**
     * Starts a tablet whose account holds no package in force, with a store account on the device and
     * the store's billing routed to its stand-in when asked, and follows the offer of the services page.
     */
    private FragmentActivity openTabletServices(boolean withStore) throws Exception {
        backend = TestApp.startBackend("STUB-TABLET-1");
        if (withStore) {
            TestApp.routeStoreBillingToStandIn();
        }
        Application app = RuntimeEnvironment.getApplication();
        // GET_ACCOUNTS is granted before a Google account is added to AccountManager, so the app
        // can see the device's store account.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(app)).addAccount(new Account("viewer@example.com", "com.google"));
        FragmentActivity main = openMainScreen("STUB-TABLET-1");
        // On this account the main screen opens a ServicesDialog at start; its OK leads to the
        // services page that nightReelPayButton waits for.
        TestApp.waitUntil("services dialog", 10000, () -> shownDialog(main, "ServicesDialog") != null);
        shownDialog(main, "ServicesDialog").getView().findViewById(R.id.btnDialogOk).performClick();
        return main;
    }

    private static TextView nightReelPayButton(FragmentActivity main) {
        View services = shown(main, SettingsServicesFragment.class);
        TestApp.waitUntil("Night Reel", 10000, () -> TestApp.shownTexts(services).contains("Night Reel"));
        TextView pay = rowWith(services.findViewById(R.id.gvRoot), "Night Reel").findViewById(R.id.btnPay);
        // The price label confirms that the row is still unbought before any click.
        assertEquals("Buy for 2.00 a day", pay.getText().toString());
        return pay;
    }

    /**
     * The host's part when the activity starts the store's buy screen for a result: runs that screen
     * and hands its result back, as Android would.
     */
    private static void runStoreBuyScreen(Activity caller) throws Exception {
        // send starts the target of the last IntentSender request, and that activity is then read
        // back as the next started intent.
        ShadowActivity.IntentSenderRequest request = shadowOf(caller).getLastIntentSenderRequest();
        request.send();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The target activity is built from the intent's class name and set up by Robolectric; its
        // result code and result intent then reach the caller's onActivityResult with the original
        // request code.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        shadowOf(caller).callOnActivityResult(request.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Starts the app for the device and opens Settings → Account → the given page. */
    private FragmentActivity openAccount(String uid, String page) throws Exception {
        backend = TestApp.startBackend(uid);
        FragmentActivity main = openMainScreen(uid);
        // The Settings tab lists its pages; Account is tapped once that text appears.
        main.findViewById(R.id.tabBtnSettings).performClick();
        TestApp.waitUntil("settings list", 10000, () -> TestApp.shownTexts(main).contains("Account"));
        clickRow((ListView) main.findViewById(android.R.id.list), "Account");
        View account = shown(main, SettingsAccountListFragment.class);
        clickRow((ListView) account.findViewById(android.R.id.list), page);
        return main;
    }

    /** As TestApp.openMainScreen, keeping the main screen's controller to end it as Android would. */
    private FragmentActivity openMainScreen(String uid) throws Exception {
        mainScreen = TestApp.startMainScreen(backend, uid);
        return (FragmentActivity) mainScreen.get();
    }

    /** Waits until a fragment of the type is shown and returns its view. */
    private static View shown(FragmentActivity activity, Class<? extends Fragment> type) {
        // A one-element array lets the lambda hand back the fragment it finds.
        Fragment[] found = new Fragment[1];
        TestApp.waitUntil(type.getSimpleName(), 10000, () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // A fragment counts only once its view is built; if several of the type are
                // present, the last match in the manager's list wins.
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    /** Clicks the list row that shows the text, as a user's tap does. */
    private static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter, not taken from the screen, so a row scrolled out
            // of view is found too.
            View row = list.getAdapter().getView(i, null, list);
            if (TestApp.shownTexts(row).contains(text)) {
                // performItemClick calls the list's item-click listener with the row, position and
                // id, as a tap does.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + list);
    }

    /** The row of the container that shows the text. */
    private static View rowWith(ViewGroup container, String text) {
        for (int i = 0; i < container.getChildCount(); i++) {
            // Returns the first child one of whose shown texts equals the text exactly.
            if (TestApp.shownTexts(container.getChildAt(i)).contains(text)) {
                return container.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The connect/disconnect button of the service's row, opened as a user opens the row. */
    private static View payButton(View services, String service, String label) {
        View row = rowWith(services.findViewById(R.id.gvRoot), service);
        // The row is opened through its title block first; the label check then confirms the
        // button is in the expected state.
        row.findViewById(R.id.titleBlock).performClick();
        TextView button = row.findViewById(R.id.btnServicePay);
        assertEquals(label, button.getText().toString());
        return button;
    }

    private static String payButtonText(View services, String service) {
        // Reads the label without opening the row, so it can be polled while the state changes.
        return ((TextView) rowWith(services.findViewById(R.id.gvRoot), service).findViewById(R.id.btnServicePay)).getText().toString();
    }

    /** Whether the stand-in lists the service among the account's live services. */
    private static boolean subscribed(long serviceId) throws Exception {
        // Reads the live services through the app's ServiceAccountDAO and returns true on the
        // first one whose id matches.
        for (Service s : MetaDataManager.factoryDAO.getServiceAccountDAO().listServices()) {
            if (s.getId() == serviceId) {
                return true;
            }
        }
        return false;
    }

    /** The app's calls to the backend whose address holds the text, in order. */
    private static List<String> wire(String call) {
        List<String> calls = new ArrayList<>();
        // Each entry under the wire log tag is one backend call; the filter is a plain substring
        // match on its message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("wire")) {
            if (item.msg.contains(call)) {
                calls.add(item.msg);
            }
        }
        return calls;
    }

    private static DialogFragment shownDialog(FragmentActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A dialog counts only while it is added and has a view, so one that is being dismissed or
        // not yet built gives null.
        return f instanceof DialogFragment && f.getView() != null && f.isAdded() ? (DialogFragment) f : null;
    }

    private static DialogFragment dialog(FragmentActivity activity) {
        // App dialogs here are found under the tag dialog_tag; only the one shown now is returned.
        return shownDialog(activity, "dialog_tag");
    }

    /** The text of the shown dialog, or null. */
    private static String dialogText(FragmentActivity activity) {
        DialogFragment d = dialog(activity);
        // The text is read from the dialog's tvDialogText view.
        return d == null ? null : ((TextView) d.getView().findViewById(R.id.tvDialogText)).getText().toString();
    }

    private static void waitDialog(FragmentActivity activity, String text) {
        // The whole text must match, not just part of it.
        TestApp.waitUntil("dialog " + text, 10000, () -> text.equals(dialogText(activity)));
    }

    /** Waits for the dialog with the text and clicks its button. */
    private static void clickDialog(FragmentActivity activity, String text, int button) {
        waitDialog(activity, text);
        DialogFragment shown = dialog(activity);
        shown.getView().findViewById(button).performClick();
        // Waits until the dialog is removed, so the next dialog lookup cannot find this one again.
        TestApp.waitUntil("dialog closed", 5000, () -> !shown.isAdded());
    }
}
