package tv.caldalin.android.zala.mobile.ui.base.channels;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.model.ChannelSubjectWithCounter;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.BaseListLoaderFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseArrayAdapter;
import tv.caldalin.android.zala.mobile.R;

/**
 * List of channel categories with their channel counters. The first rows are all channels and
 * favourites, as ContentWorker.getChannelSubjectsWithCounter builds them. Subclasses decide what a
 * tap opens and whether counters show.
 */
public abstract class BaseCategoriesFragment extends BaseListLoaderFragment<List<ChannelSubjectWithCounter>> implements AdapterView.OnItemClickListener {

    protected CategoriesAdapter mAdapter;

    public BaseCategoriesFragment(IFrame frame) {
        super(frame);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResIdTitle = R.string.tab_tv;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mResIdLayout must be set by the subclass before this runs.
        return inflater.inflate(mResIdLayout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reloadData();
    }

    public void reloadData() {
        // restartLoader drops the earlier result, so counters are counted again from the database.
        mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
    }

    @Override
    public Loader<List<ChannelSubjectWithCounter>> onCreateLoader(int id, Bundle args) {
        return new CategoriesLoader(mContext);
    }

    @Override
    protected void initViews(int loaderId, List<ChannelSubjectWithCounter> data) {
        super.initViews(loaderId, data);
        // A failed load gives an empty list. The activity's loader manager also delivers results
        // after the fragment has left the screen: the adapter is built, but there is no list to fill.
        mAdapter = new CategoriesAdapter(mContext, data != null ? data : new ArrayList<ChannelSubjectWithCounter>());
        if (isAdded()) {
            setListAdapter(mAdapter);
            setOnItemClickListener(this);
        }
    }

    protected void setSelected(int position) {
        // Ignored before the first load has built the adapter.
        if (mAdapter != null) {
            mAdapter.setSelected(position);
        }
    }

    /**
     * The category id of the row: ContentWorker.ALL_CATEGORY_ID, ContentWorker.FAVOURITES_CATEGORY_ID
     * or a subject id.
     */
    protected long getItemIdByPosition(int position) {
        return mAdapter.getItem(position).subject.getId();
    }

    public abstract void insertFragment(BaseFragment fragment);

    private static class CategoriesLoader extends BaseAsyncTaskLoader<List<ChannelSubjectWithCounter>> {

        public CategoriesLoader(Context context) {
            super(context);
        }

        @Override
        public List<ChannelSubjectWithCounter> loadInBackgroundCustom() throws Exception {
            return ContentWorker.getChannelSubjectsWithCounter(getContext());
        }
    }

    public class CategoriesAdapter extends BaseArrayAdapter<ChannelSubjectWithCounter> {

        private List<ChannelSubjectWithCounter> mItems;

        /**
         * -1 means no row is highlighted.
         */
        private int mSelectedPos = -1;
        private boolean mCounterVisible = true;

        public CategoriesAdapter(Context context, List<ChannelSubjectWithCounter> data) {
            super(context, R.layout.list_item_category, data);
            mItems = data;
        }

        public List<ChannelSubjectWithCounter> getItems() {
            return mItems;
        }

        public void setSelected(int position) {
            mSelectedPos = position;
            notifyDataSetChanged();
        }

        public void setCounterVisibility(boolean visible) {
            mCounterVisible = visible;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View cv = convertView;
            if (convertView == null) {
                holder = new ViewHolder();
                cv = mInflater.inflate(R.layout.list_item_category, parent, false);
                holder.itemName = (TextView) cv.findViewById(R.id.itemName);
                holder.itemCounter = (TextView) cv.findViewById(R.id.itemCounter);
                cv.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ChannelSubjectWithCounter item = getItem(position);
            holder.itemName.setText(item.subject.getName());
            holder.itemCounter.setText(String.valueOf(item.getCount()));
            holder.itemCounter.setVisibility(mCounterVisible ? View.VISIBLE : View.GONE);

            // Background and text colour are set on every row, because a reused convertView keeps
            // the previous row's styling.
            if (position == mSelectedPos) {
                cv.setBackgroundResource(R.color.bg_list_item_selected);
                holder.itemName.setTextColor(Color.BLACK);
                holder.itemCounter.setTextColor(Color.BLACK);
            } else {
                cv.setBackgroundResource(position % 2 == 0 ? R.color.bg_list_item_normal_0 : R.color.bg_list_item_normal_1);
                holder.itemName.setTextColor(Color.WHITE);
                holder.itemCounter.setTextColor(Color.WHITE);
            }

            return cv;
        }

        private class ViewHolder {
            public TextView itemName;
            public TextView itemCounter;
        }
    }
}
