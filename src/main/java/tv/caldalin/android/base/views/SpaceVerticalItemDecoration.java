/*
 * Adds a fixed space below each RecyclerView item, with the size in pixels passed to the
 * constructor.
 */
package tv.caldalin.android.base.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceVerticalItemDecoration extends RecyclerView.ItemDecoration {
    private final int mVerticalSpaceHeight;

    public SpaceVerticalItemDecoration(int verticalSpaceHeight) {
        mVerticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is written, so the final item also gets the trailing space.
        outRect.bottom = mVerticalSpaceHeight;
    }
}
