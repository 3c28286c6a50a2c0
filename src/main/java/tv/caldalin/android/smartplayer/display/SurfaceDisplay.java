/*
 * Shows video through a SurfaceView that fills and centres in the given frame, and forwards the
 * holder's created, changed and destroyed events to the Callback. setDisplay stores a
 * SurfaceHolder, isDisplayCreated reports whether one is stored, and setSurface gives that holder
 * and its Surface to a player. Video width and height calls go straight to the view. destroy
 * clears the frame and drops both the view and the holder.
 */
package tv.caldalin.android.smartplayer.display;

import android.content.Context;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import tv.caldalin.android.smartplayer.SmartPlayer;
import tv.caldalin.android.smartplayer.views.MySurfaceView;

public class SurfaceDisplay extends Display {
    private final String TAG = SurfaceDisplay.class.getSimpleName();
    private MySurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder = null;

    public SurfaceDisplay(Context ctx, SmartPlayer smartPlayer, FrameLayout surfaceLayout, Callback callback) {
        this.smartPlayer = smartPlayer;
        this.surfaceLayout = surfaceLayout;
        this.callback = callback;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        // Centring takes effect only when the view measures smaller than the frame.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        mSurfaceView = new MySurfaceView(ctx);
        mSurfaceView.setLayoutParams(params);

        // The holder callback is registered before init() runs, so it is in place whatever init
        // does with the view.
        mSurfaceView.getHolder().addCallback(mSHCallback);
        init();
    }

    @Override
    public View getView() {
        return mSurfaceView;
    }

    @Override
    public void destroy() {
        // Removes every child of the frame, not only this display's view.
        surfaceLayout.removeAllViews();
        mSurfaceView = null;
        mSurfaceHolder = null;
    }

    @Override
    public int getVideoWidth() {
        return mSurfaceView.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mSurfaceView.getVideoHeight();
    }

    @Override
    public void setVideoWidth(int width) {
        mSurfaceView.setVideoWidth(width);
    }

    @Override
    public void setVideoHeight(int height) {
        mSurfaceView.setVideoHeight(height);
    }

    /**
     * True once setDisplay has stored a non-null holder, and false again after destroy or
     * setDisplay(null).
     */
    @Override
    public boolean isDisplayCreated() {
        return mSurfaceHolder != null;
    }

    @Override
    public void setDisplay(Object display) {
        // Casts without checking, so an argument that is not a SurfaceHolder throws
        // ClassCastException.
        mSurfaceHolder = (SurfaceHolder) display;
    }

    /**
     * Precondition: setDisplay must already have stored a non-null holder, because getSurface is
     * called on it directly.
     */
    @Override
    public void setSurface(SmartPlayer player) {
        player.setSurfaceHolderSp(mSurfaceHolder);
        player.setSurfaceSP(mSurfaceHolder.getSurface());
    }

    /**
     * Each event passes the holder itself to the callback; the format argument of surfaceChanged
     * is not passed on.
     */
    SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            callback.onAvailable(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            callback.onChanged(holder, width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            callback.onDestroyed(holder);
        }
    };
}
