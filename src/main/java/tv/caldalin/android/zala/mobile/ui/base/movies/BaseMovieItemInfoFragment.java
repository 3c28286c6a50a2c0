/*
 * Shows the details card of one film or serial episode. Arguments packed by initArgs or getBundle
 * are read in onCreate and onCreateView, then the activity's loader manager runs a MovieByIdLoader
 * keyed by mMovieId and passes the result to initViews. initViews fills the year, genre, director
 * and actor rows, the ratings block and the pay button. When the description is missing or the
 * item is not purchased, it starts a second loader for cost and description; that result sets the
 * pay button and then calls the subclass's restartMovieLoader. onSelectMovie swaps in another film
 * and reruns the first loader, and view fields live only between onCreateView and onDestroyView,
 * which is why several steps test them for null.
 */
package tv.caldalin.android.zala.mobile.ui.base.movies;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.event.SelectedMovieEvent;
import tv.caldalin.android.base.loaders.async.MovieByIdLoader;
import tv.caldalin.android.base.loaders.async.MovieDataLoader;
import tv.caldalin.android.base.model.CostAndDescription;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.BaseLoaderFragment;
import tv.caldalin.android.base.utils.CheckCatalogUtil;
import tv.caldalin.android.base.utils.IntroViewVodUtils;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.base.utils.MoneyUtils;
import tv.caldalin.android.sdk.sdp.objects.MetaContent;
import tv.caldalin.android.zala.mobile.R;

/**
 * Subclasses supply restartMovieLoader, which runs after each cost result, and insertFragment; the
 * layout id and the loader id come from the inherited fields mResIdLayout and
 * mCustomRandomIdLoader.
 */
public abstract class BaseMovieItemInfoFragment extends BaseLoaderFragment<MovieDomain> {

    /**
     * Argument keys shared by initArgs, getBundle and the reads in onCreate and onCreateView; a
     * key absent from the bundle reads as 0, false or null.
     */
    protected static final String ARGS_MOVIE_ID = "args_movie_id";
    protected static final String ARGS_MOVIE_NAME = "args_movie_name";
    protected static final String ARGS_MOVIE_URL = "args_movie_url";
    protected static final String ARGS_MOVIE_URL_TR = "args_movie_url_tr";
    protected static final String ARGS_MOVIE_GENRES_IDS = "args_movie_genres_ids";
    protected static final String ARGS_MOVIE_PURCHASED = "args_movie_purchased";
    protected static final String ARGS_MOVIE_DURATION = "args_movie_duration";
    protected static final String ARGS_MOVIE_LOGO = "args_movie_logo";
    protected static final String ARGS_MOVIE_TYPE = "args_movie_type";
    protected static final String ARGS_MOVIE_IS_SERIAL = "args_movie_is_serial";
    protected static final String ARGS_SERIAL_ID = "args_serial_id";
    protected static final String ARGS_MOVIE_SEASON_SELECT = "args_movie_season_select";
    public static final String ARGS_BUNDLE_FOR_SERIAL = "args_bundle_for_serial";

    protected long serialId;
    protected int seasonSelect;
    /**
     * Static, so one value is shared by every instance of every subclass; nothing in this class
     * writes it.
     */
    public static String episodeName;
    protected boolean isSerial;

    protected String mMovieName;
    protected String mMovieUrl;
    protected String mMovieUrlTr;
    protected String mMovieGenres;
    /**
     * Holds the purchased flag from the arguments or from a selection event; the pay button and
     * initViews read the loaded movie's own isPurchased instead.
     */
    protected Boolean mMoviePurchased;
    protected long mMovieId;
    /**
     * Rule id from the latest cost-and-description result, set in that loader's onLoadFinished.
     */
    protected long mMovieRuleId;
    protected String mMovieLogo;
    protected String mMovieType;
    protected int mMovieDuration;

    protected String mMovieYear;
    protected String mMovieCountry;
    protected String mMovieDirector;
    protected String mMovieActors;
    protected String mMovieDescription;

