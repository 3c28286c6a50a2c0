package tv.caldalin.android.sdk.sdp.dao;

/**
 * Declares nothing of its own: subscriptions go through {@link IServiceAccountDAO}.
 */
@Deprecated
public interface ISubscriptionDAO {
}
