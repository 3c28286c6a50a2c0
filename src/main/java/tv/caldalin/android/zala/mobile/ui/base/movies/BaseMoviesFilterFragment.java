/*
 * Drives a movie filter screen with two tabs, one for genres and one for filter parameters. A
 * GenresMovieLoader fills the inherited list through the activity's loader manager, and each tab
 * tap shows one of two panels and bolds that tab's button. While the fragment is resumed, it
 * listens for the action_movies_loading_complete broadcast and reloads the genre list each time
 * one arrives. Subclasses supply insertFragment and the list's item-click handling.
 */
package tv.caldalin.android.zala.mobile.ui.base.movies;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.List;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.async.GenresMovieLoader;
import tv.caldalin.android.base.model.GenreItem;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.BaseListLoaderFragment;
import tv.caldalin.android.zala.mobile.R;

public abstract class BaseMoviesFilterFragment extends BaseListLoaderFragment<List<GenreItem>> implements AdapterView.OnItemClickListener {

    @BindView(R.id.btnFilterGenre)
    TextView btnFilterGenre;
    @BindView(R.id.btnFilterParams)
    TextView btnFilterParams;

    @BindView(R.id.blockGenres)
    ViewGroup blockGenres;
    @BindView(R.id.blockFilters)
    ViewGroup blockFilters;

    private Unbinder unbinder;

    public BaseMoviesFilterFragment(IFrame frame) {
        super(frame);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResIdTitle = R.string.btn_movies_genre;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause so the two calls stay paired; both
        // use the same receiver instance.
        mContext.registerReceiver(mLoaderCompleteReceiver, new IntentFilter("action_movies_loading_complete"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mResIdLayout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // restartLoader drops any earlier genre result and loads the list anew.
        mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mContext.unregisterReceiver(mLoaderCompleteReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public Loader<List<GenreItem>> onCreateLoader(int i, Bundle bundle) {
        // Built on every restart and needs only the context.
        return new GenresMovieLoader(mContext);
    }

    /**
     * Each tab button passes fixed flags, so exactly one tab is selected after a tap.
     */
    @OnClick({R.id.btnFilterGenre, R.id.btnFilterParams})
    public void onClickTabBtn(View v) {
        switch (v.getId()) {
            case R.id.btnFilterGenre:
                updateTabPanel(true, false);
                break;
            case R.id.btnFilterParams:
                updateTabPanel(false, true);
                break;
        }
    }

    /**
     * Only isGenre picks the panel; isFilter affects only the second button's styling. For example
     * updateTabPanel(false, true) shows the filters panel, bolds the parameters button and sets
     * the genre button back to normal.
     */
    private void updateTabPanel(boolean isGenre, boolean isFilter) {
        if (isGenre) {
            blockGenres.setVisibility(View.VISIBLE);
            blockFilters.setVisibility(View.GONE);
        } else {
            blockGenres.setVisibility(View.GONE);
            blockFilters.setVisibility(View.VISIBLE);
        }

        updateTabView(btnFilterGenre, isGenre);
        updateTabView(btnFilterParams, isFilter);
    }

    private void updateTabView(TextView tv, boolean isSelected) {
        tv.setSelected(isSelected);
        tv.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Created along with the fragment, so the register and unregister calls see one instance; the
     * isAdded check skips the reload while the fragment is detached.
     */
    private BroadcastReceiver mLoaderCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isAdded()) {
                mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, BaseMoviesFilterFragment.this);
            }
        }
    };

    /**
     * Nothing in this class calls it.
     */
    public abstract void insertFragment(BaseFragment fragment);

}
