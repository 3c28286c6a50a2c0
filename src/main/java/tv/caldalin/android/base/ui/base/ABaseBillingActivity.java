/*
 * Adds in-app billing through IabHelper on top of the message activity. Setup starts in onCreate,
 * and once it succeeds the inventory is queried and owned purchases whose payload parses to type 3
 * are consumed. launchPurchaseFlow stores the payload, posts a prepare event for subscriptions,
 * makes sure setup is done and starts the purchase with RC_REQUEST. The platform result comes back
 * through onActivityResult into the helper and then to onPuchaseFinished, which posts a cancel
 * event on failure or checks and consumes the purchase. onConsumeFinish then starts a service
 * payment task or saves the purchase and starts a VOD purchase task. After onDestroy mHelper is
 * null, and most callbacks check it and stop.
 */
package tv.caldalin.android.base.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import tv.caldalin.android.base.billing.IabHelper;
import tv.caldalin.android.base.billing.IabResult;
import tv.caldalin.android.base.billing.Inventory;
import tv.caldalin.android.base.billing.Purchase;
import tv.caldalin.android.base.billing.zala.PurchaseResult;
import tv.caldalin.android.base.billing.zala.PurchaseVodAsynkTask;
import tv.caldalin.android.base.billing.zala.SubscribeServiceWebAction;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.PurchaseDomain;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.enums.EMessageType;
import tv.caldalin.android.base.event.BusProvider;
import tv.caldalin.android.base.loaders.async.tasks.BasePayServiceAsyncTask;
import tv.caldalin.android.base.utils.Logger;

