/*
 * Splits a View's clicks into single and double callbacks. A click less than 500 ms of wall-clock
 * time after the previous one counts as a double. Because every click updates the stored time, a
 * third quick click is also a double.
 */
package tv.caldalin.android.base.listener;

import android.view.View;

public abstract class OnDoubleClickListener implements View.OnClickListener {
    private static final long DOUBLE_CLICK_TIME_DELTA = 500;

    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
            onDoubleItemClick(view);
        } else {
            onSingleItemClick(view);
        }
        lastClickTime = clickTime;
    }

    public abstract void onSingleItemClick(View view);

    public abstract void onDoubleItemClick(View view);
}
