/*
 * Tells whether an active network is connected, by asking the system connectivity service.
 */
package tv.caldalin.android.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class ConnectUtils {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null info, meaning no active network, counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