    /**
     * Purchase state of the loaded item, set only on the MetaContentDomain branch of initViews and
     * used there to decide whether cost and description must be loaded.
     */
    protected boolean isPurchased;
    /**
     * Optional subscriber set through setMovieCostLoaderListener; it receives each non-null cost
     * result before this class updates its own views.
     */
    private IntroViewVodUtils.ICostLoaderListener mCostListener;

    /**
     * Assigned by the generated binding in onCreateView and set back to null on unbind, so code
     * that may run after onDestroyView checks these fields for null first.
     */
    @BindView(R.id.progressBtnPay)
    View progressBtnPay;
    @BindView(R.id.tvMovieYearAndCountry)
    TextView tvMovieYearAndCountry;
    @BindView(R.id.tvMovieGenre)
    TextView tvMovieGenre;
    @BindView(R.id.btnMoviePayOrPlay)
    Button btnMoviePayOrPlay;
    @BindView(R.id.tvMoviesDirector)
    TextView tvMoviesDirector;
    @BindView(R.id.tvMoviesActors)
    TextView tvMoviesActors;
    @BindView(R.id.layoutRatings)
    LinearLayout layoutRatings;
    @BindView(R.id.layoutItunesRating)
    LinearLayout layoutItunesRating;
    @BindView(R.id.tvMovieRatKinopoisk)
    TextView tvMovieRatKinopoisk;
    @BindView(R.id.tvMovieRatImdb)
    TextView tvMovieRatImdb;
    @BindView(R.id.ratingITunesBar)
    RatingBar ratingITunesBar;
    @BindView(R.id.tvMovieAbout)
    TextView tvMovieAbout;

    private Unbinder unbinder;

    /**
     * Builds arguments for a single film: the serial flag is forced to false, so onCreateView
     * keeps mMovieId as the film id; moviePurchased must not be null, because it is unboxed into
     * putBoolean.
     */
    public static Bundle initArgs(long movieId, String movieName, String movieUrl, String movieUrlTr,
                                  String movieGenres, Boolean moviePurchased, int movieDuration,
                                  String movieLogo, String movieType) {
        Bundle args = new Bundle();
        args.putLong(ARGS_MOVIE_ID, movieId);
        args.putString(ARGS_MOVIE_NAME, movieName);
        args.putString(ARGS_MOVIE_URL, movieUrl);
        args.putString(ARGS_MOVIE_URL_TR, movieUrlTr);
        args.putString(ARGS_MOVIE_GENRES_IDS, movieGenres);
        args.putBoolean(ARGS_MOVIE_PURCHASED, moviePurchased);
        args.putInt(ARGS_MOVIE_DURATION, movieDuration);
        args.putString(ARGS_MOVIE_LOGO, movieLogo);
        args.putString(ARGS_MOVIE_TYPE, movieType);
        args.putBoolean(ARGS_MOVIE_IS_SERIAL, false);

        return args;
    }
    /**
     * Builds arguments for one episode of a serial: no movie type is stored, the purchased flag
     * ends up as isPurchased (which must not be null), and the duration is narrowed to int, so a
     * value above Integer.MAX_VALUE wraps.
     */
    public static Bundle getBundle(long serialId, long movieId, String movieName,
                                   String movieGenres, String movieLogo,
                                   int seasonSelect, boolean serial, Boolean isPurchased,
                                   String movieUrl, String movieUrlTR, long movieDuration) {
        Bundle args = new Bundle();
        args.putLong(ARGS_MOVIE_ID, movieId);
        args.putString(ARGS_MOVIE_NAME, movieName);
        args.putString(ARGS_MOVIE_GENRES_IDS, movieGenres);
        args.putBoolean(ARGS_MOVIE_PURCHASED, true);
        args.putString(ARGS_MOVIE_LOGO, movieLogo);
        args.putLong(ARGS_SERIAL_ID, serialId);
        args.putInt(ARGS_MOVIE_SEASON_SELECT, seasonSelect);
        args.putBoolean(ARGS_MOVIE_IS_SERIAL, serial);
        args.putBoolean(ARGS_MOVIE_PURCHASED, isPurchased);
        args.putString(ARGS_MOVIE_URL, movieUrl);
        args.putString(ARGS_MOVIE_URL_TR, movieUrlTR);
        args.putInt(ARGS_MOVIE_DURATION, (int) movieDuration);

        return args;
    }
    public BaseMovieItemInfoFragment(IFrame frame) {
        super(frame);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The reads below assume getArguments() is set, as it is when one of the two builders
        // above supplied it.
        mResStringTitle = "";
        mMovieId = this.getArguments().getLong(ARGS_MOVIE_ID);
        mMovieName = this.getArguments().getString(ARGS_MOVIE_NAME);
        mMovieUrl = this.getArguments().getString(ARGS_MOVIE_URL);
        mMovieUrlTr = this.getArguments().getString(ARGS_MOVIE_URL_TR);
        mMovieGenres = this.getArguments().getString(ARGS_MOVIE_GENRES_IDS);
        mMoviePurchased = this.getArguments().getBoolean(ARGS_MOVIE_PURCHASED);
        mMovieDuration = this.getArguments().getInt(ARGS_MOVIE_DURATION);
        mMovieLogo = this.getArguments().getString(ARGS_MOVIE_LOGO);
        mMovieType = this.getArguments().getString(ARGS_MOVIE_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mResIdLayout, container, false);
            // Runs before onActivityCreated starts the loader, so the id chosen here is the one
            // onCreateLoader uses.
            isSerial = this.getArguments().getBoolean(ARGS_MOVIE_IS_SERIAL);
            if (isSerial){
                serialId = getArguments().getLong(ARGS_SERIAL_ID);
                seasonSelect = getArguments().getInt(ARGS_MOVIE_SEASON_SELECT);
                // a serial is loaded by the serial's id
                mMovieId = serialId;
            }
        // Binding must follow inflation; the returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // restartLoader instead of initLoader, so each start loads with the current mMovieId
        // instead of reusing an earlier result under the same id.
        mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears every bound view field, so asynchronous callbacks that arrive later see null
        // views.
        unbinder.unbind();
    }

