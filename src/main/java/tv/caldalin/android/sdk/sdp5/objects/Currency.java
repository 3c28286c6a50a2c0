/*
 * Holds a currency's name, currencyStrCode and currencyCode; the name has a getter and a setter,
 * and the two codes have setters alone.
 */
package tv.caldalin.android.sdk.sdp5.objects;

/**
 * Currency of a service account.
 */
public class Currency {
    private String name;
    private String currencyStrCode;
    private String currencyCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCurrencyStrCode(String currencyStrCode) {
        this.currencyStrCode = currencyStrCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
