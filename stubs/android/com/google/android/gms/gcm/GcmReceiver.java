package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Stand-in for Google Play services' GCM receiver, which no registry serves. It takes the push
 * service's RECEIVE broadcast and hands its extras to the app's own service that answers that
 * action; no push service is reached.
 */
public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent message = new Intent(intent.getAction()).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(message, 0);
        if (!services.isEmpty()) {
            message.setClassName(context, services.get(0).serviceInfo.name).putExtras(intent);
            context.startService(message);
        }
    }
}
