/*
 * Reports DRM support purely from the Android API level: true from JELLY_BEAN_MR2 (API 18) upward,
 * false below.
 */
package tv.caldalin.android.zala.mobile.managers;

import android.content.Context;
import android.os.Build;

public class DrmChecker {
    public DrmChecker(){}

    public boolean checkDrmAvailable(Context context) {
        boolean res;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            res = false;
        } else {
            res = true;
        }
        return res;
    }
}
