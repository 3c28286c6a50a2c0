/*
 * Phone build of the profile screen, which has two tabs. It overrides the two tab hooks of
 * BaseSettingsProfileFragment to return the phone tab fragments, and onCreate sets the phone
 * profile layout.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.settings;

import android.os.Bundle;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsProfileFragment;

public class SettingsProfileFragment extends BaseSettingsProfileFragment
{
	public SettingsProfileFragment() {
		super(IFrame.PHONE_DEFAULT);
	}

	public static BaseFragment newInstance()
	{
		SettingsProfileFragment fragment = new SettingsProfileFragment();
        return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mResIdLayout = R.layout.fragment_phone_settings_profile;
  	}

	@Override
	protected BaseFragment getTab1Fragment() {
		// Returns a new instance on each call, built with no arguments.
		return SettingsProfileTab1Fragment.newInstance();
	}

	@Override
	protected BaseFragment getTab2Fragment() {
		return SettingsProfileTab2Fragment.newInstance();
	}
}
