/*
 * Shows a grid of movies for a set of genre ids and opens a movie when access rules allow it.
 * Subclasses pass the ids through initArgs, and onCreate reads them back. onActivityCreated builds
 * the image fetcher, the adapter and a grid sized to the screen, then starts the loader. initViews
 * hands the loaded list to the adapter, which makes it the fragment's mData. A click on a row goes
 * through onItemClick, which checks access and then shows a message, asks for a PIN, or calls the
 * subclass's getMovieInfoFragment.
 */
package tv.caldalin.android.zala.mobile.ui.base.movies;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.enums.EMessageType;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.async.GetMoviesByGenresCursorLoader;
import tv.caldalin.android.base.loaders.async.tasks.UpdateProfileAccessLevelIdTask;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.BaseListLoaderFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.base.ui.dialogs.APinListener;
import tv.caldalin.android.base.utils.AccessToContentUtils;
import tv.caldalin.android.base.utils.CheckCatalogUtil;
import tv.caldalin.android.base.utils.IconFetcher;
import tv.caldalin.android.base.views.ImageProgressLayout;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;
import tv.caldalin.android.zala.mobile.ui.views.OnItemClickListener;

public abstract class BaseMoviesFragment extends BaseListLoaderFragment<List<MetaContentDomain>> implements OnItemClickListener<MetaContentDomain> {

    private static final String ARGS_GENRES_IDS = "args_genres_ids";

    /**
     * The returned bundle must be set as the fragment's arguments before onCreate runs, because
     * onCreate calls getArguments() without a null check.
     */
    protected static Bundle initArgs(long[] genresIds) {
        Bundle data = new Bundle();
        data.putLongArray(ARGS_GENRES_IDS, genresIds);
        return data;
    }

    @BindView(R.id.gvCurMovies)
    RecyclerView gvCurMovies;
    private Unbinder unbinder;

    private long[] mGenresIds;


    private IconFetcher mMovieScreenFetcher;

    private MoviesAdapter mAdapter;

    public BaseMoviesFragment(IFrame frame) {
        super(frame);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResIdTitle = R.string.title_movies;

        // If the key is absent this stays null and is passed unchanged to the loader.
        mGenresIds = getArguments().getLongArray(ARGS_GENRES_IDS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the inherited mResIdLayout and must contain gvCurMovies, or the
        // ButterKnife binding below fails.
        View rootView = inflater.inflate(mResIdLayout, container, false);
        // The unbinder is kept so that onDestroyView can clear the bound RecyclerView field.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This must run before calculateCount and before any row is bound, since both use
        // mMovieScreenFetcher.
        initScreenParams();
        
        // An existing list is reused when the view is recreated, so already loaded movies are not
        // dropped.
        if (mData == null) {
            mData = new ArrayList<>();
        }

        // The adapter reads rows through the fragment's mData rather than holding its own list, so
        // later replacements of mData are what it shows.
        mAdapter = new MoviesAdapter(mContext, mData, this);

        int spanCustom = calculateCount();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCustom);
        gvCurMovies.setLayoutManager(layoutManager);
        gvCurMovies.setAdapter(mAdapter);


        // The loader is restarted on every activity creation, so the list always reflects the
        // current mGenresIds.
        restartLoader();
    }

    // Number of grid columns that fit across the shorter side of the screen
    public int calculateCount() {
        // Worked example: on a 1920x1080 display with an image width of 300 px, the shorter side
        // 1080 gives 1080 / 300 = 3 columns, with integer division dropping the remainder.
        Display display = mContext.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width;
        // The shorter side is used so the column count is the same in portrait and landscape.
        if (size.x > size.y){
            width = size.y;
        } else {
            width = size.x;
        }

        return width / mMovieScreenFetcher.getImageWidth();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding every row on resume reloads images and titles that may have changed while the
        // fragment was paused.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public Loader<List<MetaContentDomain>> onCreateLoader(int id, Bundle bndl) {
        // The loader captures mGenresIds when it is created, so a new set of ids takes effect only
        // after restartLoader.
        return new GetMoviesByGenresCursorLoader(mContext, mGenresIds);
    }

    @Override
    protected void initViews(int id, List<MetaContentDomain> movieDomains) {
        super.initViews(id, movieDomains);

        // The loading block is hidden before the list is swapped in, so the grid becomes visible
        // together with the new rows.
        hideLoadingBlock();

        mAdapter.updateData(movieDomains);
    }

