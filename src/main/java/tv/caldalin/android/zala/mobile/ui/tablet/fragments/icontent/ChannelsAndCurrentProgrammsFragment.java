/*
 * Shows a grid of channels and their current programmes for one category on tablets. newInstance
 * stores the category id in the arguments. onCreate picks the layout, the menu and the grid
 * adapter mode, and onActivityCreated attaches a GridLayoutManager whose column count comes from
 * calculateCount. When a category-selection event arrives on the Otto bus, the category id is
 * replaced and the loader restarted, so the grid reloads. Opening a channel puts a
 * ChannelsFragment, carrying the current category, into the menu container.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.squareup.otto.Subscribe;

import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.event.SelectedCategoryChannelEvent;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.channels.BaseChannelsAndCurrentProgrammsFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.SearchFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu.ChannelsFragment;

public class ChannelsAndCurrentProgrammsFragment extends BaseChannelsAndCurrentProgrammsFragment {

    public ChannelsAndCurrentProgrammsFragment() {
        super(IFrame.TABLET_CONTENT);
    }

    public static BaseFragment newInstance(long categoryId) {
        BaseFragment fragment = new ChannelsAndCurrentProgrammsFragment();

        Bundle args = new Bundle();
        // FavoriteChannelsFragment.newInstance writes the same key, so both factories must keep
        // this string identical.
        args.putLong("args_category_id", categoryId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutId = R.layout.fragment_content_channels_and_current_programms;
        mResIdMenu = R.menu.menu_content_channels;
        mAdapterMode = BaseRecyclerArrayAdapter.AdapterMode.TABLET_GRID;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The span count is computed at runtime rather than taken from the layout, so the number
        // of columns follows the available width.
        int spanCount = this.calculateCount();
        GridLayoutManager layoutManager =
                new GridLayoutManager(getContext(), spanCount);

        gvCurProgramms.setLayoutManager(layoutManager);
        gvCurProgramms.setVisibility(View.VISIBLE);
        gvCurProgramms.setAdapter(mAdapter);
    }

    @Override
    public BaseFragment getAccessEnableFragment(ChannelDomain channelDomain, int channelNumber) {
        return ChannelsFragment.newInstance(mCategoryId, channelDomain.channel.getId(), channelDomain.getDuration(), channelNumber);
    }

    @Override
    protected BaseFragment getAccessDisableFragment(ChannelDomain channelDomain, int channelNumber) {
        return ChannelsFragment.newInstancePlayerDisable(mCategoryId, channelDomain.channel.getId(), channelDomain.getDuration(), channelNumber);
    }

    @Subscribe
    public void onSelectedCategoryChannelEvent(final SelectedCategoryChannelEvent event) {
        // Only the first array element is read; -1 leaves the category and the loaded data
        // unchanged. For example, {-1} returns at once, while {5} sets mCategoryId to 5 and
        // restarts loader mCustomRandomIdLoader, which reloads the grid for category 5.
        if (event.categoryId[0] == -1)
            return;
        mCategoryId = event.categoryId[0];
        mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the search item does anything, opening a SearchFragment in the search container;
        // the method still returns true for every item, so all menu clicks count as handled.
        if (R.id.menuItemSearch == item.getItemId())
            mContextCaster.castTablet().addFragmentInContainerSearch(SearchFragment.newInstance());
        return true;
    }

    @Override
    public void insertFragment(BaseFragment fragment) {
        mContextCaster.castTablet().addFragmentInContainerMenu(fragment);
    }

}
