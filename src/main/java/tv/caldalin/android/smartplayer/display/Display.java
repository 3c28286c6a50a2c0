package tv.caldalin.android.smartplayer.display;

import android.view.View;
import android.widget.FrameLayout;

import tv.caldalin.android.smartplayer.SmartPlayer;

/**
 * A video output placed into surfaceLayout. Subclasses build their view, then call init, and
 * report the surface's life cycle to callback.
 */
public abstract class Display {

    protected SmartPlayer smartPlayer;
    protected FrameLayout surfaceLayout;
    protected Callback callback;

    public int mDisplayWidth;
    public int mDisplayHeight;

    /**
     * Puts the view into the layout; destroy removes it again.
     */
    protected void init() {
        surfaceLayout.addView(getView());
    }

    public abstract View getView();

    public abstract void destroy();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void setVideoWidth(int width);

    public abstract void setVideoHeight(int height);

    public abstract boolean isDisplayCreated();

    public abstract void setDisplay(Object display);

    public abstract void setSurface(SmartPlayer player);

    /**
     * The surface object is a SurfaceHolder or a SurfaceTexture, depending on the display.
     */
    public interface Callback {
        void onChanged(Object surface, int width, int height);

        boolean onDestroyed(Object surface);

        void onAvailable(Object surface);

        void onUpdated(Object surface);
    }
}
