/*
 * Shows every channel in a drag-sortable list and saves the new order through a background service
 * when the fragment pauses. The loader delivers a channel cursor, initViews hands it to the
 * adapter, and each drop in the adapter sets mSortChanged. onPause then reads the adapter's
 * current row order and gives each channel a sort value that grows with its list position.
 * onActivityCreated must build the icon fetcher and the adapter before the loader delivers,
 * because initViews and bindView both use them.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.content.Loader;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mobeta.android.dslv.ResourceDragSortCursorAdapter;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.provider.ChannelContract;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.cursors.ChannelsAllCursorLoader;
import tv.caldalin.android.base.services.SaveChannelsSortingService;
import tv.caldalin.android.base.ui.base.fragments.BaseListLoaderFragment;
import tv.caldalin.android.base.utils.IconFetcher;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.base.views.ImageProgressLayout;
import tv.caldalin.android.zala.mobile.R;

public abstract class BaseSettingsChannelsSortingFragment extends BaseListLoaderFragment<Cursor> {

    private IconFetcher mChannelIconFetcher;

    private ChannelsAdapter mAdapter;

    /**
     * Set only by the adapter's drop; onPause reads it to decide whether anything needs saving.
     */
    private boolean mSortChanged = false;

    private Unbinder unbinder;

    public BaseSettingsChannelsSortingFragment(IFrame iFrame) {
        super(iFrame);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mResIdTitle = R.string.settings_act_sorting;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(mResIdLayout, container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs before the adapter is created, so the icon fetcher exists before bindView first
        // uses it.
        initScreenParams();

        // The cast requires the inflated layout's list to be a SortListView; another list type
        // fails here with a ClassCastException.
        SortListView slvSorting = (SortListView) getListView();
        slvSorting.setDragEnabled(true);
        slvSorting.setLongClickable(true);

        // Starts on whatever cursor mData holds; the loaded cursor is swapped in later by
        // initViews.
        mAdapter = new ChannelsAdapter(mContext, R.layout.list_item_channel_sorting, mData, true);
        setListAdapter(mAdapter);

        // restartLoader rather than initLoader, so each activity creation discards earlier results
        // and queries again.
        mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mSortChanged) {
            Cursor cursor = mAdapter.getCursor();
            // Maps each visible list position to a row in the underlying cursor, so walking it
            // gives the channels in their dragged order.
            List<Integer> positions = mAdapter.getCursorPositions();

            List<ChannelDomain> aChanged = new ArrayList<ChannelDomain>(positions.size());

            for (int i = 0; i < positions.size(); i++) {
                cursor.moveToPosition(positions.get(i));
                ChannelDomain channel = new ChannelDomain(cursor);
                // Values are spaced by ten million in list order: index 0 gets 10,000,000 and
                // index 2 gets 30,000,000. The product is int arithmetic and stays within int
                // range up to 214 positions.
                channel.setSortFieldValue((i + 1) * 10000000);
                aChanged.add(channel);
            }

            // Every channel in the list is sent, not only the ones that moved, because each one
            // gets a new value.
            mContext.startService(SaveChannelsSortingService.newIntent(mContext, aChanged));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the ButterKnife bindings made in onCreateView, so no view references outlive
        // the view.
        unbinder.unbind();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        return new ChannelsAllCursorLoader(mContext);
    }

    @Override
    protected void initViews(int id, Cursor data) {
        super.initViews(id, data);

        // Ties the cursor to the channel content URI, so a change notified on that URI reaches the
        // cursor's observers and the adapter can requery.
        data.setNotificationUri(mContext.getContentResolver(), ChannelContract.buildByUri());

        // swapCursor leaves the old cursor open, because the loader owns and closes the cursors it
        // delivers.
        mAdapter.swapCursor(data);
        mAdapter.notifyDataSetChanged();
    }

    /* ----------------------------------
    * Internal
    * ----------------------------------
    */

    private void initScreenParams() {
        Resources resources = getResources();

        int channelLogoWidth = resources.getDimensionPixelSize(R.dimen.channel_logo_width);
        // The logo size is read once here and passed to the fetcher, which resizes every logo it
        // loads to this size.
        int channelLogoHeight = resources.getDimensionPixelSize(R.dimen.channel_logo_height);

        // инициализация загрузчика и трансформера лого каналов
        mChannelIconFetcher = IconFetcher.buildItemResize(mContext, channelLogoWidth, channelLogoHeight);
    }

    /* ----------------------------------
     * Adapter Definitions
     * ----------------------------------
     */

    public class ChannelsAdapter extends ResourceDragSortCursorAdapter {

        /**
         * The final true asks the adapter to requery when the cursor reports a change.
         */
        public ChannelsAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
            super(context, layout, c, autoRequery);
        }

        @Override
        public void drag(int from, int to) {
            // Only passes the call to the base class; the order is recorded on drop.
            super.drag(from, to);
        }

        @Override
        public void drop(int from, int to) {
            // The base drop updates the position mapping that onPause later reads through
            // getCursorPositions.
            super.drop(from, to);

            mSortChanged = true;

            // The flag only ever goes from false to true here; once a drop has set it, later drops
            // skip the write.
            boolean isDragged = PreferenceUtils.getBoolean("key_default_channels_sorting_is_missing", false);
            if (!isDragged) {
                PreferenceUtils.putBoolean("key_default_channels_sorting_is_missing", true);
            }
        }

        @Override
        public View newView(Context context, Cursor c, ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();

            // The base adapter inflates the layout given to the constructor; the holder caches its
            // child views so bindView avoids repeated lookups.
            View rootView = super.newView(context, c, parent);

            viewHolder.channelImage = (ImageProgressLayout) rootView.findViewById(R.id.ivChannelLogo);
            viewHolder.channelName = (TextView) rootView.findViewById(R.id.tvChannelName);
            viewHolder.ivLock = (ImageView) rootView.findViewById(R.id.ivLock);

            rootView.setTag(viewHolder);

            return rootView;
        }

        @Override
        public void bindView(View view, Context context, Cursor c) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();

            // Even and odd cursor positions get different backgrounds, so rows alternate in
            // colour.
            if (c.getPosition() % 2 == 0)
                view.setBackgroundResource(R.color.bg_list_item_sorting_normal_0);
            else
                view.setBackgroundResource(R.color.bg_list_item_sorting_normal_1);

            // инициализация объекта из cursor
            ChannelDomain channel = new ChannelDomain(c);

            // The lock icon shows when getCurProfileAccessory is false and is hidden when it is
            // true.
            viewHolder.ivLock.setVisibility(channel.getCurProfileAccessory() ? View.GONE : View.VISIBLE);

            viewHolder.channelName.setText(channel.channel.getName());
            // Resets the image to its stub before the load starts, so a recycled row does not keep
            // the previous channel's logo.
            viewHolder.channelImage.setStub();

            mChannelIconFetcher.loadNameImage(channel.channel.getLogo(), viewHolder.channelImage);
        }

        /**
         * Holds the three child views found in newView; it is stored as the row's tag.
         */
        public class ViewHolder {
            public ImageProgressLayout channelImage;
            public TextView channelName;
            public ImageView ivLock;
        }
    }

}
