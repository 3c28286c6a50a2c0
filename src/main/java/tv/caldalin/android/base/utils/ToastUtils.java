/*
 * The resource overload resolves the text first, then the string overload picks by the current
 * looper.
 */
package tv.caldalin.android.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from any thread: off the main thread the toast is posted to it.
 */
public class ToastUtils {

    public static void show(final Context context, final int resId) {
        show(context, context.getString(resId));
    }

    public static void show(final Context context, final String message) {
        // A thread without a looper gives null here, so it posts too.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            // Context and message are final so the posted runnable can use them later.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
