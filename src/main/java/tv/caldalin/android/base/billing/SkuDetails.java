package tv.caldalin.android.base.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the store offers it, read from the store's JSON product details.
 */
public class SkuDetails {

    private final String mSku;
    private final long mPriceAmountMicros;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject json = new JSONObject(jsonSkuDetails);
        mSku = json.optString("productId");
        mPriceAmountMicros = json.optLong("price_amount_micros");
    }

    public String getSku() {
        return mSku;
    }

    /**
     * The price in millionths of the currency unit.
     */
    public long getPriceAmountMicros() {
        return mPriceAmountMicros;
    }
}
