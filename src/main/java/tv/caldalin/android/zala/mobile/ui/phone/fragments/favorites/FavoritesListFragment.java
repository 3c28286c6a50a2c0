/*
 * Phone menu of the favourites section. Each list row maps to a section, and a tap creates that
 * section's fragment and adds it to the phone activity's container. Purchased movies, favourite
 * channels, notifications and recordings open the sibling fragments in this package, while
 * messages reuse the settings messages screen. The frame, layout and adapter mode set here are the
 * phone choices for the shared BaseFavoritesListFragment.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.favorites;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseArrayAdapter;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.favorites.BaseFavoritesListFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.settings.SettingsMessagesFragment;

public class FavoritesListFragment extends BaseFavoritesListFragment
{
	/*************************************************************************************************
	 ***************************************** CONSTRUCTORS ******************************************
	 *************************************************************************************************/

	public FavoritesListFragment()
	{
		super(IFrame.PHONE_DEFAULT);
	}

	/*************************************************************************************************
	 ***************************************** LIFECYCLE *********************************************
	 *************************************************************************************************/

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// This class stores its layout in mResIdLayout rather than the mLayoutId field used by the
		// sibling fragments. It is assigned after super.onCreate so the phone layout wins.
		mResIdLayout = R.layout.fragment_phone_favorites;
	}

	/*************************************************************************************************
	 ******************************************** HELPERS ********************************************
	 *************************************************************************************************/

	public static BaseFragment newInstance()
	{
		return new FavoritesListFragment();
	}

	@Override
	public void insertFragment(BaseFragment fragment)
	{
		// Every section opened from this menu goes through here into the phone activity's
		// container.
		mContextCaster.castPhone().addFragmentInContainer(fragment);
	}

	/*************************************************************************************************
	 ******************************************* EVENTS **********************************************
	 *************************************************************************************************/

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		// Stays null when the tapped row maps to none of the five handled items; the null check
		// below then opens nothing.
		BaseFragment fragment = null;
		switch (getItemByPosition(position))
		{
			case PAYS:
				// The PAYS row opens the purchased-movies list.
				fragment = FavoriteMoviesFragment.newInstance();
				break;

			case CHANNELS:
				// Channels receive FAVS_ID as the category id and the text of R.string.fv_channels
				// as the name. FavoriteChannelsFragment later sets its toolbar title from that
				// same resource.
				fragment = FavoriteChannelsFragment.newInstance(FAVS_ID, getString(R.string.fv_channels));
				break;

			case NOTIFICATIONS:
				fragment = FavoriteNotificationsFragment.newInstance();
				break;

			case RECORDS:
				fragment = FavoriteRecordsFragment.newInstance();
				break;

			case MESSAGES:
				// Messages reuse the settings screen instead of a favourites fragment.
				fragment = SettingsMessagesFragment.newInstance();
				break;
		}
		if (fragment != null)
		{
			insertFragment(fragment);
		}
	}

	/***********************************************************************************************
	 * Init views and switch the list adapter to phone mode
	 *
	 * @see BaseFavoritesListFragment
	 ***********************************************************************************************/
	@Override
	protected void initViews()
	{
		super.initViews();
		// The base may not have created an adapter yet. The phone mode is applied only when one
		// exists, so a null mAdapter causes no exception.
		if(mAdapter != null)
		{
			mAdapter.setCurMode(BaseArrayAdapter.AdapterMode.PHONE);
		}
	}
}
