/*
 * Parses one purchase's JSON text once, in the constructor, into fields that never change, and
 * keeps the text itself for toString.
 */
package tv.caldalin.android.base.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it, read from the store's JSON purchase data.
 */
public class Purchase {

    private final String mItemType;
    private final String mSku;
    private final long mPurchaseTime;
    private final int mPurchaseState;
    private final String mDeveloperPayload;
    private final String mToken;
    /**
     * Kept as received, so toString shows the store's data unchanged.
     */
    private final String mOriginalJson;

    public Purchase(String itemType, String jsonPurchaseInfo) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        // Only text that isn't a JSON object throws; the opt getters below give an empty string or
        // 0 for a missing key.
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        mSku = json.optString("productId");
        mPurchaseTime = json.optLong("purchaseTime");
        mPurchaseState = json.optInt("purchaseState");
        mDeveloperPayload = json.optString("developerPayload");
        mToken = json.optString("purchaseToken");
    }

    public String getSku() {
        return mSku;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    /**
     * 0 is purchased.
     */
    public int getPurchaseState() {
        return mPurchaseState;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    /**
     * The token that consumeAsync sends; empty when the JSON has no purchaseToken.
     */
    public String getToken() {
        return mToken;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
    }
}
