/*
 * Lets the user choose which channels are hidden in the current profile. When the activity is
 * created, the icon fetcher is built and a ChannelsLoader is restarted. The loaded channel list
 * reaches initViews, which wraps it in the row adapter. A tap flips that channel's profile
 * accessory flag and saves the channel through the content resolver. The whole list is then
 * scanned again, and the ids of the channels whose flag is false are stored as the current
 * profile's locked channels.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.content.Loader;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.content.DataCache;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.async.ChannelsLoader;
import tv.caldalin.android.base.ui.base.fragments.BaseListLoaderFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseArrayAdapter;
import tv.caldalin.android.base.utils.IconFetcher;
import tv.caldalin.android.base.utils.ProfileUtils;
import tv.caldalin.android.base.views.ImageProgressLayout;
import tv.caldalin.android.zala.mobile.R;

/**
 * Представляет фрагмент для вкладки с выбором ограничения каналов
 * при создании/редактировании профиля
 */
public abstract class BaseSettingsProfileTab2Fragment extends BaseListLoaderFragment<List<ChannelDomain>>
        implements AdapterView.OnItemClickListener {

    /**
     * Загрузчик иконок для канала
     */
    private IconFetcher mChannelIconFetcher;
    /**
     * Bound in onCreateView and released in onDestroyView, so the ButterKnife bindings live only
     * as long as the view.
     */
    private Unbinder unbinder;

    public BaseSettingsProfileTab2Fragment() {
        super(IFrame.EMPTY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mResIdLayout is not set in this class, so it has to hold a layout id before the view is
        // created.
        View view = inflater.inflate(mResIdLayout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built before the loader is restarted, because the adapter's getView uses the fetcher for
        // every row and must never meet a null fetcher.
        initScreenParams();
        // restartLoader drops any earlier load under this id and fetches the channel list anew
        // each time the activity is created.
        mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public Loader<List<ChannelDomain>> onCreateLoader(int id, Bundle args) {
        return new ChannelsLoader(mContext);
    }

    @Override
    protected void initViews(int id, List<ChannelDomain> channels) {
        // Load results can arrive while the fragment is detached. In that case the list is left
        // alone, since the adapter needs the fragment's resources to draw rows.
        if (isAdded()) {
            super.initViews(id, channels);
            setListAdapter(new DisableChannelsAdapter(mContext, channels));
            setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((DisableChannelsAdapter) getListAdapter()).setSelected(position);
        // After one flag changes, the locked id list is rebuilt from the whole of mData rather
        // than patched for the tapped row.
        updatePreferences((List<ChannelDomain>) mData);
    }

    /**
     * Сохраняет в настройки список с id'шниками каналов, которые
     * не должны быть доступны пользователю при использовании текущего профиля
     */
    private void updatePreferences(List<ChannelDomain> channels) {
        // For channels with ids 5, 7 and 9 where only 7 has its accessory flag false, the list
        // saved is [7]. An empty list is saved when every channel is accessible.
        List<Long> lockedChannelIds = new ArrayList<>();
        for (ChannelDomain channel : channels) {
            if (!channel.getCurProfileAccessory()) {
                lockedChannelIds.add(channel.channel.getId());
            }
        }
        // Saved under the id of the profile currently held by DataCache.
        ProfileUtils.saveLockedChannelsIds(lockedChannelIds, DataCache.getInst().getCurProfile().getId());
    }

    /** Собирает параметры размеров картинок для каналов под текущую плотность */
    private void initScreenParams() {
        Resources resources = getResources();
        int maxScreenWidthPixels = resources.getDimensionPixelSize(R.dimen.search_channel_logo_width);
        int maxScreenHeightPixels = resources.getDimensionPixelSize(R.dimen.search_channel_logo_width);

        mChannelIconFetcher = IconFetcher.buildItemResize(mContext, maxScreenWidthPixels, maxScreenHeightPixels);
    }

    /**
     * Представляет собой адаптер для списка каналов, которые
     * могут быть запрещены в текущем профиле
     */
    private class DisableChannelsAdapter extends BaseArrayAdapter<ChannelDomain> {

        public DisableChannelsAdapter(Context context, List<ChannelDomain> channels) {
            super(context, R.layout.list_item, channels);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A recycled row already carries its ViewHolder in its tag, so the findViewById
            // lookups run only when a new row is inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_profile_channel, parent, false);
                holder.ivChannelLogo = (ImageProgressLayout) convertView.findViewById(R.id.ivChannelLogo);
                holder.tvChannelName = (TextView) convertView.findViewById(R.id.tvChannelName);
                holder.ivBall = (ImageView) convertView.findViewById(R.id.ivBall);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ChannelDomain channel = getItem(position);
            // Resetting the logo to the stub first keeps a recycled row from showing the previous
            // channel's logo until the new one is set.
            holder.ivChannelLogo.setStub();
            mChannelIconFetcher.loadNameImage(channel.channel.getLogo(), holder.ivChannelLogo);
            holder.tvChannelName.setText(channel.channel.getName());

            // The icon runs opposite to the flag. An accessible channel gets ic_check_off, while
            // an inaccessible one, which ends up among the locked ids, gets ic_check_on.
            if (channel.getCurProfileAccessory()) {
                holder.ivBall.setImageDrawable(BaseSettingsProfileTab2Fragment.this.getResources()
                        .getDrawable(R.drawable.ic_check_off));
            } else {
                holder.ivBall.setImageDrawable(BaseSettingsProfileTab2Fragment.this.getResources()
                        .getDrawable(R.drawable.ic_check_on));
            }

            return convertView;
        }

        /** Переключает видимость канала под этой позицией в списке */
        public void setSelected(int position) {
            ChannelDomain profileChannel = getItem(position);
            // The changed channel is written back at once, and notifyDataSetChanged redraws the
            // rows so the check icon follows the new flag.
            profileChannel.setCurProfileAccessory(!profileChannel.getCurProfileAccessory());
            profileChannel.save(getContext().getContentResolver());
            notifyDataSetChanged();
        }

        private class ViewHolder {
            public TextView  tvChannelName;
            public ImageProgressLayout ivChannelLogo;
            public ImageView ivBall;
        }
    }
}
