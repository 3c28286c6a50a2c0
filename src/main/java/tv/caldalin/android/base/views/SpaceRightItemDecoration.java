/*
 * Adds a fixed gap after each RecyclerView item on its right side, with the width in pixels taken
 * from the constructor.
 */
package tv.caldalin.android.base.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceRightItemDecoration extends RecyclerView.ItemDecoration {
    private final int mRightSpaceHeight;

    public SpaceRightItemDecoration(int rightSpaceHeight) {
        this.mRightSpaceHeight = rightSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right offset is written, so the last item gets the gap as well.
        outRect.right = mRightSpaceHeight;
    }
}
