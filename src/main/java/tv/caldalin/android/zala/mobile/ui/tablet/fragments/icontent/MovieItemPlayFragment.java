/*
 * Plays one film or series episode in the shared player on a tablet content screen, lists films of
 * the same genres below it, and runs the intro-view and purchase flow. onActivityCreated restarts
 * a DRM-aware movie loader. Its result fills in the URLs, purchase flag and DRM parameters,
 * restarts the genre loader and starts the first URL. Bus events switch the film, open intro-view
 * dialogs, stop the player or resume it after a purchase. Lifecycle callbacks are forwarded to
 * ControlZalaMoviePlayer and start or stop the ping thread and the intro message thread; onPause
 * records whether the intro thread was in its last stage so onResume can restart it the same way.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import java.util.List;

import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.event.BusProvider;
import tv.caldalin.android.base.event.BuyContentEvent;
import tv.caldalin.android.base.event.BuySuccessPlayerResume;
import tv.caldalin.android.base.event.CancelIntroViewEvent;
import tv.caldalin.android.base.event.SelectedMovieEvent;
import tv.caldalin.android.base.event.StartIntroViewEvent;
import tv.caldalin.android.base.event.StopPlayerEvent;
import tv.caldalin.android.base.loaders.async.MovieByIdWithDrmLoader;
import tv.caldalin.android.base.loaders.cursors.SearchMoviesByGenresLoader;
import tv.caldalin.android.base.model.MetaContentState;
import tv.caldalin.android.base.player.ControlZalaMoviePlayer;
import tv.caldalin.android.base.player.PingThread;
import tv.caldalin.android.base.player.ZalaMoviePlayer;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.BaseListLoaderFragment;
import tv.caldalin.android.base.ui.dialogs.ADialog;
import tv.caldalin.android.base.ui.dialogs.AlertDialogFragment;
import tv.caldalin.android.base.utils.CheckCatalogUtil;
import tv.caldalin.android.base.utils.IconFetcher;
import tv.caldalin.android.base.utils.IntroViewVodUtils;
import tv.caldalin.android.base.utils.generics.ArrayUtils;
import tv.caldalin.android.sdk.sdp.objects.MetaContent;
import tv.caldalin.android.sdk.sdp5.objects.DRMToken;
import tv.caldalin.android.smartplayer.model.DRMParams;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.adapter.MoviesAdapter;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.serials.SerialSeasonsAndSeriesFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu.MovieItemInfoFragment;

public class MovieItemPlayFragment extends BaseListLoaderFragment<List<MovieDomain>> implements View.OnKeyListener, IntroViewVodUtils.ISendBuyEvent {
    /**
     * Bundle keys written by the two newInstance factories. The three serial keys are read only in
     * onCreateView; the rest are read in onCreate.
     */
    protected static final String ARGS_MOVIE_SEASON_SELECT = "args_movie_season_select";
    protected static final String ARGS_SERIAL_ID = "args_serial_id";
    protected static final String ARGS_MOVIE_IS_SERIAL = "args_movie_is_serial";
    private static final String ARGS_MOVIE_ID = "args_movie_id";
    private static final String ARGS_MOVIE_NAME = "args_movie_name";
    private static final String ARGS_MOVIE_URL_TR = "args_movie_url_tr";
    private static final String ARGS_MOVIE_GENRES_IDS = "args_movie_genres_ids";
    private static final String ARGS_MOVIE_URL = "args_movie_url";
    private static final String ARGS_MOVIE_PURCHASED = "args_movie_purchased";
    private static final String ARGS_MOVIE_DURATION = "args_movie_duration";
    private static final String ARGS_MOVIE_LOGO = "args_movie_logo";

    /**
     * State of the film now shown. It starts from the arguments, is overwritten by the movie
     * loader result and by SelectedMovieEvent, and is what every startNewUrl call plays.
     */
    private String mMovieName;
    private long mMovieId;
    private String mMovieUrlTr;
    private String mMovieGenres;
    private String mMovieUrl;
    private Boolean mMoviePurchased;
    private long mMovieDuration;
    private String mMovieLogo;

    @BindView(R.id.gvRecomMovies) RecyclerView gvRecomMovies;
    /**
     * Built in initScreenParams from onActivityCreated, before initViews hands it to the
     * recommendation adapter.
     */
    private IconFetcher mMovieScreenFetcher;
    private ControlZalaMoviePlayer controlZalaMoviePlayer;

    private Unbinder unbinder;
    /**
     * Set when the user accepts the intro-view dialog and cleared on cancel or close. onResume
     * only restarts the intro thread while it is true.
     */
    private boolean introStarted;
    private IntroViewVodUtils.IntroViewMessageThread introMessageThread;
    private IntroViewVodUtils.IntroViewVodState mIntroState;
    /**
     * Set once playback no longer needs the intro thread: free content, a buy request, a
     * successful purchase, or a switch from recommendations.
     */
    private boolean introIsFinished;
    /**
     * Captured in onPause from the running thread, so onResume restarts it in last-stage mode
     * instead of from the start.
     */
    private boolean needRestartIntroThreadOnLastEtap;
    /**
     * Rule id from the last StartIntroViewEvent, forwarded in BuyContentEvent by sendBuy.
     */
    private long mRuleId;
    /**
     * True while scrolling has hidden the player; passed to each startNewUrl call.
     */
    private boolean mSwitcherOn;
    private ZalaMoviePlayer zalaMoviePlayer;
    private boolean isSerial;
    @BindView(R.id.slidingUpPanelLayout) NestedScrollView slidingLayout;
    @BindView(R.id.bgPlayer) LinearLayout bgPlayer;
    @BindView(R.id.recomMoviesContainer) View recomMoviesContainer;
    /**
     * Stays false until startUrlCallback reports the player as shown; until then showPlayer
     * ignores scrolling.
     */
    private boolean playerShow = false;

    private PingThread pingThread;

    /**
     * Factory for a single film; ARGS_MOVIE_IS_SERIAL is not written, so onCreateView reads it as
     * false and shows no series panel.
     */
    public static BaseFragment newInstance(long movieId, String movieName, String movieUrl,
                                           String movieUrlTr, String movieGenres, Boolean moviePurchased, long movieDuration,
                                           String movieLogo) {
        BaseFragment fragment = new MovieItemPlayFragment();
        Bundle args = new Bundle();
        args.putLong(ARGS_MOVIE_ID, movieId);
        args.putString(ARGS_MOVIE_NAME, movieName);
        args.putString(ARGS_MOVIE_URL, movieUrl);
        args.putString(ARGS_MOVIE_URL_TR, movieUrlTr);
        args.putString(ARGS_MOVIE_GENRES_IDS, movieGenres);
        args.putBoolean(ARGS_MOVIE_PURCHASED, moviePurchased);
        args.putLong(ARGS_MOVIE_DURATION, movieDuration);
        args.putString(ARGS_MOVIE_LOGO, movieLogo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory for a series episode. ARGS_MOVIE_PURCHASED is put twice, so the stored value is
     * moviePurchased from the later put.
     */
    public static BaseFragment newInstance(long serialId, long movieId, String movieName, String movieUrl,
                                           String movieUrlTr, String movieGenres, String movieLogo, int seasonSelect,
                                           boolean isSerial, Boolean moviePurchased, long movieDuration) {
        BaseFragment fragment = new MovieItemPlayFragment();
        Bundle args = new Bundle();
        args.putLong(ARGS_MOVIE_ID, movieId);
        args.putString(ARGS_MOVIE_NAME, movieName);
        args.putString(ARGS_MOVIE_GENRES_IDS, movieGenres);
        args.putBoolean(ARGS_MOVIE_PURCHASED, true);
        args.putString(ARGS_MOVIE_LOGO, movieLogo);
        args.putLong(ARGS_SERIAL_ID, serialId);
        args.putInt(ARGS_MOVIE_SEASON_SELECT, seasonSelect);
        args.putBoolean(ARGS_MOVIE_IS_SERIAL, isSerial);
        args.putBoolean(ARGS_MOVIE_PURCHASED, moviePurchased);
        args.putString(ARGS_MOVIE_URL, movieUrl);
        args.putString(ARGS_MOVIE_URL_TR, movieUrlTr);
        args.putLong(ARGS_MOVIE_DURATION, movieDuration);
        fragment.setArguments(args);
        return fragment;
    }

    public MovieItemPlayFragment() {
        // The frame type given to the base class places this fragment in the tablet content area.
        super(IFrame.TABLET_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared so the null check in onResume treats the ping thread as absent until startPing
        // creates one.
        pingThread = null;
        // getArguments() is dereferenced directly, so the fragment must be created through one of
        // the newInstance factories.
        mMovieId = getArguments().getLong(ARGS_MOVIE_ID);
        mMovieName = getArguments().getString(ARGS_MOVIE_NAME);
        mMovieUrl = getArguments().getString(ARGS_MOVIE_URL);
        mMovieUrlTr = getArguments().getString(ARGS_MOVIE_URL_TR);
        mMovieGenres = getArguments().getString(ARGS_MOVIE_GENRES_IDS);
        mMoviePurchased = getArguments().getBoolean(ARGS_MOVIE_PURCHASED);
        mMovieDuration = getArguments().getLong(ARGS_MOVIE_DURATION);
        mMovieLogo = getArguments().getString(ARGS_MOVIE_LOGO);
        // Title the base class shows in the toolbar; updateMovieNameInToolbar replaces it when the
        // film changes.
        mResStringTitle = mMovieName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_movie_item_play, container, false);

        // For a series, a SerialSeasonsAndSeriesFragment is added as a child with the episode id.
        // mMovieId is then replaced by the series id, so the DRM loader, startFirstUrl and sendBuy
        // use the series id. The swap must come after newInstance, or the child would get the
        // series id too.
        isSerial = getArguments().getBoolean(ARGS_MOVIE_IS_SERIAL);
        if (isSerial) {
            view.findViewById(R.id.serialContentFragment).setVisibility(View.VISIBLE);
            long movieSerialId = getArguments().getLong(ARGS_SERIAL_ID);
            int movieSeasonSelect = getArguments().getInt(ARGS_MOVIE_SEASON_SELECT);
            BaseFragment serialFragment = SerialSeasonsAndSeriesFragment.newInstance(movieSerialId, mMovieId, mMovieName, mMovieGenres,
                    mMovieLogo, movieSeasonSelect);
            getChildFragmentManager().beginTransaction().add(R.id.serialContentFragment, serialFragment).commit();
            mMovieId = movieSerialId;
        } else {
            view.findViewById(R.id.serialContentFragment).setVisibility(View.GONE);
        }

        // Binding happens after the findViewById calls; bound views such as slidingLayout are
        // usable from here on until onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initScreenParams();
        // Reserves a block above the content as tall as the player's portrait preview height.
        bgPlayer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ZalaMoviePlayer.getInstance(mContext).getPlayerScreenUtils().getPreviewHeight(Configuration.ORIENTATION_PORTRAIT)));

        controlZalaMoviePlayer = new ControlZalaMoviePlayer(getActivity());
        zalaMoviePlayer = ZalaMoviePlayer.getInstance(mContext);

        // Converts scroll offset to a ratio, e.g. scrollY 40 gives 0.4 and hides the player;
        // scrollY 30 gives 0.3 and shows it, so the switch sits at 30 pixels.
        slidingLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                showPlayer(scrollY / 100.0f);
            }
        });

        // Recommendations stay hidden until the genre loader returns a non-empty list.
        recomMoviesContainer.setVisibility(View.GONE);
        // Position reporting stays locked until the content is known to be free or purchased.
        controlZalaMoviePlayer.lockMediaPositionsSender();
        restartMovieLoader();
        startPing();
    }

    /**
     * Hides the player only when first crossing above 0.3 (mSwitcherOn stops repeated hides), but
     * calls showPlayer on every event at or below 0.3.
     */
    public void showPlayer(float v) {
        if (!playerShow)
            return;
        if (v > 0.3 && !mSwitcherOn) {
            mSwitcherOn = true;
            ZalaMoviePlayer.getInstance(mContext).hidePlayer();
        } else if (v <= 0.3) {
            if (controlZalaMoviePlayer != null)
                ZalaMoviePlayer.getInstance(mContext).showPlayer();
            mSwitcherOn = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        controlZalaMoviePlayer.onResume();
        // Restores the intro countdown after a pause. A purchased state returns at once, which
        // also skips the ping check below.
        if (mIntroState != null) {
            if (mIntroState == IntroViewVodUtils.IntroViewVodState.STATE_PURCHASED) {
                return;
            }
            if (introStarted) {
                // A thread paused in its last stage is rebuilt with isLast set; otherwise an
                // unfinished intro restarts normally.
                if (needRestartIntroThreadOnLastEtap && !introIsFinished) {
                    startThread(mIntroState, true);
                } else if (!introIsFinished) {
                    startThread(mIntroState);
                }
            }
        }
        // Starts a new ping when none exists or the current one reports that it needs to ping.
        if (pingThread == null || pingThread.isNeedToPing()) {
            startPing();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        controlZalaMoviePlayer.onPause();
        // Must be read before stopThread, while the thread still holds its stage.
        if (introMessageThread != null)
            needRestartIntroThreadOnLastEtap = introMessageThread.isLastEtap();
        stopThread();
        // Pinging stops on both pause and stop; onResume starts it again.
        stopPingThread();
    }

    @Override
    public void onStop() {
        super.onStop();
        controlZalaMoviePlayer.onStop();
        stopPingThread();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        controlZalaMoviePlayer.onDestroy();
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Key handling is left entirely to the player controller.
        return controlZalaMoviePlayer.onKeyController(view, i, keyEvent);
    }

    @Subscribe
    public void onStartIntroViewEvent(StartIntroViewEvent event) {
        String text = null;
        String format;
        mIntroState = event.mIntroViewVodState;
        mRuleId = event.mRuleId;
        switch (event.mIntroViewVodState) {
            case STATE_FREE:
                introIsFinished = true;
                controlZalaMoviePlayer.unlockMediaPositionsSender();
                controlZalaMoviePlayer.startNewUrl(mMovieUrl, mMovieUrlTr, mMovieId, mMovieLogo, mMovieName, 0, true, mMovieDuration,
                        mSwitcherOn, startUrlCallback);
                return;
            case STATE_NOT_PURCHASED_NO_INTRO_VIEW:
                // Pauses after a 500 ms delay through a Handler on the current thread's looper,
                // instead of pausing at once.
                stopPlayAsPossible();
                mContext.showDialog(AlertDialogFragment.newInstanceOkCancel(getString(R.string.dialog_title_alert),
                        getString(R.string.message_purchase_no_intro_view), new ADialog.ABtnListener() {
                            @Override
                            public void doOkClick() {
                                sendBuy();
                            }

                            @Override
                            public void doCancelClick() {
                                // Cancel and close both resume the current playback and announce
                                // the refusal on the bus.
                                controlZalaMoviePlayer.resume();
                                BusProvider.getInstanceBus().post(new CancelIntroViewEvent());
                            }

                            @Override
                            public void doCloseClick() {
                                controlZalaMoviePlayer.resume();
                                BusProvider.getInstanceBus().post(new CancelIntroViewEvent());
                            }
                        }));
                return;
            case STATE_NOT_PURCHASED_ONE_MINUTES_INTRO_VIEW:
                text = String.format(getString(R.string.message_purchase_intro_view), "1");
                break;
            case STATE_NOT_PURCHASED_THREE_MINUTES_INTRO_VIEW:
                format = String.format(getString(R.string.message_purchase_intro_view), "3");
                text = format;
                break;
            case STATE_NOT_PURCHASED_FIVE_MINUTES_INTRO_VIEW:
                format = String.format(getString(R.string.message_purchase_intro_view), "5");
                text = format;
                break;
        }

        // Playback is paused while the intro dialog waits for an answer.
        controlZalaMoviePlayer.pause();
        startIntroLogic(text, event);
    }

    private void stopPlayAsPossible() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                controlZalaMoviePlayer.pause();
            }
        }, 500);
    }

    /**
     * On OK the film restarts from position 0 with position reporting locked and seeking disabled,
     * and the intro message thread starts. Cancel or close resumes and posts CancelIntroViewEvent.
     */
    private void startIntroLogic(String message, final StartIntroViewEvent event) {
        mContext.showDialog(AlertDialogFragment.newInstanceOkCancel(getString(R.string.dialog_title_alert),
                message, new ADialog.ABtnListener() {
                    @Override
                    public void doOkClick() {
                        introStarted = true;
                        controlZalaMoviePlayer.lockMediaPositionsSender();
                        controlZalaMoviePlayer.startNewUrl(mMovieUrl, mMovieUrlTr, mMovieId, mMovieLogo, mMovieName, 0, true, mMovieDuration,
                                mSwitcherOn, startUrlCallback);
                        controlZalaMoviePlayer.setCanSeek(false);
                        startMessageThread(event.mIntroViewVodState);
                    }

                    @Override
                    public void doCancelClick() {
                        introStarted = false;
                        controlZalaMoviePlayer.resume();
                        BusProvider.getInstanceBus().post(new CancelIntroViewEvent());
                    }

                    @Override
                    public void doCloseClick() {
                        introStarted = false;
                        controlZalaMoviePlayer.resume();
                        BusProvider.getInstanceBus().post(new CancelIntroViewEvent());
                    }
                }));
    }

    private void startMessageThread(IntroViewVodUtils.IntroViewVodState introViewVodState) {
        // Stops the previous thread's handler before the field is overwritten, so the old
        // countdown does not keep running untracked.
        stopThread();
        startThread(introViewVodState);
    }

    private void stopThread() {
        if (introMessageThread != null) introMessageThread.stopHandler();
    }

    /**
     * Runs after the player starts a URL: records whether the player is visible, which enables
     * showPlayer, and scrolls back to the top.
     */
    private ControlZalaMoviePlayer.StartUrlCallback startUrlCallback = new ControlZalaMoviePlayer.StartUrlCallback() {
        @Override
        public void onStartUrl() {
            playerShow = ZalaMoviePlayer.getInstance(mContext).isPlayerShown();
            slidingLayout.scrollTo(0, 0);
        }
    };

    private void startThread(IntroViewVodUtils.IntroViewVodState introViewVodState, boolean isLast) {
        // Variant that tells the thread it resumes in its last stage.
        introMessageThread = new IntroViewVodUtils.IntroViewMessageThread(mContext, introViewVodState, this,
                controlZalaMoviePlayer, isLast);
        introMessageThread.start();
    }

    private void startThread(IntroViewVodUtils.IntroViewVodState introViewVodState) {
        introMessageThread = new IntroViewVodUtils.IntroViewMessageThread(mContext, introViewVodState, this,
                controlZalaMoviePlayer);
        introMessageThread.start();
    }

    //region =========Loaders=========
    @Override
    public Loader<List<MovieDomain>> onCreateLoader(int id, Bundle args) {
        // Splits the comma-separated genre ids, e.g. "12,45" becomes ["12","45"], and searches
        // films in those genres. It uses mMovieGenres as set when the loader restarts.
        List<String> movieGenresArray = ArrayUtils.listFromStringSeparatedByComma(mMovieGenres);
        return new SearchMoviesByGenresLoader(mContext, movieGenresArray);
    }

    @Override
    protected void initViews(int loaderId, List<MovieDomain> data) {
        super.initViews(loaderId, data);
        if (isAdded() && data != null && !data.isEmpty()) {
            recomMoviesContainer.setVisibility(View.VISIBLE);
            int itemWidth = getResources().getDimensionPixelOffset(R.dimen.content_image_size_movie_width);
            int itemPadding = getResources().getDimensionPixelOffset(R.dimen.padding_8dp);
            gvRecomMovies.setLayoutManager(new GridLayoutManager(getContext(), calculateColumns(getContext(), itemWidth, itemPadding)));
            gvRecomMovies.setAdapter(new MoviesAdapter(mContext, mData, mMovieScreenFetcher, new MoviesAdapter.OnItemClickCallback() {
                @Override
                public void onClick(MovieDomain movie) {
                    // Only in the UC catalog is a click turned into a SelectedMovieEvent marked as
                    // from recommendations. This relies on each item then being a
                    // MetaContentDomain; every click scrolls back to the top.
                    if (CheckCatalogUtil.isUCCatalog()) {
                        MetaContentDomain metaContentDomain = (MetaContentDomain) movie;

                        MovieItemInfoFragment.episodeName = metaContentDomain.metaContent.getEpisodeName();
                        MetaContent metaContent = metaContentDomain.metaContent;
                        BusProvider.getInstanceBus().post(new SelectedMovieEvent(metaContent.getId(), metaContent.getName(),
                                metaContentDomain.getFilmUrl(), metaContentDomain.getTrailerUrl(), metaContentDomain.getGenresIds(),
                                metaContentDomain.isPurchased(), metaContentDomain.getLogo(), true, 0));
                    }
                    slidingLayout.scrollTo(0, 0);
                }
            }));
            gvRecomMovies.setNestedScrollingEnabled(false);
        } else {
            recomMoviesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Columns are the usable width divided by the item's full width, e.g. 1200 px measured minus
     * 2×8 gives 1184, and 1184 / (200 + 2×8) = 5 by integer division. The result depends on
     * slidingLayout having been measured.
     */
    private int calculateColumns(Context context, int itemWidth, int itemPadding) {
        int padding = getResources().getDimensionPixelOffset(R.dimen.padding_8dp);
        int slidingLayoutWidth = slidingLayout.getMeasuredWidth();
        int width = slidingLayoutWidth - (padding * 2);
        final int columns = (width) / (itemWidth + (itemPadding * 2));
        return columns;
    }

    private void restartMovieLoader() {
        // Loads the film with its DRM data by mMovieId and mMovieUrl.
        LoaderManager.LoaderCallbacks<MetaContentState> movieByIdWithDrmLoaderCallbacks = new LoaderManager.LoaderCallbacks<MetaContentState>() {
            @Override
            public Loader<MetaContentState> onCreateLoader(int id, Bundle args) {
                return new MovieByIdWithDrmLoader(mContext, mMovieId, mMovieUrl);
            }

            @Override
            public void onLoadFinished(Loader<MetaContentState> loader, MetaContentState data) {
                // Results arriving after the fragment is detached are dropped.
                if (!isAdded()) {
                    return;
                }

                setMovieParams(data);
                // The film's genres are known once it has loaded: its similar films are those genres' films.
                if (data != null && data.getContent() != null) {
                    mMovieGenres = data.getContent().getGenresIds();
                    mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, MovieItemPlayFragment.this);
                }
                // Starts playback only after the loaded URLs, purchase flag and DRM parameters
                // have been applied by setMovieParams.
                controlZalaMoviePlayer.startFirstUrl(mMovieUrl, mMovieUrlTr, mMovieId, mMovieLogo, 0, mMoviePurchased,
                        mMovieDuration, startUrlCallback);

                if (slidingLayout != null)
                    slidingLayout.scrollTo(0, 0);
            }

            @Override
            public void onLoaderReset(Loader<MetaContentState> loader) {
            }
        };

        // Registered on the activity's LoaderManager, so restarting with the same id replaces any
        // earlier movie load.
        mContext.getSupportLoaderManager().restartLoader(ID_LOADER_MOVIE_WITH_DRM, null, movieByIdWithDrmLoaderCallbacks);
    }

    /**
     * Fixed loader id for the movie-with-DRM load, kept apart from the base class's
     * mCustomRandomIdLoader used for genres.
     */
    private final int ID_LOADER_MOVIE_WITH_DRM = 87662;

    /**
     * Returns without changes when data is null. The purchase flag can only change from false to
     * the loaded value, never back. DRM parameters are applied even when content is null.
     */
    private void setMovieParams(MetaContentState data) {
        if (data == null)
            return;
        MetaContentDomain content = data.getContent();
        if (content != null) {
            hideLoadingBlock();

            if (!mMoviePurchased) {
                mMoviePurchased = content.isPurchased();
            }
            mMovieUrlTr = content.getTrailerUrl();
            mMovieUrl = content.getFilmUrl();
        }
        setDrmParams(data);
    }

    /**
     * Three outcomes: no token list gives null params; an empty list or a null first token gives
     * DRMParams(null, null); otherwise the first token's value, its first license server (or ""
     * when there is none) and its active flag.
     */
    private void setDrmParams(MetaContentState data) {
        if (data.getDrmToken() != null) {
            DRMToken drmToken = null;
            if (data.getDrmToken().size() > 0) {
                drmToken = data.getDrmToken().get(0);
                if (drmToken != null) {
                    String licenseUrl = "";
                    if (drmToken.getLicenseServers() != null) {
                        if (drmToken.getLicenseServers().size() > 0) {
                            licenseUrl = drmToken.getLicenseServers().get(0);
                        }
                    }
                    controlZalaMoviePlayer.setDrmParams(new DRMParams(drmToken.getToken(), licenseUrl, drmToken.isDrmIsActive()));
                    return;
                }
            }
            controlZalaMoviePlayer.setDrmParams(new DRMParams(null, null));
        } else {
            controlZalaMoviePlayer.setDrmParams(null);
        }
    }

    //region =======Event callbacks=======
    @Subscribe
    public void onSelectRecomMovie(SelectedMovieEvent event) {
        // Both flags are taken before the fields are overwritten: the first from the previous
        // film's purchase state, the second true only for a purchased film not picked from
        // recommendations.
        boolean needToUnlockSender = mMoviePurchased;
        boolean needToUnlockSenderOnlyFromRecomAndNotPurchased = event.moviePurchased && !event.fromRecommended;
        // A recommended pick discards any running intro, so onResume will not restart it.
        if (event.fromRecommended) {
            introStarted = false;
            mIntroState = null;
            needRestartIntroThreadOnLastEtap = false;
            introIsFinished = true;
            stopThread();
        }

        mMovieId = event.movieId;
        mMovieName = event.movieName;
        mMovieUrl = event.movieUrl;
        mMovieUrlTr = event.movieUrlTr;
        mMovieGenres = event.movieGenres;
        mMoviePurchased = event.moviePurchased;
        mMovieLogo = event.movieLogo;

        // Previous film purchased: unlock, start, then lock again unless the new film is purchased
        // and not from recommendations. Otherwise the lock state is set before starting.
        // mMovieDuration is not taken from the event, so the previous value is passed.
        if (needToUnlockSender) {
            controlZalaMoviePlayer.unlockMediaPositionsSender();
            controlZalaMoviePlayer.startNewUrl(mMovieUrl, mMovieUrlTr, mMovieId, mMovieLogo, mMovieName, 0, !event.fromRecommended,
                    mMovieDuration, mSwitcherOn, startUrlCallback);
            if (!needToUnlockSenderOnlyFromRecomAndNotPurchased) controlZalaMoviePlayer.lockMediaPositionsSender();
        } else {
            if (needToUnlockSenderOnlyFromRecomAndNotPurchased) {
                controlZalaMoviePlayer.unlockMediaPositionsSender();
            } else {
                controlZalaMoviePlayer.lockMediaPositionsSender();
            }
            controlZalaMoviePlayer.startNewUrl(mMovieUrl, mMovieUrlTr, mMovieId, mMovieLogo, mMovieName, 0, !event.fromRecommended,
                    mMovieDuration, mSwitcherOn, startUrlCallback);
        }
        updateMovieNameInToolbar(mMovieName);
    }

    private void updateMovieNameInToolbar(String movieName) {
        mResStringTitle = movieName;
        updateToolbarTitle();
    }

    @Subscribe
    public void onStopPlayerEvent(StopPlayerEvent event) {
        controlZalaMoviePlayer.stop();
    }

    @Subscribe
    public void onBuySuccessPlayerResume(BuySuccessPlayerResume event) {
        controlZalaMoviePlayer.unlockMediaPositionsSender();
        if (introStarted) {
            controlZalaMoviePlayer.resume();
        } else {
            controlZalaMoviePlayer.startNewUrl(mMovieUrl, mMovieUrlTr, mMovieId, mMovieLogo, mMovieName, 0, true, mMovieDuration, mSwitcherOn);
        }
        controlZalaMoviePlayer.setCanSeek(true);
        stopThread();
        introIsFinished = true;
    }

    @Override
    public void sendBuy() {
        // Marks the intro finished even when the film is not found and no buy event is posted.
        introIsFinished = true;

        // Reads the film from the content provider by mMovieId, which is the series id for a
        // series.
        final MovieDomain movie = MovieDomain.load(mContext.getContentResolver(), mMovieId);
        if (movie != null) {
            // The bus post runs through runOnUiThread, so it happens on the UI thread whichever
            // thread called sendBuy.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstanceBus().post(new BuyContentEvent(0, mMovieId, movie.movie.getAndroidId(),
                            movie.getContentPackageId(), mRuleId, movie.movie.getName(), false));
                }
            });
        }
    }
    //endregion

    private void initScreenParams() {
        // Builds an image fetcher that crops to the film poster size used by the recommendation
        // grid.
        final Resources res = getResources();
        int imageWidth = res.getDimensionPixelSize(R.dimen.content_image_size_movie_width);
        int imageHeight = res.getDimensionPixelSize(R.dimen.content_image_size_movie_height);
        mMovieScreenFetcher = IconFetcher.buildItemCrop(mContext, imageWidth, imageHeight);
    }

    private void stopPingThread() {
        if (pingThread != null) {
            pingThread.stopHandler();
        }
    }

    /**
     * Unblocks the player before creating a new ping thread bound to it.
     */
    private void startPingThread() {
        if (controlZalaMoviePlayer != null) {
            controlZalaMoviePlayer.setBlocked(false);
        }
        pingThread = new PingThread(mContext, controlZalaMoviePlayer);
        pingThread.start();
    }

    private void startPing() {
        // Stopping first keeps an earlier ping thread from running alongside the one that replaces
        // it in pingThread.
        stopPingThread();
        startPingThread();
    }
}
