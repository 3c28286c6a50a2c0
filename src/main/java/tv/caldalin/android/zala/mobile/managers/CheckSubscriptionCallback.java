package tv.caldalin.android.zala.mobile.managers;

/**
 * Told by CheckSubscriptionManager when the promo state shows that the subscription has ended.
 */
public interface CheckSubscriptionCallback {

    void subscriptionEnd();
}
