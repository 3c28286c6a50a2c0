/*
 * Scales dp by the screen density without rounding: 10 dp at density 1.5 gives 15.0 pixels.
 */
package tv.caldalin.android.base.utils;

import android.content.Context;

/**
 * Density-independent pixels to pixels.
 */
public class DpPxUtils {

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
