/*
 * Phone build of the account offers screen, opened from the account settings list. It supplies
 * IFrame.PHONE_DEFAULT to BaseSettingsAccountOffersFragment and, in onCreate, the phone offers
 * layout.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.settings;

import android.os.Bundle;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsAccountOffersFragment;

public class SettingsAccountOffersFragment extends BaseSettingsAccountOffersFragment
{
	public SettingsAccountOffersFragment() {
		super(IFrame.PHONE_DEFAULT);
	}

	public static BaseFragment newInstance()
	{
		SettingsAccountOffersFragment fragment = new SettingsAccountOffersFragment();
        return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Follows super.onCreate so this phone layout is the value left in place.
		mResIdLayout = R.layout.fragment_phone_settings_account_offers;
  	}
}
