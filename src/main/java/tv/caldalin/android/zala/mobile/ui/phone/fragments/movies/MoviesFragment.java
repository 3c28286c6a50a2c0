/*
 * Lists movies for a set of genre ids on phones and opens a detail-and-play screen for the item
 * the user picks. Genre ids arrive as fragment arguments through newInstance and can be replaced
 * later by a bus event that restarts the loader. For a plain video, the detail screen is built
 * right away from the item's data. For any other content type, an episode loader runs first while
 * the loading block is shown. Its callback opens the detail screen with a series id and then hides
 * the loading block.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.movies;

import android.os.Bundle;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;

import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.event.SelectedMoviesGenresEvent;
import tv.caldalin.android.base.loaders.EpisodeSerialLoader;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.sdk.sdp.objects.MetaContent;
import tv.caldalin.android.sdk.sdp.objects.MetaContentType;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.movies.BaseMoviesFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.SearchFragment;

public class MoviesFragment extends BaseMoviesFragment {
    public MoviesFragment() {
        super(IFrame.PHONE_DEFAULT);
    }

    /**
     * Genre ids travel as fragment arguments built by initArgs, so they survive fragment
     * recreation.
     */
    public static BaseFragment newInstance(long[] ganresIds) {
        MoviesFragment inst = new MoviesFragment();
        inst.setArguments(initArgs(ganresIds));
        return inst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same menu as the genre filter screen, so search is offered on both.
        mResIdMenu = R.menu.menu_phone_movies;
        mResIdLayout = R.layout.fragment_phone_movies;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the search item opens a screen, yet every item returns true and is treated as
        // handled.
        switch (item.getItemId()) {
            case R.id.menuItemSearch:
                insertFragment(SearchFragment.newInstance());
                break;
        }
        return true;
    }

    @Override
    public void insertFragment(BaseFragment fragment) {
        mContextCaster.castPhone().addFragmentInContainer(fragment);
    }

    @Override
    public void getMovieInfoFragment(final MetaContentDomain metaContentD) {
        final MetaContent metaContent = metaContentD.metaContent;
        // Only the video type takes the direct path; every other type, such as a serial, goes
        // through the episode loader.
        if (metaContent.getType() == MetaContentType.video) {
            insertFragment(
                    MovieItemInfoAndPlayFragment.newInstance(
                            metaContent.getId(),
                            metaContent.getName(),
                            metaContentD.getFilmUrl(),
                            metaContentD.getTrailerUrl(),
                            metaContentD.getGenresIds(),
                            metaContentD.isPurchased(),
                            metaContentD.getFilmDuration(),
                            metaContentD.getLogo(),
                            metaContent.getType().name()
                    )
            );
        } else {
            // Stays visible until the loader's callback runs.
            showLoadingBlock();
            final long serialId = metaContentD.metaContent.getId();
            final EpisodeSerialLoader episodeSerialLoader = new EpisodeSerialLoader(
                    mContext,
                    metaContentD.metaContent.getId(),
                    new EpisodeSerialLoader.ICallback() {
                        @Override
                        public void onResult(MetaContentDomain serial, boolean isFirst) {
                            // The callback can arrive after the fragment has left its activity, so
                            // the detail screen is only pushed while attached.
                            if (isAdded()) {
                                // Defaults to 0; for example, with isFirst true and a series id of
                                // 12 on the picked item, 12 is passed on, but with isFirst false
                                // it stays 0.
                                long seriesId = 0;
                                if (isFirst && metaContent.getSeriesId() != null) {
                                    seriesId = metaContent.getSeriesId();
                                }
                                // Uses the other newInstance overload, with the serial's id first
                                // followed by the chosen series id, then a literal 0 and true.
                                insertFragment(

                                        MovieItemInfoAndPlayFragment.newInstance(
                                                serialId,
                                                seriesId,
                                                metaContent.getName(),
                                                metaContentD.getFilmUrl(),
                                                metaContentD.getTrailerUrl(),
                                                metaContentD.getGenresIds(),
                                                metaContentD.getLogo(),
                                                0,
                                                true,
                                                metaContentD.isPurchased(),
                                                metaContentD.getFilmDuration()
                                        )
                                );
                            }
                            // Runs outside the isAdded check, so the loading block is hidden even
                            // when no screen was opened.
                            hideLoadingBlock();
                        }
                    }
            );
            // The loader is built and started within this method and only reports back through the
            // callback.
            episodeSerialLoader.execute();
        }
    }

    /**
     * Otto bus handler, so it runs only while this fragment is registered on the bus.
     */
    @Subscribe
    public void onSelectedMoviesGenresEvent(SelectedMoviesGenresEvent event) {
        // Replaces the genre filter with the event's ids, then restarts the loader so the list
        // reloads for the new genres.
        setGenresIds(event.ganresIds);
        restartLoader();
    }
}
