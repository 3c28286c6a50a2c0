/*
 * Shows the phone search screen on top of a shared base search fragment that does the searching,
 * and supplies the phone layouts and the screens opened from a result. For a channel programme it
 * builds an EPG player screen, or a player-disabled one when access is off; for a movie it builds
 * an info-and-play screen. While the screen is resumed, the toolbar title gives way to the search
 * field and the soft keyboard is requested. The title comes back when the fragment pauses or opens
 * another fragment.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.utils.toolbar.EToolbarElement;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.BaseSearchFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.channels.EpgPlayFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.movies.MovieItemInfoAndPlayFragment;

public class SearchFragment extends BaseSearchFragment {

    public static BaseFragment newInstance() {
        return new SearchFragment();
    }

    public SearchFragment() {
        super(IFrame.PHONE_DEFAULT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first, and then the phone layout ids are set for the main screen
        // and for EPG result rows.
        super.onCreate(savedInstanceState);
        mResIdLayout = R.layout.fragment_search_phone;
        mResIdLayoutItemEpg = R.layout.list_item_search_epg_phone;
    }

    @Override
    protected BaseFragment getAccessDisableFragment(ChannelDomain channelDomain, int listItemSize, EPGDomain epgDomain) {
        // The channel id is unboxed to a long, and the duration comes straight from the channel
        // domain, not from a database lookup.
        return EpgPlayFragment.newInstancePlayerDisable(channelDomain.channel.getId().longValue(),
                channelDomain.getDuration(), epgDomain);
    }

    @Override
    protected BaseFragment getMovieFragment(MetaContentDomain domain) {
        // Every movie attribute is passed to the factory one by one, and the content type is
        // passed as its enum constant name.
        return MovieItemInfoAndPlayFragment.newInstance(domain.metaContent.getId().longValue(),
                domain.metaContent.getName(),
                domain.getFilmUrl(), domain.getTrailerUrl(), domain.getGenresIds(),
                domain.isPurchased(), domain.getFilmDuration(), domain.getLogo(),
                domain.metaContent.getType().name());
    }

    @Override
    public void onResume() {
        // Runs on each resume, including a return from a fragment this screen opened, which had
        // hidden the search field.
        super.onResume();
        showSearchBlock();
        showKeyboard();
    }

    /**
     * The request is posted to run 100 ms later rather than inside onResume. It is skipped when
     * the search view is null. SHOW_IMPLICIT asks for the keyboard without marking the request as
     * an explicit user action.
     */
    private void showKeyboard() {
        if (etSearch != null) {
            etSearch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(etSearch.getInnerEditTextForKeyboard(), InputMethodManager.SHOW_IMPLICIT);
                }
            }, 100);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the toolbar title, so screens shown after this one do not keep the search
        // field.
        hideSearchBlock();
    }

    @Override
    public void onFragmentUpdateData() {
        super.onFragmentUpdateData();
        // Shows the search field again whenever the base asks this fragment to refresh its data.
        showSearchBlock();
    }

    private void showSearchBlock() {
        mContext.hideViewElement(EToolbarElement.TITLE);
        mContext.showViewElement(EToolbarElement.SEARCH_EDIT_TEXT);
    }

    private void hideSearchBlock() {
        mContext.showViewElement(EToolbarElement.TITLE);
        mContext.hideViewElement(EToolbarElement.SEARCH_EDIT_TEXT);
    }

    @Override
    public void insertFragment(BaseFragment fragment) {
        // Hides the search field before the new fragment goes into the phone container, so it
        // opens with the normal toolbar title.
        hideSearchBlock();
        mContextCaster.castPhone().addFragmentInContainer(fragment);
    }

    @Override
    public EToolbarElement getToolbar() {
        return EToolbarElement.PHONE_TOOLBAR;
    }

    @Override
    public BaseFragment getAccessEnableFragment(ChannelDomain channelDomain, int listItemSize, EPGDomain epgDomain) {
        return EpgPlayFragment.newInstance(channelDomain.channel.getId().longValue(),
                channelDomain.getDuration(), epgDomain, channelDomain.channel.getHqUrl());
    }
}
