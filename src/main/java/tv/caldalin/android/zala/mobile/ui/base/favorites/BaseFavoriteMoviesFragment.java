/*
 * Shows a grid of movies from a cursor loader, each cell with the movie name and a cropped logo
 * image. A subclass must set mLayoutId before the view is created, and must supply the item-click
 * handling plus the two abstract hooks for building and inserting a detail fragment. onCreateView
 * inflates and binds the grid. onActivityCreated builds the image fetcher and the adapter, then
 * restarts the loader. initViews hands each finished cursor to the adapter.
 */
package tv.caldalin.android.zala.mobile.ui.base.favorites;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.db.provider.MovieJoinGenreDictionaryContract;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.cursors.PurchaisedMoviesCursorLoader;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.BaseListLoaderFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseCursorAdapter;
import tv.caldalin.android.base.utils.IconFetcher;
import tv.caldalin.android.base.views.ImageProgressLayout;
import tv.caldalin.android.zala.mobile.R;

public abstract class BaseFavoriteMoviesFragment extends BaseListLoaderFragment<Cursor> implements AdapterView.OnItemClickListener {

    @BindView(R.id.gvCurMovies)
    protected GridView gvCurMovies;

    private IconFetcher mMovieScreenFetcher;

    private Unbinder unbinder;

    protected MoviesCursorAdapter mAdapter;

    /**
     * Layout resource inflated in onCreateView. A subclass has to assign a valid id before that
     * point, or inflation fails.
     */
    protected int mLayoutId;

    public BaseFavoriteMoviesFragment(IFrame frame) {
        super(frame);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title string resource kept by the base class; set here so it is in place before any view
        // exists.
        mResIdTitle = R.string.fv_pays;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mLayoutId, container, false);
        // Fills gvCurMovies from the inflated view. The returned Unbinder is kept so onDestroyView
        // can clear the field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before the adapter exists, because bindView uses mMovieScreenFetcher for every
        // cell.
        initScreenParams();

        // Starts from the base class's current mData, which may hold no rows yet. The real cursor
        // arrives later through initViews.
        mAdapter = new MoviesCursorAdapter(mContext, mData, true);
        gvCurMovies.setAdapter(mAdapter);
        gvCurMovies.setOnItemClickListener(this);

        // restartLoader drops any earlier loader with the same id and starts a fresh query. The
        // grid is therefore reloaded every time the activity is created, with this fragment
        // receiving the callbacks.
        mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears gvCurMovies. Calling unbind a second time throws IllegalStateException, so this
        // must run once per bound view.
        unbinder.unbind();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new PurchaisedMoviesCursorLoader(mContext);
    }

    @Override
    protected void initViews(int id, Cursor data) {
        if (isAdded()) {
            // An empty cursor is passed to the base class as null, the same as no result. The
            // adapter below still gets the real cursor either way.
            super.initViews(id, data.getCount() > 0 ? data : null);
            // Registers the cursor for change notifications on the movie-genre URI, so the
            // adapter, built with autoRequery, sees updates to that content.
            data.setNotificationUri(mContext.getContentResolver(), MovieJoinGenreDictionaryContract.buildByUri());
            mAdapter.swapCursor(data);
        }
    }

    private void initScreenParams() {
        Resources res = getResources();

        // Pixel sizes come from dimension resources, so the crop matches the size of the movie
        // image in each cell.
        int screenWidth = res.getDimensionPixelSize(R.dimen.content_image_size_movie_width);
        int screenHeight = res.getDimensionPixelSize(R.dimen.content_image_size_movie_height);

        mMovieScreenFetcher = IconFetcher.buildItemCrop(mContext, screenWidth, screenHeight);
    }

    public abstract BaseFragment getMovieInfoFragment(MovieDomain movieInfo);

    public abstract void insertFragment(BaseFragment fragment);

    public class MoviesCursorAdapter extends BaseCursorAdapter {

        public MoviesCursorAdapter(Context context, Cursor c, boolean autoRequery) {
            super(context, c, autoRequery);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            ViewHolder vh = new ViewHolder();

            View v = mInflater.inflate(R.layout.list_item_movie, parent, false);
            vh.movieName = (TextView) v.findViewById(R.id.tvMovieName);
            vh.movieScreen = (ImageProgressLayout) v.findViewById(R.id.tvMovieScreen);

            v.setTag(vh);
            return v;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ViewHolder vh = (ViewHolder) view.getTag();

            // Wraps the row the cursor is currently positioned on, reading through the content
            // resolver for the name and logo.
            MetaContentDomain curMov = new MetaContentDomain(context.getContentResolver(), cursor);

            // Resets a recycled cell to its placeholder before the asynchronous load, so a
            // previous movie's image is not shown meanwhile.
            vh.movieScreen.setStub();
            vh.movieName.setText(curMov.metaContent.getName());

            mMovieScreenFetcher.loadNameImage(curMov.getLogo(), vh.movieScreen);
        }

        public class ViewHolder {
            public TextView movieName;
            public ImageProgressLayout movieScreen;
        }
    }

}
