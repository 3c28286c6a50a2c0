/*
 * Gives one static method per log level, and each makes a single call to the android.util.Log
 * method of the same name, so callers can log through this one class.
 */
package tv.caldalin.android.smartplayer.utils;

import android.util.Log;

/**
 * Log calls of the player, passed on to android.util.Log.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    /**
     * android.util.Log appends the throwable's stack trace to the logged message.
     */
    public static void w(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
