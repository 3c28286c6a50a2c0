/*
 * Loads a drawable resource by id through ContextCompat, which picks the platform call suited to
 * the running version.
 */
package tv.caldalin.android.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Image resources.
 */
public class ImageUtils {

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
