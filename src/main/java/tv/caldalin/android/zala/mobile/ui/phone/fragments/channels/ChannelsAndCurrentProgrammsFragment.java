/*
 * Shows the channels of one category with their current programmes, as a grid or a list, on top of
 * a shared base fragment that loads them. Both recycler views share one adapter, and only one is
 * visible at a time. The choice is stored in preferences, applied when the activity is created and
 * flipped by a menu item whose icon shows the other mode. Each time data loads, the toolbar title
 * gets the channel count appended. Tapping a channel opens an EPG player screen, or a
 * player-disabled one, in the phone container.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.channels;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;

import java.util.List;

import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.event.ServicesUpdatedEvent;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.base.utils.ChannelsDbUtils;
import tv.caldalin.android.base.utils.ImageUtils;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.channels.BaseChannelsAndCurrentProgrammsFragment;

public class ChannelsAndCurrentProgrammsFragment extends BaseChannelsAndCurrentProgrammsFragment {

    public static BaseFragment newInstance(long categoryId, String categoryName) {
        // Puts the category id and name in the fragment's arguments under fixed keys, so they are
        // restored when the system recreates the fragment.
        Bundle args = new Bundle();
        args.putLong("args_category_id", categoryId);
        args.putString("args_category_name", categoryName);
        BaseFragment fragment = new ChannelsAndCurrentProgrammsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Last channel count written into the title. It starts at -1, so the first count of zero or
     * more always updates the title.
     */
    int lastNumber = -1;

    public ChannelsAndCurrentProgrammsFragment(){
        super(IFrame.PHONE_DEFAULT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResIdMenu = R.menu.menu_phone_channels;
        mLayoutId = R.layout.fragment_phone_channels_and_current_programms;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The grid is the default when no preference has been saved yet.
        boolean isGridAppearance = PreferenceUtils.getBoolean("key_channels_grid_appereance", true);
        mAdapter.setAdapterMode(isGridAppearance ? BaseRecyclerArrayAdapter.AdapterMode.PHONE_GRID : BaseRecyclerArrayAdapter.AdapterMode.PHONE_LIST);

        // The column count is computed once here, and the grid manager keeps it for the life of
        // this view.
        int countColumns = calculateCount();
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), countColumns);
        gvCurProgramms.setLayoutManager(mLayoutManager);
        gvCurProgramms.setVisibility(View.VISIBLE);
        gvCurProgramms.setAdapter(mAdapter);

        // The list view gets its own vertical manager, but it binds the same adapter as the grid,
        // so both show the same data in the mode set on the adapter.
        final LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        lvCurProgramms.setLayoutManager(manager);
        lvCurProgramms.setAdapter(mAdapter);

        // The final visibility comes from the preference and replaces the unconditional VISIBLE
        // set on the grid above.
        lvCurProgramms.setVisibility(isGridAppearance ? View.GONE : View.VISIBLE);
        gvCurProgramms.setVisibility(isGridAppearance ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The toggle icon is set once the menu exists, to match whichever view is visible.
        updateMenu(getMenuItem(R.id.menuItemChangeAppereance));
    }

    @Subscribe
    public void onServicesReloaded(ServicesUpdatedEvent servicesUpdatedEvent){
        reloadData();
    }

    @Override
    protected void initViews(int loaderId, List<ChannelDomain> data) {
        super.initViews(loaderId, data);

        // The title is updated only when attached and given data; a null list leaves the previous
        // count.
        if (isAdded() && data != null) {
            updateToolbarText(data.size());
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (R.id.menuItemChangeAppereance == item.getItemId()) {
            // Both the new adapter mode and the flag are read from the grid's visibility before it
            // changes. If the grid is visible, the mode becomes PHONE_LIST and isGridAppearance is
            // false, so the list is shown and false is saved; the reverse holds when the list is
            // visible.
            mAdapter.setAdapterMode(gvCurProgramms.getVisibility() == View.VISIBLE ? BaseRecyclerArrayAdapter.AdapterMode.PHONE_LIST : BaseRecyclerArrayAdapter.AdapterMode.PHONE_GRID);
            boolean isGridAppearance = gvCurProgramms.getVisibility() != View.VISIBLE;

            PreferenceUtils.putBoolean("key_channels_grid_appereance", isGridAppearance);
            lvCurProgramms.setVisibility(isGridAppearance ? View.GONE : View.VISIBLE);
            gvCurProgramms.setVisibility(isGridAppearance ? View.VISIBLE : View.GONE);

            // Called after the visibility change, so the icon reflects the new mode.
            updateMenu(item);
        }
        return true;
    }


    @Override
    public BaseFragment getAccessEnableFragment(ChannelDomain channelDomain, int listItemSize) {

        // Loads every channel to find this channel's duration in that list, then loads the current
        // programme by its id through the content resolver.
        List<ChannelDomain> channels = ChannelsDbUtils.getAllChannels(getContext());

        final int duration = ChannelsDbUtils.getChannelDurationFromList(channelDomain.channel.getId(), channels);

        return EpgPlayFragment.newInstance(channelDomain.channel.getId().longValue(),
                duration, EPGDomain.load(getContext().getContentResolver(), channelDomain.getCurPorgramId()), channelDomain.channel.getHqUrl());
    }

    @Override
    protected BaseFragment getAccessDisableFragment(ChannelDomain channelDomain, int listItemSize) {

        // Uses the same lookups as the enabled path but builds the player-disabled screen, which
        // gets no HQ URL.
        List<ChannelDomain> channels = ChannelsDbUtils.getAllChannels(getContext());

        final int duration = ChannelsDbUtils.getChannelDurationFromList(channelDomain.channel.getId(), channels);

        return EpgPlayFragment.newInstancePlayerDisable(channelDomain.channel.getId().longValue(),
                duration, EPGDomain.load(getContext().getContentResolver(), channelDomain.getCurPorgramId()));
    }

    @Override
    public void insertFragment(BaseFragment fragment) {
        mContextCaster.castPhone().addFragmentInContainer(fragment);
    }

    private void updateMenu(MenuItem item){
        // Shows the list icon while the grid is visible and the grid icon otherwise, so the icon
        // names the mode a tap switches to.
        item.setIcon(gvCurProgramms.getVisibility() == View.VISIBLE ? ImageUtils.getDrawable(mContext,R.drawable.ic_ab_view_list_normal)  : ImageUtils.getDrawable(mContext,R.drawable.ic_ab_view_grid_normal) );
    }

    private void updateToolbarText(int channelCount) {
        // Nothing happens without a title, or when the count is unchanged since the last update.
        if(mResStringTitle != null) {
            if (lastNumber != channelCount) {
                lastNumber = channelCount;
                // Drops any earlier count suffix before adding the new one. For example, "News
                // (12)" splits on " (" to "News" and becomes "News (15)" for 15 channels.
                String catName = mResStringTitle.split(" \\(")[0];
                mResStringTitle = catName + " (" + channelCount + ")";
                updateToolbarTitle();
            }
        }
    }
}
