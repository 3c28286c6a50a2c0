/*
 * Drives a channel programme-guide screen that plays the selected channel or programme and lists
 * its schedule day by day under the player. On activity creation an EpgStateLoader restores the
 * play state. The first URL then starts, and reloadEpg restarts both the schedule loader and a
 * promo-service loader; the promo result sets mPlayerEnable and may show a service dialog.
 * Schedule days come from a window built by initTwoWeek, and scrolling or pulling at either end
 * restarts the previous- or next-day loader, whose rows are prepended or appended in EpgAdapter.
 * Channel changes arrive through onSelectedChannelEvent and rerun the state loader with a change
 * flag, which rebuilds the day window and reloads everything.
 */
package tv.caldalin.android.zala.mobile.ui.base.channels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.base.content.utils.ContentWorkerEpgUtils;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.FavoriteDomain;
import tv.caldalin.android.base.db.domen.NotificationDomain;
import tv.caldalin.android.base.db.domen.RecordedProgramDomain;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.enums.EAccountSettingsItem;
import tv.caldalin.android.base.enums.EAppVariant;
import tv.caldalin.android.base.enums.ESetRecordResult;
import tv.caldalin.android.base.enums.ESettingsItem;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.event.SelectedChannelEvent;
import tv.caldalin.android.base.listener.EpgPlayListener;
import tv.caldalin.android.base.listener.OnDoubleClickListener;
import tv.caldalin.android.base.loaders.EpgStateLoader;
import tv.caldalin.android.base.loaders.async.EpgsLoader;
import tv.caldalin.android.base.loaders.async.NpvrLoader;
import tv.caldalin.android.base.loaders.async.PromoServiceByIdLoader;
import tv.caldalin.android.base.loaders.async.base.EmptyLoader;
import tv.caldalin.android.base.loaders.async.tasks.SetRecordBaseTask;
import tv.caldalin.android.base.managers.DRMManager;
import tv.caldalin.android.base.managers.PromoManager;
import tv.caldalin.android.base.model.EpgPlayState;
import tv.caldalin.android.base.player.ControlZalaChannelPlayer;
import tv.caldalin.android.base.player.PingThread;
import tv.caldalin.android.base.player.ZalaChannelPlayer;
import tv.caldalin.android.base.player.ZalaMoviePlayer;
import tv.caldalin.android.base.services.ANotificationService;
import tv.caldalin.android.base.services.FavoritesService;
import tv.caldalin.android.base.ui.base.ABaseMessageActivity;
import tv.caldalin.android.base.ui.base.fragments.BaseListLoaderFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.base.ui.dialogs.ADialog;
import tv.caldalin.android.base.ui.dialogs.AlertDialogFragment;
import tv.caldalin.android.base.utils.IconFetcher;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.base.utils.ToastUtils;
import tv.caldalin.android.base.utils.UIUtils;
import tv.caldalin.android.base.views.DividerItemDecoration;
import tv.caldalin.android.base.views.ImageProgressLayout;
import tv.caldalin.android.base.views.SwipeRefreshLayoutToggleScrollListener;
import tv.caldalin.android.base.views.fontable.CustomTextView;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.managers.CheckSubscriptionCallback;
import tv.caldalin.android.zala.mobile.managers.CheckSubscriptionManager;
import tv.caldalin.android.zala.mobile.services.NotificationService;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.settings.SettingsListFragment;

/**
 * Subclasses supply the IFrame layout mode. The fragment itself is the schedule loader callback
 * through BaseListLoaderFragment, the key listener that forwards to the player controller, the
 * swipe refresh listener, the player callback and the CheckSubscriptionCallback receiver.
 */
public abstract class BaseEpgPlayFragment extends BaseListLoaderFragment<List<EPGDomain>> implements View.OnKeyListener, SwipyRefreshLayout.OnRefreshListener, EpgPlayListener, CheckSubscriptionCallback {


    /**
     * Bundle keys shared by initArgs, onCreate and the EpgPlayState loader. ARGS_SELECTED_EPG
     * carries a parcelable EPGDomain in fragment arguments but a long id in the state-loader
     * bundle.
     */
    private static final String ARGS_CHANNEL_ID = "args_channel_id";
    private static final String ARGS_CHANNEL_DURATION = "args_channel_duration";
    private static final String ARGS_SELECTED_EPG = "args_selected_epg";
    private static final String ARGS_SELECTED_RECORD = "args_selected_record";
    /**
     * Holds the same string as ARGS_SELECTED_EPG, so both constants address one bundle entry.
     */
    private static final String ARGS_SELECTED_EPG_ID = "args_selected_epg";
    private static final String ARGS_CHANGE_CHANNEL = "args_change_channel";
    private static final String ARGS_PLAYER_ENABLE = "args_player_enable";
    private static final String ARGS_HQ_URL = "args_hq_url";

    /**
     * Selectors passed to getDateInPeriod: -1 moves the backward cursor, 0 reads the start day, 1
     * moves the forward cursor.
     */
    public static final int PREV_DAY = -1;
    public static final int TODAY = 0;
    public static final int NEXT_DAY = 1;
    /**
     * Loader ids on the activity's shared loader manager. They must stay distinct from each other,
     * from mChannelLoaderId and from the base class's mCustomRandomIdLoader, because restartLoader
     * replaces whatever loader already holds an id.
     */
    public static final int ID_LOADER_NEXT_DAY = 6325316;
    public static final int ID_LOADER_PREV_DAY = 9434316;
    public static final int ID_PROMO_LOADER = 12334243;

    /**
     * Id of the EpgPlayState loader, restarted on first display and again on every channel change.
     */
    public static final int mChannelLoaderId = 12451461;
    /**
     * What-code of the handler message that shows the service dialog once a promo result has
     * arrived.
     */
    private static final int MSG_SHOW_DIALOG = 201;

    /**
     * Created in onActivityCreated; most methods here dereference it without a check, so they rely
     * on that step having run.
     */
    protected ControlZalaChannelPlayer controlZalaChannelPlayer;
    protected EpgAdapter mAdapter;
    /**
     * True while the sliding panel is pulled off its rest position with the player hidden; it is
     * passed to onChangeEpg when a programme is started from a row.
     */
    protected boolean mEpgSwitcherOn;

