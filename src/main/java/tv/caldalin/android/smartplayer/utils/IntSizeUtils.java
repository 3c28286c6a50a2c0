/*
 * Immutable pixel size: width and height are fixed at construction and only read afterwards, with
 * no range check, so negative values pass unchanged.
 */
package tv.caldalin.android.smartplayer.utils;

/**
 * A width and height in pixels.
 */
public class IntSizeUtils {

    private final int width;
    private final int height;

    public IntSizeUtils(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
