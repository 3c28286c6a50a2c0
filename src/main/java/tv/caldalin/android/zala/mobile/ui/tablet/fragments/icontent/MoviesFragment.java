/*
 * Tablet movies screen built on the shared movies base: it picks its menu and layout, opens search
 * from the menu, and turns a tapped item into an info fragment added to the tablet menu container.
 * A video item opens its info at once. Any other type first runs an episode loader, with a loading
 * block shown until the callback, and then passes a serial id and a season id. A genre selection
 * posted on the Otto bus replaces the genre filter and reloads.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent;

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
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.SearchFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu.MovieItemInfoFragment;

public class MoviesFragment extends BaseMoviesFragment {

    /**
     * The genre ids go into the fragment arguments through the base initArgs rather than into
     * fields.
     */
    public static BaseFragment newInstance(long[] ganresIds) {
        MoviesFragment fragment = new MoviesFragment();
        fragment.setArguments(initArgs(ganresIds));
        return fragment;
    }

    public MoviesFragment() {
        super(IFrame.TABLET_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both resource ids go into inherited fields and are set after super.onCreate returns.
        mResIdMenu = R.menu.menu_content_movies;
        mResIdLayout = R.layout.fragment_content_movies;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the search item does anything, yet every click returns true, so every item counts
        // as handled.
        if (R.id.menuItemSearch == item.getItemId()) {
            mContextCaster
                    .castTablet()
                    .addFragmentInContainerSearch(SearchFragment.newInstance());
        }
        return true;
    }

    @Override
    public void insertFragment(BaseFragment fragment) {
        mContextCaster
                .castTablet()
                .addFragmentInContainerMenu(fragment);
    }

    @Override
    public void getMovieInfoFragment(final MetaContentDomain metaContentD) {
        final MetaContent metaContent = metaContentD.metaContent;
        // Video items already hold everything the info fragment needs, so nothing is loaded, and
        // the type name is passed last.
        if (metaContent.getType() == MetaContentType.video) {
            insertFragment(
                MovieItemInfoFragment.newInstance(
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
            // Shown before the loader runs and hidden at the end of the callback, including when
            // the fragment is no longer added.
            showLoadingBlock();
            // A final local, so the anonymous callback can read it.
            final long serialId = metaContentD.metaContent.getId();
            new EpisodeSerialLoader(
                    mContext,
                metaContentD.metaContent.getId(),
            new EpisodeSerialLoader.ICallback() {
               @Override
                public void onResult(MetaContentDomain serial, boolean isSeries) {
                   // The result can arrive after the fragment has been detached; in that case
                   // nothing is inserted, but the loading block is still hidden below.
                   if (isAdded()) {
                       // The season id stays 0 unless the loader reports a series and the item has
                       // a series id. For example, isSeries true with series id 7 gives 7, while
                       // isSeries false gives 0 even when a series id exists.
                       long seasonId = 0;
                       if (isSeries && metaContent.getSeriesId() != null) {
                           seasonId = metaContent.getSeriesId();
                       }
                       insertFragment(
                               MovieItemInfoFragment.newInstance(
                                       serialId,
                                       seasonId,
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
                   hideLoadingBlock();
                }
            }
            ).execute();
        }
    }

    @Subscribe
    public void onSelectedMoviesGenresEvent(SelectedMoviesGenresEvent event) {
        // The filter must be replaced before the restart, so the reload uses the new genre ids.
        setGenresIds(event.ganresIds);
        restartLoader();
    }
}
