package tv.caldalin.android.base.billing.zala;

/**
 * A step of a service subscription bought through the store: "prepare" when the purchase starts,
 * "cancel" when it fails, "finish" when it is paid. The payload's second ';'-separated field is the
 * service id.
 */
public class SubscribeServiceWebAction {

    public String payload;
    public String action;
    public boolean isSubscribe;
    public boolean isDaily;
    public int daysCount;

    public SubscribeServiceWebAction(String payload, String action, boolean isSubscribe, boolean isDaily, int daysCount) {
        this.payload = payload;
        this.action = action;
        this.isSubscribe = isSubscribe;
        this.isDaily = isDaily;
        this.daysCount = daysCount;
    }
}
