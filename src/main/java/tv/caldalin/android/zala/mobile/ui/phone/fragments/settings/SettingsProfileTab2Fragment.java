/*
 * Phone content for the second profile tab, returned by SettingsProfileFragment.getTab2Fragment.
 * No frame type is passed, so the base default constructor is used, and onCreate picks the phone
 * tab layout.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.settings;

import android.os.Bundle;

import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsProfileTab2Fragment;

public class SettingsProfileTab2Fragment extends BaseSettingsProfileTab2Fragment
{
	public static BaseFragment newInstance()
	{
		SettingsProfileTab2Fragment fragment = new SettingsProfileTab2Fragment();
        return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mResIdLayout = R.layout.fragment_phone_settings_profile_tab2;
  	}
}
