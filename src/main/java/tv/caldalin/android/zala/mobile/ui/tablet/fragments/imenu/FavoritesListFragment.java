/*
 * Shows the tablet menu's list of favorite sections and opens the matching content panel for
 * whichever section is chosen. A choice comes either from a list click or from the "page" argument
 * read in initViews, and both paths end in getBaseFragment, which maps an EFavoriteItem to a
 * content fragment and also moves the list highlight to that item. The chosen fragment then
 * replaces whatever the tablet content container held. With no arguments, or an empty page name,
 * the item at position 0 is opened as if it had been clicked.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import tv.caldalin.android.base.enums.EFavoriteItem;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.favorites.BaseFavoritesListFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.FavoriteChannelsFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.FavoriteMoviesFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.FavoriteNotificationsFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.FavoriteRecordsFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.SettingsMessagesFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.SettingsServicesFragment;

public class FavoritesListFragment extends BaseFavoritesListFragment {

    /**
     * Sets no arguments, so initViews falls back to opening the item at position 0.
     */
    public static BaseFragment newInstance() {
        return new FavoritesListFragment();
    }

    public FavoritesListFragment(){
        super(IFrame.TABLET_MENU);
    }

    /**
     * Stores the constant's name, for example "CHANNELS", under "page"; initViews turns it back
     * with EFavoriteItem.valueOf, so the key and the name format must stay in step.
     */
    public static BaseFragment newInstance(EFavoriteItem page) {
        BaseFragment fragment = new FavoritesListFragment();
        Bundle args = new Bundle();
        args.putString("page", page.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mResIdLayout = R.layout.fragment_menu_favorites;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Either fallback branch simulates a click on position 0, so the first section opens by
        // default.
        if (getArguments() != null) {
            String item = getArguments().getString("page");
            if (!item.isEmpty()) {
                // valueOf throws IllegalArgumentException for a name that matches no constant.
                EFavoriteItem favoriteEnabledItem = EFavoriteItem.valueOf(item);
                BaseFragment fragment = getBaseFragment(favoriteEnabledItem);
                if (fragment != null) {
                    insertFragment(fragment);
                }
            } else
                onItemClick(null, null, 0, 0);
        } else
            onItemClick(null, null, 0, 0);
    }

    @Override
    public void insertFragment(BaseFragment fragment) {
        // Uses the container's clear-and-add call, unlike the add-only call in the movie
        // fragments, so one favorites panel replaces the previous one.
        mContextCaster.castTablet().clearAndAddFragmentInContainer(fragment);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only position is read, which is why initViews can pass nulls and zeros for the other
        // parameters.
        EFavoriteItem item = getItemByPosition(position);

        BaseFragment fragment = getBaseFragment(item);
        if (fragment != null) {
            insertFragment(fragment);
        }
    }

    /**
     * Constants outside this switch give null, and callers then insert nothing. CHANNELS is the
     * only case that passes an id, the inherited FAVS_ID.
     */
    private BaseFragment getBaseFragment(EFavoriteItem item) {
        BaseFragment fragment = null;
        switch (item) {
            case PAYS:
                fragment = FavoriteMoviesFragment.newInstance();
                break;
            case CHANNELS:
                fragment = FavoriteChannelsFragment.newInstance(FAVS_ID);
                break;
            case NOTIFICATIONS:
                fragment = FavoriteNotificationsFragment.newInstance();
                break;
            case RECORDS:
                fragment = FavoriteRecordsFragment.newInstance();
                break;
            case MESSAGES:
                fragment = SettingsMessagesFragment.newInstance();
                break;
            case SERVICES:
                fragment = SettingsServicesFragment.newInstance();
                break;
        }
        // Runs even when no fragment matched, so the highlight still moves to the item's position.
        setSelectedPosition(getPositionByItem(item));
        return fragment;
    }
}
