/*
 * Finds the list view once the fragment's view exists and keeps it in one of two fields, by its
 * kind. The ListView methods and the RecyclerView methods each work only on a layout of their own
 * kind. inflateContainerUi fills leftover space under a short list after layout.
 */
package tv.caldalin.android.base.ui.base.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.enums.IFrame;

/**
 * Fragment showing a list: the view with id android.R.id.list in its layout, either a ListView
 * or a RecyclerView. A RecyclerView starts with a vertical LinearLayoutManager.
 */
public abstract class BaseListFragment<T> extends BaseFragment {

    /**
     * At most one of these is set in onViewCreated; the other stays null.
     */
    private ListView mListView;
    private RecyclerView mRecyclerView;

    public BaseListFragment(IFrame iFrame) {
        super(iFrame);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs first, so BaseFragment has found the optional loading and message blocks before the
        // list is looked up.
        super.onViewCreated(view, savedInstanceState);
        // Null when the layout has no such id; then neither field is set.
        View list = view.findViewById(android.R.id.list);
        if (list instanceof ListView) {
            mListView = (ListView) list;
        } else if (list instanceof RecyclerView) {
            mRecyclerView = (RecyclerView) list;
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * These ListView methods assume the layout held a ListView.
     */
    public void setListAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public ListAdapter getListAdapter() {
        return mListView.getAdapter();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public LinearLayoutManager getLayoutManager() {
        // The cast holds as long as nothing replaced the manager set in onViewCreated.
        return (LinearLayoutManager) mRecyclerView.getLayoutManager();
    }

    public void setRecyclerAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getRecyclerAdapter() {
        return mRecyclerView.getAdapter();
    }

    /**
     * Fills the container under a list of count rows with empty rows that go on with the rows'
     * alternating background, down to the container's bottom.
     */
    protected void inflateContainerUi(final ViewGroup container, final int count) {
        // Clears filler rows from an earlier call, so repeated calls don't stack them.
        container.removeAllViews();
        // Posted so the container has been laid out and getHeight is its real height; before
        // layout it is 0 and no rows would be added.
        container.post(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached before the runnable runs, and
                // getLayoutInflater needs it attached.
                if (!isAdded()) {
                    return;
                }
                // The first filler goes on from the list's row index: with count 3, fillers get
                // indexes 3, 4, 5, so backgrounds 1, 0, 1.
                int position = count;
                int filled = 0;
                while (filled < container.getHeight()) {
                    View row = getLayoutInflater().inflate(R.layout.list_item, container, false);
                    row.setBackgroundResource(position % 2 == 0 ? R.color.bg_list_item_normal_0 : R.color.bg_list_item_normal_1);
                    row.measure(View.MeasureSpec.makeMeasureSpec(container.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.UNSPECIFIED);
                    // A row measuring 0 would never raise filled, and the loop would never end.
                    if (row.getMeasuredHeight() <= 0) {
                        break;
                    }
                    container.addView(row);
                    // The last row may reach past the bottom: with height 250 and rows of 100,
                    // three rows are added (300).
                    filled += row.getMeasuredHeight();
                    position++;
                }
            }
        });
    }
}
