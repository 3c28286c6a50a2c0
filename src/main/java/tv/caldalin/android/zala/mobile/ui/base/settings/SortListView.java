package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mobeta.android.dslv.DragSortListView;

public class SortListView extends DragSortListView {

    public SortListView(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
    }

    // Touches in the rightmost 15% of the width are kept by the list itself
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With a width of 1000 px, any touch past x = 850 is intercepted before children see it.
        double distanceDrag = getWidth() * 0.85;
        if (event.getX() > distanceDrag)
            return true;
        return super.onInterceptTouchEvent(event);
    }
}
