/*
 * No-op IEventListener: onAuth ignores the ServiceAccount it receives, so authentication events
 * cause no action while this listener is installed.
 */
package tv.caldalin.android.sdk.sdp5.internal;

import android.content.Context;

import tv.caldalin.android.sdk.sdp5.objects.ServiceAccount;

public class DefaultEventListener implements IEventListener {

    private Context context;

    public DefaultEventListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAuth(ServiceAccount serviceAccount) {
        //It is default class, do nothing
    }

}
