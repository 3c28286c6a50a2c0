package tv.caldalin.android.base.views;

import androidx.recyclerview.widget.RecyclerView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the pull-to-refresh layout take a pull only while the list is at its top or bottom end, so
 * scrolling inside the list is not taken for a pull. Scroll events go on to the listeners added.
 */
public class SwipeRefreshLayoutToggleScrollListener extends RecyclerView.OnScrollListener {

    private final SwipyRefreshLayout mSwipeRefreshLayout;
    private final List<RecyclerView.OnScrollListener> mScrollListeners = new ArrayList<>();

    public SwipeRefreshLayoutToggleScrollListener(SwipyRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        for (RecyclerView.OnScrollListener listener : mScrollListeners) {
            listener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        mSwipeRefreshLayout.setEnabled(!recyclerView.canScrollVertically(-1) || !recyclerView.canScrollVertically(1));
        for (RecyclerView.OnScrollListener listener : mScrollListeners) {
            listener.onScrolled(recyclerView, dx, dy);
        }
    }
}
