/*
 * Drives the store's billing service in a fixed order: startSetup binds the service, and only when
 * its connection callback passes the support check does mSetupDone let the other public methods
 * run. The purchase flow, the inventory refresh and consume share the mAsyncInProgress flag, so at
 * most one of them runs at a time. The flag is taken on the caller's thread and released before
 * the listener hears. A purchase keeps its request code and listener in fields until the activity
 * hands the result to handleActivityResult. Inventory queries gather verified purchases of both
 * item types, plus product details on request, into one Inventory.
 */
package tv.caldalin.android.base.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the store's in-app billing service (API version 3), bound through the store's billing
 * intent. Setup binds the service; inventory queries and consumption run on a background thread,
 * one at a time, and report on the main thread; a purchase goes through the store's buy screen and
 * comes back in handleActivityResult. Each purchase the store hands back is taken only when its
 * signature verifies against the store's public key given to the constructor.
 */
public class IabHelper {

    /**
     * The store's success code; every service bundle and result intent is compared with it, as is
     * IabResult.isSuccess.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // Codes of this helper's own failures
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    /**
     * Default when a bundle or intent has no RESPONSE_CODE, so a missing code reads as failure
     * rather than success; also used for null or unparsable purchase data.
     */
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    /**
     * Given only by handleActivityResult; queryPurchases drops an unverified purchase and just
     * logs it.
     */
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    /**
     * Any other purchase outcome, including RESULT_OK with a non-zero store code or with no
     * purchase data; the store's own code is then not passed on.
     */
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    /**
     * Setup's support check and the purchase flow use only inapp, while inventory queries ask for
     * both types.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    // Keys of the store's bundles
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    /**
     * Parallel lists in a getPurchases bundle: entry i of the signature list belongs to entry i of
     * the data list.
     */
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    /**
     * The intent also gets this package, so only the store's own service can match the action.
     */
    public static final String BILLING_SERVICE_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String BILLING_SERVICE_PACKAGE = "com.android.vending";

    private static final int API_VERSION = 3;
    private static final String TAG = "IabHelper";