    @Override
    public Loader<MovieDomain> onCreateLoader(int i, Bundle bundle) {
        // Called by the loader manager on each restart and reads mMovieId at that moment, which
        // onCreateView or onSelectMovie may have changed.
        return new MovieByIdLoader(mContext, mMovieId);
    }

    @Override
    protected void initViews(int i, MovieDomain movie) {
        super.initViews(i, movie);
        // Does nothing when the fragment is detached or no data arrived; the loading block then
        // stays shown.
        if (isAdded() && mData!=null) {
            // On this branch the loaded movie is cast to MetaContentDomain, which throws
            // ClassCastException for any other MovieDomain subtype.
            if (CheckCatalogUtil.isUCCatalog() ) {
                MetaContentDomain movieUC = (MetaContentDomain) movie;
                if (movieUC != null) {
                    MetaContent meta = movieUC.metaContent;
                    mMovieName = meta.getName();
                    mMovieYear = meta.getYear();
                    mMovieCountry = movieUC.getContryNames();
                    mMovieDirector = movieUC.getDirector();
                    mMovieActors = movieUC.getActors();
                    mMovieDescription = movieUC.getDescription();
                    isPurchased = movieUC.isPurchased();
                    String genresMovie = movieUC.getGenresNames();
                    if (tvMovieGenre != null) {
                        if (!TextUtils.isEmpty(genresMovie)) {
                            tvMovieGenre.setText(genresMovie);
                            tvMovieGenre.setVisibility(View.VISIBLE);
                        } else {
                            tvMovieGenre.setVisibility(View.GONE);
                        }
                    }
                } else {
                    tvMovieGenre.setVisibility(View.GONE);
                }

                // Year 2010 with an empty country shows "2010"; both present are joined with ", ";
                // both empty hide the row.
                if (tvMovieYearAndCountry != null) {
                    tvMovieYearAndCountry.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(mMovieYear) && TextUtils.isEmpty(mMovieCountry)) {
                        tvMovieYearAndCountry.setVisibility(View.GONE);
                    } else if (TextUtils.isEmpty(mMovieYear)) {
                        tvMovieYearAndCountry.setText(checkStr(mMovieCountry));
                    } else if (TextUtils.isEmpty(mMovieCountry)) {
                        tvMovieYearAndCountry.setText(checkStr(mMovieYear));
                    } else {
                        String movieYearCountry = checkStr(mMovieYear) + ", " + checkStr(mMovieCountry);
                        tvMovieYearAndCountry.setText(movieYearCountry);
                    }
                }
                if (tvMoviesDirector != null){
                    if (!TextUtils.isEmpty(mMovieDirector)){
                        tvMoviesDirector.setText(mMovieDirector);
                        tvMoviesDirector.setVisibility(View.VISIBLE);
                    }else {
                        tvMoviesDirector.setVisibility(View.GONE);
                    }
                }
                if (tvMoviesActors != null){
                    if (!TextUtils.isEmpty(mMovieActors)){
                        tvMoviesActors.setText(mMovieActors);
                        tvMoviesActors.setVisibility(View.VISIBLE);
                    }else {
                        tvMoviesActors.setVisibility(View.GONE);
                    }
                }
                // A missing description or an unpurchased item starts the cost-and-description
                // loader; a purchased item with a description skips it, so only updatePayButton
                // changes the button label.
                if (TextUtils.isEmpty(mMovieDescription) || !isPurchased) {
                    loadMovieData(mData);
                }
                updateRationgLayouts();
                updatePayButton();
            } else {
                // This branch reads mData.movie and writes every row without hiding empty ones;
                // checkStr turns a null year into "", so a missing year shows as ", " followed by
                // the country.
                tvMovieYearAndCountry.setText(checkStr(mData.movie.getYear()) + ", " + checkStr(mData.movie.getCountry()));
                tvMovieGenre.setText(mData.getGenresNames());
                tvMoviesDirector.setText(mData.movie.getDirector());
                tvMoviesActors.setText(mData.movie.getActors());
                updateRationgLayouts();
                if (mData.movie.getDescription() == null || !mData.isPurchased()) {
                    loadMovieData(mData);
                }
                updatePayButton();
            }
            // Reached on both branches once the rows are filled.
            hideLoadingBlock();
        }
    }

    /**
     * Switches the card to another film from a selection event without rebuilding the fragment;
     * the serial fields, duration and type keep their old values. Restarting under the same loader
     * id drops the old result and has onCreateLoader build a loader for the new mMovieId.
     */
    protected void onSelectMovie(SelectedMovieEvent event) {
        Logger.e("LOG", "onSelectMovie parent");
        mMovieId = event.movieId;
        mMovieName = event.movieName;
        mMovieUrl = event.movieUrl;
        mMovieUrlTr = event.movieUrlTr;
        mMovieGenres = event.movieGenres;
        mMoviePurchased = event.moviePurchased;
        mMovieLogo = event.movieLogo;
        // The pay button starts as a newly opened card's does; the new film's cost sets it again.
        if (btnMoviePayOrPlay != null) {
            btnMoviePayOrPlay.setEnabled(true);
            btnMoviePayOrPlay.setText(R.string.label_pay);
        }

        mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
    }


    /**
     * Hides the whole ratings block when the ratings object is missing or both scores are null or
     * zero. Otherwise each score above zero is formatted into its label and the other row is
     * hidden, so a Kinopoisk score above zero with an IMDb score of zero shows only the Kinopoisk
     * row. The iTunes row is hidden whenever the block is shown.
     */
    private void updateRationgLayouts() {

        MetaContentDomain mData = (MetaContentDomain)this.mData;

        if (mData.metaContent.getRatings() == null || ((mData.metaContent.getRatings().getKinopoisk() == null || mData.metaContent.getRatings().getKinopoisk() == 0) &&
                (mData.metaContent.getRatings().getImdb() == null || mData.metaContent.getRatings().getImdb() == 0))) {
            layoutRatings.setVisibility(View.GONE);

        } else {
            if (mData.metaContent.getRatings().getKinopoisk() != null && mData.metaContent.getRatings().getKinopoisk() > 0) {
                tvMovieRatKinopoisk.setText(String.format(getString(R.string.movie_info_rating_kinopoisk), checkStr(String.valueOf(mData.metaContent.getRatings().getKinopoisk()))));
            } else {
                tvMovieRatKinopoisk.setVisibility(View.GONE);
            }

            if (mData.metaContent.getRatings().getImdb() != null && mData.metaContent.getRatings().getImdb() > 0) {
                tvMovieRatImdb.setText(String.format(getString(R.string.movie_info_rating_imdb), checkStr(String.valueOf(mData.metaContent.getRatings().getImdb()))));
            } else {
                tvMovieRatImdb.setVisibility(View.GONE);
            }

            layoutItunesRating.setVisibility(View.GONE);
            layoutRatings.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches cost and description through loader id 0 of the activity's loader manager;
     * restartLoader replaces any earlier loader under that id, so the latest request is the one
     * that delivers.
     */
    private void loadMovieData(MovieDomain movie) {
        LoaderManager.LoaderCallbacks<CostAndDescription> loader = new LoaderManager.LoaderCallbacks<CostAndDescription>() {

            @Override
            public Loader<CostAndDescription> onCreateLoader(int id, Bundle args) {
                // A null movie yields no loader.
                if (movie!=null) {
                    MetaContentDomain mData = (MetaContentDomain) movie;
                    // Passes the package id, asset type and meta-content id, plus two flags: true
                    // when the description is empty and true when the item is not purchased.
                    return new MovieDataLoader(mContext, mData.getContentPackageId(), mData.getAssetType(),
                            mData.metaContent.getId(), mData.getDescription().equals(""), !mData.isPurchased());
                }else {
                    return null;
                }

            }

            @Override
            public void onLoadFinished(Loader<CostAndDescription> loader, CostAndDescription data) {

                // Ignores empty results and results that arrive after the fragment was detached.
                if (data == null || !isAdded()) {
                    return;
                }

                // The listener hears about the cost before any view changes.
                if (mCostListener != null)
                    mCostListener.onCostLoaded(data);

                if (progressBtnPay != null)
                    progressBtnPay.setVisibility(View.GONE);

                if (tvMovieAbout != null)
                    tvMovieAbout.setText(checkStr(data.getDescription()));

                mMovieRuleId = data.getRuleId();

                if (btnMoviePayOrPlay != null) {
                    btnMoviePayOrPlay.setVisibility(View.VISIBLE);

                    // A positive cost is shown as money text, zero shows the btn_lock label, and a
                    // negative cost disables the button while keeping its current text.
                    if (data.getCost() > 0) {
                        btnMoviePayOrPlay.setText(MoneyUtils.getString(mContext, data.getCost()));
                    } else if (data.getCost() == 0) {
                        btnMoviePayOrPlay.setText(R.string.btn_lock);
                    } else {
                        btnMoviePayOrPlay.setEnabled(false);
                    }
                }


                // Once the cost is applied, the subclass reloads its own movie data.
                restartMovieLoader();
            }

            @Override
            public void onLoaderReset(Loader<CostAndDescription> loader) {
            }
        };
        mContext.getSupportLoaderManager().restartLoader(0, null, loader);
    }

    /**
     * Maps null to "" so string concatenation never prints "null"; any non-empty string passes
     * through unchanged.
     */
    private String checkStr(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    /**
     * Only the purchased case changes the label; otherwise the text set by the cost loader or by
     * onSelectMovie stays.
     */
    protected void updatePayButton() {
        if (mData.isPurchased()) {
            btnMoviePayOrPlay.setText(R.string.movie_buy_purchased);
        }
    }

    protected void setMovieCostLoaderListener(IntroViewVodUtils.ICostLoaderListener listener) {
        mCostListener = listener;
    }

    /**
     * Requires bound views; calling it after onDestroyView throws NullPointerException.
     */
    protected void changeVisibilityOfPayButton(boolean isVisible) {
        btnMoviePayOrPlay.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Disables the button for 1500 ms. The Handler posts to the calling thread's looper, and the
     * null check covers the view being unbound in the meantime.
     */
    protected void temporaryLockPlayButton() {
        btnMoviePayOrPlay.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (btnMoviePayOrPlay != null) {
                    btnMoviePayOrPlay.setEnabled(true);
                }
            }
        }, 1500);
    }

    /**
     * Called from the cost loader's onLoadFinished after the pay button is updated.
     */
    protected abstract void restartMovieLoader();

    /**
     * Nothing in this class calls it.
     */
    public abstract void insertFragment(BaseFragment fragment);

}