    @BindView(R.id.tvChannelTitle)
    TextView tvChannelTitle;
    @BindView(R.id.refresh)
    SwipyRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.blockMessage)
    View blockMessage;
    @BindView(R.id.slidingUpPanelLayout)
    SlidingUpPanelLayout mSlidingUpPanelLayout;

    @BindView(R.id.blockMessageLayout)
    RelativeLayout blockMessageLayout;
    @BindView(R.id.tvDialogText)
    CustomTextView blockMessageContentNotAvailable;

    @BindView(R.id.btnDialogOk)
    Button btnShowServices;
    @BindView(R.id.btnDialogCancel)
    Button btnEnterMoyoBox;


    /**
     * Day window from initTwoWeek. mPositionStart is the day loaded first, while mPositionPrev and
     * mPositionNext move outward from it as earlier or later days load, so each direction tracks
     * its own edge of the loaded range.
     */
    private List<DateTime> mTwoWeek;
    private IconFetcher mProgrammScreenFetcher;
    private int mPositionStart;
    private int mPositionPrev;
    private int mPositionNext;
    private Unbinder unbinder;
    private StickyRecyclerHeadersDecoration mHeaderDecorator;
    private DividerItemDecoration mDividerDecoration;
    private SwipeRefreshLayoutToggleScrollListener mScrollListener;

    private MenuItem mMenuItemFav;
    /**
     * Programme or recording handed in through arguments; mSelectedEpgDomainId holds its id and is
     * forwarded to the state loader.
     */
    private EPGDomain mSelectedEpgDomain;
    private long mSelectedEpgDomainId;
    private RecordedProgramDomain mSelectedRecordProgramDomain;

    /**
     * A non-empty hqUrl switches DRM handling on: the controller then gets a DRM token instead of
     * null DRM params.
     */
    private String hqUrl;
    private boolean mFirstChanel = true;
    /**
     * Starts false and is changed by the promo result, channel events and subscriptionEnd. It
     * gates the player, the panel-slide behaviour and the adapter's button wiring.
     */
    private boolean mPlayerEnable = false;
    private int mChannelDuration;
    private long mChannelId;
    private FavoriteDomain mFavDom;
    private ADialog accessAlert;

    /**
     * Taken from the latest SelectedChannelEvent and passed to the controller on channel changes.
     */
    private boolean isDoubleClick = true;
    /**
     * The field references at most one thread; startPing halts the old thread's handler before a
     * new thread replaces it.
     */
    private PingThread pingThread = null;

    /**
     * Cleared by reloadEpg and rebuilt from each promo load; showDialogService, checkPlayerStatus
     * and showAccesErrorMessage read it.
     */
    private PromoManager promoManager;


    /**
     * Adapter position of the last bound row with status 0, written in onBindViewHolder and read
     * by the row click handler.
     */
    private int nowPlayPosition;


    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment. The promo
     * callback posts MSG_SHOW_DIALOG, so the dialog and player check run in a later message turn,
     * not inside onLoadFinished. If playback is enabled by the time the message is handled,
     * nothing happens.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_DIALOG:
                    if (!mPlayerEnable) {
                        showDialogService();
                        checkPlayerStatus();
                    }
                    break;
            }
        }
    };

    /**
     * Restarted in checkPlayerStatus with the current promoManager while playback is enabled, and
     * stopped otherwise and in onStop; it receives this fragment as its CheckSubscriptionCallback.
     */
    private CheckSubscriptionManager checkSubscriptionManager = new CheckSubscriptionManager();

    /**
     * Loads the promo service for the channel id stored under the "channelId" key by reloadEpg.
     */
    LoaderManager.LoaderCallbacks<ServiceDomain> getPromoServiceCallback = new LoaderManager.LoaderCallbacks<ServiceDomain>() {
        @Override
        public Loader<ServiceDomain> onCreateLoader(int id, Bundle args) {
            long channelId = args.getLong("channelId");
            return new PromoServiceByIdLoader(channelId, getContext());
        }

        @Override
        public void onLoadFinished(Loader<ServiceDomain> loader, ServiceDomain data) {
            // reloadEpg clears promoManager first, so after each reload a fresh PromoManager is
            // created; an existing one is only updated when another load finishes without an
            // intervening reload.
            if (promoManager != null) {
                promoManager.setDomain(data);
            } else {
                promoManager = new PromoManager(data);
            }
            // States 0 and 4 enable playback and states 1 and 3 disable it. Any other state leaves
            // mPlayerEnable as it was before the deferred dialog check runs.
            switch (promoManager.getState()) {
                case 0:
                case 4:
                    mPlayerEnable = true;
                    break;
                case 1:
                case 3:
                    mPlayerEnable = false;
                    break;
            }
            handler.sendEmptyMessage(MSG_SHOW_DIALOG);
        }

        @Override
        public void onLoaderReset(Loader<ServiceDomain> loader) {
        }
    };

    /**
     * changeChannel is kept on the callback object between onCreateLoader and onLoadFinished.
     * Because restartLoader always builds a new loader, it reflects the latest request.
     */
    private LoaderManager.LoaderCallbacks<EpgPlayState> epgPlayStateLoaderCallbacks = new LoaderManager.LoaderCallbacks<EpgPlayState>() {
        boolean changeChannel = false;

        @Override
        public Loader<EpgPlayState> onCreateLoader(int id, Bundle args) {
            long channelId = args.getLong(ARGS_CHANNEL_ID);
            long selectedEpgId = args.getLong(ARGS_SELECTED_EPG);
            changeChannel = args.getBoolean(ARGS_CHANGE_CHANNEL);
            // Writes the requested id back to the fragment so both the loader and later requests
            // agree on it.
            mSelectedEpgDomainId = selectedEpgId;
            return new EpgStateLoader(getContext(), channelId);
        }

        @Override
        public void onLoadFinished(Loader<EpgPlayState> loader, EpgPlayState epgPlayState) {
            // Results can arrive after the fragment is detached; the early return keeps the code
            // below from touching a missing activity.
            if (getActivity() == null) {
                return;
            }
            // A state is applied only when its channel record is loaded. Otherwise the controller
            // keeps its current state, which onSelectedChannelEvent clears to null beforehand.
            if (epgPlayState != null && epgPlayState.getChannel().channel != null)
                controlZalaChannelPlayer.setPlayState(epgPlayState);


            // First display starts the initial URL. A channel change instead reloads the channel
            // record and picks a DRM token or null DRM params from its HQ URL. It then switches
            // the player, rebuilds the day window and loaders, refreshes the favourite icon and
            // schedule, and collapses the panel.
            if (changeChannel == false) {
                initFirstEpg();
            } else {
                ChannelDomain channel = ChannelDomain.load(mContext.getContentResolver(), mChannelId);
                // A missing channel record yields an empty hqUrl, which takes the null-DRM branch.
                hqUrl = channel != null ? channel.channel.getHqUrl() : "";
                if (!TextUtils.isEmpty(hqUrl))
                    controlZalaChannelPlayer.setDrmToken(mSelectedEpgDomain);
                else {
                    controlZalaChannelPlayer.setDrmParams(null);
                }
                // Order matters: onChangeChannel switches the player first, because
                // afterChangeChannel reads the controller's selected channel and restarts the
                // schedule loader, which queries that channel.
                onChangeChannel(mChannelId, isDoubleClick);
                afterChangeChannel(mChannelId, mChannelDuration);
                initMenuItemFav();
                reloadEpg();
                mSlidingUpPanelLayout.collapsePanel();
            }

        }

        @Override
        public void onLoaderReset(Loader<EpgPlayState> loader) {
        }
    };


    /**
     * The forms without a playerEnable flag default it to true. The record forms store
     * ARGS_SELECTED_RECORD and the programme forms store ARGS_SELECTED_EPG; onCreate checks the
     * programme key first.
     */
    public static Bundle initArgs(long channelId, int channelDuration, RecordedProgramDomain recordedProgramDomain, String hqUrl) {
        return initArgs(channelId, channelDuration, recordedProgramDomain, true, hqUrl);
    }

    public static Bundle initArgs(long channelId, int channelDuration, RecordedProgramDomain recordedProgramDomain, boolean playerEnable, String hqUrl) {
        Bundle args = new Bundle();
        args.putLong(BaseEpgPlayFragment.ARGS_CHANNEL_ID, channelId);
        args.putInt(BaseEpgPlayFragment.ARGS_CHANNEL_DURATION, channelDuration);
        args.putParcelable(BaseEpgPlayFragment.ARGS_SELECTED_RECORD, recordedProgramDomain);
        args.putBoolean(BaseEpgPlayFragment.ARGS_PLAYER_ENABLE, playerEnable);
        args.putString(BaseEpgPlayFragment.ARGS_HQ_URL, hqUrl);
        return args;
    }

    public static Bundle initArgs(long channelId, int channelDuration, EPGDomain epgDomain, String hqUrl) {
        return initArgs(channelId, channelDuration, epgDomain, true, hqUrl);
    }

    /**
     * The parcelable may be null; onCreate then leaves mSelectedEpgDomainId at 0.
     */
    public static Bundle initArgs(long channelId, int channelDuration, EPGDomain epgDomain, boolean playerEnable, String hqUrl) {
        Bundle args = new Bundle();
        args.putLong(BaseEpgPlayFragment.ARGS_CHANNEL_ID, channelId);
        args.putInt(BaseEpgPlayFragment.ARGS_CHANNEL_DURATION, channelDuration);
        args.putParcelable(BaseEpgPlayFragment.ARGS_SELECTED_EPG, epgDomain);
        args.putBoolean(BaseEpgPlayFragment.ARGS_PLAYER_ENABLE, playerEnable);
        args.putString(BaseEpgPlayFragment.ARGS_HQ_URL, hqUrl);
        return args;
    }


    public BaseEpgPlayFragment(IFrame iframe) {
        super(iframe);
    }

    /**
     * Stops current playback before handing the controller the new channel id and the click kind.
     */
    private void onChangeChannel() {
        controlZalaChannelPlayer.onStop();
        controlZalaChannelPlayer.onChangeChannel(mChannelId, isDoubleClick);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with one of the
        // initArgs bundles.
        if (getArguments().containsKey(ARGS_SELECTED_EPG)) {
            mSelectedEpgDomain = getArguments().getParcelable(ARGS_SELECTED_EPG);
            if (mSelectedEpgDomain != null)
                mSelectedEpgDomainId = mSelectedEpgDomain.epg.getId();
        } else if (getArguments().containsKey(ARGS_SELECTED_RECORD)) {
            mSelectedRecordProgramDomain = getArguments().getParcelable(ARGS_SELECTED_RECORD);
            if (mSelectedRecordProgramDomain != null)
                mSelectedEpgDomainId = mSelectedRecordProgramDomain.getId();
        }
        // Missing keys give a null hqUrl, channel id 0 and duration 0. A duration of 0 makes
        // initTwoWeek build a four-day window starting today.
        hqUrl = getArguments().getString(BaseEpgPlayFragment.ARGS_HQ_URL);
        mChannelId = getArguments().getLong(BaseEpgPlayFragment.ARGS_CHANNEL_ID);
        mChannelDuration = getArguments().getInt(BaseEpgPlayFragment.ARGS_CHANNEL_DURATION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mResIdLayout comes from the base class. ButterKnife binds the @BindView fields here, and
        // the unbinder is released in onDestroy.
        View rootView = inflater.inflate(mResIdLayout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The image fetcher and day window must exist before any loader callback binds rows or
        // asks for a date, so they are set up first.
        initScreenParams();
        initTwoWeek(mChannelDuration);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // While playback is allowed, the first positive slide offset hides the player and sets
        // mEpgSwitcherOn, and returning to offset 0 shows it again. With playback off, the player
        // is hidden on every slide event.
        mSlidingUpPanelLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                if (mPlayerEnable) {
                    if (slideOffset > 0 && !mEpgSwitcherOn) {
                        mEpgSwitcherOn = true;
                        ZalaChannelPlayer.getInstance(mContext).hidePlayer();
                    }
                    if (slideOffset == 0) {
                        ZalaChannelPlayer.getInstance(mContext).showPlayer();
                        mEpgSwitcherOn = false;
                    }
                } else {
                    ZalaChannelPlayer.getInstance(mContext).hidePlayer();
                }
            }

            @Override
            public void onPanelCollapsed(View panel) {

            }

            @Override
            public void onPanelExpanded(View panel) {

            }

            @Override
            public void onPanelAnchored(View panel) {

            }

            @Override
            public void onPanelHidden(View panel) {

            }
        });

        // The collapsed panel height equals the empty window height reported by the movie player's
        // screen utils plus 2 dp.
        int playerHeight = ZalaMoviePlayer.getInstance(mContext).getPlayerScreenUtils().getEmptyWindowHeight(0);
        mSlidingUpPanelLayout.setPanelHeight(playerHeight + UIUtils.convertDpToPixel(2, getContext()));

        // The controller must exist before updateChannelTitle and the state loader, since both
        // read it.
        controlZalaChannelPlayer = new ControlZalaChannelPlayer(getActivity(), this);

        updateChannelTitle(controlZalaChannelPlayer.getSelectedChannelName());

        // The ping thread starts before the state loader is kicked off with the change flag false,
        // which routes its result to initFirstEpg.
        startPing();
        Bundle args = new Bundle();
        args.putLong(ARGS_CHANNEL_ID, mChannelId);
        args.putLong(ARGS_SELECTED_EPG, mSelectedEpgDomainId);
        args.putBoolean(ARGS_CHANGE_CHANNEL, false);
        mContext.getSupportLoaderManager().restartLoader(mChannelLoaderId, args, epgPlayStateLoaderCallbacks);
    }


    /**
     * A null programme is skipped; otherwise a new DRMManager refreshes the controller's token for
     * that programme.
     */
    private void updateDrmToken(EPGDomain epg) {
        if (epg != null) {
            DRMManager drmManager = new DRMManager();
            drmManager.updateDrmToken(mContext, controlZalaChannelPlayer, epg);
        }
    }


    /**
     * Playback starts only while the fragment is attached; the title update and schedule reload
     * run either way.
     */
    private void initFirstEpg() {
        if (isAdded()) {
            controlZalaChannelPlayer.initFirstUrl(mChannelId, mSelectedEpgDomain, mSelectedRecordProgramDomain);
            if (!TextUtils.isEmpty(hqUrl))
                controlZalaChannelPlayer.setDrmToken(mSelectedEpgDomain);
            else {
                controlZalaChannelPlayer.setDrmParams(null);
            }
            controlZalaChannelPlayer.startFirstUrl();
        }
        updateChannelTitle(controlZalaChannelPlayer.getSelectedChannelName());
        reloadEpg();
    }

    /**
     * Restarts the schedule loader under the base class id. It then stops the promo loader if it
     * is still started, and restarts it for mChannelId. Clearing promoManager first means
     * showDialogService does nothing until the new promo result lands.
     */
    public void reloadEpg() {
        promoManager = null;

        mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
        if ((Loader) mContext.getSupportLoaderManager().getLoader(ID_PROMO_LOADER) != null && mContext.getSupportLoaderManager().getLoader(ID_PROMO_LOADER).isStarted())
            mContext.getSupportLoaderManager().getLoader(ID_PROMO_LOADER).stopLoading();
        Bundle args = new Bundle();
        args.putLong("channelId", mChannelId);
        mContext.getSupportLoaderManager().restartLoader(ID_PROMO_LOADER, args, getPromoServiceCallback);
    }

    /**
     * Does nothing until a promo result with a service is present. It then dismisses the
     * activity's current dialog. When account services exist it shows an OK/Cancel dialog naming
     * the channel and service, whose OK opens the services page; otherwise it shows a single OK
     * message.
     */
    public void showDialogService() {

        if (promoManager != null) {
            ServiceDomain promoServiceDomain = promoManager.getDomain();
            // A missing channel record puts an empty channel name into the message.
            ChannelDomain channelDomain = ChannelDomain.load(getContext().getContentResolver(), mChannelId);
            if (promoServiceDomain != null) {
                ((ABaseMessageActivity) getActivity()).dismissDialog();

                ADialog dialog;
                if (ServiceDomain.existsSettingsAccountServices(getContext().getContentResolver())) {
                    dialog = AlertDialogFragment.newInstanceOkCancel(R.layout.dialog_fragment_alert_yes_back, "", String.format(getString(R.string.message_buy_service), channelDomain != null ? channelDomain.channel.getName() : "", promoServiceDomain.service.getName()), new ADialog.ABtnListener() {
                        @Override
                        public void doOkClick() {
                            showServicePage();
                        }
                    });
                } else {
                    dialog = AlertDialogFragment.newInstanceOk("", String.format(getString(R.string.message_buy_service_without_account)), null);
                }

                mContext.showDialog(dialog);
            }
        }
    }

    /**
     * The phone layout replaces the main container with the phone settings list; any other IFrame
     * puts the tablet settings list in the menu container. Both open account settings at the
     * services item.
     */
    private void showServicePage() {
        if (iFrame == IFrame.PHONE_DEFAULT) {
            mContext.replaceFrame(R.id.containerFrame, SettingsListFragment.newInstance(ESettingsItem.SETTINGS_ACCOUNT, EAccountSettingsItem.SERVICES));
        } else {
            mContext.replaceFrame(R.id.containerMenuFrame, tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu.SettingsListFragment.newInstance(ESettingsItem.SETTINGS_ACCOUNT, EAccountSettingsItem.SERVICES));

        }
    }


    /**
     * The controller resumes first. The ping then restarts when no thread exists or when the
     * current thread reports it needs to ping.
     */
    @Override
    public void onResume() {
        super.onResume();
        controlZalaChannelPlayer.onResume();
        if (pingThread == null) {
            startPing();
        } else if (pingThread != null && pingThread.isNeedToPing()) {
            startPing();
        }

    }


    /**
     * Pausing only halts the ping handler; onResume decides whether a new thread is needed.
     */
    @Override
    public void onPause() {
        super.onPause();
        controlZalaChannelPlayer.onPause();
        stopPingThread();

    }

    /**
     * The controller is both stopped and destroyed here; onStart's checkPlayerStatus shows the
     * player again when playback is allowed.
     */
    @Override
    public void onStop() {
        super.onStop();

        controlZalaChannelPlayer.onStop();
        controlZalaChannelPlayer.onDestroy();
        checkSubscriptionManager.onStop();
        stopPingThread();


    }

    @Override
    public void onStart() {
        super.onStart();
        checkPlayerStatus();
    }

    /**
     * Bindings are released only at destroy, so the view fields stay set between onDestroyView and
     * onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Loaders live on the activity's loader manager rather than the fragment's, so they are
     * destroyed with the view; otherwise results would keep arriving for the torn-down list.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyLoaders();
    }


    /**
     * The favourite item can only be looked up once the menu exists.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        initMenuItemFav();
    }

    /**
     * Each call moves the day cursors. The next-day and previous-day ids change their cursor
     * before reading, while every other id, including the base schedule id, reads the start day.
     * Example: with a 7-day window starting at index 3, the first next-day load reads index 4 and
     * the second reads 5. An out-of-range index gives null, which leads to an EmptyLoader with the
     * spinner hidden.
     */
    @Override
    public Loader<List<EPGDomain>> onCreateLoader(int id, Bundle args) {
        DateTime mDate;
        boolean mLastDay = false;
        switch (id) {
            case ID_LOADER_NEXT_DAY: {
                mDate = getDateInPeriod(NEXT_DAY);
                break;
            }
            case ID_LOADER_PREV_DAY: {
                mDate = getDateInPeriod(PREV_DAY);
                // Evaluated after the decrement, so it is true when the day being loaded is the
                // first day of the window.
                mLastDay = isLastEnableDay();
                break;
            }
            default:
                mDate = getDateInPeriod(TODAY);
                break;
        }
        if (mDate != null) {
            showLoadingBlock();
            // The schedule is fetched for the controller's selected channel, not mChannelId, so
            // the controller must already point at the new channel.
            return new EpgsLoader(getContext(), controlZalaChannelPlayer.getSelectedChannelId(), mDate.toDate(), mLastDay);
        } else {
            hideLoadingBlock();
            return new EmptyLoader<>(getContext());
        }
    }

    /**
     * Dispatches by loader id. With an adapter present, next-day rows are appended and
     * previous-day rows prepended. Otherwise, and for the base id, the adapter, decorations and
     * scroll listener are rebuilt. Null data for the base id clears the list and shows the message
     * block; null data for other ids is ignored.
     */
    @Override
    protected void initViews(int id, List<EPGDomain> data) {
        if (isAdded()) {
            hideLoadingBlock();
            if (data != null) {
                // Null items are filtered before the data is added or the adapter is rebuilt.
                List<EPGDomain> newData = new ArrayList<>();
                for (EPGDomain item : data) {
                    if (item != null) {
                        newData.add(item);
                    }
                }
                if (mAdapter != null) {
                    if (id == ID_LOADER_NEXT_DAY) {
                        mAdapter.addItemsInEnd(newData);
                        return;
                    } else if (id == ID_LOADER_PREV_DAY) {
                        mAdapter.addItemsInBeginning(newData);
                        return;
                    }
                }

                RecyclerView recyclerView = getRecyclerView();
                mAdapter = new EpgAdapter(getContext(), R.layout.list_item_epg, newData, mChannelId, mPlayerEnable);
                controlZalaChannelPlayer.setAdapter(mAdapter);
                // Old decorations are removed before new ones are added; otherwise each rebuild
                // would stack another header and divider on the list.
                if (mHeaderDecorator != null)
                    recyclerView.removeItemDecoration(mHeaderDecorator);

                if (mDividerDecoration != null)
                    recyclerView.removeItemDecoration(mDividerDecoration);
                mHeaderDecorator = new StickyRecyclerHeadersDecoration(mAdapter);
                mDividerDecoration = new DividerItemDecoration(getContext(), 1);
                recyclerView.addItemDecoration(mHeaderDecorator);
                recyclerView.addItemDecoration(mDividerDecoration);
                recyclerView.setAdapter(mAdapter);
                //получаем позицию последней показанной передачи
                int position = mAdapter.getEpgPositionById(controlZalaChannelPlayer.getSelectedOnlineEpgId());
                // getEpgPositionById returns 0 when the id is absent, so the list then opens at
                // its top. 50 is the pixel offset from the top edge.
                getLayoutManager().scrollToPositionWithOffset(position, 50);
                SwipeRefreshLayoutToggleScrollListener scrollListener = new SwipeRefreshLayoutToggleScrollListener(mSwipeRefreshLayout);
                // The paging listener is registered on the toggle listener, and the toggle
                // listener is what gets attached to the list.
                scrollListener.addScrollListener(new RecyclerView.OnScrollListener() {

                    private int visibleItemCount;
                    private int totalItemCount;
                    private int firstVisibleItemIndex;

                    final LoaderManager loaderManager = mContext.getSupportLoaderManager();

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        visibleItemCount = getRecyclerView().getChildCount();
                        totalItemCount = getLayoutManager().getItemCount();
                        firstVisibleItemIndex = getLayoutManager().findFirstVisibleItemPosition();

                        // The flag is false once the visible rows reach the end of the data.
                        // Example: first index 10, 5 visible and 15 total gives 15 < 15 false, so
                        // the next day loads. hasRunningLoaders covers every loader of the
                        // activity, including the promo and state loaders, so none of them may be
                        // running.
                        boolean isLoadingData = (firstVisibleItemIndex + visibleItemCount < totalItemCount);

                        //проверка если не запущен лоадер для прогрузки вважны снизу
                        if (!isLoadingData && !loaderManager.hasRunningLoaders()) {
                            loaderManager.restartLoader(ID_LOADER_NEXT_DAY, null, BaseEpgPlayFragment.this);
                            //проверка если не запущен лоадер для прогрузки важны сверху
                        } else if (firstVisibleItemIndex == 0 && !loaderManager.hasRunningLoaders()) {
                            loaderManager.restartLoader(ID_LOADER_PREV_DAY, null, BaseEpgPlayFragment.this);
                        }
                    }
                });
                updateToolbar();
                // Only one paging listener stays attached: the previous one is removed before the
                // new one is stored and added.
                if (mScrollListener != null)
                    recyclerView.removeOnScrollListener(mScrollListener);
                mScrollListener = scrollListener;
                recyclerView.addOnScrollListener(scrollListener);
            } else if (mCustomRandomIdLoader == id) {
                getRecyclerView().setAdapter(null);
                showMsgBlock();
            }
        }
    }

    /**
     * When unchecked, it creates and saves a FavoriteDomain for the played channel and starts
     * FavoritesService with code 0. When checked, it starts the service with code 2 for the stored
     * favourite. The check state and icon then flip without waiting for the service. Every item
     * click returns true.
     */
    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        if (R.id.menuItemFav == item.getItemId()) {
            if (!mMenuItemFav.isChecked()) {
                String login = PreferenceUtils.getKeyLoginForFavourites();

                // The local variable shadows the field; the saved object is copied into the field
                // so a later removal has its id.
                FavoriteDomain mFavDom = new FavoriteDomain(login, controlZalaChannelPlayer.getPlayedChannelId(), System.currentTimeMillis());
                mFavDom.save(getContext().getContentResolver());
                this.mFavDom = mFavDom;
                mContext.startService(FavoritesService.newIntent(getContext(), mFavDom.getId(), 0));
            } else {
                mContext.startService(FavoritesService.newIntent(getContext(), mFavDom.getId(), 2));
            }
            mMenuItemFav.setChecked(!mMenuItemFav.isChecked());
            updateMenuItemFav();
        }
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return controlZalaChannelPlayer.onKeyController(v, keyCode, event);
    }

    /**
     * Shows the base spinner and the swipe spinner, and hides the message block so it never
     * overlaps loading. The null checks cover calls made before binding or after unbinding.
     */
    @Override
    protected void showLoadingBlock() {
        super.showLoadingBlock();
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(true);
        if (blockMessage != null)
            blockMessage.setVisibility(View.GONE);
    }

    /**
     * Stops the swipe spinner as well as the base loading view; the message block is left as it
     * is.
     */
    @Override
    protected void hideLoadingBlock() {
        super.hideLoadingBlock();

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The swipe spinner is stopped immediately. Top and both-direction pulls page back and
        // bottom pulls page forward, each only when no loader runs.
        hideLoadingBlock();
        LoaderManager lm = mContext.getSupportLoaderManager();
        switch (direction) {
            case BOTH:
            case TOP:
                if (!lm.hasRunningLoaders()) {
                    lm.restartLoader(ID_LOADER_PREV_DAY, null, BaseEpgPlayFragment.this);
                }
                break;
            case BOTTOM:
                if (!lm.hasRunningLoaders()) {
                    lm.restartLoader(ID_LOADER_NEXT_DAY, null, BaseEpgPlayFragment.this);
                }
                break;
        }
    }

    /**
     * Stores the title in the base class field that the no-argument update reads.
     */
    @Override
    public void updateToolbarTitle(String resStringTitle) {
        mResStringTitle = resStringTitle;
        super.updateToolbarTitle();
    }

    /**
     * Stores the event's click kind, channel and duration. actionPlayer 0 and 1 turn playback on
     * and 2 turns it off; other values keep the old setting. It then clears the controller's play
     * state and restarts the state loader with the change flag true.
     */
    protected void onSelectedChannelEvent(SelectedChannelEvent event) {
        isDoubleClick = event.isDoubleClick;
        mChannelId = event.channelId;
        mChannelDuration = event.duration;

        switch (event.actionPlayer) {
            case 0:
            case 1:
                mPlayerEnable = true;
                break;
            case 2:
                mPlayerEnable = false;
                break;

        }

        controlZalaChannelPlayer.setPlayState(null);
        Bundle args = new Bundle();
        args.putLong(ARGS_CHANNEL_ID, mChannelId);
        args.putLong(ARGS_SELECTED_EPG, mSelectedEpgDomainId);
        args.putBoolean(ARGS_CHANGE_CHANNEL, true);
        mContext.getSupportLoaderManager().restartLoader(mChannelLoaderId, args, epgPlayStateLoaderCallbacks);
    }

    /**
     * subscriptionEnd disables playback first, so checkPlayerStatus tears the player down.
     */
    private void showBlockDialogIfNeed() {
        checkPlayerStatus();
        showBlockMessageIfNeed();
    }

    private void showBlockMessageIfNeed() {
        if (!mPlayerEnable) {
            blockMessageLayout.setVisibility(View.GONE);
            btnShowServices.setVisibility(View.GONE);
        } else {
            blockMessageLayout.setVisibility(View.GONE);
            btnShowServices.setVisibility(View.GONE);
        }
    }

    @Override
    public void subscriptionEnd() {
        mPlayerEnable = false;
        showBlockDialogIfNeed();
    }


    /**
     * When disabled, it stops, hides and destroys the controller and stops subscription checking.
     * When enabled, it shows the player and stops subscription checking before starting it again
     * with the current promoManager.
     */
    private void checkPlayerStatus() {
        if (!mPlayerEnable) {
            controlZalaChannelPlayer.onStop();
            controlZalaChannelPlayer.hidePlayer();

            controlZalaChannelPlayer.onDestroy();
            checkSubscriptionManager.onStop();
        } else {
            controlZalaChannelPlayer.showPlayer();
            checkSubscriptionManager.onStop();
            checkSubscriptionManager.onStart(promoManager, this);
        }
    }

    /**
     * Treats the price as hundredths. Example: 12345 gives intpart 123 and remainder 45, which
     * makes "123.45". The double is truncated to an int first.
     */
    private String getPriceString(ServiceDomain domain) {
        int price = (int) domain.service.getPrice().doubleValue();
        int intpart = price / 100;
        return intpart + "." + (price - intpart * 100);
    }

    /**
     * States 1 and 3 pick different message strings, each filled with the service name and price.
     * Any other state, or a missing promo service, leaves the message empty.
     */
    private void showAccesErrorMessage(TextView textView) {
        String message = "";

        if (promoManager!=null && promoManager.getDomain() != null && promoManager.getDomain().service != null) {
            String name = promoManager.getDomain().service.getName();
            String price = getPriceString(promoManager.getDomain());
            switch (promoManager.getState()) {
                case 1:
                    message = getString(R.string.message_channel_continue_service_multirum, name, price);
                    break;
                case 3:
                    message = getString(R.string.message_channel_continue_service_non_multirum, name, price);
                    break;
            }
        }
        textView.setText(Html.fromHtml(message));
    }


    protected void showMsgBlock() {
        if (blockMessage != null) {
            blockMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the menu is not created yet the item is null and nothing changes. Otherwise the
     * favourite is looked up by the stored login and mChannelId, and its presence sets the check
     * state.
     */
    private void initMenuItemFav() {
        mMenuItemFav = getMenuItem(R.id.menuItemFav);
        if (mMenuItemFav != null) {
            String login = PreferenceUtils.getKeyLoginForFavourites();
            mFavDom = FavoriteDomain.load(getContext(), login, mChannelId);
            mMenuItemFav.setChecked(mFavDom != null);
            updateMenuItemFav();
        }
    }


    /**
     * Reached only after mMenuItemFav has been found; it just mirrors the check state in the icon
     * and title.
     */
    private void updateMenuItemFav() {

        if (mMenuItemFav.isChecked()) {
            mMenuItemFav.setIcon(R.drawable.ic_ab_favorite_check_normal);
            mMenuItemFav.setTitle(R.string.menu_item_title_fav_del);
        } else {
            mMenuItemFav.setIcon(R.drawable.ic_ab_favorite_no_check_normal);
            mMenuItemFav.setTitle(R.string.menu_item_title_fav_add);
        }
    }


    /**
     * Besides setting the title, it pages backward once when the list already shows its first row,
     * so earlier rows are requested without waiting for a scroll.
     */
    private void updateToolbar() {
        if (controlZalaChannelPlayer != null) {
            updateToolbarTitle(controlZalaChannelPlayer.getPlayedEpgName());
        }
        if (getLayoutManager().findFirstVisibleItemPosition() == 0) {
            mContext.getSupportLoaderManager().restartLoader(ID_LOADER_PREV_DAY, null, BaseEpgPlayFragment.this);
        }
    }

    /**
     * The fetcher crops programme images to the configured screenshot size and is used for the
     * expanded row in onBindViewHolder.
     */
    private void initScreenParams() {
        int width = getResources().getDimensionPixelSize(R.dimen.epg_programm_screen_width);
        int height = getResources().getDimensionPixelSize(R.dimen.epg_programm_screen_height);
        mProgrammScreenFetcher = IconFetcher.buildItemCrop(mContext, width, height);
    }


    /**
     * Posting delays the scroll until the list has handled pending layout; any exception from the
     * scroll is caught and printed.
     */
    private void setSelectionFromTop() {
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapter != null) {
                        int position = mAdapter.getEpgPositionById(controlZalaChannelPlayer.getSelectedOnlineEpgId());
                        getLayoutManager().scrollToPositionWithOffset(position, 50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * duration is divided by 24 into whole days: 72 gives period 3. The window starts period days
     * before today at midnight and holds period + 4 days, here 7, from today minus 3 through today
     * plus 3. The start index defaults to period (today) unless the selected programme starts on
     * one of these days, in which case that index is used. All three cursors start there.
     */
    private void initTwoWeek(int duration) {
        int period = duration / 24;
        DateTime start = DateTime.now().minusDays(period).withTimeAtStartOfDay();
        DateTime target = null;
        if (mSelectedEpgDomain != null) {
            target = new DateTime(mSelectedEpgDomain.epg.getStartDate()).withTimeAtStartOfDay();
        }
        mTwoWeek = new ArrayList<>();
        int targetIndex = period;
        for (int i = 0; i <= period + 3; i++) {
            DateTime day = start.plusDays(i).withTimeAtStartOfDay();
            if (target != null && day.isEqual(target)) {
                targetIndex = i;
            }
            mTwoWeek.add(day);
        }
        mPositionStart = targetIndex;
        mPositionPrev = targetIndex;
        mPositionNext = targetIndex;
    }

    /**
     * NEXT_DAY and PREV_DAY change their cursor before reading, so the cursor keeps moving even
     * when the resulting index is out of range and null comes back.
     */
    private DateTime getDateInPeriod(int id) {
        DateTime result = null;
        switch (id) {
            case TODAY:
                result = getDate(mPositionStart);
                break;
            case NEXT_DAY:
                result = getDate(++mPositionNext);
                break;
            case PREV_DAY:
                result = getDate(--mPositionPrev);
                break;
        }
        return result;
    }

    /**
     * Returns null outside 0 to size minus 1, which onCreateLoader turns into an EmptyLoader.
     */
    private DateTime getDate(int position) {
        DateTime result = null;
        if (position < 0 || position >= mTwoWeek.size()) {
            return null;
        }
        result = mTwoWeek.get(position);
        return result;

    }

    private boolean isLastEnableDay() {
        return mPositionPrev <= 0;
    }

    /**
     * Destroys the schedule, day-paging and promo loaders; the mChannelLoaderId state loader is
     * left in place.
     */
    private void destroyLoaders() {
        LoaderManager lm = mContext.getSupportLoaderManager();
        int[] ids = {mCustomRandomIdLoader, ID_LOADER_PREV_DAY, ID_LOADER_NEXT_DAY, ID_PROMO_LOADER};
        for (int id : ids) {
            lm.destroyLoader(id);
        }
    }

    /**
     * Restarts the ping only when a thread exists and asks for it; with no thread it does nothing.
     */
    private void checkNeedToPing() {
        if (pingThread != null && pingThread.isNeedToPing()) {
            startPing();
        }
    }

    /**
     * After switching the channel, the existing cases decide whether to scroll the list to the
     * selected online programme and whether to check the ping.
     */
    private void onChangeChannel(long channelId, boolean isDoubleClick) {
        onChangeChannel();
        if (isDoubleClick) {
            if (controlZalaChannelPlayer.getPlayedChannelId() == channelId) {    // Двойной клик на играющем канале
                setSelectionFromTop();
            } else {
                if (controlZalaChannelPlayer.getSelectedChannelId() == channelId) { // Двойной клик на выбранном но не играющем канале
                    setSelectionFromTop();
                    checkNeedToPing();
                } else { // Двойной клик на невыбранном и неигравшем канале
                    checkNeedToPing();
                }
            }
        } else {
            if (controlZalaChannelPlayer.getSelectedChannelId() == channelId) { // Одинарный клик на выбранном канале
                setSelectionFromTop();
            }
        }

    }

    /**
     * mSelectedEpgDomain is cleared before initTwoWeek so the new window starts at today. The
     * cursors are reset before the loaders are destroyed and the schedule loader is restarted, so
     * its onCreateLoader reads the fresh start index. The parameter shadows the field it assigns.
     */
    private void afterChangeChannel(long mChannelId, int duration) {
        {
            this.mChannelId = mChannelId;
            updateChannelTitle(controlZalaChannelPlayer.getSelectedChannelName());
            updateToolbar();
            mSelectedEpgDomain = null;
            initTwoWeek(duration);
            updateToolbarTitle(controlZalaChannelPlayer.getPlayedEpgName());
            destroyLoaders();
            mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, BaseEpgPlayFragment.this);
        }
    }

    /**
     * Shows the epg title string, a space, then the controller's selected channel name.
     */
    private void updateChannelTitle(String title) {
        tvChannelTitle.setText(getResources().getString(R.string.title_epg) + " " + title);

    }

    //Устанавливаем или убираем таймер записи

    private void setOrRemoveRecord(EPGDomain epgDomain) {
        // Only programmes that have not started reach the server task; ended and running ones get
        // the same no-future toast. Example: a 20:00 to 21:00 slot checked at 20:30 fails the
        // second test.
        if (epgDomain.epg.getEndDate().getTime() < System.currentTimeMillis()) {
            ToastUtils.show(getContext(), R.string.channel_records_no_future);
            return;
        } else if (epgDomain.epg.getStartDate().getTime() < System.currentTimeMillis() && epgDomain.epg.getEndDate().getTime() > System.currentTimeMillis()) {
            ToastUtils.show(getContext(), R.string.channel_records_no_future);
            return;
        }
        // The task receives the row's current record, and its onPostExecute updates that row.
        new SetRecordToServerTask(getContext(), epgDomain, epgDomain.record).execute();

    }

    /**
     * Updates the row's record from the result. SET_RECORD reloads the record saved for the
     * programme id, UNSET_RECORD clears it, and both refresh the list. While the fragment is
     * attached, the result's message is toasted for every outcome.
     */
    public class SetRecordToServerTask extends SetRecordBaseTask {

        public SetRecordToServerTask(Context context, EPGDomain epg, RecordedProgramDomain record) {
            super(context, epg, record);
        }

        @Override
        protected void onPostExecute(ESetRecordResult result) {
            super.onPostExecute(result);
            if (isAdded()) {
                switch (result) {
                    case SET_RECORD:
                        mEpgD.record = RecordedProgramDomain.loadByEpgId(getContext(), mEpgD.epg.getId());
                        mAdapter.notifyDataSetChanged();

                        break;
                    case UNSET_RECORD:
                        mEpgD.record = null;
                        mAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;

                }
                ToastUtils.show(getContext(), result.getMessageId());
            }
        }
    }

    //Устанавливаем или убираем напоминание


    private void setOrRemoveNotification(EPGDomain epgDomain, boolean addNotification) {
        // Ended and running programmes are rejected, each with its own toast. Adding builds and
        // saves a NotificationDomain and, only if the save succeeds, attaches it and starts
        // NotificationService with code 0. Removing needs an attached notification; it starts the
        // service with code 2 and detaches the notification. The list refreshes on every path past
        // the time checks.
        if (epgDomain.epg.getEndDate().getTime() < System.currentTimeMillis()) {
            ToastUtils.show(getContext(), R.string.channel_notification_finished_programm);
            return;
        } else if (epgDomain.epg.getStartDate().getTime() < System.currentTimeMillis() && epgDomain.epg.getEndDate().getTime() > System.currentTimeMillis()) {
            ToastUtils.show(getContext(), R.string.channel_notification_started_programm);
            return;
        }
        if (addNotification) {
            NotificationDomain domain = new NotificationDomain(epgDomain, getContext().getContentResolver());
            if (domain.save(getContext().getContentResolver())) {
                epgDomain.notification = domain;
                getActivity().startService(ANotificationService.newIntent(getActivity(), domain.getId(), 0, NotificationService.class));
            }
        } else if (epgDomain.notification != null) {
            getActivity().startService(ANotificationService.newIntent(getActivity(), epgDomain.notification.getId(), 2, NotificationService.class));
            epgDomain.notification = null;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only asks the existing thread to stop; the field keeps the old reference, which onResume
     * inspects.
     */
    private void stopPingThread() {
        if (pingThread != null) {
            pingThread.stopHandler();
        }
    }

    /**
     * Unblocks the controller, then starts a new thread bound to it.
     */
    private void startPingThread() {
        if (controlZalaChannelPlayer != null)
            controlZalaChannelPlayer.setBlocked(false);
        pingThread = new PingThread(mContext, controlZalaChannelPlayer);
        pingThread.start();
    }


    /*-----------------------------Ping-----------------------------*/

    private void startPing() {
        // Stopping first halts the old thread's handler before the field is overwritten.
        stopPingThread();
        startPingThread();
    }


    /*--------------ViewHolder for Item-------------------*/
    class EpgViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTime, tvName, tvDescription, descriptionFullView;
        public ImageView ivRecord, ivNotification, ivNotificationIndicator;
        public ImageProgressLayout ivProgrammScreenshot;
        public ProgressBar progressBar;
        public View addNotificationLayout, addRecordLayout,
                layoutSelected, playing, play, contentDescriptionView, accessInteractiveLayout;
        /**
         * Set on every bind, so click handling targets the programme currently shown in the row.
         */
        private EPGDomain epgInVh;
        /**
         * Per-holder flag: the first tap on the now-playing row expands it, and a second tap
         * starts the programme and collapses the list.
         */
        private boolean isOpenNowPlayPosition = false;
        private OnDoubleClickListener itemListener = new OnDoubleClickListener() {
            @Override
            public void onSingleItemClick(View v) {
                // Any other view, such as the row itself, toggles expansion. On the row at
                // nowPlayPosition the first tap opens it and the second plays it. Elsewhere a tap
                // opens the row, or closes it if it is already open. setOpenItem(-1) closes all
                // rows.
                switch (v.getId()) {
                    case R.id.play: {
                        runEpg(epgInVh);
                        break;
                    }
                    case R.id.addNotificationLayout: {
                        boolean needToNotify = epgInVh.notification == null;
                        setOrRemoveNotification(epgInVh, needToNotify);
                        break;
                    }
                    case R.id.addRecordLayout: {
                        setOrRemoveRecord(epgInVh);
                        break;
                    }
                    default:
                        int position = getLayoutPosition();

                        if (nowPlayPosition == position) {
                            if (isOpenNowPlayPosition == true) {
                                isOpenNowPlayPosition = false;
                                runEpg(epgInVh);
                                mAdapter.setOpenItem(-1);
                            } else {
                                isOpenNowPlayPosition = true;
                                mAdapter.setOpenItem(position);
                            }
                        } else {
                            if (mAdapter.getOpenPos() == position) {
                                mAdapter.setOpenItem(-1);
                            } else {
                                mAdapter.setOpenItem(position);
                            }
                        }
                        break;
                }
            }

            // A double tap plays the row's programme directly, skipping the expansion step.
            @Override
            public void onDoubleItemClick(View v) {
                runEpg(epgInVh);
            }
        };

        /**
         * The row itself always takes taps. The play, reminder and record buttons are wired only
         * when isEnableEpgClick is true, which the adapter passes from its mPlayerEnable.
         */
        public EpgViewHolder(View itemView, boolean isEnableEpgClick) {
            super(itemView);
            // findViews
            tvTime = itemView.findViewById(R.id.tvTime);
            tvName = itemView.findViewById(R.id.tvName);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            ivProgrammScreenshot = itemView.findViewById(R.id.ivProgrammScreenshot);
            descriptionFullView = itemView.findViewById(R.id.tvDescriptionFull);
            contentDescriptionView = itemView.findViewById(R.id.contentDescriptionBlock);
            progressBar = itemView.findViewById(R.id.progressBar);
            layoutSelected = itemView.findViewById(R.id.layoutSelected);
            playing = itemView.findViewById(R.id.playing);
            play = itemView.findViewById(R.id.play);
            ivNotification = itemView.findViewById(R.id.ivNotification);
            ivNotificationIndicator = itemView.findViewById(R.id.ivNotificationIndicator);
            addNotificationLayout = itemView.findViewById(R.id.addNotificationLayout);
            accessInteractiveLayout = itemView.findViewById(R.id.accessInteractive);
            ivRecord = (ImageView) itemView.findViewById(R.id.ivRecord);
            addRecordLayout = itemView.findViewById(R.id.addRecordLayout);
            // set click listeners
            itemView.setOnClickListener(itemListener);
            if (isEnableEpgClick) {
                play.setOnClickListener(itemListener);
                addNotificationLayout.setOnClickListener(itemListener);
                addRecordLayout.setOnClickListener(itemListener);
            }
        }


        /**
         * NpvrLoader resolves the record for the programme first, and onChangeEpg then reports
         * whether playback switched. Only on a switch are the title, list, DRM token (when hqUrl
         * is set) and ping updated; the panel collapses either way.
         */
        private void runEpg(EPGDomain epgDomain) {
            new NpvrLoader(getActivity(), epgDomain, new NpvrLoader.Callback() {
                @Override
                public void onSuccress(RecordedProgramDomain record) {
                    epgDomain.record = record;
                    boolean isRun = controlZalaChannelPlayer.onChangeEpg(epgDomain, mEpgSwitcherOn, true);
                    if (isRun) {
                        updateToolbarTitle(epgDomain.epg.getName());
                        mAdapter.notifyDataSetChanged();
                        if (!TextUtils.isEmpty(hqUrl)) {
                            updateDrmToken(epgDomain);
                        }
                        checkNeedToPing();
                    }
                    mSlidingUpPanelLayout.collapsePanel();
                }
            }).execute();
        }
    }
    /*--------------Head Item-------------------*/

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView tvSectionName;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvSectionName = itemView.findViewById(R.id.tvSectionName);

        }
    }

    /**
     * List adapter with sticky day headers. Rows are coloured by programme status, mark the
     * selected online and played programmes, and expose reminder, record and play controls
     * depending on the app variant and channel rights.
     */
    public class EpgAdapter extends BaseRecyclerArrayAdapter<EPGDomain, EpgViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        private final String TIME_FORMAT = "HH:mm";
        /**
         * Position of the single expanded row, or -1 for none. It resets whenever rows are added,
         * because positions shift.
         */
        private int mOpenPos = -1;
        /**
         * Formats start times as hours and minutes in the device's default time zone.
         */
        private SimpleDateFormat timeFormat = new SimpleDateFormat(TIME_FORMAT);
        private boolean mPlayerEnable;
        private EAppVariant mAppVariant;

        private ColorStateList csl;
        private ColorStateList pastCsl;
        private String epgDescription;
        private boolean mIsRecordAccess, mIsTstv;


        /**
         * Channel rights are read only when rows exist; with an empty list the record and
         * time-shift flags stay false. Record access needs a non-empty nPVR channel id, OTT DVR
         * flag 1 and record access. Time shift needs OTT DVR and access to previous programmes.
         * The controller marks the channel as time-shift capable only when the played programme
         * also has status 0.
         */
        public EpgAdapter(Context context, int layoutId, List<EPGDomain> objects, long channelId, boolean playerEnable) {
            super(context, layoutId, objects);
            mPlayerEnable = playerEnable;
            mAppVariant = BaseBuildConfigConstants.APP_VARIANT;
            csl = ContextCompat.getColorStateList(context, R.color.epg_item_text_selector);
            pastCsl = ContextCompat.getColorStateList(context, R.color.epg_past_item_text_selector);
            epgDescription = mRes.getString(R.string.epg_description);

            if (objects == null || objects.isEmpty()) {
                return;
            } else {
                ChannelDomain channelDomain = ChannelDomain.load(BaseEpgPlayFragment.this.getContext().getContentResolver(), channelId);
                if (channelDomain != null) {
                    boolean hasRec = !TextUtils.isEmpty(channelDomain.channel.getnPVRChannelID());
                    boolean isOttDvr = channelDomain.channel.getOttDvr() == 1;
                    boolean isAccessRecord = channelDomain.isAccessRecord();
                    boolean isAccessPrevious = channelDomain.isAccessPrevious();

                    mIsRecordAccess = hasRec && isOttDvr && isAccessRecord;
                    mIsTstv = isOttDvr && isAccessPrevious;
                    controlZalaChannelPlayer.setTstvChannel(mIsTstv && ContentWorkerEpgUtils.getStatusEpg(controlZalaChannelPlayer.getPlayedEpg()) == 0);
                }
            }


        }

        @Override
        public EpgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Tablet mode inflates list_item_epg and any other mode list_item_epg_phone.
            return mCurMode == AdapterMode.TABLET ? new EpgViewHolder(mInflater.inflate(R.layout.list_item_epg, parent, false), mPlayerEnable)
                    : new EpgViewHolder(mInflater.inflate(R.layout.list_item_epg_phone, parent, false), mPlayerEnable);
        }

        @Override
        public void onBindViewHolder(final EpgViewHolder holder, int position) {
            final EPGDomain epg = getItem(position);
            holder.epgInVh = epg;
            holder.tvTime.setText(timeFormat(epg.epg.getStartDate().getTime()));
            holder.tvName.setText(epg.epg.getName());
            holder.tvDescription.setText(epg.epg.getDescription() != null ? epg.epg.getDescription() : "");


            // Status 0 records this row as nowPlayPosition and shows play. Status 2 uses the past
            // colours and shows play. Any other status hides play and shows the reminder button.
            int statusEpg = ContentWorkerEpgUtils.getStatusEpg(epg);
            switch (statusEpg) {
                case 0:
                    nowPlayPosition = position;
                    updateTextColors(this.csl, holder.tvTime, holder.tvName, holder.tvDescription);
                    holder.play.setVisibility(View.VISIBLE);
                    holder.addNotificationLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    updateTextColors(this.pastCsl, holder.tvTime, holder.tvName, holder.tvDescription);
                    holder.play.setVisibility(View.VISIBLE);
                    holder.addNotificationLayout.setVisibility(View.GONE);
                    break;
                default:
                    updateTextColors(this.csl, holder.tvTime, holder.tvName, holder.tvDescription);
                    holder.play.setVisibility(View.GONE);
                    holder.addNotificationLayout.setVisibility(View.VISIBLE);
            }
            holder.layoutSelected.setSelected(position == mOpenPos);
            // Only the open row loads its screenshot and builds the full description. The bold
            // span covers exactly the label's characters, not the following space or the
            // description.
            if (position == mOpenPos) {
                holder.contentDescriptionView.setVisibility(View.VISIBLE);
                holder.ivProgrammScreenshot.setStub();
                holder.ivProgrammScreenshot.showProgress();
                mProgrammScreenFetcher.loadNameImage(epg.epg.getLogo(), holder.ivProgrammScreenshot);
                String description = "";
                if (epg.epg.getDescription() != null) {
                    description = epg.epg.getDescription();
                }

                Spannable dSpannable = new SpannableString(epgDescription + " " + description);
                dSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, epgDescription.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.descriptionFullView.setText(dSpannable);
            } else {
                holder.contentDescriptionView.setVisibility(View.GONE);
            }

            // The programme the controller reports as selected online shows a progress bar in
            // place of its short description.
            if (epg.epg.getId() == controlZalaChannelPlayer.getSelectedOnlineEpgId()) {
                holder.tvDescription.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(controlZalaChannelPlayer.getSelectedOnlineProgress());

            } else {
                holder.tvDescription.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
            }
            // The played programme gets the playing background; resource 0 clears it on recycled
            // rows.
            if (epg.epg.getId() == controlZalaChannelPlayer.getPlayedEpgId()) {
                holder.playing.setBackgroundResource(R.drawable.bg_list_item_playing);
            } else {
                holder.playing.setBackgroundResource(0);
            }

            // The interactive badge shows only for the ZALA variant, on programmes that allow time
            // shift on a time-shift channel. INVISIBLE keeps its space in the layout.
            if (EAppVariant.ZALA == mAppVariant) {
                if (epg.epg.getTstvAllowed() && mIsTstv) {
                    holder.accessInteractiveLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.accessInteractiveLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.accessInteractiveLayout.setVisibility(View.INVISIBLE);
            }

            // Four variants hide the reminder and record icons. The others show the reminder state
            // and, for status-1 programmes on record-capable channels, a record button that
            // reflects any existing record.
            if (mAppVariant != EAppVariant.MOYO &&
                    mAppVariant != EAppVariant.RNET &&
                    mAppVariant != EAppVariant.TRANCOM &&
                    mAppVariant != EAppVariant.ZEBRA) {

                if (epg.notification == null) {
                    holder.ivNotification.setImageResource(R.drawable.ic_list_remind_normal);
                    holder.ivNotificationIndicator.setVisibility(View.INVISIBLE);
                } else {
                    holder.ivNotification.setImageResource(R.drawable.ic_list_remind_selcted);
                    holder.ivNotificationIndicator.setImageResource((position == mOpenPos) ? R.drawable.ic_remind_focused : R.drawable.ic_remind_default);
                    holder.ivNotificationIndicator.setVisibility(View.VISIBLE);
                }
                if (mIsRecordAccess && statusEpg == 1) {
                    holder.addRecordLayout.setVisibility(View.VISIBLE);
                    if (epg.record == null) {
                        holder.ivRecord.setImageResource(R.drawable.ic_list_record_normal);
                    } else {
                        holder.ivRecord.setImageResource(R.drawable.ic_list_record_selected);
                    }
                } else {
                    holder.addRecordLayout.setVisibility(View.GONE);
                }
            } else {
                holder.ivNotification.setVisibility(View.GONE);
                holder.ivNotificationIndicator.setVisibility(View.GONE);
                holder.ivRecord.setVisibility(View.GONE);
            }

            // Applied last so it overrides the status switch: without time shift, no row shows
            // play.
            if (!mIsTstv)
                holder.play.setVisibility(View.GONE);
        }


        private String timeFormat(long time) {
            return timeFormat.format(time).toString();
        }

        /**
         * Rows without an item share header id 0.
         */
        @Override
        public long getHeaderId(int position) {

            return getItem(position) != null ? getItem(position).getHeaderIdForRecyclerView() : 0;
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
            HeaderViewHolder holder = (HeaderViewHolder) viewholder;
            holder.tvSectionName.setText(getItem(position).getDateStr());

        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {

            return new HeaderViewHolder(mInflater.inflate(R.layout.list_item_epg_section, parent, false));

        }


        /**
         * Existing rows shift down by the number prepended, so scrolling to that count keeps the
         * previous first row at the top. Example: prepending 20 rows scrolls to index 20.
         */
        public void addItemsInBeginning(List<EPGDomain> data) {
            mOpenPos = -1;
            int dataSize = data.size();
            addAllInBeginning(data);
            getLayoutManager().scrollToPositionWithOffset(dataSize, 0);
        }

        /**
         * The open row resets because its index is not tracked across additions.
         */
        public void addItemsInEnd(List<EPGDomain> data) {
            mOpenPos = -1;
            addAll(data);
        }

        /**
         * Linear search over the rows; null ids are skipped, and no match returns 0.
         */
        public int getEpgPositionById(long epgId) {
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).epg.getId() != null && mItems.get(i).epg.getId().equals(epgId)) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * Setting -1 closes every row; the whole list is rebound so the old and new open rows both
         * redraw.
         */
        public void setOpenItem(int index) {
            mOpenPos = index;
            this.notifyDataSetChanged();
        }

        public int getOpenPos() {
            return mOpenPos;
        }


        public void updateTextColors(ColorStateList colorStateList, TextView... textViews) {
            for (TextView tv : textViews) {
                tv.setTextColor(colorStateList);
            }
        }
    }

}
