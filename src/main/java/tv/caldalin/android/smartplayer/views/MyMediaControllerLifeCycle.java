/*
 * Ties the message loops to the host's lifecycle. onResume sets resume, clears and restarts all
 * timed messages, and shows the controller. onPause clears resume and the messages, and detaching
 * from the window also clears the messages. resume must be set before the restart, because the
 * progress message only reschedules itself while it is true.
 */
package tv.caldalin.android.smartplayer.views;

import android.content.Context;
import android.util.AttributeSet;

import tv.caldalin.android.smartplayer.utils.LogUtils;

public abstract class MyMediaControllerLifeCycle extends MyMediaControllerHandler {

    private static final String TAG = MyMediaControllerLifeCycle.class.getSimpleName();


    //***************************************** CONSTRUCTOR ********************************************//

    public MyMediaControllerLifeCycle(Context context) {
        super(context);
    }

    public MyMediaControllerLifeCycle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMediaControllerLifeCycle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    //***************************************** ATTACHED/DETACHED ********************************************//

    @Override
    protected void onDetachedFromWindow() {
        // Pending messages are dropped before detaching so that none of them runs against a view
        // that has left the window.
        messageRemoveAll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    //***************************************** LIFE CYCLE ********************************************//

    public void onResume() {
        LogUtils.e(TAG, "onResume");
        // This must come before messageRestartAll, because code 2 checks resume before requeuing.
        resume = true;
        // method handler
        messageRemoveAll();
        // Clearing first leaves exactly one fresh message per code.
        messageRestartAll();
        // update view
        showAndUpdate();
    }

    public void onPause() {
        LogUtils.e(TAG, "onPause");
        resume = false;
        messageRemoveAll();
    }

}
