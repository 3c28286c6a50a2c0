package tv.caldalin.android.base.billing.zala;

/**
 * Outcome of a purchase on the server: the purchase type, whether it went through, and the
 * server's message when it did not.
 */
public class PurchaseResult {

    public int type;
    public boolean status;
    public String message;
}
