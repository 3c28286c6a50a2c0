/*
 * Measures the surface so it keeps the video's proportions inside the space its parent offers;
 * setVideoWidth and setVideoHeight supply the sizes, and while either is 0 the default size is
 * used.
 */
package tv.caldalin.android.smartplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

/**
 * SurfaceView that measures itself to keep the aspect ratio of the video.
 */
public class MySurfaceView extends SurfaceView {

    private int videoHeight;
    private int videoWidth;

    public MySurfaceView(Context context) {
        super(context);
        init();
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public MySurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts from the size the parent allows, falling back to the video size where the spec is
        // unspecified.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        Log.i(MySurfaceView.class.getSimpleName(), "setting size: " + width + "x"
                + height);

        if (videoWidth > 0 && videoHeight > 0) {
            // Cross-multiplication compares aspect ratios without division: video 1920x1080 in
            // 1000x1000 gives 1920000 > 1080000, so height becomes 1000 * 1080 / 1920 = 562.
            if ( videoWidth * height  > width * videoHeight ) {
                height = width * videoHeight / videoWidth;
            } else if ( videoWidth * height  < width * videoHeight ) {
                width = height * videoWidth / videoHeight;
            }
        }

        Log.i(MySurfaceView.class.getSimpleName(), "setMeasuredDimension " + width + ":"
                + height);
        setMeasuredDimension(width, height);
    }

    private void init() {
        videoWidth = 0;
        videoHeight = 0;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
