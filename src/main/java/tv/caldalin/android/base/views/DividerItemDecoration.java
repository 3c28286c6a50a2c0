package tv.caldalin.android.base.views;

import android.content.Context;

/**
 * Divider between list rows, drawn with the theme's list divider; orientation 0 is horizontal, 1
 * vertical, as in LinearLayoutManager.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
