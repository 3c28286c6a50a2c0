/*
 * Phone variant of the favourite-notifications screen. It passes the phone frame to its base, sets
 * the phone layout in onCreate, and switches the list adapter to phone mode after the base has
 * built its views. All other behaviour is inherited from BaseFavoriteNotificationsFragment.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.favorites;

import android.os.Bundle;

import java.util.List;

import tv.caldalin.android.base.db.domen.NotificationDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.favorites.BaseFavoriteNotificationsFragment;

public class FavoriteNotificationsFragment extends BaseFavoriteNotificationsFragment
{
	/*************************************************************************************************
	 ***************************************** CONSTRUCTORS ******************************************
	 *************************************************************************************************/

	public FavoriteNotificationsFragment()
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

		// Set after super.onCreate so the phone layout replaces any value the base call left in
		// mLayoutId.
		mLayoutId = R.layout.fragment_content_favorites_notifications_phone;
	}

	/*************************************************************************************************
	 ******************************************** HELPERS ********************************************
	 *************************************************************************************************/

	public static FavoriteNotificationsFragment newInstance()
	{
		return new FavoriteNotificationsFragment();
	}

	/*************************************************************************************************
	 ******************************************* EVENTS **********************************************
	 *************************************************************************************************/

	@Override
	protected void initViews(int position, List<NotificationDomain> notifications)
	{
		super.initViews(position, notifications);
		// The base may leave mAdapter null, for example before any adapter has been created. In
		// that case the mode change is skipped instead of throwing, and the adapter keeps whatever
		// mode it was given elsewhere.
		if (mAdapter != null)
		{
			mAdapter.setCurMode(BaseRecyclerArrayAdapter.AdapterMode.PHONE);
		}
	}
}
