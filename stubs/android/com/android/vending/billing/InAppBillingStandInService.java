/*
 * Stand-in, not the store's code: a small replacement for the app store's in-app billing service,
 * which cannot be had. It answers "unpaid": billing is supported, no product details are known,
 * nothing is owned, and every purchase ends as cancelled by the user. Only a test's own call to
 * reportPaidPurchase makes it report an owned, paid purchase (which consumePurchase then uses up),
 * and makes a purchase of that product go through its buy screen, which ends paid.
 * It is bound through the store's billing intent (action
 * com.android.vending.billing.InAppBillingService.BIND, package com.android.vending); the host
 * that runs the app routes that intent here.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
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
            String paid = paidPurchaseOf(sku);
            if (paid == null) {
                result.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
                return result;
            }
            Intent screen = new Intent(InAppBillingStandInService.this, BuyScreen.class)
                    .putExtra("RESPONSE_CODE", RESULT_OK)
                    .putExtra("INAPP_PURCHASE_DATA", paid);
            result.putInt("RESPONSE_CODE", RESULT_OK);
            result.putParcelable("BUY_INTENT",
                    PendingIntent.getActivity(InAppBillingStandInService.this, 0, screen, PendingIntent.FLAG_IMMUTABLE));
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

    /** The purchase data of the product's paid purchase that is not used up yet, or null. */
    private static synchronized String paidPurchaseOf(String sku) {
        for (String purchase : PAID_PURCHASES.values()) {
            try {
                if (sku.equals(new JSONObject(purchase).getString("productId"))) {
                    return purchase;
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /** The store's buy screen for a paid purchase: it ends at once, handing back the purchase data. */
    public static class BuyScreen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(Activity.RESULT_OK, new Intent().putExtras(getIntent()));
            finish();
        }
    }
}