    /**
     * Called from the connection callback, or inside startSetup itself when no billing service
     * resolves.
     */
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /**
     * Called on the main thread through mMainHandler; inventory is null when the result is a
     * failure.
     */
    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Called inside launchPurchaseFlow when the buy screen can't start, otherwise from
     * handleActivityResult; info is non-null only on success.
     */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * Thrown when an asynchronous operation is asked for while another one runs.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * The application context, so the helper keeps no reference to an activity passed in.
     */
    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Worker threads post here, so inventory and consume listeners run on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;
    /**
     * Set only after the support check passes; startSetup refuses to run once it is true, and
     * checkSetupDone guards the other operations with it.
     */
    private boolean mSetupDone = false;
    /**
     * Touched only in the synchronized flagStartAsync and flagEndAsync, because worker threads
     * clear it while the caller's thread may set it.
     */
    private boolean mAsyncInProgress = false;
    /**
     * Null until the connection callback runs, and set back to null on disconnect.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;

    /**
     * Request code of the pending purchase flow; a non-null mPurchaseListener marks that a flow is
     * pending.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    /**
     * @param base64PublicKey the store's public key (X.509, base64) that purchase signatures are
     *                        verified with
     */
    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Binds the store's billing service. Without a store on the device the listener gets a
     * BILLING_UNAVAILABLE failure.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // A failed setup leaves mSetupDone false, so setup may be tried again; only a successful
        // one makes this throw.
        if (mSetupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        logDebug("Starting in-app billing setup.");
        // These callbacks run after bindService returns, so the listener learns the outcome later,
        // except when no service resolves.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                try {
                    // Only inapp support is checked; subscription support is not tested.
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                    return;
                }
                // Set before the listener runs, so a listener that starts a query at once passes
                // checkSetupDone.
                mSetupDone = true;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                mService = null;
            }
        };

        Intent serviceIntent = new Intent(BILLING_SERVICE_ACTION);
        // An explicit package also meets the platform's rule that intents given to bindService be
        // explicit.
        serviceIntent.setPackage(BILLING_SERVICE_PACKAGE);
        // Resolving first lets a device without the store report BILLING_UNAVAILABLE at once,
        // instead of waiting for a connection that never comes.
        List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
        if (services != null && !services.isEmpty()) {
            mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        } else {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Starts the store's buy screen for the product; the result comes to handleActivityResult with
     * the given request code and goes on to the listener.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
                                   String extraData) throws IabAsyncInProgressException {
        // The setup check throws before the async flag is taken, so a call made too early does not
        // leave the flag set.
        checkSetupDone("launchPurchaseFlow");
        // The flag stays set while the buy screen is open, until handleActivityResult or a failure
        // path below clears it.
        flagStartAsync("launchPurchaseFlow");
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(RESPONSE_CODE, IABHELPER_BAD_RESPONSE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                // Each failure path clears the flag before calling the listener, so the listener
                // may start another operation.
                flagEndAsync();
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // Stored before the screen starts, so handleActivityResult can match the result to
            // this flow.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // The outcome arrives in the activity's onActivityResult, which must pass it on to
            // handleActivityResult with the same request code.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * @return false when the result is not the one of a purchase flow started here
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A null listener means no flow is pending, so a repeated result with the same code, or
        // any other code, is left to the caller.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        // Listener and flag are cleared before any callback, so a listener that launches a new
        // purchase is neither refused nor overwritten.
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        flagEndAsync();

        // Without an intent there is no response code to read, so the result counts as a bad
        // response whatever resultCode says.
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        int response = data.getIntExtra(RESPONSE_CODE, IABHELPER_BAD_RESPONSE);
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
        // Success needs all three. For example, RESULT_OK with a store code of 7 fails here, is
        // not RESULT_CANCELED, and reports -1006 instead of 7.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
            try {
                // Parsed before verification so the message can name the SKU; JSON that fails to
                // parse reports BAD_RESPONSE unverified.
                Purchase purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData);
                if (!verifyPurchase(purchaseData, dataSignature)) {
                    listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
                            "Signature verification failed for sku " + purchase.getSku()), null);
                    return true;
                }
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * Asks the store for the purchases owned and, when querySkuDetails is set, for the details of
     * the given products. Blocks, so it is called off the main thread.
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus)
            throws IabException {
        checkSetupDone("queryInventory");
        Inventory inventory = new Inventory();
        try {
            queryPurchases(inventory, ITEM_TYPE_INAPP);
            queryPurchases(inventory, ITEM_TYPE_SUBS);
            if (querySkuDetails) {
                querySkuDetails(inventory, ITEM_TYPE_INAPP, moreItemSkus);
                querySkuDetails(inventory, ITEM_TYPE_SUBS, moreSubsSkus);
            }
        } catch (RemoteException e) {
            // Either checked failure ends the whole query: the caller gets no partial inventory,
            // only a result code inside IabException.
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
        return inventory;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        queryInventoryAsync(false, null, null, listener);
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    final List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        checkSetupDone("queryInventory");
        // Taken on the caller's thread, so a second call throws IabAsyncInProgressException at
        // once rather than inside the worker.
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                // Stays null when queryInventory throws, so the listener gets a failure result
                // with a null inventory.
                Inventory inventory = null;
                try {
                    inventory = queryInventory(querySkuDetails, moreItemSkus, moreSubsSkus);
                } catch (IabException e) {
                    result = e.getResult();
                }
                // Released on the worker before posting, so by the time the listener runs, another
                // operation can start.
                flagEndAsync();
                final IabResult finalResult = result;
                final Inventory finalInventory = inventory;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, finalInventory);
                    }
                });
            }
        }).start();
    }

    /**
     * Uses up a bought item, so it can be bought again.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        checkSetupDone("consume");
        flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    // The token comes from the purchase JSON; a purchase without one sends an
                    // empty string.
                    int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                    result = response == BILLING_RESPONSE_RESULT_OK
                            ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                            : new IabResult(response, "Error consuming sku " + purchase.getSku());
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase);
                }
                flagEndAsync();
                final IabResult finalResult = result;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, finalResult);
                    }
                });
            }
        }).start();
    }

    private void queryPurchases(Inventory inventory, String itemType) throws RemoteException, JSONException {
        // No continuation token is passed, and only this one bundle is read for the type.
        Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(), itemType, null);
        int response = ownedItems.getInt(RESPONSE_CODE, IABHELPER_BAD_RESPONSE);
        // A failing code is only logged: this type adds nothing, and queryInventory still returns
        // the rest.
        if (response != BILLING_RESPONSE_RESULT_OK) {
            logDebug("getPurchases() failed: " + response);
            return;
        }
        ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
        ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
        if (purchaseDataList != null) {
            for (int i = 0; i < purchaseDataList.size(); i++) {
                String purchaseData = purchaseDataList.get(i);
                // Signatures are matched by index; a missing list, or one shorter than the data,
                // gives null, so that purchase fails verification and is dropped.
                String signature = signatureList != null && i < signatureList.size() ? signatureList.get(i) : null;
                if (verifyPurchase(purchaseData, signature)) {
                    // Inventory keys purchases by SKU, so a later purchase of the same SKU
                    // replaces an earlier one; bad JSON here throws and ends the query.
                    inventory.addPurchase(new Purchase(itemType, purchaseData));
                } else {
                    logDebug("Purchase signature verification failed, purchase left out: " + purchaseData);
                }
            }
        }
    }

    private void querySkuDetails(Inventory inventory, String itemType, List<String> skus)
            throws RemoteException, JSONException {
        // With nothing to ask for, the remote call is skipped and this type gets no details.
        if (skus == null || skus.isEmpty()) {
            return;
        }
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, new ArrayList<>(skus));
        Bundle skuDetails = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), itemType, querySkus);
        int response = skuDetails.getInt(RESPONSE_CODE, IABHELPER_BAD_RESPONSE);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            logDebug("getSkuDetails() failed: " + response);
            return;
        }
        ArrayList<String> detailsList = skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
        if (detailsList != null) {
            for (String details : detailsList) {
                // Keyed by SKU; bad JSON in any entry throws and ends the query.
                inventory.addSkuDetails(new SkuDetails(details));
            }
        }
    }

    /**
     * Whether the signature (base64) is the store's over the purchase data: SHA1withRSA, checked
     * with the key given. No signature, or a key that does not decode, verifies nothing.
     */
    private boolean verifyPurchase(String purchaseData, String signature) {
        // An empty key or signature is rejected before any decoding.
        if (TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The data is hashed as String.getBytes gives it, in the platform default charset,
            // which is UTF-8 on Android.
            sig.update(purchaseData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            logDebug("Purchase signature not verified: " + e);
            return false;
        }
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * Synchronized so the test and the set happen together, and two threads can't both see the
     * flag clear and start.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation is in progress.");
        }
        mAsyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    private synchronized void flagEndAsync() {
        // Synchronized too, so a value cleared by a worker thread is seen by the next
        // flagStartAsync on another thread.
        mAsyncInProgress = false;
    }

    private void logDebug(String message) {
        if (mDebugLog) {
            Log.d(TAG, message);
        }
    }
}
