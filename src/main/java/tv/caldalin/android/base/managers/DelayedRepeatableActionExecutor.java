/*
 * Calls a listener's doAction() again and again, delayTime milliseconds apart, on a Handler; the
 * first run is posted as soon as the factory method builds the executor. Each run posts itself
 * again, so the chain goes on until pause() or destroy() removes the pending run, and resume()
 * restarts it with a full delay. The listener is held weakly and skipped once collected, but the
 * chain keeps running. After destroy() the Handler and Runnable are null, so pause() and resume()
 * do nothing.
 */
package tv.caldalin.android.base.managers;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class DelayedRepeatableActionExecutor {

    public static final String TAG = "DelayedActionExecutor";

    int delayTime;
    Handler handler;
    Runnable runnable;

    WeakReference<DelayedRepeatableActionListener> reference;

    /**
     * Construction already posts the first run, so the returned executor is running.
     */
    public static DelayedRepeatableActionExecutor execute(int delayTime, final DelayedRepeatableActionListener delayedActionListener) {
        return new DelayedRepeatableActionExecutor(delayTime, delayedActionListener);
    }

    private DelayedRepeatableActionExecutor(int delayTime, final DelayedRepeatableActionListener delayedActionListener) {
        this.delayTime = delayTime;
        reference = new WeakReference<DelayedRepeatableActionListener>(
                delayedActionListener);
        handler = new Handler();

        runnable = new Runnable() {
            public void run() {
                if (reference.get() != null) {
                    reference.get().doAction();
                }
                // if object is not deleted
                if( handler != null && runnable != null ) {
                    // The next run is posted only after doAction() returns, so the gap between two
                    // starts is the action time plus delayTime.
                    handler.postDelayed(runnable, DelayedRepeatableActionExecutor.this.delayTime);
                }
            }
        };
        handler.postDelayed(runnable, this.delayTime);
    }

    public void pause() {
        if (handler != null && runnable != null)
            handler.removeCallbacks(runnable);
    }

    public void destroy() {
        onDestroy();
    }

    private void onDestroy() {
        // Removes any run already posted, then clears the fields.
        if (handler != null && runnable != null)
            handler.removeCallbacks(runnable);
        handler = null;
        runnable = null;
    }

    public void resume() {
        // Removes any pending run first, so only one chain is ever active.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, delayTime);
        }
    }

    public interface DelayedRepeatableActionListener {
        void doAction();
    }

}