public abstract class ABaseBillingActivity extends ABaseMessageActivity {
    // The helper object
    private IabHelper mHelper;
    // Whether the billing setup has finished successfully.
    private boolean mSetupDone = false;
    // (arbitrary) request code for the purchase flow
    private static final int RC_REQUEST = 10001;
    /**
     * Payload of the most recently launched purchase; verifyDeveloperPayload compares against it,
     * and it is cleared after a failed purchase.
     */
    private String lastPayloadifCanceled;
    private String lastSkudifCanceled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBilling();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Once the helper is gone, results are dropped entirely and not even passed to super.
        if (null == mHelper) return;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Logger.d(mTag, "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * We're being destroyed. Releases the helper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        IabHelper helper = mHelper;
        // Nulling mHelper is what the asynchronous listeners check to stop working after
        // destruction.
        mHelper = null;
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Logger.d(mTag, "Query inventory finished.");
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;
            // Is it a failure?
            if (result.isFailure()) {
                // On failure nothing is consumed and no message is shown.
                return;
            }
            Logger.d(mTag, "Query inventory was successful.");
            // Iterate over all purchases
            for (Purchase p : inventory.getAllPurchases()) {
                String developerPayload = p.getDeveloperPayload();
                // Purchases without a payload are skipped; only those whose parsed type is 3 are
                // consumed here, and their consume result is only logged.
                if (TextUtils.isEmpty(developerPayload)) continue;
                PurchaseDomain pd = PurchaseDomain.parse(developerPayload);
                if (pd.getType() == 3) {
                    try {
                        mHelper.consumeAsync(p, new IabHelper.OnConsumeFinishedListener() {
                            @Override
                            public void onConsumeFinished(Purchase purchase, IabResult result) {
                                Log.d(TAG, "ConsumeBugBuyedServices called with: purchase = [" + purchase + "]");
                            }
                        });
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        // If another async operation is running, this purchase stays unconsumed
                        // until a later inventory query.
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener =
             new IabHelper.OnIabPurchaseFinishedListener() {
                 @Override
                 public void onIabPurchaseFinished(IabResult result, Purchase info) {
                     // Delegates so that subclasses can override onPuchaseFinished.
                     onPuchaseFinished(result, info);
                 }
             };

    protected void onPuchaseFinished(IabResult result, Purchase purchase) {
        Logger.d(mTag, "Purchase finished: " + result + ", purchase: " + purchase);
        if (result.isFailure()) {
            // The cancel event carries the stored payload, which is then cleared; this runs before
            // the mHelper check, so it also posts after destruction.
            BusProvider.getInstanceBus().post(new SubscribeServiceWebAction(lastPayloadifCanceled, "cancel", false, false, 1));
            lastPayloadifCanceled = null;
            return;
        }
        // if we were disposed of in the meantime, quit.
        if (mHelper == null) return;
        // Only purchases whose service id matches the last launched payload go on to be consumed.
        if (!verifyDeveloperPayload(purchase)) return;
        Logger.d(mTag, "Purchase successful.");
        String payload = purchase.getDeveloperPayload();
        if (TextUtils.isEmpty(payload)) return;
        PurchaseDomain pd = PurchaseDomain.parse(payload);
        // Both branches consume the purchase with the same listener.
        if (3 == pd.getType()) {
            consumeAsync(purchase, mConsumeFinishedListener);
        } else {
            consumeAsync(purchase, mConsumeFinishedListener);
        }
    }

    protected void consumeAsync(Purchase purchase, IabHelper.OnConsumeFinishedListener mConsumeFinishedListener) {
        // Does nothing once the helper is released; a busy helper throws, which is printed, and
        // the purchase stays unconsumed.
        if (null != mHelper) {
            try {
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
    }

    // Called when consumption is complete
    protected IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
             new IabHelper.OnConsumeFinishedListener() {
                 public void onConsumeFinished(Purchase purchase, IabResult result) {
                     // Delegates so that subclasses can override onConsumeFinish.
                     onConsumeFinish(purchase, result);
                 }
             };

    protected void onConsumeFinish(Purchase purchase, IabResult result) {
        Logger.d(mTag, "Consumption finished. Purchase: " + purchase + ", result: " + result);

        // if we were disposed of in the meantime, quit.
        if (mHelper == null) return;

        if (result.isFailure()) {
            showMessage(EMessageType.MESSAGE_CONNECTION_TO_SERVER_FAILED);
            return;
        }else {
            String payload = purchase.getDeveloperPayload();
            if (!TextUtils.isEmpty(payload)) {
                String parts[] = payload.split(";");
                // The service id is the second ';'-separated field, so "x;42;y" gives 42; a
                // payload with fewer fields or a non-numeric field throws here.
                int serviceId = Integer.parseInt(parts[1]);
                String userId = MetaDataManager.getDeviceId(this);
                PurchaseDomain domain = new PurchaseDomain(userId, payload, System.currentTimeMillis());
                // Type 3 purchases go to onSubscribeConsumed with the service id and a count of 1.
                if(domain.getType()==3){
                    onSubscribeConsumed(serviceId, 1);
                }else{
                    // Other types are rebuilt with an empty user id; they are saved and the VOD
                    // task is started only when the content id is not 3.
                    domain = new PurchaseDomain("", payload, System.currentTimeMillis());
                    if (result.isSuccess()) {
                        if(domain.getContentId()!=3) {
                            domain.save(this.getContentResolver());
                            startPurchaseVodAsynkTask(domain, false);
                        }
                    }
                }
            }
        }

        Logger.d(mTag, "End consumption flow.");
        Logger.d(mTag, "End consumption flow.");
    }

    protected void onSubscribeConsumed(int serv, int count) {
        // Runs the service payment task for the given service id and count.
        new BasePayServiceAsyncTask(this, true, false, serv, count).execute(new ServiceDomain[0]);
    }

    private void initBilling(){
        String tmp="YOUR_GOOGLE_PLAY_LICENSE_KEY";
        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(this, tmp);
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Logger.d(mTag, "Setup finished.");
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    return;
                }
                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;
                // Set only after a successful setup while the helper still exists;
                // launchPurchaseFlow reads it to decide whether setup must be started again.
                mSetupDone = true;
                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Logger.d(mTag, "Setup successful. Querying inventory.");
                try {
                    // true requests SKU details; the two null lists add no extra SKUs to the
                    // query.
                    mHelper.queryInventoryAsync(true, null, null, mGotInventoryListener);
                } catch (IllegalStateException e) {
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        // Precondition: both the purchase payload and lastPayloadifCanceled are non-null and have
        // at least two ';'-separated fields, the second numeric; otherwise this method throws.
        // Example: "a;7" and "b;7" match.
        String parts[] = payload.split(";");
        long serviceId = Long.parseLong(parts[1]);
        parts = lastPayloadifCanceled.split(";");
        long serviceIdCanceled = Long.parseLong(parts[1]);
        if (serviceId == serviceIdCanceled) return true;
        return false;
    }

    protected void startPurchaseVodAsynkTask(PurchaseDomain item, boolean shouldShowInfoAboutPurchase) {
        new PurchaseVodAsynkTask(this, item, shouldShowInfoAboutPurchase) {
            @Override
            protected void onPreExecute() {
                // The main progress indicator is shown before the task runs and hidden after the
                // superclass has handled the result.
                ABaseBillingActivity.this.setVisibilityMainProgress(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(PurchaseResult result) {
                super.onPostExecute(result);
                TextUtils.isEmpty(result.message);
                ABaseBillingActivity.this.setVisibilityMainProgress(View.GONE);
            }
        }.execute();
    }

    protected void launchPurchaseFlow(String eventSku, final String mPayload) {
        // Defaults to a subscription purchase.
        launchPurchaseFlow(eventSku,mPayload,true);
    }

    protected void launchPurchaseFlow(final String eventSku, final String mPayload, final boolean isSubscribe) {
        try {
            // The payload is stored first, so a failure or a payload check later in the flow can
            // use it.
            lastPayloadifCanceled = mPayload;
            if(isSubscribe) {
                BusProvider.getInstanceBus().post(new SubscribeServiceWebAction(mPayload, "prepare", true, false, 1));
            }
            // Without a finished setup, setup runs again and the purchase starts from its
            // callback; when isSubscribe is false, no purchase flow starts in either branch.
            if (!mSetupDone) {
                // Start setup. This is asynchronous and the specified listener
                // will be called once setup completes.
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        if (!result.isSuccess()) {
                            return;
                        }
                        if (isSubscribe) {
                            runPurchaseFlov(eventSku, mPayload);
                        }
                    }
                });
            }else {
                if (isSubscribe) {
                    runPurchaseFlov(eventSku, mPayload);
                }
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from the helper is printed and the purchase is not started.
            e.printStackTrace();
        }
    }

    private void runPurchaseFlov(String eventSku, String mPayload){
        if (null != mHelper) {
            try {
                // RC_REQUEST ties the platform result to this flow when onActivityResult hands it
                // to the helper.
                mHelper.launchPurchaseFlow(this, eventSku, RC_REQUEST, mPurchaseFinishedListener, mPayload);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
    }
}
