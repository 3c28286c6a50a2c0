/*
 * Logs a warning with a new NotImplementedException attached, so the log shows the caller's stack
 * trace.
 */
package tv.caldalin.android.base.managers.exception;

import android.util.Log;

public class ExceptionManager {
    private static final String TAG = "ExceptionManager";


    public static void notImplementedinSDP5() {
        Log.w(TAG, "notImplementedinSDP5: ", new NotImplementedException());
    }

}
