/*
 * Shows video through a TextureView and wraps each SurfaceTexture given to setDisplay in a new
 * Surface. Two Surface references are kept: mSurface is the current one, and mPlayerSurface is the
 * one setSurface last handed to a player. A Surface is released only once it is no longer both, so
 * replacing the current Surface leaves the one the player is using alone. The texture listener
 * forwards available, size-changed, destroyed and updated events to the Callback.
 */
package tv.caldalin.android.smartplayer.display;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import tv.caldalin.android.smartplayer.SmartPlayer;
import tv.caldalin.android.smartplayer.views.MyTextureView;

public class TextureDisplay extends Display {
    private final String TAG = TextureDisplay.class.getSimpleName();
    private MyTextureView mTextureView;
    private Surface mSurface = null;
    // The Surface last handed to a player; it is released only once the player has another.
    private Surface mPlayerSurface = null;

    public TextureDisplay(Context ctx, SmartPlayer smartPlayer, FrameLayout surfaceLayout, Callback callback) {
        this.smartPlayer = smartPlayer;
        this.surfaceLayout = surfaceLayout;
        this.callback = callback;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        mTextureView = new MyTextureView(ctx);
        mTextureView.setLayoutParams(params);

        mTextureView.setScaleX(1.00001f);

        mTextureView.setSurfaceTextureListener(surfaceTextureListener);
        init();
    }

    @Override
    public View getView() {
        return mTextureView;
    }

    /**
     * setDisplay(null) releases the current Surface only when the player does not hold it, and the
     * player's Surface is released next, so a Surface that is both is released exactly once.
     */
    @Override
    public void destroy() {
        surfaceLayout.removeAllViews();
        mTextureView = null;
        setDisplay(null);
        if (mPlayerSurface != null) {
            mPlayerSurface.release();
        }
        mPlayerSurface = null;
    }

    @Override
    public int getVideoWidth() {
        return mTextureView.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mTextureView.getVideoHeight();
    }

    @Override
    public void setVideoWidth(int width) {
        mTextureView.setVideoWidth(width);
    }

    @Override
    public void setVideoHeight(int height) {
        mTextureView.setVideoHeight(height);
    }

    @Override
    public boolean isDisplayCreated() {
        // True after setDisplay is given a texture, and false after setDisplay(null) or destroy.
        return mSurface != null;
    }

    @Override
    public void setDisplay(Object display) {
        // Example: after setSurface, both fields point to Surface A; a new texture then makes
        // mSurface B, and A is not released here because the player still holds it.
        if (mSurface != null && mSurface != mPlayerSurface) {
            mSurface.release();
        }
        if (display == null) {
            mSurface = null;
        } else {
            // Each call wraps a new Surface, even when the texture is the same; an argument that
            // is not a SurfaceTexture throws ClassCastException.
            mSurface = new Surface((SurfaceTexture) display);
        }
    }

    @Override
    public void setSurface(SmartPlayer player) {
        player.setSurfaceSP(mSurface);
        // The player is switched to the new Surface before the old one is released; the check for
        // the same Surface keeps the one just handed over from being released.
        if (mPlayerSurface != null && mPlayerSurface != mSurface) {
            mPlayerSurface.release();
        }
        mPlayerSurface = mSurface;
    }

    TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            callback.onAvailable(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            callback.onChanged(surface, width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The returned boolean tells the TextureView whether it should release the
            // SurfaceTexture itself, so the Callback decides who owns it.
            return callback.onDestroyed(surface);
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            callback.onUpdated(surface);
        }
    };
}
