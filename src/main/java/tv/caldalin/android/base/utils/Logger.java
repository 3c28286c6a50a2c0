package tv.caldalin.android.base.utils;

import android.os.Build;
import android.util.Log;

/**
 * Static wrapper over android.util.Log that drops any message whose level is above logLevel.
 */
public abstract class Logger {

    private static final String TAG = Logger.class.getSimpleName();

    private static ELevel logLevel;

    private static final int CLIENT_CODE_STACK_INDEX_ANDROID_4 = 4;
    private static final int CLIENT_CODE_STACK_INDEX_ANDROID_5 = 3;

    static {
        // logLevel is private and set only here, so with NONE every method of this class writes
        // nothing.
        logLevel = Logger.getLevelByConfig("NONE");
    }

    /**
     * The name must match an ELevel constant exactly, case included; an unknown name prints the
     * trace and falls back to NONE.
     */
    private static ELevel getLevelByConfig(String strLevel) {
        try {
            return ELevel.valueOf(strLevel);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return ELevel.NONE;
    }

    /**
     * Checks if we should log an error message.
     */
    public static void e(String tag, String info, Throwable throwable) {
        if (logLevel.level >= ELevel.ERROR.level) {
            if (throwable == null) {
                android.util.Log.e(tag, info);
            } else {
                android.util.Log.e(tag, info, throwable);
            }
        }
    }

    /**
     * Checks if we should log a warning message.
     */
    public static void w(String tag, String info, Throwable throwable) {
        if (logLevel.level >= ELevel.WARNING.level) {
            if (throwable == null) {
                android.util.Log.w(tag, info);
            } else {
                android.util.Log.w(tag, info, throwable);
            }
        }
    }

    /**
     * Checks if we should log a info message.
     */
    public static void i(String tag, String info) {
        if (logLevel.level >= ELevel.INFO.level) {
            android.util.Log.i(tag, info);
        }
    }

    /**
     * Checks if we should log a verbose.
     */
    public static void v(String tag, String info) {
        if (logLevel.level >= ELevel.VERB.level) {
            android.util.Log.v(tag, info);
        }
    }

    /**
     * Checks if we should log a debug message.
     */
    public static void d(String tag, String info) {
        if (logLevel.level >= ELevel.DEBUG.level) {
            android.util.Log.d(tag, info);
        }
    }

    /**
     * Sends a error log message.
     */
    public static void e(String tag, String info) {
        e(tag, info, null);
    }

    /**
     * Sends a error log message.
     */
    public static void e(String info) {
        e(TAG, info);
    }

    /**
     * Sends a warning log message.
     */
    public static void w(String tag, String info) {
        w(tag, info, null);
    }

    /**
     * Sends a warning log message.
     */
    public static void w(String info) {
        w(TAG, info);
    }

    /**
     * Sends a information log message.
     */
    public static void i(String info) {
        i(TAG, info);
    }

    /**
     * Sends a verbose log message.
     */
    public static void v(String info) {
        v(TAG, info);
    }

    /**
     * Sends a debug log message.
     */
    public static void d(String info) {
        d(TAG, info);
    }

    public static void debugThisMethod(String tag) {
        if (logLevel.level >= ELevel.DEBUG.level) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            // The frame with the caller's method name sits at index 3 on API 21 only; every other
            // version uses index 4.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                android.util.Log.d(tag, stackTraceElements[CLIENT_CODE_STACK_INDEX_ANDROID_5].getMethodName());
            } else {
                android.util.Log.d(tag, stackTraceElements[CLIENT_CODE_STACK_INDEX_ANDROID_4].getMethodName());
            }
        }
    }

    public static void debugThisMethod(Class<?> clazz) {
        Logger.debugThisMethod(clazz.getSimpleName());
    }

    /**
     * A message is written when logLevel.level is at least its own level; e.g. at INFO (3), e, w
     * and i log while v and d do not.
     */
    enum ELevel {
        NONE(0),
        ERROR(1),
        WARNING(2),
        INFO(3),
        VERB(4),
        DEBUG(5);

        public int level;

        ELevel(int level) {
            this.level = level;
        }
    }
}
