/*
 * Runs a listener's callback once, after a delay, on the Handler created in the constructor.
 * start() arms the single pending run, pause() cancels it, and destroy() cancels it and drops the
 * Handler and Runnable. The listener is held weakly, so a run that fires after the listener has
 * been collected does nothing.
 */
package tv.caldalin.android.base.managers;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class DelayedActionExecutor {

    public static final String TAG = "DelayedActionExecutor";

    private int delayTime;
    private Handler handler;
    private Runnable runnable;

    /**
     * Weak so the executor does not keep the listener alive; the runnable checks for null before
     * calling it.
     */
    WeakReference<DelayedActionListener> reference;

    public DelayedActionExecutor(int delayTime, final DelayedActionListener delayedActionListener) {
        this.delayTime = delayTime;
        reference = new WeakReference<DelayedActionListener>(
                delayedActionListener);
        // The no-argument Handler binds to the Looper of the constructing thread, so the callback
        // runs on that thread.
        handler = new Handler();

        runnable = new Runnable() {
            public void run() {
                if (reference.get() != null) {
                    reference.get().run();
                }
                handler.removeCallbacks(this);
            }
        };
    }

    public void destroy() {
        onDestroy();
    }

    private void onDestroy(){
        if( runnable != null ) {
            handler.removeCallbacks(runnable);
        }
        handler = null;
        runnable = null;
    }

    public void start() {
        // Removing first means a second start() restarts the delay instead of queuing two runs.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delayTime);
    }

    public void pause() {
        if (handler != null && runnable != null)
            handler.removeCallbacks(runnable);
    }

    public interface DelayedActionListener {
        void run();
    }

}
