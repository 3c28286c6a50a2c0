/*
 * The tablet search screen picks tablet layouts and keeps the activity's search container visible
 * for as long as it is active, hiding it when its view is destroyed. The base class decides which
 * result the user opened and calls one of three hooks here: one for a channel that allows
 * playback, one for a channel with playback disabled, and one for a movie. Each hook returns a
 * detail fragment. insertFragment places that fragment in the menu container and hides the search
 * container, so the search overlay closes once a result opens.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments;

import android.os.Bundle;

import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.utils.toolbar.EToolbarElement;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.BaseSearchFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu.ChannelsFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu.MovieItemInfoFragment;

public class SearchFragment extends BaseSearchFragment {

    public SearchFragment() {
        super(IFrame.TABLET_SEARCH);
    }

    public static BaseFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate and before Android builds the view, which happens later in the
        // lifecycle, so the tablet layouts take effect.
        mResIdLayout = R.layout.fragment_search_tablet;
        mResIdLayoutItemEpg = R.layout.list_item_search_epg_tablet;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The container is shown on first creation and again on every data update, so it reappears
        // when the fragment is refreshed after being hidden by insertFragment.
        mContextCaster.castTablet().showSearchContainer();
    }

    @Override
    public void onFragmentUpdateData() {
        super.onFragmentUpdateData();
        mContextCaster.castTablet().showSearchContainer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hiding the container when the view is destroyed means the search area does not stay open
        // once the fragment goes away.
        mContextCaster.castTablet().hideSearchContainer();
    }

    @Override
    public EToolbarElement getToolbar() {
        return EToolbarElement.MENU_TOOLBAR;
    }

    @Override
    public void insertFragment(BaseFragment fragment) {
        mContextCaster.castTablet().addFragmentInContainerMenu(fragment);
        mContextCaster.castTablet().hideSearchContainer();
    }

    @Override
    public BaseFragment getAccessEnableFragment(ChannelDomain channelDomain, int channelNumber, EPGDomain epgDomain) {
        // Passes 0 as the first argument, where the category channel grid passes its current
        // mCategoryId; the EPG entry is forwarded so the channel screen opens on it.
        return ChannelsFragment.newInstance(0, channelDomain.channel.getId(), channelDomain.getDuration(), channelNumber, epgDomain);
    }

    @Override
    protected BaseFragment getAccessDisableFragment(ChannelDomain channelDomain, int channelNumber, EPGDomain epgDomain) {
        return ChannelsFragment.newInstancePlayerDisable(0, channelDomain.channel.getId(), channelDomain.getDuration(), channelNumber, epgDomain);
    }

    @Override
    protected BaseFragment getMovieFragment(MetaContentDomain metaContentDomain) {
        // The movie type travels as its enum constant's name, a String, because every argument
        // here is a plain value.
        return MovieItemInfoFragment.newInstance(metaContentDomain.metaContent.getId(), metaContentDomain.metaContent.getName(),
                metaContentDomain.getFilmUrl(), metaContentDomain.getTrailerUrl(), metaContentDomain.getGenresIds(),
                metaContentDomain.isPurchased(), metaContentDomain.getFilmDuration(), metaContentDomain.getLogo(),
                metaContentDomain.metaContent.getType().name());

    }

}
