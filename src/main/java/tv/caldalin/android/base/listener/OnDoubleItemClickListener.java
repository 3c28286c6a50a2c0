/*
 * Splits adapter-item clicks into single and double callbacks: a double needs the same position
 * clicked again within 500 ms of the previous click, and anything else is a single.
 */
package tv.caldalin.android.base.listener;

import android.view.View;
import android.widget.AdapterView;

public abstract class OnDoubleItemClickListener implements AdapterView.OnItemClickListener {
    private static final long DOUBLE_CLICK_TIME_DELTA = 500;

    private long lastClickTime = 0;
    private long lastClickPosition = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
            if(lastClickPosition == position) {
                onDoubleItemClick(parent, view, position, id);
            } else {
                onSingleItemClick(parent, view, position, id);
            }
        } else {
            onSingleItemClick(parent, view, position, id);
        }
        // Time and position are stored after every click, so a quick click on another item starts
        // a new pair: clicking positions 3, 5 and 5 within 500 ms gives single, single, double.
        lastClickTime = clickTime;
        lastClickPosition = position;
    }

    public abstract void onSingleItemClick(AdapterView<?> parent, View view, int position, long id);
    public abstract void onDoubleItemClick(AdapterView<?> parent, View view, int position, long id);
}
