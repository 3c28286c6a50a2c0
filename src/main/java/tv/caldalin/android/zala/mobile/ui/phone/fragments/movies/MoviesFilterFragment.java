/*
 * Shows movie genres as a list on phones and opens a genre's movie list when a row is tapped. The
 * base filter fragment supplies the category and genre list through initViews. This class installs
 * a row adapter that zebra-stripes rows and can highlight one. Row taps become a MoviesFragment
 * for that single genre id. The search menu item opens the search screen, and every new screen is
 * pushed into the phone activity's fragment container.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.movies;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.model.GenreItem;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseArrayAdapter;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.movies.BaseMoviesFilterFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.SearchFragment;

public class MoviesFilterFragment extends BaseMoviesFilterFragment {
    /**
     * Filled by the companion view binding and passed to inflateContainerUi together with the
     * number of genres.
     */
    @BindView(R.id.containerUI)
    ViewGroup mContainerUI;

    /**
     * Array adapter that renders each genre's name into a reusable list row and styles the row by
     * position.
     */
    private class GenreAdapter extends BaseArrayAdapter<GenreItem> {
        /**
         * A value of -1 matches no row position, so until setSelected is called every row gets the
         * striped, unselected style.
         */
        private int selectedPos = -1;

        public GenreAdapter(Context context, List<GenreItem> fdSessions) {
            super(context, R.layout.list_item, fdSessions);
        }

        public void setSelected(int pos) {
            selectedPos = pos;
            // Redraws all visible rows so the old highlight is cleared and the new one appears.
            notifyDataSetChanged();
        }

        /**
         * Maps a list position to the genre's id, which is the value the click handler needs to
         * start the movie list.
         */
        public long getItemIdByPosition(int pos) {
            return getItem(pos).getId();
        }

        private class ViewHolder {
            public TextView genreView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // A recycled row already carries its holder in the tag, so the text view lookup and
            // inflation happen only for new rows.
            if (convertView == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.list_item, parent, false);
                holder.genreView = (TextView) view.findViewById(R.id.itemName);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            GenreItem session = getItem(position);
            holder.genreView.setText(session.getName());

            // The selected row gets a solid highlight with black text, while all others alternate
            // backgrounds with white text.
            if (position == selectedPos) {
                view.setBackgroundResource(R.color.bg_list_item_selected);
                holder.genreView.setTextColor(Color.BLACK);
            } else {
                // Alternates backgrounds by parity: position 0 gets the _0 selector, position 1
                // the _1 selector, position 2 the _0 selector again.
                if (position % 2 == 0) {
                    view.setBackgroundResource(R.drawable.bg_list_item_selector_phone_0);
                } else {
                    view.setBackgroundResource(R.drawable.bg_list_item_selector_phone_1);
                }
                holder.genreView.setTextColor(Color.WHITE);
            }
            return view;
        }
    }

    public MoviesFilterFragment() {
        super(IFrame.PHONE_DEFAULT);
    }

    public static BaseFragment newInstance() {
        MoviesFilterFragment inst = new MoviesFilterFragment();
        return inst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Menu and layout ids are set after super.onCreate and before the view is created, so the
        // base class presumably reads them when it builds the screen.
        mResIdMenu = R.menu.menu_phone_movies;
        mResIdLayout = R.layout.fragment_phone_movies_filter;
    }

    @Override
    protected void initViews(int catId, List<GenreItem> list) {
        // Returns early if the fragment is no longer attached, so a late result never touches
        // views or the context.
        if (!isAdded()) {
            return;
        }

        super.initViews(catId, list);

        // With a null list no adapter is set and the loading block stays visible.
        if (list != null) {
            GenreAdapter genreAdapter = new GenreAdapter(mContext, list);
            getListView().setAdapter(genreAdapter);
            // The fragment itself receives row clicks through onItemClick.
            setOnItemClickListener(this);

            inflateContainerUi(this.mContainerUI, list.size());

            hideLoadingBlock();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the search item opens a screen, but true is returned for every item, so any click
        // counts as handled.
        switch (item.getItemId()) {
            case R.id.menuItemSearch:
                insertFragment(SearchFragment.newInstance());
                break;
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Wraps the tapped genre's id in a one-element array, so the movie list is filtered by
        // exactly that genre.
        insertFragment(MoviesFragment.newInstance(new long[] {  ((GenreAdapter) getListView().getAdapter()).getItemIdByPosition(position)}));
    }

    @Override
    public void insertFragment(BaseFragment fragment) {
        mContextCaster.castPhone().addFragmentInContainer(fragment);
    }
}
