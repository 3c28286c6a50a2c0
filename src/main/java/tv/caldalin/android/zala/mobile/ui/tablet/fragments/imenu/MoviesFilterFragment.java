/*
 * Shows movie genres in the tablet menu as a multi-select filter with one main "all genres" entry.
 * Once items load, initViews builds the adapter, highlights row 0 and queues a MoviesFragment
 * built from the selected ids. Two states coexist: the adapter's single highlighted row and each
 * GenreItem's own selected flag, and several items can carry that flag. A click moves the
 * highlight, toggles the flag, keeps the main entry exclusive of the other genres, and posts the
 * new id array as SelectedMoviesGenresEvent.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.event.BusProvider;
import tv.caldalin.android.base.event.SelectedMoviesGenresEvent;
import tv.caldalin.android.base.model.GenreItem;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseArrayAdapter;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.movies.BaseMoviesFilterFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.MoviesFragment;

public class MoviesFilterFragment extends BaseMoviesFilterFragment {

    // Id of the "all genres" main filter item
    private static final long MAIN_FILTER_ID = 2147483647L;

    public static BaseFragment newInstance() {
        return new MoviesFilterFragment();
    }

    public MoviesFilterFragment() {
        super(IFrame.TABLET_MENU);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mResIdLayout = R.layout.fragment_menu_movies_filter;
    }

    /**
     * Null until initViews receives items; setSelected does nothing while it is null.
     */
    GenreSelectorAdapter adapter;

    @Override
    protected void initViews(int mPosition, List<GenreItem> items) {
        super.initViews(mPosition, items);

        // With null items nothing is built and the loading block stays shown.
        if (items != null) {
            adapter = new GenreSelectorAdapter(mContext, items);
            setSelected(0);
            getListView().setAdapter(adapter);
            setOnItemClickListener(this);
            hideLoadingBlock();

            // Handler() binds to the current thread's looper, so the content panel is inserted
            // after this call returns; the ids are read when the runnable runs.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    insertFragment(MoviesFragment.newInstance(adapter.getSelectedItemIds()));
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        GenreSelectorAdapter genreSelectorAdapter = (GenreSelectorAdapter) getListView().getAdapter();
        GenreItem item = genreSelectorAdapter.getItem(position);
        // The highlight follows the clicked row whether the toggle turns it on or off.
        setSelected(position);
        // Runs before the toggle. Example: with A and B selected, clicking the main entry clears
        // both and sets it on. Clicking it again turns it off, but checkNoSelection turns it back
        // on, so it stays selected.
        checkFilterId(item);
        boolean isSelected = item.isSelected();
        item.setSelected(!isSelected);
        // Since getSelectedItems leaves out the main entry, an empty result means no real genre is
        // chosen, and the main entry is selected again.
        checkNoSelection();
        genreSelectorAdapter.notifyDataSetChanged();
        // The array includes MAIN_FILTER_ID whenever the main entry is selected.
        BusProvider.getInstanceBus().post(new SelectedMoviesGenresEvent(genreSelectorAdapter.getSelectedItemIds()));
    }

    @Override
    public void insertFragment(BaseFragment fragment) {
        mContextCaster.castTablet().addFragmentInContainer(fragment);
    }

    private void checkNoSelection() {
        GenreSelectorAdapter selectedItemsAdapter = (GenreSelectorAdapter) getListAdapter();
        List<GenreItem> items = selectedItemsAdapter.getSelectedItems();
        if (items.size() == 0)
            changeSelectionOfMainFilter(true);
    }

    private void checkFilterId(GenreItem item) {
        long id = item.getId();
        if (id == MAIN_FILTER_ID) {
            unSelectAlreadySelectedItems();
        } else
            changeSelectionOfMainFilter(false);
    }

    private void changeSelectionOfMainFilter(boolean b) {

        GenreSelectorAdapter selectedItemsAdapter = (GenreSelectorAdapter) getListAdapter();
        GenreItem item_ids = selectedItemsAdapter.getItemMainFilter();
        item_ids.setSelected(b);
    }

    private void unSelectAlreadySelectedItems() {
        GenreSelectorAdapter selectedItemsAdapter = (GenreSelectorAdapter) getListAdapter();
        List<GenreItem> items = selectedItemsAdapter.getSelectedItems();
        for (GenreItem item : items) {
            item.setSelected(false);
        }
    }

    /**
     * Moves only the row highlight; the items' selected flags are untouched.
     */
    protected void setSelected(int position) {
        if (adapter != null) {
            adapter.setSelected(position);
        }
    }

    private class GenreSelectorAdapter extends BaseArrayAdapter<GenreItem> {

        /**
         * -1 highlights no row until setSelected is called.
         */
        private int selectedPos = -1;

        public GenreSelectorAdapter(Context context, List<GenreItem> items) {
            super(context, R.layout.list_item, items);
        }

        public void setSelected(int position) {
            selectedPos = position;
            // Redraws the rows so getView repaints the old and new highlight.
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterHolder holder;
            View view = convertView;

            // Inflates only when no recycled view is given; the tag keeps the TextView so recycled
            // rows skip findViewById.
            if (view == null) {
                holder = new FilterHolder();
                view = mInflater.inflate(R.layout.list_item, parent, false);

                holder.genreView = (TextView) view.findViewById(R.id.itemName);
                view.setTag(holder);
            } else {
                holder = (FilterHolder) view.getTag();
            }

            GenreItem item = getItem(position);
            holder.genreView.setText(item.getName());

            // The highlighted row gets the selected color and opaque black text; other rows
            // alternate two backgrounds by even or odd position and use opaque white text.
            if (position == selectedPos) {
                view.setBackgroundResource(R.color.bg_list_item_selected);
                holder.genreView.setTextColor(0xFF000000);
            } else {
                if (position % 2 == 0) {
                    view.setBackgroundResource(R.drawable.bg_list_item_selector_phone_0);
                } else {
                    view.setBackgroundResource(R.drawable.bg_list_item_selector_phone_1);
                }
                holder.genreView.setTextColor(0xFFFFFFFF);
            }

            return view;
        }

        /**
         * Returns the first item with MAIN_FILTER_ID, or null when none is in the list.
         */
        public GenreItem getItemMainFilter() {
            for (int i = 0; i < getCount(); i++) {
                GenreItem item = getItem(i);
                if (item.getId() == MAIN_FILTER_ID) {
                    return item;
                }
            }
            return null;
        }

        public List<GenreItem> getSelectedItems() {
            List<GenreItem> selectedItems = new ArrayList<GenreItem>();
            for (int i = 0; i < getCount(); i++) {
                GenreItem item = getItem(i);
                // Leaves out the main entry, so a non-empty result always means real genres are
                // chosen.
                if (item.isSelected() && item.getId() != MAIN_FILTER_ID) {
                    selectedItems.add(item);
                }
            }
            return selectedItems;
        }

        public long[] getSelectedItemIds() {
            List<Long> selectedItems = new ArrayList<Long>();
            for (int i = 0; i < getCount(); i++) {
                GenreItem item = getItem(i);
                if (item.isSelected()) {
                    selectedItems.add(item.getId());
                }
            }

            // Copies into a primitive array, unboxing each Long, in list order.
            long[] selectedIds = new long[selectedItems.size()];
            for (int i = 0; i < selectedItems.size(); i++) {
                selectedIds[i] = selectedItems.get(i);
            }
            return selectedIds;
        }

        private class FilterHolder {
            public TextView genreView;
        }
    }
}
