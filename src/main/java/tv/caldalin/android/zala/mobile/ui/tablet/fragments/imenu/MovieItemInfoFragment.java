/*
 * Shows a movie's or series episode's details in the tablet menu and drives its pay-or-play
 * button. After onActivityCreated registers the fragment as cost listener, onCostLoaded stores the
 * cost and the derived intro-view state, which later clicks depend on. A click plays a purchased
 * or zero-cost movie by posting SelectedMovieEvent; otherwise it checks the account's access type
 * and shows a message, asks for a PIN, or calls startPaidMovie, which hides the button and posts
 * StartIntroViewEvent. Bus subscribers react to purchase success, errors and a cancelled intro by
 * toggling the button, showing dialogs or going back. restartMovieLoader opens a play panel whose
 * played flag comes from the purchase and intro state.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.enums.EMessageType;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.event.BusProvider;
import tv.caldalin.android.base.event.BuySuccessPlayerResume;
import tv.caldalin.android.base.event.ByVodMovieSuccessEvent;
import tv.caldalin.android.base.event.CancelIntroViewEvent;
import tv.caldalin.android.base.event.ErrorDialogEvent;
import tv.caldalin.android.base.event.SelectedMovieEvent;
import tv.caldalin.android.base.event.StartIntroViewEvent;
import tv.caldalin.android.base.event.StopPlayerEvent;
import tv.caldalin.android.base.loaders.async.tasks.UpdateProfileAccessLevelIdTask;
import tv.caldalin.android.base.model.CostAndDescription;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.dialogs.ADialog;
import tv.caldalin.android.base.ui.dialogs.APinListener;
import tv.caldalin.android.base.ui.dialogs.AlertDialogFragment;
import tv.caldalin.android.base.utils.AccessToContentUtils;
import tv.caldalin.android.base.utils.IntroViewVodUtils;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;
import tv.caldalin.android.zala.mobile.ui.base.movies.BaseMovieItemInfoFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.MovieItemPlayFragment;

public class MovieItemInfoFragment extends BaseMovieItemInfoFragment implements IntroViewVodUtils.ICostLoaderListener {
    /**
     * Null until onCostLoaded sets it; it decides isPlayed in restartMovieLoader and travels in
     * StartIntroViewEvent.
     */
    private IntroViewVodUtils.IntroViewVodState mIntroViewVodState;

    /**
     * Latest cost from the loader; onClick ignores clicks on unpurchased movies while this is
     * null.
     */
    private CostAndDescription mCostData;

    public static BaseFragment newInstance(long id, String name, String url, String urlTrailer, String genres, Boolean isPayed, int mMovieDuration, String logo, String ruleId) {
        BaseFragment fragment = new MovieItemInfoFragment();
        Bundle args = initArgs(id, name, url, urlTrailer, genres, isPayed, mMovieDuration, logo, ruleId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hands the parameters to getBundle in a different order from this signature, with the URLs
     * after isPlayed, so both must change together.
     */
    public static BaseFragment newInstance(long serialId, long movieId, String serialName, String movieUrl, String movieUrlTr, String genresIds, String logoUrl, int counter, boolean isSeries, Boolean isPlayed, long duration
    ) {
        BaseFragment fragment = new MovieItemInfoFragment();
        fragment.setArguments(getBundle(serialId, movieId, serialName, genresIds, logoUrl, counter, isSeries, isPlayed, movieUrl, movieUrlTr, duration));
        return fragment;
    }

    public MovieItemInfoFragment() {
        super(IFrame.TABLET_MENU);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mResIdTitle = R.string.empty_str;
        mResIdLayout = R.layout.fragment_menu_movie_item_info;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cost results arrive afterwards through onCostLoaded, which fills mCostData and
        // mIntroViewVodState.
        setMovieCostLoaderListener(this);
    }

    @Subscribe
    public void onShowErrorDialogSelected(ErrorDialogEvent event) {
        BusProvider.getInstanceBus().post(new StopPlayerEvent());
        mContext.showDialog(AlertDialogFragment.newInstanceOk(getString(R.string.dialog_title_alert), event.errorMessage, new ADialog.ABtnListener() {
            @Override
            public void doOkClick() {
                mContext.onBackPressed();
            }
        }));
    }

    @Subscribe
    public void onVodBuySuccessEvent(ByVodMovieSuccessEvent byVodMovieSuccessEvent) {
        mContext.showMessageOnTop(R.string.message_purchase_success);
        changeVisibilityOfPayButton(false);
        BusProvider.getInstanceBus().post(new BuySuccessPlayerResume());
    }

    @Override
    public void insertFragment(BaseFragment fragment) {
        // Adds on top of the container instead of clearing it, so the details panel stays beneath
        // the play panel.
        mContextCaster.castTablet().addFragmentInContainer(fragment);
    }

    @Subscribe
    @Override
    public void onSelectMovie(SelectedMovieEvent event) {
        if (event.fromRecommended)
            super.onSelectMovie(event);
    }

    @Override
    protected void restartMovieLoader() {
        // Example: an unpurchased movie whose state is STATE_FREE gives true; the same movie
        // before any cost has loaded has a null state and gives false.
        boolean isPlayed = mMoviePurchased || mIntroViewVodState == IntroViewVodUtils.IntroViewVodState.STATE_FREE;
        // Series open with serialId, counter 0 and the series flag true; single movies use the
        // shorter factory.
        if (isSerial) {
            insertFragment(MovieItemPlayFragment.newInstance(serialId, mMovieId, mMovieName, mMovieUrl, mMovieUrlTr, mMovieGenres, mMovieLogo, 0, true, isPlayed, mMovieDuration));
            return;
        }
        insertFragment(MovieItemPlayFragment.newInstance(mMovieId, mMovieName, mMovieUrl, mMovieUrlTr, mMovieGenres, isPlayed, mMovieDuration, mMovieLogo));
    }

    @OnClick(R.id.btnMoviePayOrPlay)
    public void onClick(View view) {
        // Runs before every branch, so the early returns below still leave the button locked.
        temporaryLockPlayButton();
        // The cast requires mData to hold a MetaContentDomain.
        final MetaContentDomain movie = (MetaContentDomain) mData;
        // Purchased movies skip both the cost check and the access check.
        boolean isMoviePlayed = movie.isPurchased();
        if (isMoviePlayed) {
            BusProvider.getInstanceBus().post(new SelectedMovieEvent(movie.metaContent.getId(), movie.metaContent.getName(),
                    movie.getFilmUrl(), movie.getTrailerUrl(), movie.getGenresIds(), true, movie.getLogo(), false, 0));
        } else {
            final AccessToContentUtils.AccessToContentUtilsStateForBuyVod accessType = AccessToContentUtils.getAccessToContentForBuyVod(mContext, movie);
            // A null access type abandons the click and restarts the app through the splash
            // screen.
            if(AccessToContentUtils.isNullAccessType(accessType)) {
                SplashActivity.restartAppReload(mContext);
                return;
            }

            // A cost of zero or less plays as free and skips the access switch. A click before
            // onCostLoaded has set mCostData does nothing.
            if (mCostData == null) {
                return;
            }
            if (mCostData.getCost() <= 0) {
                BusProvider.getInstanceBus().post(new SelectedMovieEvent(movie.metaContent.getId(), movie.metaContent.getName(),
                        movie.getFilmUrl(), movie.getTrailerUrl(), movie.getGenresIds(), true, movie.getLogo(), false, 0));
            } else {
                // Blocked states only show a message. PIN states start the movie only from
                // onOkPin, and the fully allowed state starts it at once. Both starting paths also
                // run UpdateProfileAccessLevelIdTask with the movie's access level. Any state not
                // listed does nothing.
                switch (accessType) {
                    case BUY_VOD_FULL_BLOCKED_ACCOUNT_STATE:
                        mContext.showMessage(EMessageType.MESSAGE_FULL_BLOCKED);
                        break;

                    case BUY_VOD_BLOCKED_BY_MAX_ACCESS_LEVEL:
                        mContext.showMessage(EMessageType.MESSAGE_PLAY_PURCHAISE_BLOCKED_BY_ACCESS_LEVEL);
                        break;

                    case BUY_VOD_BLOCKED_BY_VOD_PURCHASE_STATE:
                        mContext.showMessage(EMessageType.MESSAGE_PLAY_PURCHAISE_BLOCKED_MOVIE);
                        break;

                    case BUY_VOD_BLOCKED_BY_BLOCKED_ACCOUNT_STATE:
                        mContext.showMessage(EMessageType.MESSAGE_PARTIAL_BLOCKED);
                        break;

                    case BUY_VOD_ACCESS_BY_DATE_ACCESS_BY_VOD_PURCHASE_STATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
                        mContext.showMessageWithInputData(EMessageType.MESSAGE_PIN_DIALOG, new APinListener() {
                            @Override
                            public void onOkPin() {
                                startPaidMovie();
                                new UpdateProfileAccessLevelIdTask(mContext, movie.metaContent.getAccessLevel()).execute();
                            }
                        });
                        break;

                    // Shares the message of the blocked-purchase state.
                    case BUY_VOD_BLOCKED_BY_DATE:
                        mContext.showMessage(EMessageType.MESSAGE_PLAY_PURCHAISE_BLOCKED_MOVIE);
                        break;

                    case BUY_VOD_ACCESS_BY_DATE_ACCESS_BY_VOD_PURCHASE_STATE_ACCESS_BY_ACCESS_LEVEL:
                        startPaidMovie();
                        new UpdateProfileAccessLevelIdTask(mContext, movie.metaContent.getAccessLevel()).execute();
                    break;

                    case BUY_VOD_ACCESS_BY_DATE_BLOCKED_BY_PIN_VOD_PURCHASE_STATE_ACCESS_BY_ACCESS_LEVEL_PIN_ENABLED:
                        mContext.showMessageWithInputData(EMessageType.MESSAGE_PIN_DIALOG, new APinListener() {
                            @Override
                            public void onOkPin() {
                                startPaidMovie();
                                new UpdateProfileAccessLevelIdTask(mContext, movie.metaContent.getAccessLevel()).execute();
                            }
                        });
                    break;


                    case BUY_VOD_ACCESS_BY_DATE_BLOCKED_BY_PIN_VOD_PURCHASE_STATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
                        mContext.showMessageWithInputData(EMessageType.MESSAGE_PIN_DIALOG, new APinListener() {
                            @Override
                            public void onOkPin() {
                                startPaidMovie();
                                new UpdateProfileAccessLevelIdTask(mContext, movie.metaContent.getAccessLevel()).execute();
                            }
                        });
                    break;
                }
            }
        }
    }

    @Override
    public void onCostLoaded(CostAndDescription costData) {
        // The state is derived from the current mData together with the new cost, and both are
        // kept for later clicks.
        mIntroViewVodState = IntroViewVodUtils.getIntroViewVodState(mData, costData);
        mCostData = costData;
    }

    private void startPaidMovie() {
        // The button stays hidden until CancelIntroViewEvent arrives; the intro state and rule id
        // travel in the event.
        changeVisibilityOfPayButton(false);
        BusProvider.getInstanceBus().post(new StartIntroViewEvent(mIntroViewVodState, mMovieRuleId));
    }

    @Subscribe
    public void onCancelIntroViewEvent(CancelIntroViewEvent event) {
        changeVisibilityOfPayButton(true);
    }
}
