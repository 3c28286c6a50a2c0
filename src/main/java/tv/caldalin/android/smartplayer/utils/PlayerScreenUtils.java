/*
 * Combines values read from the device at runtime with preview geometry that subclasses define for
 * each orientation. The window size comes from the default display's real size. The status bar
 * height, navigation bar height and navigation bar flag are looked up by name among the platform's
 * own resources, so on a device without such a resource they fall back to 0 or false.
 */
package tv.caldalin.android.smartplayer.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Player geometry. Subclasses give the preview place of the player for an orientation; the
 * window, status bar and navigation bar sizes come from the device.
 */
public abstract class PlayerScreenUtils {

    protected Context context;

    public PlayerScreenUtils(Context context) {
        this.context = context;
    }

    public abstract int getPreviewWidth(int orientation);

    public abstract int getPreviewHeight(int orientation);

    public abstract int getPreviewTopMargin(int orientation);

    public abstract int getPreviewLeftMargin(int orientation);

    public abstract int getActionBarHeight();

    public abstract int getEmptyWindowHeight(int orientation);

    public abstract IntSizeUtils getScreenSizeWithoutStatusBarAndNavigationBar();

    /**
     * The whole display, system bars included, which a full screen player covers.
     */
    public IntSizeUtils getWindowSize() {
        // Unlike getSize, getRealSize does not subtract the system bar areas.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return new IntSizeUtils(size.x, size.y);
    }

    public IntSizeUtils getPreviewSize(int orientation) {
        return new IntSizeUtils(getPreviewWidth(orientation), getPreviewHeight(orientation));
    }

    public int getStatusBarHeight() {
        return getSystemDimension(context, "status_bar_height");
    }

    /**
     * Reads the resources of the context passed in, not those of the field.
     */
    public boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no resource has this name, so the check avoids a
        // Resources.NotFoundException on devices that lack it.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // A missing dimension gives 0, so callers get a zero bar height instead of an exception.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
