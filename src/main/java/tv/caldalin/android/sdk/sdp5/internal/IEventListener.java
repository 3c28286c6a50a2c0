package tv.caldalin.android.sdk.sdp5.internal;

import tv.caldalin.android.sdk.sdp5.objects.ServiceAccount;

/**
 * Listener of the SDK's events.
 */
public interface IEventListener {
    /**
     * Called with the account the device has been authorized in.
     */
    void onAuth(ServiceAccount serviceAccount);
}
