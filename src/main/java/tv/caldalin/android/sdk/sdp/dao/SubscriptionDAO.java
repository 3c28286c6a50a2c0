/*
 * Adds nothing to BasicDAO beyond a constructor that forwards context, host and API key.
 */
package tv.caldalin.android.sdk.sdp.dao;

import android.content.Context;

@Deprecated
public class SubscriptionDAO extends BasicDAO implements ISubscriptionDAO {
    public SubscriptionDAO(Context context,
                           String host,
                           String apiKey) {
        super(context, host, apiKey);
    }
}
