/*
 * Stand-in, not the store's code: a small replacement for the app store's in-app billing service,
 * which cannot be had. It answers "unpaid": billing is supported, no product details are known,
 * nothing is owned, and every purchase ends as cancelled by the user. Only a test's own call to
 * reportPaidPurchase makes it report an owned, paid purchase (which consumePurchase then uses up).
 * It is bound through the store's billing intent (action
 * com.android.vending.billing.InAppBillingService.BIND, package com.android.vending); the host
 * that runs the app routes that intent here.
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class InAppBillingStandInService extends Service {

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Paid purchases reported by a test, by purchase token, as the store's JSON purchase data. */
    private static final Map<String, String> PAID_PURCHASES = new LinkedHashMap<>();

    /**
     * For tests only: from now on the store reports this product as bought and paid, with the given
     * developer payload.
     */
    public static synchronized void reportPaidPurchase(String packageName, String sku, String developerPayload) {
        String token = "token-" + (PAID_PURCHASES.size() + 1);
        try {
            JSONObject purchase = new JSONObject()
                    .put("orderId", "order-" + (PAID_PURCHASES.size() + 1))
                    .put("packageName", packageName)
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", developerPayload)
                    .put("purchaseToken", token);
            PAID_PURCHASES.put(token, purchase.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private final IInAppBillingService.Stub mBinder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return RESULT_OK;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", RESULT_OK);
            result.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
            return result;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return result;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", RESULT_OK);
            synchronized (InAppBillingStandInService.class) {
                result.putStringArrayList("INAPP_PURCHASE_DATA_LIST",
                        "inapp".equals(type) ? new ArrayList<>(PAID_PURCHASES.values()) : new ArrayList<String>());
            }
            return result;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (InAppBillingStandInService.class) {
                return PAID_PURCHASES.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
