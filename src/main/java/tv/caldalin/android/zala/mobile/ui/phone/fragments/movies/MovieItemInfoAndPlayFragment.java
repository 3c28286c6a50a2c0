/*
 * Shows a film or serial episode card on a phone, plays it through the shared movie player, and
 * lists films of the same genres beneath it. restartMovieLoader runs a DRM-aware loader that fills
 * the URLs, the purchase flag and the DRM parameters, then starts the player on the first URL; it
 * plays outright only when the film is purchased or free. A tap on play checks the purchase and
 * access state, may ask for a PIN, and for an unpaid film with an intro view asks first, then
 * plays with seeking off while a message thread times the intro. The lifecycle callbacks keep the
 * player controller, the ping thread, the intro thread, the orientation listener and, for serials,
 * an episode broadcast receiver in step, starting them on start or resume and stopping them on
 * pause or stop. Scrolling the page hides the player overlay once past a small offset and shows it
 * again near the top.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.movies;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.util.List;

import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.enums.EMessageType;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.event.BusProvider;
import tv.caldalin.android.base.event.BuyContentEvent;
import tv.caldalin.android.base.event.ByVodMovieSuccessEvent;
import tv.caldalin.android.base.event.ErrorDialogEvent;
import tv.caldalin.android.base.event.SelectedMovieEvent;
import tv.caldalin.android.base.loaders.async.MovieByIdWithDrmLoader;
import tv.caldalin.android.base.loaders.async.tasks.UpdateProfileAccessLevelIdTask;
import tv.caldalin.android.base.loaders.cursors.SearchMoviesByGenresLoader;
import tv.caldalin.android.base.model.CostAndDescription;
import tv.caldalin.android.base.model.MetaContentState;
import tv.caldalin.android.base.player.ControlZalaMoviePlayer;
import tv.caldalin.android.base.player.PingThread;
import tv.caldalin.android.base.player.ZalaChannelPlayer;
import tv.caldalin.android.base.player.ZalaMoviePlayer;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.dialogs.ADialog;
import tv.caldalin.android.base.ui.dialogs.APinListener;
import tv.caldalin.android.base.ui.dialogs.AlertDialogFragment;
import tv.caldalin.android.base.utils.AccessToContentUtils;
import tv.caldalin.android.base.utils.CheckCatalogUtil;
import tv.caldalin.android.base.utils.IconFetcher;
import tv.caldalin.android.base.utils.IntroViewVodUtils;
import tv.caldalin.android.base.utils.generics.ArrayUtils;
import tv.caldalin.android.sdk.sdp.objects.MetaContent;
import tv.caldalin.android.sdk.sdp5.objects.DRMToken;
import tv.caldalin.android.smartplayer.model.DRMParams;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;
import tv.caldalin.android.zala.mobile.ui.adapter.MoviesAdapter;
import tv.caldalin.android.zala.mobile.ui.base.movies.BaseMovieItemInfoFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.serials.SerialSeasonsAndSeriesFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu.MovieItemInfoFragment;

public class MovieItemInfoAndPlayFragment extends BaseMovieItemInfoFragment implements IntroViewVodUtils.ICostLoaderListener,
        IntroViewVodUtils.ISendBuyEvent {

    /**
     * Placeholder whose height is set in onActivityCreated to the preview height the player
     * reports.
     */
    @BindView(R.id.bgPlayer)
    LinearLayout bgPlayer;
    /**
     * Scrolling this view drives showPlayer. onResume also reads its scrollY against a threshold
     * of 4 pixels.
     */
    @BindView(R.id.slidingUpPanelLayout)
    NestedScrollView slidingLayout;
    @BindView(R.id.gvRecomMovies)
    RecyclerView gvRecomMovies;
    @BindView(R.id.recomMoviesContainer)
    View recomMoviesContainer;
    /**
     * Set only by startUrlCallback, from whether the player is shown once a URL has started. While
     * it is false, neither scrolling nor onResume changes the player's visibility.
     */
    private boolean playerShow = false;
    /**
     * Null until onCostLoaded runs. While it is null, onResume never restarts the intro thread,
     * and onClick and startIntroView branch on it.
     */
    private IntroViewVodUtils.IntroViewVodState mIntroViewVodState;
    /**
     * Set once the user buys or a free film starts. After that, onResume does not restart the
     * intro message thread.
     */
    private boolean introIsFinished;
    /**
     * True after the user accepts the intro dialog. onVodBuySuccessEvent then resumes the running
     * playback instead of starting the film again from zero.
     */
    private boolean introStarted;
    /**
     * Set when the error dialog is dismissed, so the next configuration change presses back a
     * second time.
     */
    private boolean needSecondBack;
    private IconFetcher mMovieScreenFetcher;
    private ControlZalaMoviePlayer controlZalaMoviePlayer;
    private PingThread pingThread;
    private IntroViewVodUtils.IntroViewMessageThread introMessageThread;
    private OrientationEventListener mOrientationListener;
    /**
     * playerOrientation is the orientation of the last applied configuration, and realOrientation
     * is the one the sensor last reported. When they differ, the listener unlocks the orientation
     * so the screen can follow the device.
     */
    private int playerOrientation, realOrientation;
    public static long mSeasonId;
    /**
     * True once a scroll past the 0.3 offset has hidden the player. It keeps hidePlayer from
     * running again on each later scroll event, and it is passed to startNewUrl and checked in
     * onConfigurationChanged.
     */
    private boolean mSwitcherOn;
    /**
     * These loaders run in the activity's LoaderManager, not the fragment's, so their ids must not
     * clash with other loaders of that activity.
     */
    private final int ID_LOADER_MOVIE_WITH_DRM = 87662;
    private final int ID_LOADER_MOVIE_RECOM = 786123;
    /**
     * Recorded in onPause from the running intro thread. onResume uses it to pick the thread
     * constructor that continues from the last stage.
     */
    private boolean needRestartIntroThreadOnLastEtap;

    /**
     * Builds the card for a single film. The arguments are packed by the base class's initArgs.
     */
    public static BaseFragment newInstance(long movieId, String movieName, String filmUrl, String trUrl, String logoUrl,
                                           Boolean isPurchased, int duration, String genreId, String mParamRuleId) {
        BaseFragment fragment = new MovieItemInfoAndPlayFragment();
        fragment.setArguments(initArgs(movieId, movieName, filmUrl, trUrl, logoUrl, isPurchased, duration, genreId, mParamRuleId));
        return fragment;
    }

    /**
     * Builds the card for a serial. The bundle carries the serial id and the season flag, and the
     * base class uses them to set isSerial and the related fields that onCreateView reads.
     */
    public static BaseFragment newInstance(
            long movieId,
            long paramSerialId,
            String name,
            String filmUrl,
            String trailerUrl,
            String movieLogo,
            String movieGenres,
            int duration,
            boolean paramSeasonSelect,
            Boolean isPurchased,
            long ruleId
    ) {
        BaseFragment fragment = new MovieItemInfoAndPlayFragment();
        fragment.setArguments(getBundle(movieId, paramSerialId, name, movieLogo, movieGenres, duration, paramSeasonSelect,
                isPurchased, filmUrl, trailerUrl, ruleId));
        return fragment;
    }

    public MovieItemInfoAndPlayFragment() {
        // The base fragment is given the phone default frame.
        super(IFrame.PHONE_DEFAULT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null pingThread makes the check in onResume start pinging.
        pingThread = null;
        // The title and layout id are read by the base class when it builds the view.
        mResStringTitle = mMovieName;
        mResIdLayout = R.layout.fragment_phone_movie_item_info;

        // Both orientations start from the current configuration, so the sensor listener does
        // nothing until the device is actually turned.
        playerOrientation = getResources().getConfiguration().orientation;
        realOrientation = getResources().getConfiguration().orientation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // For a serial, the season and episode list is added as a child fragment. Its episode taps
        // reach this card through playNewContentReceiver.
        if (isSerial) {
            BaseFragment contentFragment = SerialSeasonsAndSeriesFragment.newInstance(
                    serialId,
                    mMovieId,
                    mMovieName,
                    mMovieGenres,
                    mMovieLogo,
                    seasonSelect);
            getChildFragmentManager().beginTransaction().add(R.id.serialContentFragment, contentFragment).commit();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The argument 1 is passed as the player's API expects. Only the height comes from the
        // player, and the width fills the parent.
        bgPlayer.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ZalaMoviePlayer.getInstance(mContext).getPlayerScreenUtils().getPreviewHeight(1)));

        slidingLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll offset in pixels is scaled by 1/100. A scrollY of 31 gives 0.31,
                // which hides the player, and a scrollY of 30 gives 0.3, which shows it.
                showPlayer(scrollY / 100f);
            }
        });
        initScreenParams();

        setMovieCostLoaderListener(this);
        // The controller must exist before startPing, because the ping thread is handed this
        // controller. Media positions stay locked until a purchased or free start unlocks them.
        controlZalaMoviePlayer = new ControlZalaMoviePlayer(getActivity());
        controlZalaMoviePlayer.lockMediaPositionsSender();
        recomMoviesContainer.setVisibility(View.GONE);
        startPing();
    }

    public void showPlayer(float slideOffset) {
        // Before any URL has started, scrolling leaves the player alone.
        if (!playerShow) return;

        // Hiding happens once per crossing of the threshold. Showing is requested on every scroll
        // event at or below it, but only while the controller exists.
        if (slideOffset > 0.3 && !mSwitcherOn) {
            mSwitcherOn = true;
            ZalaMoviePlayer.getInstance(mContext).hidePlayer();
        } else if (slideOffset <= 0.3) {
            if (controlZalaMoviePlayer != null) {
                ZalaMoviePlayer.getInstance(mContext).showPlayer();
            }
            mSwitcherOn = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only for serials, and onPause unregisters it under the same
        // condition so the two calls stay paired. Because it is not exported, only broadcasts from
        // this app reach it.
        if (isSerial) {
            ContextCompat.registerReceiver(mContext, playNewContentReceiver,
                    new IntentFilter(SerialSeasonsAndSeriesFragment.EVENT_PLAY_NEW_CONTENT_RECEIVER), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        controlZalaMoviePlayer.onResume();

        // At the top of the page (a scroll of 4 pixels or less) a hidden player is shown again.
        // Further down, a shown player is hidden.
        if (playerShow) {
            final ZalaMoviePlayer player = ZalaMoviePlayer.getInstance(mContext);
            if (!player.isPlayerShown() && slidingLayout.getScrollY() <= 4) {
                player.showPlayer();
            } else if (player.isPlayerShown() && slidingLayout.getScrollY() > 4){
                player.hidePlayer();
            }
        }

        if (mIntroViewVodState != null) {
            // A purchased film has no intro to restart.
            if (mIntroViewVodState == IntroViewVodUtils.IntroViewVodState.STATE_PURCHASED) return;
            if (introStarted) {
                // Only an intro the user accepted and that has not finished is restarted. It
                // continues from the last stage when the thread was there at pause time.
                if (needRestartIntroThreadOnLastEtap && !introIsFinished) {
                    startThread(mIntroViewVodState, true);
                } else if (!introIsFinished) {
                    startThread(mIntroViewVodState);
                }
            }
        }
        // restart or continue pinging after the activity resumes
        if (pingThread == null || pingThread.isNeedToPing()) {
            startPing();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSerial) {
            // Must match the registration in onResume, which is also limited to serials.
            mContext.unregisterReceiver(playNewContentReceiver);
        }
        controlZalaMoviePlayer.onPause();
        if (introMessageThread != null) {
            // The stage is read before stopThread, so onResume knows whether to restart on the
            // last stage.
            needRestartIntroThreadOnLastEtap = introMessageThread.isLastEtap();
        }
        stopThread();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Free rotation is allowed only when a controller exists and its player is not blocked.
        if (controlZalaMoviePlayer != null && !controlZalaMoviePlayer.isPlayerBlocked()) {
            mContext.unlockOrientation();
            addOrientationListener();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // On stop, the controller's player is stopped, its logo removed and the controller
        // destroyed. The screen is then locked back to portrait and the sensor listener dropped.
        controlZalaMoviePlayer.onStop();
        controlZalaMoviePlayer.removeLogo();
        controlZalaMoviePlayer.onDestroy();
        mContext.lockOrientation();
        mContext.setOrientationPortrait(getResources().getConfiguration().orientation);
        removeOrientationListener();

        // Pinging stops with the screen. onResume starts it again.
        stopPingThread();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews(int resIdLayout, MovieDomain mData) {
        super.initViews(resIdLayout, mData);
        // The film's genres are known once it has loaded: its similar films are those genres' films.
        if (isAdded() && mData != null) {
            mMovieGenres = mData.getGenresIds();
            // Restarting under the fixed id replaces any recommendation load still running for an
            // earlier film.
            mContext.getSupportLoaderManager().restartLoader(ID_LOADER_MOVIE_RECOM, null, recomLoaderListener);
        }
    }

    @Override
    public void insertFragment(BaseFragment fragment) {
        // Pushes the fragment into the phone activity's fragment container.
        mContextCaster.castPhone().addFragmentInContainer(fragment);
    }

    @Override
    public void restartMovieLoader() {
        // The callbacks are built anew on each call and registered under one fixed id. Restarting
        // the loader drops any earlier film load still in progress.
        LoaderManager.LoaderCallbacks<MetaContentState> loaderCallback =
                new LoaderManager.LoaderCallbacks<MetaContentState>() {
                    @Override
                    public Loader<MetaContentState> onCreateLoader(int id, Bundle args) {
                        return new MovieByIdWithDrmLoader(mContext, mMovieId, mMovieUrl);
                    }

                    @Override
                    public void onLoadFinished(Loader<MetaContentState> loader, MetaContentState data) {
                        // A result that arrives after the fragment is detached is ignored.
                        if (!isAdded()) return;

                        setMovieParams(data);
                        // Autoplay happens only for a purchased or free film. Otherwise the first
                        // URL is handed over without playing, and play waits for the button.
                        boolean necessaryPlay = mMoviePurchased || mIntroViewVodState == IntroViewVodUtils.IntroViewVodState.STATE_FREE;
                        controlZalaMoviePlayer.startFirstUrl(mMovieUrl, mMovieUrlTr, mMovieId, mMovieLogo, 0, necessaryPlay, mMovieDuration, startUrlCallback);
                        // Returns to the top so the player overlay's scroll offset is zero again.
                        if (slidingLayout != null) {
                            slidingLayout.scrollTo(0, 0);
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<MetaContentState> loader) {
                    }
                };

        mContext.getSupportLoaderManager().restartLoader(ID_LOADER_MOVIE_WITH_DRM, null, loaderCallback);
    }

    private void setMovieParams(MetaContentState data) {
        // A null result changes nothing. A result without content keeps the current URLs and
        // purchase flag but still updates the DRM parameters.
        if (data == null) return;

        if (data.getContent() != null) {
            hideLoadingBlock();
            MetaContentDomain metaContent = data.getContent();
            // The flag only moves from false to true, so a purchase already known here is not
            // undone by stale data.
            if (!mMoviePurchased) {
                mMoviePurchased = metaContent.isPurchased();
            }

            mMovieUrlTr = metaContent.getTrailerUrl();
            mMovieUrl = metaContent.getFilmUrl();
        }

        setDrmParams(data);
    }

    private void setDrmParams(MetaContentState data) {
        // There are three outcomes. If the first token exists, the parameters come from it. If the
        // first token is null, DRMParams(null, null) is used. If the token list is missing or
        // empty, null is used. The license server is the first listed one, or "" when that list is
        // null or empty.
        if (data.getDrmToken() != null && data.getDrmToken().size() > 0) {
            DRMToken token = data.getDrmToken().get(0);
            if (token != null) {
                String licenseServer = token.getLicenseServers() != null ?
                        (token.getLicenseServers().size() > 0 ? token.getLicenseServers().get(0) : "") : "";
                DRMParams drmParams = new DRMParams(
                        token.getToken(),
                        licenseServer,
                        token.isDrmIsActive()
                );
                controlZalaMoviePlayer.setDrmParams(drmParams);
            } else {
                controlZalaMoviePlayer.setDrmParams(new DRMParams(null, null));
            }
        } else {
            controlZalaMoviePlayer.setDrmParams(null);
        }
    }

    @Override
    public void sendBuy() {
        // Marked finished before posting, so a resume that follows does not restart the intro
        // thread.
        introIsFinished = true;
        // The post is moved to the UI thread, because this fragment is also the buy listener
        // handed to the intro message thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The event carries the content id, package id, rule id and name taken from the
                // loaded data, which must be both a MetaContentDomain and a MovieDomain.
                BusProvider.getInstanceBus().post(new BuyContentEvent(
                        0,
                        ((MetaContentDomain) mData).metaContent.getId(),
                        null,
                        ((MovieDomain) mData).getContentPackageId(),
                        mMovieRuleId,
                        ((MetaContentDomain) mData).metaContent.getName(),
                        false));
            }
        });
    }

    private void startIntroView() {
        String str = null;
        // A free state plays at once. The one-, three- and five-minute states build a message and
        // go on to the intro dialog. The no-intro state stops playback and only offers to buy.
        switch (mIntroViewVodState) {
            case STATE_FREE:
                introIsFinished = true;
                controlZalaMoviePlayer.unlockMediaPositionsSender();
                controlZalaMoviePlayer.startNewUrl(mMovieUrl, mMovieUrlTr, mMovieId, mMovieLogo, mMovieName, 0, true,
                        mMovieDuration, mSwitcherOn, startUrlCallback);
                mContext.unlockOrientation();
                addOrientationListener();
                return;
            case STATE_NOT_PURCHASED_ONE_MINUTES_INTRO_VIEW:
                // The purchase message is filled with the number of intro minutes, here 1.
                str = String.format(getString(R.string.message_purchase_intro_view), 1);
                break;
            case STATE_NOT_PURCHASED_THREE_MINUTES_INTRO_VIEW:
                str = String.format(getString(R.string.message_purchase_intro_view), 3);
                break;
            case STATE_NOT_PURCHASED_FIVE_MINUTES_INTRO_VIEW:
                str = String.format(getString(R.string.message_purchase_intro_view), 5);
                break;
            case STATE_NOT_PURCHASED_NO_INTRO_VIEW:
                changeVisibilityOfPayButton(false);
                // Playback is paused 500 ms later rather than at once.
                stopPlayAsPossible();
                mContext.showDialog(AlertDialogFragment.newInstanceOkCancel(getString(R.string.dialog_title_alert),
                        getString(R.string.message_purchase_no_intro_view), new ADialog.ABtnListener() {
                            @Override
                            public void doOkClick() {
                                sendBuy();
                            }

                            @Override
                            public void doCancelClick() {
                                controlZalaMoviePlayer.resume();
                                changeVisibilityOfPayButton(true);
                            }

                            @Override
                            public void doCloseClick() {
                                controlZalaMoviePlayer.resume();
                                changeVisibilityOfPayButton(true);
                            }
                        }));
                return;
        }
        // Playback is paused while the intro dialog is open. Cancel and close resume it.
        controlZalaMoviePlayer.pause();
        startIntroLogic(str);
    }

    private void stopPlayAsPossible() {
        // The Handler binds to the calling thread's looper, which is the UI thread when called
        // from startIntroView on a button tap.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                controlZalaMoviePlayer.pause();
            }
        }, 500);
    }

    private void startIntroLogic(String message) {
        mContext.showDialog(AlertDialogFragment.newInstanceOkCancel(getString(R.string.dialog_title_alert), message,
                new ADialog.ABtnListener() {
                    @Override
                    public void doOkClick() {
                        // Accepting starts the film from zero with media positions locked and
                        // seeking off. The pay button is hidden, and a fresh message thread times
                        // the intro for this state.
                        introStarted = true;
                        controlZalaMoviePlayer.lockMediaPositionsSender();
                        controlZalaMoviePlayer.startNewUrl(mMovieUrl, mMovieUrlTr, mMovieId, mMovieLogo, mMovieName, 0, true,
                                mMovieDuration, mSwitcherOn, startUrlCallback);
                        controlZalaMoviePlayer.setCanSeek(false);
                        mContext.unlockOrientation();
                        addOrientationListener();
                        changeVisibilityOfPayButton(false);
                        startMessageThread(mIntroViewVodState);
                    }

                    @Override
                    public void doCancelClick() {
                        // Declining leaves introStarted false, so onResume will not restart an
                        // intro thread.
                        introStarted = false;
                        controlZalaMoviePlayer.resume();
                        changeVisibilityOfPayButton(true);
                    }

                    @Override
                    public void doCloseClick() {
                        introStarted = false;
                        controlZalaMoviePlayer.resume();
                        changeVisibilityOfPayButton(true);
                    }
                }));
    }

    @Override
    public void onCostLoaded(CostAndDescription costAndDescription) {
        // The intro state is derived from the loaded data together with the loaded cost and
        // description.
        mIntroViewVodState = IntroViewVodUtils.getIntroViewVodState(mData, costAndDescription);
    }

    @Subscribe
    public void onShowErrorDialogSelected(ErrorDialogEvent event) {
        // Playback stops before the error is shown. Dismissing the dialog leaves the screen and
        // sets needSecondBack, so the configuration change that may follow presses back again.
        controlZalaMoviePlayer.stop();
        mContext.showDialog(AlertDialogFragment.newInstanceOk(getString(R.string.dialog_title_alert), event.errorMessage, new ADialog.ABtnListener() {
            @Override
            public void doOkClick() {
                needSecondBack = true;
                mContext.onBackPressed();
            }

            @Override
            public void doCloseClick() {
                needSecondBack = true;
                mContext.onBackPressed();
            }
        }));
    }

    @Subscribe
    public void onVodBuySuccessEvent(ByVodMovieSuccessEvent event) {
        // After a purchase, media positions are unlocked. A film whose intro never started is
        // played from zero, while an intro already playing just resumes as the full film. Seeking
        // is enabled, and the intro thread is stopped so it no longer interrupts.
        mContext.showMessageOnTop(R.string.message_purchase_success);
        controlZalaMoviePlayer.unlockMediaPositionsSender();
        if (!introStarted) {
            controlZalaMoviePlayer.startNewUrl(mMovieUrl, mMovieUrlTr, mMovieId, mMovieLogo, mMovieName, 0, true,
                    mMovieDuration, mSwitcherOn, startUrlCallback);
        } else {
            controlZalaMoviePlayer.resume();
        }
        controlZalaMoviePlayer.setCanSeek(true);
        stopThread();
    }

    @Subscribe
    @Override
    public void onSelectMovie(SelectedMovieEvent event) {
        // The toolbar title is refreshed from mMovieName after the base handler has run.
        super.onSelectMovie(event);
        mResStringTitle = mMovieName;
        updateToolbarTitle();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recorded first, so the orientation listener compares sensor readings against the new
        // configuration.
        playerOrientation = newConfig.orientation;

        // Fullscreen is toggled only when it disagrees with the new orientation: a portrait
        // configuration leaves fullscreen, and a landscape one enters it. The channel player is
        // hidden or shown only when mSwitcherOn is set.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (controlZalaMoviePlayer.isFullScreen()) {
                if (mSwitcherOn) {
                    ZalaChannelPlayer.getInstance(mContext).hidePlayer();
                }
                controlZalaMoviePlayer.onConfigurationChangedFullScreen();
            }
        } else {
            // if not portrait then landscape
            if (!controlZalaMoviePlayer.isFullScreen()) {
                if (mSwitcherOn) {
                    ZalaChannelPlayer.getInstance(mContext).showPlayer();
                }
                controlZalaMoviePlayer.onConfigurationChangedFullScreen();
            }
        }

        // The activity re-applies its locale after the configuration change.
        mContext.initLocale();
        // Second half of the error dialog's exit. The flag is cleared before pressing back so the
        // back runs only once.
        if (needSecondBack) {
            needSecondBack = false;
            mContext.onBackPressed();
        }
    }

    public void addOrientationListener() {
        if (mOrientationListener == null) {
            // The listener is created once and reused. Each call only enables it again.
            mOrientationListener = new OrientationEventListener(mContext, SensorManager.SENSOR_DELAY_UI) {
                public void onOrientationChanged(int orientation) {
                    if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                        return;
                    }

                    // Angles from 0 to 80 and from 320 upward count as portrait, and 81 to 319 as
                    // landscape. For example, 90 gives landscape and 330 gives portrait. The
                    // orientation is unlocked only when the reading changes and differs from the
                    // current configuration.
                    if (orientation >= 0 && orientation <= 80 || orientation >= 320) {
                        if (realOrientation != Configuration.ORIENTATION_PORTRAIT) {
                            realOrientation = Configuration.ORIENTATION_PORTRAIT;
                            if (realOrientation != playerOrientation) {
                                mContext.unlockOrientation();
                            }
                        }
                    } else {
                        if (realOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                            realOrientation = Configuration.ORIENTATION_LANDSCAPE;
                            if (realOrientation != playerOrientation) {
                                mContext.unlockOrientation();
                            }
                        }
                    }
                }
            };
        }
        mOrientationListener.enable();
    }

    public void removeOrientationListener() {
        // The listener is dropped after disabling, so the next addOrientationListener builds a new
        // one.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
    }

    @OnClick({R.id.btnPlay})
    public void onClick(View view) {
        // Locks the play button for a while, using the base class's helper.
        temporaryLockPlayButton();
        // There are three paths. A free film plays at once. An unpaid film goes through the access
        // checks. A purchased film plays from zero with media positions unlocked.
        if (!mData.isPurchased()) {
            if (mIntroViewVodState == IntroViewVodUtils.IntroViewVodState.STATE_FREE) {
                controlZalaMoviePlayer.startNewUrl(mMovieUrl, mMovieUrlTr, mMovieId, mMovieLogo, mMovieName, 0, true,
                        mMovieDuration, mSwitcherOn, startUrlCallback);
                mContext.unlockOrientation();
                addOrientationListener();
            } else {
                final AccessToContentUtils.AccessToContentUtilsStateForBuyVod state = AccessToContentUtils.getAccessToContentForBuyVod(
                        mContext, mData);
                // A null access type sends the app back through the splash screen to reload.
                if (AccessToContentUtils.isNullAccessType(state)) {
                    SplashActivity.restartAppReload(mContext);
                    return;
                }
                // Blocked states only show their message. Allowed states start the intro flow and
                // update the profile access level. PIN states do the same after a correct PIN.
                switch (state) {
                    case BUY_VOD_FULL_BLOCKED_ACCOUNT_STATE:
                        mContext.showMessage(EMessageType.MESSAGE_FULL_BLOCKED);
                        return;
                    case BUY_VOD_BLOCKED_BY_BLOCKED_ACCOUNT_STATE:
                        mContext.showMessage(EMessageType.MESSAGE_PARTIAL_BLOCKED);
                        return;
                    case BUY_VOD_BLOCKED_BY_DATE:
                        mContext.showMessage(EMessageType.MESSAGE_PLAY_PURCHAISE_BLOCKED_MOVIE);
                        return;
                    case BUY_VOD_BLOCKED_BY_MAX_ACCESS_LEVEL:
                        mContext.showMessage(EMessageType.MESSAGE_PLAY_PURCHAISE_BLOCKED_BY_ACCESS_LEVEL);
                        return;
                    case BUY_VOD_BLOCKED_BY_VOD_PURCHASE_STATE:
                        mContext.showMessage(EMessageType.MESSAGE_PLAY_PURCHAISE_BLOCKED_MOVIE);
                        return;
                    case BUY_VOD_ACCESS_BY_DATE_ACCESS_BY_VOD_PURCHASE_STATE_ACCESS_BY_ACCESS_LEVEL:
                        startIntroView();
                        // Runs alongside startIntroView, using the access level of the loaded
                        // content.
                        new UpdateProfileAccessLevelIdTask(mContext, ((MetaContentDomain) mData).metaContent.getAccessLevel()).execute();
                        return;
                    case BUY_VOD_ACCESS_BY_DATE_ACCESS_BY_VOD_PURCHASE_STATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
                        // The intro starts only on onOkPin. If the PIN is not confirmed, nothing
                        // plays.
                        mContext.showMessageWithInputData(EMessageType.MESSAGE_PIN_DIALOG, new APinListener() {
                            @Override
                            public void onOkPin() {
                                startIntroView();
                                new UpdateProfileAccessLevelIdTask(mContext, ((MetaContentDomain) mData).metaContent.getAccessLevel()).execute();
                            }

                        });
                        return;
                    case BUY_VOD_ACCESS_BY_DATE_BLOCKED_BY_PIN_VOD_PURCHASE_STATE_ACCESS_BY_ACCESS_LEVEL_PIN_ENABLED:
                        mContext.showMessageWithInputData(EMessageType.MESSAGE_PIN_DIALOG, new APinListener() {
                            @Override
                            public void onOkPin() {
                                startIntroView();
                                new UpdateProfileAccessLevelIdTask(mContext, ((MetaContentDomain) mData).metaContent.getAccessLevel()).execute();
                            }

                        });
                        return;
                    case BUY_VOD_ACCESS_BY_DATE_BLOCKED_BY_PIN_VOD_PURCHASE_STATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
                        mContext.showMessageWithInputData(EMessageType.MESSAGE_PIN_DIALOG, new APinListener() {
                            @Override
                            public void onOkPin() {
                                startIntroView();
                                new UpdateProfileAccessLevelIdTask(mContext, ((MetaContentDomain) mData).metaContent.getAccessLevel()).execute();
                            }

                        });
                        return;
                }
            }
        } else {
            // A purchased film reports media positions from the start, unlike the intro path,
            // which keeps them locked.
            controlZalaMoviePlayer.unlockMediaPositionsSender();
            controlZalaMoviePlayer.startNewUrl(mMovieUrl, mMovieUrlTr, mMovieId, mMovieLogo, mMovieName, 0, true,
                    mMovieDuration, mSwitcherOn, startUrlCallback);
            mContext.unlockOrientation();
            addOrientationListener();
        }
    }

    private void stopThread() {
        if (introMessageThread != null) {
            // The reference is kept after stopping, so onPause can still read the last stage from
            // it.
            introMessageThread.stopHandler();
        }
    }

    /**
     * Each call builds a new thread. The onLastEtap flag tells it to continue from the last stage,
     * as recorded in onPause.
     */
    private void startThread(IntroViewVodUtils.IntroViewVodState introViewVodState, boolean onLastEtap) {
        introMessageThread = new IntroViewVodUtils.IntroViewMessageThread(
                mContext, introViewVodState, this, controlZalaMoviePlayer, onLastEtap);
        introMessageThread.start();
    }

    private void startThread(IntroViewVodUtils.IntroViewVodState introViewVodState) {
        introMessageThread = new IntroViewVodUtils.IntroViewMessageThread(
                mContext, introViewVodState, this, controlZalaMoviePlayer);
        introMessageThread.start();
    }

    private void startMessageThread(IntroViewVodUtils.IntroViewVodState introViewVodState) {
        // The old thread is stopped first, so only one intro thread drives the player.
        stopThread();
        startThread(introViewVodState);
    }

    private void initScreenParams() {
        Resources res = getResources();
        // Recommendation thumbnails are cropped to the same width and height used for the content
        // image.
        int spaceWidthInScrollingFrame = res.getDimensionPixelSize(R.dimen.content_image_size_movie_width);
        int spaceHeightInScrollingFrame = res.getDimensionPixelSize(R.dimen.content_image_size_movie_height);

        mMovieScreenFetcher = IconFetcher.buildItemCrop(mContext, spaceWidthInScrollingFrame, spaceHeightInScrollingFrame);
    }

    private void stopPingThread() {
        if (pingThread != null) {
            pingThread.stopHandler();
        }
    }

    private void startPingThread() {
        if (controlZalaMoviePlayer != null) {
            // The player is unblocked before the new ping thread starts with this controller.
            controlZalaMoviePlayer.setBlocked(false);
        }
        pingThread = new PingThread(mContext, controlZalaMoviePlayer);
        pingThread.start();
    }

    private void startPing() {
        // Any earlier ping thread is stopped first, so only one pings at a time.
        stopPingThread();
        startPingThread();
    }

    /**
     * The serial's episode list (SerialSeasonsAndSeriesFragment.updatePlayer) hands on the tapped
     * episode's arguments: the card loads and plays the episode as it does the film it is given.
     */
    private final BroadcastReceiver playNewContentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The bundle comes from the serial fragment's broadcast. Its duration is stored before
            // onSelectMovie, which also receives it.
            Bundle args = intent.getBundleExtra(ARGS_BUNDLE_FOR_SERIAL);
            mMovieDuration = args.getInt(ARGS_MOVIE_DURATION);
            // a load of the serial still running would hand its empty URL on to the episode's load
            mContext.getSupportLoaderManager().destroyLoader(ID_LOADER_MOVIE_WITH_DRM);
            onSelectMovie(new SelectedMovieEvent(args.getLong(ARGS_MOVIE_ID), args.getString(ARGS_MOVIE_NAME),
                    args.getString(ARGS_MOVIE_URL), args.getString(ARGS_MOVIE_URL_TR), args.getString(ARGS_MOVIE_GENRES_IDS),
                    args.getBoolean(ARGS_MOVIE_PURCHASED), args.getString(ARGS_MOVIE_LOGO), false, mMovieDuration));
        }
    };

    /**
     * Runs once a URL starts. It records whether the player is shown, which enables scroll-driven
     * showing and hiding, and scrolls to the top so the player is in view.
     */
    private ControlZalaMoviePlayer.StartUrlCallback startUrlCallback = new ControlZalaMoviePlayer.StartUrlCallback() {
        @Override
        public void onStartUrl() {
            playerShow = ZalaMoviePlayer.getInstance(mContext).isPlayerShown();
            slidingLayout.scrollTo(0, 0);
        }
    };

    /**
     * Columns are the page width minus side padding on both sides, divided by a card plus its
     * spacing on both sides. For example, 1080 - 2·24 = 1032 and 300 + 2·24 = 348 give 2 columns.
     * Before the scroll view is measured, the width is 0 and so is the result.
     */
    private int calculateColumns(Context context, int spaceWidth, int spaceSpacing) {
        int spaceSide = getResources().getDimensionPixelOffset(R.dimen.padding_8dp);
        int layoutWidth = slidingLayout.getMeasuredWidth() - spaceSide * 2;
        int adapterWidth = spaceWidth + spaceSpacing * 2;

        return layoutWidth / adapterWidth;
    }

    /**
     * Загрузчик рекомендонванных фильмов на основе жанров
     */
    LoaderManager.LoaderCallbacks<List<MovieDomain>> recomLoaderListener =
            new LoaderManager.LoaderCallbacks<List<MovieDomain>>() {
                @Override
                public Loader<List<MovieDomain>> onCreateLoader(int id, Bundle args) {
                    // The genre ids are stored as one comma-separated string and split here.
                    return new SearchMoviesByGenresLoader(
                            MovieItemInfoAndPlayFragment.this.mContext,
                            ArrayUtils.listFromStringSeparatedByComma(mMovieGenres)
                    );
                }

                @Override
                public void onLoadFinished(Loader<List<MovieDomain>> loader, List<MovieDomain> moviesCursor) {
                    // Данные не загрузились, уходим.
                    if (!isAdded() || moviesCursor == null || moviesCursor.isEmpty()) {
                        recomMoviesContainer.setVisibility(View.GONE);
                        return;
                    }
                    // The container is shown only when there are results. Every other case hides
                    // it.
                    recomMoviesContainer.setVisibility(View.VISIBLE);

                    int mContentScreenWidth = getResources().getDimensionPixelOffset(R.dimen.content_image_size_movie_width);
                    int mMovieScreenSpacing = getResources().getDimensionPixelOffset(R.dimen.padding_8dp);
                    // Создаем адаптер для списка пленок
                    gvRecomMovies.setLayoutManager(new GridLayoutManager(getContext(), calculateColumns(getContext(), mContentScreenWidth, mMovieScreenSpacing)));
                    gvRecomMovies.setAdapter(
                            new MoviesAdapter(
                                    mContext,
                                    moviesCursor,
                                    mMovieScreenFetcher,
                                    new MoviesAdapter.OnItemClickCallback() {
                                        @Override
                                        public void onClick(MovieDomain mData) {
                                            // Only in the catalog that
                                            // CheckCatalogUtil.isUCCatalog reports does a tap
                                            // select the film. It posts a SelectedMovieEvent with
                                            // duration 0 and sets the tablet fragment's static
                                            // episode name. Every tap scrolls back to the top.
                                            if (CheckCatalogUtil.isUCCatalog()) {
                                                MetaContentDomain item = (MetaContentDomain) mData;
                                                MetaContent metaContent = item.metaContent;
                                                MovieItemInfoFragment.episodeName = metaContent.getEpisodeName();
                                                BusProvider.getInstanceBus().post(
                                                        new SelectedMovieEvent(metaContent.getId(),
                                                                metaContent.getName(),
                                                                item.getFilmUrl(),
                                                                item.getTrailerUrl(),
                                                                item.getGenresIds(),
                                                                item.isPurchased(),
                                                                item.getLogo(),
                                                                true,
                                                                0)
                                                );
                                            }
                                            slidingLayout.scrollTo(0, 0);
                                        }
                                    }
                            )
                    );
                    // Nested scrolling is off, so the grid moves with the page's NestedScrollView
                    // instead of scrolling on its own.
                    gvRecomMovies.setNestedScrollingEnabled(false);
                }

                @Override
                public void onLoaderReset(Loader<List<MovieDomain>> loader) {

                }
            };
}
