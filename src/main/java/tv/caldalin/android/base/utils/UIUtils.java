package tv.caldalin.android.base.utils;

import android.content.Context;
import android.os.Build;

/**
 * Screen and platform helpers.
 */
public class UIUtils {

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Rounded to the nearest pixel.
     */
    public static int convertDpToPixel(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
