/*
 * Phone content for the first profile tab. Unlike the screens here that pass IFrame.PHONE_DEFAULT,
 * it keeps the base class's default constructor, and it only sets the phone tab layout in
 * onCreate.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.settings;

import android.os.Bundle;

import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsProfileTab1Fragment;

public class SettingsProfileTab1Fragment extends BaseSettingsProfileTab1Fragment
{
	public static BaseFragment newInstance()
	{
		SettingsProfileTab1Fragment fragment = new SettingsProfileTab1Fragment();
        return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mResIdLayout = R.layout.fragment_phone_settings_profile_tab1;
  	}
	
	/**
	 * Adds nothing beyond the base lifecycle step.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
}
