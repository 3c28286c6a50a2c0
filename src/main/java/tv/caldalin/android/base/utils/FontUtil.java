/*
 * Sets one shared typeface on text views, built from the assets once and then reused.
 */
package tv.caldalin.android.base.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The app's own font, loaded once from the assets.
 */
public class FontUtil {

    private static final String FONT_PATH = "fonts/DejaVuSans.ttf";
    private static Typeface sTypeface;

    public static void setTypeface(TextView textView) {
        if (sTypeface == null) {
            // Built from the first view's assets; later calls skip the asset read.
            sTypeface = Typeface.createFromAsset(textView.getContext().getAssets(), FONT_PATH);
        }
        textView.setTypeface(sTypeface);
    }
}
