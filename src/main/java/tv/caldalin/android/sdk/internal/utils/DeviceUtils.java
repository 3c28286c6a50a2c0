package tv.caldalin.android.sdk.internal.utils;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtils {

    /**
     * Manufacturer and model, e.g. "samsung SM-T510". Sent as terminalName when the device
     * authorizes.
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

}