    @Override
    public void onItemClick(MetaContentDomain mContentD) {
        AccessToContentUtils.AccessToContentUtilsStateForMovie accessState;

        // The catalog type decides which access check applies: the UC catalog checks the raw
        // metaContent, and other catalogs check the movie domain object.
        if (CheckCatalogUtil.isUCCatalog()) {
            accessState = AccessToContentUtils.getAccessToContentForMetaContent(mContext,
                    mContentD.metaContent);
        } else {
            accessState = AccessToContentUtils.getAccessToContentForMovie(mContext, mContentD);
        }

        // When isNullAccessType reports no usable state, the app is reloaded through
        // SplashActivity and the switch is skipped.
        boolean isNullAccessType = AccessToContentUtils.isNullAccessType(accessState);
        if (isNullAccessType) {
            SplashActivity.restartAppReload(mContext);
            return;
        }

        // Blocked states show a message and stop, allowed states open the movie page, and PIN
        // states ask for a PIN first; any other state leaves the click without effect.
        switch (accessState) {
            case MOVIE_FULL_BLOCKED_ACCOUNT_STATE:
                mContext.showMessage(EMessageType.MESSAGE_FULL_BLOCKED);
                return;
            case MOVIE_BLOCKED_BY_MAX_ACCESS_LEVEL:
                mContext.showMessage(EMessageType.MESSAGE_PLAY_PURCHAISE_BLOCKED_BY_ACCESS_LEVEL);
                return;
            case MOVIE_BLOCKED_ACCOUNT_STATE_NON_PURCHASED:
                mContext.showMessage(EMessageType.MESSAGE_PARTIAL_BLOCKED);
                return;
            case MOVIE_NON_PURCHASED_BLOCKED_BY_DATE:
                mContext.showMessage(EMessageType.MESSAGE_PLAY_PURCHAISE_BLOCKED_MOVIE);
                return;
            case MOVIE_PURCHASED_ACCESS_BY_ACCESS_LEVEL:
            case MOVIE_NON_PURCHASED_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL:
            case MOVIE_BLOCKED_ACCOUNT_STATE_PURCHASED_ACCESS_BY_ACCESS_LEVEL:
                insertPage(mContentD);
                return;
            case MOVIE_BLOCKED_ACCOUNT_STATE_PURCHASED_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
            case MOVIE_PURCHASED_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
            case MOVIE_NON_PURCHASED_ACCESS_BY_DATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
                // Only a confirmed PIN opens the page. It also starts a task that updates the
                // profile's access level to the movie's access level.
                mContext.showMessageWithInputData(EMessageType.MESSAGE_PIN_DIALOG, new APinListener() {
                    @Override
                    public void onOkPin() {
                        BaseMoviesFragment.this.insertPage(mContentD);
                        new UpdateProfileAccessLevelIdTask(BaseMoviesFragment.this.mContext, mContentD.metaContent.getAccessLevel())
                                .execute();
                    }
                });
        }
    }

    private void insertPage(MetaContentDomain mContentD) {
        // Opening a movie is left entirely to the subclass's getMovieInfoFragment.
        getMovieInfoFragment(mContentD);
    }

    public abstract void getMovieInfoFragment(MetaContentDomain movieDomain);

    public abstract void insertFragment(BaseFragment fragment);

    /**
     * This changes only the field; restartLoader must follow for the grid to load the new genres.
     */
    protected void setGenresIds(long[] id) {
        this.mGenresIds = id;
    }

    protected void restartLoader() {
        // The inherited mCustomRandomIdLoader is used as the loader id, and this fragment receives
        // the callbacks, so results arrive in initViews.
        mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
    }

    public class MoviesAdapter extends BaseRecyclerArrayAdapter<MetaContentDomain, MoviesAdapter.ViewHolder> {

        private OnItemClickListener listener;

        public MoviesAdapter(Context context, List<MetaContentDomain> data, OnItemClickListener listener) {
            // The resource id 0 is never used for inflation, because onCreateViewHolder inflates
            // list_item_movie itself.
            super(context, 0, data);
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.list_item_movie, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Reading the fragment's mData here makes rows follow the latest list passed to
            // updateData.
            MetaContentDomain metaContentD = BaseMoviesFragment.this.mData.get(position);
            // The click listener is set again on every bind, so a recycled holder reports its
            // current item and not the one it showed before.
            holder.bind(metaContentD, listener);

            holder.movieName.setText(metaContentD.metaContent.getName());

            // Showing the stub first keeps a recycled holder from displaying the previous movie's
            // image while the new one loads.
            holder.movieScreen.setStub();
            mMovieScreenFetcher.loadNameImage(metaContentD.getLogo(), holder.movieScreen);
        }

        public void updateData(List<MetaContentDomain> movieDomains) {
            BaseMoviesFragment.this.mData = movieDomains;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the grid stays empty instead of failing before
            // data arrives.
            return (BaseMoviesFragment.this.mData == null ? 0 : BaseMoviesFragment.this.mData.size());
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView movieName;
            public ImageProgressLayout movieScreen;

            public ViewHolder(View itemView) {
                super(itemView);

                movieName = itemView.findViewById(R.id.tvMovieName);
                movieScreen = itemView.findViewById(R.id.tvMovieScreen);
            }

            public void bind(final MetaContentDomain item, final OnItemClickListener listener) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(item);
                    }
                });
            }
        }
    }

    /**
     * Builds a cropping image fetcher from the movie width and height dimensions. Its image width
     * also sets the number of grid columns in calculateCount.
     */
    private void initScreenParams() {

        Resources resources = getResources();
        int width = resources.getDimensionPixelSize(R.dimen.content_image_size_movie_width);
        int height = resources.getDimensionPixelSize(R.dimen.content_image_size_movie_height);

        mMovieScreenFetcher = IconFetcher.buildItemCrop(mContext,
                width, height);
    }
}
