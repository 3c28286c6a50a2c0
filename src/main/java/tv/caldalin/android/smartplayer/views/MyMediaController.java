package tv.caldalin.android.smartplayer.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player controller placed in layouts; all its behaviour comes from the MyMediaController*
 * chain.
 */
public class MyMediaController extends MyMediaControllerRemote {

    public MyMediaController(Context context) {
        super(context);
    }

    public MyMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
