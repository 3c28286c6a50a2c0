/*
 * Polls the promo state every 300,000 ms while started and calls subscriptionEnd when that state
 * is 1 or 3. onStart stores the manager and callback and schedules the first check. The checker
 * reschedules itself after every run, and onStop removes the pending run, so each onStart needs a
 * matching onStop.
 */
package tv.caldalin.android.zala.mobile.managers;

import android.os.Handler;

import tv.caldalin.android.base.managers.PromoManager;

public class CheckSubscriptionManager {

    private static final String SUBSCRIPTION_ACTION = "subscription_action";

    private PromoManager mPromoManager;
    private CheckSubscriptionCallback mCheckSubscriptionCallback;

    private int CHECK_SUBSCRIPTION_TIME = 1000 * 60 * 5; // 5 min

    public void onStart(PromoManager promoManager, CheckSubscriptionCallback checkSubscriptionCallback) {
        mPromoManager = promoManager;
        mCheckSubscriptionCallback = checkSubscriptionCallback;
        handler.postDelayed(checker, CHECK_SUBSCRIPTION_TIME);
    }

    public void onStop(){
        handler.removeCallbacks(checker);
    }

    /**
     * new Handler() binds to the creating thread's Looper, so this object must be built on a
     * thread that has one.
     */
    Handler handler = new Handler();
    Runnable checker = new Runnable() {
        public void run() {
            if (mPromoManager != null) {
                int state = mPromoManager.getState();
                if (state == 1 || state == 3) {
                    if (mCheckSubscriptionCallback != null) {
                        mCheckSubscriptionCallback.subscriptionEnd();
                    }
                }
            }
            handler.postDelayed(this, CHECK_SUBSCRIPTION_TIME);
        }
    };

}
