/*
 * Lists the channels of one category in a vertical list on the tablet menu and places an
 * EPG/player fragment beside it. The static factories pack the category, channel, duration, row
 * position, a player flag and an optional EPG entry or recorded program into arguments, and
 * onCreate reads them back. onActivityCreated builds an empty adapter, adds the player fragment
 * and starts the loader; initViews then fills the adapter with the loaded channels. Tapping a row
 * runs an access check that posts a SelectedChannelEvent, shows a message, asks for a PIN or
 * restarts the app. mChannelPosition is shared by the fragment and the adapter and marks the row
 * to scroll to and highlight.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.RecordedProgramDomain;
import tv.caldalin.android.base.enums.EMessageType;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.event.BusProvider;
import tv.caldalin.android.base.event.SelectedChannelEvent;
import tv.caldalin.android.base.event.ServicesUpdatedEvent;
import tv.caldalin.android.base.listener.OnDoubleClickListener;
import tv.caldalin.android.base.loaders.async.tasks.UpdateProfileAccessLevelIdTask;
import tv.caldalin.android.base.loaders.cursors.ChannelsByCategoryLoader;
import tv.caldalin.android.base.player.ControlZalaChannelPlayer;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.BaseListLoaderFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.base.ui.dialogs.APinListener;
import tv.caldalin.android.base.utils.AccessToContentUtils;
import tv.caldalin.android.base.utils.IconFetcher;
import tv.caldalin.android.base.views.ImageProgressLayout;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.EpgPlayFragment;

public class ChannelsFragment extends BaseListLoaderFragment<List<ChannelDomain>> {
    /**
     * Argument keys written by initArgs and the addArgsFor* helpers and read in onCreate; the
     * selected EPG and selected record keys are optional.
     */
    private static final String ARGS_CATEGORY_ID = "args_category_id";
    private static final String ARGS_CHANNEL_ID = "args_channel_id";
    private static final String ARGS_CHANNEL_DURATION = "args_channel_duration";
    private static final String ARGS_PLAYER_ENABLE = "args_player_enable";
    private static final String ARGS_SELECTED_EPG = "args_selected_epg";
    private static final String ARGS_SELECTED_RECORD = "args_selected_record";
    private static final String ARGS_CHANNEL_POSITION = "args_channel_position";
    private long mCategoryId;
    private long mChannelId;
    /**
     * Duration passed through to the EPG fragment; selected channels take theirs from
     * ChannelDomain.getDuration instead.
     */
    private int mChannelDuration;
    /**
     * Row that is scrolled to and highlighted; starts from the arguments and is replaced by every
     * access check that selects a channel.
     */
    private int mChannelPosition;
    private EPGDomain mSelectedEpgDomain;
    private boolean mPlayerEnable;
    private RecordedProgramDomain mSelectedRecordProgramDomain;

    /**
     * Set by onServicesReloaded and cleared by the next initViews that gets non-null data, so the
     * playing channel is re-checked once per services update.
     */
    private boolean buyEventReloadData = false;

    /**
     * Comes from ButterKnife.bind in onCreateView and is released in onDestroyView.
     */
    private Unbinder unbinder;
    @BindView(R.id.containerUI)
    ViewGroup mContainerUI;

    /**
     * Created in onActivityCreated and also handed to ControlZalaChannelPlayer in initViews, so
     * the player sees the same list.
     */
    private ChannelsAdapter mAdapter;

    /**
     * Both fetchers are built in initScreenParams before the adapter exists, because
     * onBindViewHolder uses them for every row.
     */
    private IconFetcher mChannelIconFetcher;
    private IconFetcher mProgrammScreenFetcher;

    public ChannelsFragment() {
        super(IFrame.TABLET_MENU);
    }

    /**
     * Player-enabled variant: initArgs stores true for the player flag.
     */
    public static BaseFragment newInstance(long categoryId,
                                           long channelId,
                                           int channelDuration,
                                           int channelPosition) {
        BaseFragment result = new ChannelsFragment();
        result.setArguments(initArgs(categoryId, channelId, channelDuration, channelPosition));
        return result;
    }

    /**
     * channelId is unboxed when it is passed to the long overload, so a null value throws
     * NullPointerException.
     */
    public static BaseFragment newInstance(long categoryId,
                                           Long channelId,
                                           int channelDuration,
                                           int channelPosition,
                                           RecordedProgramDomain recordedProgramDomain) {
        BaseFragment result = newInstance(categoryId, channelId, channelDuration, channelPosition);
        // getArguments returns the bundle set just above, so the record is added to the same
        // arguments.
        addArgsForStartSelectedRecord(result.getArguments(), recordedProgramDomain);
        return result;
    }

    public static BaseFragment newInstance(long categoryId,
                                           long channelId,
                                           int channelDuration,
                                           int channelPosition,
                                           EPGDomain intoAsk) {
        BaseFragment result = newInstance(categoryId, channelId, channelDuration, channelPosition);
        addArgsForStartSelectedEpg(result.getArguments(), intoAsk);
        return result;
    }

    /**
     * Same arguments as newInstance, except that the player flag is stored as false.
     */
    public static BaseFragment newInstancePlayerDisable(long categoryId,
                                                        long channelId,
                                                        int channelDuration,
                                                        int channelPosition) {
        BaseFragment result = new ChannelsFragment();
        result.setArguments(initArgs(categoryId, channelId, channelDuration, channelPosition, false));
        return result;
    }

    /**
     * channelId is unboxed here too, so it must not be null.
     */
    public static BaseFragment newInstancePlayerDisable(long categoryId,
                                                        Long channelId,
                                                        int channelDuration,
                                                        int channelPosition,
                                                        RecordedProgramDomain recordedProgramDomain) {
        BaseFragment result = newInstancePlayerDisable(categoryId, channelId, channelDuration, channelPosition);
        addArgsForStartSelectedRecord(result.getArguments(), recordedProgramDomain);
        return result;
    }

    public static BaseFragment newInstancePlayerDisable(long categoryId,
                                                        long channelId,
                                                        int channelDuration,
                                                        int channelPosition,
                                                        EPGDomain epgDomain) {
        BaseFragment result = newInstancePlayerDisable(categoryId, channelId, channelDuration, channelPosition);
        addArgsForStartSelectedEpg(result.getArguments(), epgDomain);
        return result;
    }

    /**
     * Defaults the player flag to true.
     */
    private static Bundle initArgs(long categoryId, long channelId, int channelDuration, int channelPosition) {
        return initArgs(categoryId, channelId, channelDuration, channelPosition, true);
    }

    private static Bundle initArgs(long categoryId, long channelId, int channelDuration, int channelPosition, boolean player_enable) {
        Bundle result = new Bundle();
        result.putLong(ARGS_CATEGORY_ID, categoryId);
        result.putLong(ARGS_CHANNEL_ID, channelId);
        result.putInt(ARGS_CHANNEL_DURATION, channelDuration);
        result.putInt(ARGS_CHANNEL_POSITION, channelPosition);
        result.putBoolean(ARGS_PLAYER_ENABLE, player_enable);
        return result;
    }

    /**
     * Stored as a Parcelable; onCreate reads it back only when the key is present, otherwise
     * mSelectedEpgDomain stays null.
     */
    private static void addArgsForStartSelectedEpg(Bundle args, EPGDomain epgDomain) {
        args.putParcelable(ARGS_SELECTED_EPG, epgDomain);
    }

    private static void addArgsForStartSelectedRecord(Bundle args, RecordedProgramDomain recordedProgramDomain) {
        args.putParcelable(ARGS_SELECTED_RECORD, recordedProgramDomain);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is expected to be non-null, since every factory sets it; a plain
        // constructor call without arguments would throw here.
        mCategoryId = getArguments().getLong(ARGS_CATEGORY_ID);
        mChannelId = getArguments().getLong(ARGS_CHANNEL_ID);
        mChannelDuration = getArguments().getInt(ARGS_CHANNEL_DURATION);
        mChannelPosition = getArguments().getInt(ARGS_CHANNEL_POSITION);
        // The default of true covers argument bundles that lack the flag.
        mPlayerEnable = getArguments().getBoolean(ARGS_PLAYER_ENABLE, true);
        if (getArguments().containsKey(ARGS_SELECTED_EPG)) {
            mSelectedEpgDomain = getArguments().getParcelable(ARGS_SELECTED_EPG);
        }
        if (getArguments().containsKey(ARGS_SELECTED_RECORD)) {
            mSelectedRecordProgramDomain = getArguments().getParcelable(ARGS_SELECTED_RECORD);
        }

        // The title shown for this menu is the name of the category whose channels are listed.
        mResStringTitle = ContentWorker.getCategoryName(getActivity(), mCategoryId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_menu_channels, container, false);
        unbinder = ButterKnife.bind(this, result);
        return result;
    }

    /**
     * Order matters: initScreenParams builds the fetchers the adapter needs, the adapter starts
     * empty until initViews fills it, and reloadData runs last so loaded data finds the adapter in
     * place.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<ChannelDomain> list = new ArrayList<>();
        initScreenParams();
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new ChannelsAdapter(mContext, 0, list);
        getRecyclerView().setAdapter(mAdapter);
        // Adds the EPG/player fragment for the starting channel next to this list.
        mContextCaster.castTablet().addFragmentInContainer(getEpgPlayerFragment());
        reloadData();
    }


    /**
     * Only delegates to the base class.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * unbind also sets mContainerUI to null, so the container must not be used after this point.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * restartLoader drops any earlier loader with this id and builds a new one through
     * onCreateLoader, so each call queries the category again.
     */
    public void reloadData() {
        mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
    }

    /**
     * id and args are ignored; the loader always queries the single category from the arguments.
     */
    @Override
    public Loader<List<ChannelDomain>> onCreateLoader(int id, Bundle args) {
        return new ChannelsByCategoryLoader(mContext, new long[]{mCategoryId});
    }

    /**
     * The flag is set before the reload so the initViews call that follows knows the data came
     * from a services update.
     */
    @Subscribe
    public void onServicesReloaded(ServicesUpdatedEvent event) {
        buyEventReloadData = true;
        reloadData();
    }

    @Override
    protected void initViews(int rand, List<ChannelDomain> data) {
        // Null data is ignored completely, so buyEventReloadData stays set until a non-null result
        // arrives.
        if (data != null) {
            super.initViews(rand, data);
            // Clearing before addAll replaces the rows instead of appending to the previous load.
            mAdapter.clear();
            mAdapter.addAll(data);
            ControlZalaChannelPlayer.setChannelAdapter(mAdapter);
            inflateContainerUi(mContainerUI, data.size());

            mAdapter.notifyDataSetChanged();
            // Only scrolls; the highlight of mChannelPosition is applied in onBindViewHolder.
            setPositionListView();

            // After a services update, re-check access to the currently played channel
            if (buyEventReloadData) {
                // If the playing channel is not in this category, position 0 is returned. The
                // access check is then skipped, as no row here matches the playing channel.
                int position = mAdapter.getChannelPositionById(ControlZalaChannelPlayer.getStaticPlayedChannelId());
                // The bound check covers an empty list: getChannelPositionById returns 0, 0 < 0 is
                // false, and domain stays null.
                ChannelDomain domain = position < mAdapter.getItemCount() ? mAdapter.get(position) : null;
                // Position 0 is both a real row and the not-found value, so the id must match
                // before the access check runs; e.g. ids [5, 9] with channel 7 playing give 0, and
                // 5 != 7 skips the check.
                if (domain != null && domain.channel.getId().longValue() == ControlZalaChannelPlayer.getStaticPlayedChannelId()) {
                    // Runs the same access check as a tap, so a purchase can open the player or a
                    // lost service can show its message.
                    checkChannellAccessAndShow(domain, position, true);
                }
                buyEventReloadData = false;
            }
        }
    }

    /**
     * Loads the starting channel to get its HQ URL, which stays empty when the channel is not
     * found. A recorded program takes precedence over an EPG entry; with neither, the EPG variant
     * gets a null entry. Player-disabled variants receive no URL.
     */
    private BaseFragment getEpgPlayerFragment() {
        String hqUrlSelectedChannel = "";
        ChannelDomain channelD = ChannelDomain.load(mContext.getContentResolver(), mChannelId);
        if (channelD != null) {
            hqUrlSelectedChannel = channelD.channel.getHqUrl();
        }

        BaseFragment result;
        if (mSelectedRecordProgramDomain != null) {
            result = mPlayerEnable ? EpgPlayFragment.newInstance(mChannelId, mChannelDuration, mSelectedRecordProgramDomain,
                    hqUrlSelectedChannel) : EpgPlayFragment.newInstancePlayerDisable(mChannelId, mChannelDuration, mSelectedRecordProgramDomain);
        } else {
            result = mPlayerEnable ? EpgPlayFragment.newInstance(mChannelId, mChannelDuration, mSelectedEpgDomain, hqUrlSelectedChannel) : EpgPlayFragment.newInstancePlayerDisable(mChannelId, mChannelDuration, mSelectedEpgDomain);
        }
        return result;
    }

    /**
     * Sizes come from dimension resources in pixels; program screenshots are cropped to their box
     * and channel logos are resized to theirs.
     */
    private void initScreenParams() {
        Resources resources = getResources();
        int programScreenWidth = resources.getDimensionPixelSize(R.dimen.channel_programm_screen_width);
        int programScreenHeight = resources.getDimensionPixelSize(R.dimen.channel_programm_screen_height);
        int channelLogoWidth = resources.getDimensionPixelSize(R.dimen.channel_logo_width);
        int channelLogoHeight = resources.getDimensionPixelSize(R.dimen.channel_logo_height);

        mProgrammScreenFetcher = IconFetcher.buildItemCrop(mContext, programScreenWidth, programScreenHeight);
        mChannelIconFetcher = IconFetcher.buildItemResize(mContext, channelLogoWidth, channelLogoHeight);
    }


    private void setPositionListView() {
        getRecyclerView().scrollToPosition(mChannelPosition);
    }


    public class ChannelsAdapter extends BaseRecyclerArrayAdapter<ChannelDomain, ChannelsAdapter.ViewHolder> {
        private int lastPosition = -1;

        private boolean isDoubleClick = true;

        public ChannelsAdapter(Context context, int resource, List<ChannelDomain> images) {
            super(context, resource, images);
        }

        /**
         * Linear scan that returns the first row whose channel id matches, and 0 when none does;
         * callers cannot tell a miss from a match at row 0. With ids [5, 9], id 9 gives 1 and id 7
         * gives 0.
         */
        public int getChannelPositionById(long channelId) {
            for (int i = 0; i < getItemCount(); i++) {
                ChannelDomain channel = get(i);
                // getId is compared with equals, so channelId is boxed and compared by value
                // rather than by reference.
                if (channel != null && channel.channel.getId().equals(channelId)) {
                    return i;
                }
            }
            return 0;
        }

        private ChannelDomain get(int position) {
            return getItem(position);
        }

        @Override
        public ChannelsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.list_item_channel, parent,false);
            return new ChannelsAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int positionForThisDomain) {
            final ChannelDomain chD = getItem(positionForThisDomain);

            // Unavailable channels get a faded lock overlay (alpha 0.3); available ones get a
            // transparent background.
            if (!chD.isAvailable()) {
                holder.unsignedIconView.setBackgroundResource(R.drawable.unsigned_channel);
                holder.unsignedIconView.setAlpha(0.3F);
            } else {
                holder.unsignedIconView.setBackgroundResource(R.drawable.bg_transparent);
            }

            holder.channelName.setText(chD.channel.getName());
            mChannelIconFetcher.loadNameImage(chD.channel.getLogo(), holder.channelImage);

            // The stub is set first so a recycled row does not keep the previous channel's
            // screenshot while the new one loads.
            holder.programmScreenView.setStub();
            if (chD.getCurProgramName() != null) {
                holder.programmName.setText(chD.getCurProgramName());
                mProgrammScreenFetcher.loadNameImage(chD.getCurPorgramUrl(), holder.programmScreenView);
            } else {
                holder.programmScreenView.showImageEmpty();
                holder.programmName.setText("");
            }

            // Each bind replaces the listeners, and both capture this row's domain and position.
            holder.programmScreenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkChannellAccessAndShow(chD, positionForThisDomain, true);
                }
            });

            // Single and double taps do the same thing, and both pass true as the double-click
            // flag.
            holder.playing.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onSingleItemClick(View view) {
                    checkChannellAccessAndShow(chD, positionForThisDomain, true);
                }

                @Override
                public void onDoubleItemClick(View view) {
                    checkChannellAccessAndShow(chD, positionForThisDomain, true);
                }
            });

            // The selected row is drawn with dark text on the selected color; other rows alternate
            // by parity, so row 4 gets normal_0 and row 3 gets normal_1.
            if (mChannelPosition == positionForThisDomain) {
                holder.itemView.setBackgroundResource(R.color.bg_list_item_selected);
                holder.channelName.setTextColor(Color.BLACK);
                holder.programmName.setTextColor(Color.BLACK);
            } else {
                if (positionForThisDomain % 2 == 0) {
                    holder.itemView.setBackgroundResource(R.color.bg_list_item_normal_0);
                } else {
                    holder.itemView.setBackgroundResource(R.color.bg_list_item_normal_1);
                }
                holder.channelName.setTextColor(Color.WHITE);
                holder.programmName.setTextColor(ContextCompat.getColor(ChannelsFragment.this.getContext(), R.color.text_programm_normal));
            }


            // Marks the row of the channel currently playing; a resource id of 0 removes the
            // background, so recycled rows lose an old mark.
            if (chD.channel.getId().longValue() == ControlZalaChannelPlayer.getStaticPlayedChannelId()) {
                holder.playing.setBackgroundResource(R.drawable.bg_list_item_playing);
            } else {
                holder.playing.setBackgroundResource(0);
            }
        }

        /**
         * Looks up the row's views once, so binding does not search the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageProgressLayout channelImage;
            public ImageProgressLayout unsignedIconView;
            public ImageProgressLayout programmScreenView;
            public TextView channelName;
            public TextView programmName;
            public View play;
            public LinearLayout playing;


            public ViewHolder(View itemView) {
                super(itemView);

                channelImage = itemView.findViewById(R.id.ivChannelLogo);
                unsignedIconView = itemView.findViewById(R.id.ivChannelUnsigned);
                programmScreenView = itemView.findViewById(R.id.ivProgramScreen);
                channelName = itemView.findViewById(R.id.tvChannelName);
                programmName = itemView.findViewById(R.id.tvEpgName);
                play = itemView.findViewById(R.id.play);
                playing = itemView.findViewById(R.id.playing);

            }
        }
    }

    /**
     * Asks AccessToContentUtils how the user may use this channel and acts on the result. Cases
     * that allow playing post a SelectedChannelEvent with type 0, the category, the row and the
     * click flag; the two not-available-service cases post one with type 2; blocked cases only
     * show a message and leave the selection unchanged. The switch has no default, so any other
     * value does nothing.
     */
    private void checkChannellAccessAndShow(ChannelDomain chD, int positionOfDomain, boolean isDoubleClick) {
        AccessToContentUtils.AccessToContentUtilsStateForChannel accessTypeChannell = AccessToContentUtils.getAccessToContentForChannel(mContext, chD);

        // A null access type restarts the app through the splash screen, and nothing else runs.
        if (AccessToContentUtils.isNullAccessType(accessTypeChannell)) {
            SplashActivity.restartAppReload(mContext);
            return;
        }

        Log.d(ChannelsFragment.class.getName(), "checkChannellAccessAndShow: " + accessTypeChannell.toString());
        switch (accessTypeChannell) {
            // The selection moves to this row even though the service is not available, and
            // listeners receive type 2 instead of 0.
            case CHANNEL_FROM_NOT_AVAILABLE_SERVICE:
                mChannelPosition = positionOfDomain;
                BusProvider.getInstanceBus().post(new SelectedChannelEvent(chD.channel.getId(), chD.getDuration(), 2));
                mAdapter.notifyDataSetChanged();
                break;

            case CHANNEL_FROM_NOT_AVAILABLE_SERVICE_BUT_OPEN_PLAYER:
                mChannelPosition = positionOfDomain;
                BusProvider.getInstanceBus().post(new SelectedChannelEvent(chD.channel.getId(), chD.getDuration(), 2));
                mAdapter.notifyDataSetChanged();
                break;

            // Blocked cases only show a message; mChannelPosition and the highlighted row stay
            // unchanged.
            case CHANNEL_FULL_BLOCKED_ACCOUNT_STATE:
                mContext.showMessage(EMessageType.MESSAGE_FULL_BLOCKED);
                break;

            case CHANNEL_BLOCKED_BY_MAX_ACCESS_LEVEL:
                mContext.showMessage(EMessageType.MESSAGE_PLAY_PURCHAISE_BLOCKED_BY_ACCESS_LEVEL);
                break;

            case CHANNEL_BLOCKED_ACCOUNT_STATE_BLOCKED_BY_LOCK:
                mContext.showMessage(EMessageType.MESSAGE_PARTIAL_BLOCKED);
                break;

            case CHANNEL_BLOCKED_ACCOUNT_STATE_ACCESS_BY_LOCK_BLOCKED_BY_DATE:
                mContext.showMessage(EMessageType.MESSAGE_PLAY_PURCHAISE_BLOCKED);
                break;

            case CHANNEL_BLOCKED_BY_DATE:
                mContext.showMessage(EMessageType.MESSAGE_PLAY_PURCHAISE_BLOCKED);
                break;

            // The event is posted before the position changes, and notifyDataSetChanged then moves
            // the highlight and the playing mark.
            case CHANNEL_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL:
                BusProvider.getInstanceBus().post(
                        new SelectedChannelEvent(
                                chD.channel.getId(),
                                chD.getDuration(),
                                0,
                                mCategoryId,
                                positionOfDomain,
                                isDoubleClick
                        )
                );
                mChannelPosition = positionOfDomain;
                mAdapter.notifyDataSetChanged();
                break;

            case CHANNEL_BLOCKED_ACCOUNT_STATE_ACCESS_BY_LOCK_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL:
                BusProvider.getInstanceBus().post(
                        new SelectedChannelEvent(
                                chD.channel.getId(),
                                chD.getDuration(),
                                0,
                                mCategoryId,
                                positionOfDomain,
                                isDoubleClick
                        )
                );
                mChannelPosition = positionOfDomain;
                mAdapter.notifyDataSetChanged();
                break;


            // Nothing changes until the PIN dialog calls onOkPin; a cancelled dialog leaves the
            // selection unchanged. After a correct PIN, the profile's access level is also updated
            // to the channel's level.
            case CHANNEL_BLOCKED_ACCOUNT_STATE_ACCESS_BY_LOCK_ACCESS_BY_DATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
                mContext.showMessageWithInputData(EMessageType.MESSAGE_PIN_DIALOG, new APinListener() {
                    @Override
                    public void onOkPin() {
                        BusProvider.getInstanceBus().post(
                                new SelectedChannelEvent(
                                        chD.channel.getId(),
                                        chD.getDuration(),
                                        0,
                                        mCategoryId,
                                        positionOfDomain,
                                        isDoubleClick
                                )
                        );
                        // The task updates the profile to this channel's access level id.
                        new UpdateProfileAccessLevelIdTask(mContext, chD.channel.getAccessLevelId()).execute();
                        mChannelPosition = positionOfDomain;
                        mAdapter.notifyDataSetChanged();
                    }
                });
                break;


            // Same PIN flow as the case above, used when the account itself is not blocked.
            case CHANNEL_ACCESS_BY_DATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
                mContext.showMessageWithInputData(EMessageType.MESSAGE_PIN_DIALOG, new APinListener() {
                    @Override
                    public void onOkPin() {
                        BusProvider.getInstanceBus().post(
                                new SelectedChannelEvent(
                                        chD.channel.getId(),
                                        chD.getDuration(),
                                        0,
                                        mCategoryId,
                                        positionOfDomain,
                                        isDoubleClick
                                )
                        );
                        new UpdateProfileAccessLevelIdTask(mContext, chD.channel.getAccessLevelId()).execute();
                        mChannelPosition = positionOfDomain;
                        mAdapter.notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
