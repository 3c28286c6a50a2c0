/*
 * Shows the phone list of channel categories, each with a visible counter, on top of a shared base
 * fragment that loads them. Tapping a category opens that category's channel list, and the search
 * menu item opens the search screen, both in the phone container. A services-updated event reloads
 * the whole list. A data-update request instead recounts only the row whose subject id is
 * Long.MAX_VALUE, from a favourites cursor.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.channels;

import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.squareup.otto.Subscribe;

import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.event.ServicesUpdatedEvent;
import tv.caldalin.android.base.model.ChannelSubjectWithCounter;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.channels.BaseCategoriesFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.SearchFragment;

public class CategoriesFragment extends BaseCategoriesFragment {

    public static BaseFragment newInstance() {
        return new CategoriesFragment();
    }

    public CategoriesFragment() {
        super(IFrame.PHONE_DEFAULT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The movies menu resource is reused for this screen's menu.
        super.onCreate(savedInstanceState);
        mResIdMenu = R.menu.menu_phone_movies;
        mResIdLayout = R.layout.fragment_phone_categories;
    }

    @Override
    protected void initViews(int loaderId, List<ChannelSubjectWithCounter> data) {
        super.initViews(loaderId, data);
        // The base initViews may leave the adapter null, so counters are enabled only once it
        // exists.
        if (mAdapter != null){
            mAdapter.setCounterVisibility(true);
        }
    }

    /**
     * Otto calls this when a ServicesUpdatedEvent is posted on the bus the fragment is registered
     * with.
     */
    @Subscribe
    public void onServicesReloaded(ServicesUpdatedEvent servicesUpdatedEvent){
        reloadData();
    }

    @Override
    public void onFragmentUpdateData() {
        super.onFragmentUpdateData();

        // Leaves early if the fragment is detached or the list is not built yet, since the recount
        // reads adapter items.
        if (!isAdded() || mAdapter == null)
            return;

        //Update favorites row
        updateFavoritesRow();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the search item acts, but true is returned for every item, so each click is
        // reported as handled.
        if (R.id.menuItemSearch == item.getItemId()) {
            insertFragment(SearchFragment.newInstance());
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The category id comes from the base lookup for that position, and the name is the
        // subject name of the adapter item at the same position.
        insertFragment(ChannelsAndCurrentProgrammsFragment.newInstance(getItemIdByPosition(position),
                mAdapter.getItem(position).subject.getName()));
    }

    @Override
    public void insertFragment(BaseFragment fragment) {
        mContextCaster.castPhone().addFragmentInContainer(fragment);
    }

    private void updateFavoritesRow(){
        // The cursor is closed in finally, so it is released even if getCount throws.
        Cursor favouritesCursor = ContentWorker.getFavouritesCursor(mContext);
        int favouritesCount;
        try {
            favouritesCount = favouritesCursor.getCount();
        } finally {
            favouritesCursor.close();
        }

        // Stops at the first item with that id. The adapter is notified only when the stored count
        // differs; for example, a stored 3 and a cursor count of 4 set 4 and redraw once.
        for (ChannelSubjectWithCounter channelSubjectWithCounter : mAdapter.getItems()){
            if (channelSubjectWithCounter.subject.getId().longValue() == Long.MAX_VALUE) {
                if (channelSubjectWithCounter.getCount() != favouritesCount) {
                    channelSubjectWithCounter.setCount(favouritesCount);

                    mAdapter.notifyDataSetChanged();
                }

                break;
            }
        }
    }
}
