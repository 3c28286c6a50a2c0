/*
 * Sizes a TextureView so the picture keeps the stored video's aspect ratio inside the space the
 * parent offers. Callers set the video width and height, and onMeasure then shrinks one measured
 * side to match. While either value is zero or negative, the default measurement is kept
 * unchanged.
 */
package tv.caldalin.android.smartplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class MyTextureView extends TextureView {

    private int videoWidth;
    private int videoHeight;

    public MyTextureView(Context context) {
        super(context);
        init();
    }

    public MyTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public MyTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size under AT_MOST or EXACTLY, and the video size only
        // when the spec is UNSPECIFIED.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // Example: a 1920x1080 video offered 1000x1000 gives 1,920,000 > 1,080,000, so height
        // becomes 1000*1080/1920 = 562 after integer division.
        if (videoWidth > 0 && videoHeight > 0
                && videoWidth*height > width*videoHeight) {
            height = width*videoHeight/videoWidth;
        } else if (videoWidth > 0 && videoHeight > 0
                && videoWidth*height < width*videoHeight) {
            width = height*videoWidth/videoHeight;
        }

        setMeasuredDimension(width, height);
    }

    private void init() {
        videoWidth = 0;
        videoHeight = 0;
    }

    /**
     * The setters only store the value, which takes effect at the next measure pass.
     */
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
