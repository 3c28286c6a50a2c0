/*
 * Adds size pixels of left offset to the RecyclerView item at adapter position 0 only, giving the
 * list leading space before its first item.
 */
package tv.caldalin.android.zala.mobile.ui.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PaddingItemDecoration extends RecyclerView.ItemDecoration
{
    private int size;

    public PaddingItemDecoration(int size){this.size = size;}
    /**
     * The new size is used the next time RecyclerView asks for item offsets.
     */
    public void setSize(int size){this.size = size;}

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);

        // Only position 0 is shifted. Items with no adapter position report -1 and get no extra
        // offset.
        if(parent.getChildAdapterPosition(view) == 0)
            outRect.left += size;
    }
}
