/*
 * Shows favourite channels on the phone by reusing the parent's list of channels with their
 * current programmes. It adds only a factory that packs the category id and name into the
 * arguments bundle, and it sets a fixed toolbar title once the parent has built its views.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.favorites;

import android.os.Bundle;

import java.util.List;

import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.channels.ChannelsAndCurrentProgrammsFragment;

public class FavoriteChannelsFragment extends ChannelsAndCurrentProgrammsFragment
{
	/*************************************************************************************************
	 ******************************************** HELPERS ********************************************
	 *************************************************************************************************/

	public static BaseFragment newInstance(long categoryId, String categoryName)
	{
		// The bundle keys are plain string literals, so any code that reads these arguments back
		// must use exactly the same spelling.
		BaseFragment fragment = new FavoriteChannelsFragment();
		Bundle args = new Bundle();
		args.putLong("args_category_id", categoryId);
		args.putString("args_category_name", categoryName);
		fragment.setArguments(args);
		return fragment;
	}

	/*************************************************************************************************
	 ******************************************* SETTERS *********************************************
	 *************************************************************************************************/

	private void updateToolbarTextId(int mResIdTitle)
	{
		// The resource id is stored and the string title is cleared before the redraw, so the two
		// inherited title fields never both hold a value when updateToolbarTitle runs.
		this.mResIdTitle = mResIdTitle;
		mResStringTitle = null;

		updateToolbarTitle();
	}

	/*************************************************************************************************
	 ******************************************* EVENTS **********************************************
	 *************************************************************************************************/

	@Override
	protected void initViews(int position, List<ChannelDomain> channels)
	{
		super.initViews(position, channels);

		// If the fragment is no longer attached to an activity when the parent returns, the
		// toolbar is left untouched.
		if (!isAdded())
		{
			return;
		}

		updateToolbarTextId(R.string.fv_channels);
	}
}
