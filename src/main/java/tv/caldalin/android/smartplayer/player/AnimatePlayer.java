package tv.caldalin.android.smartplayer.player;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import tv.caldalin.android.smartplayer.model.DrmConfig;
import tv.caldalin.android.smartplayer.utils.PlayerScreenUtils;

/**
 * Sizes the video after the player changes between preview and full screen, and lets the preview
 * player be dragged. Both animations run only when the player listener allows them.
 */
public abstract class AnimatePlayer extends Player {

    private static final int ANIMATION_DURATION_IN_MILLS = 300;

    private float dragStartY;

    public AnimatePlayer(FragmentActivity activity, View v, PlayerScreenUtils playerScreenUtils, String token, DrmConfig drmConfig) {
        super(activity, v, playerScreenUtils, token, drmConfig);
    }

    /**
     * The video is fitted to the new container size; with animation it fades in there.
     */
    @Override
    protected void setVideoAnimateSize(boolean animate, boolean toPreviewSize) {
        applyAspectRatio();
        if (animate && playerListener.isAnimateAvailable()) {
            videoContent.setAlpha(0f);
            videoContent.animate().alpha(1f).setDuration(ANIMATION_DURATION_IN_MILLS).start();
        }
    }

    @Override
    protected void onDragPlayerStart(View v, MotionEvent event) {
        dragStartY = event.getRawY() - container.getTranslationY();
    }

    /**
     * Only the preview player follows the finger, and only vertically.
     */
    @Override
    protected void onDragPlayer(View v, MotionEvent event) {
        if (!fullScreen && playerListener.isAnimateAvailable()) {
            container.setTranslationY(event.getRawY() - dragStartY);
        }
    }

    @Override
    protected void onDragPlayerFinished(View v, MotionEvent event) {
        if (container.getTranslationY() != 0) {
            container.animate().translationY(0).setDuration(ANIMATION_DURATION_IN_MILLS).start();
        }
    }
}
