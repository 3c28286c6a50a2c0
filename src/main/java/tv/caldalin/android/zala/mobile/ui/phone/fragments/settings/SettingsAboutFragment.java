/*
 * Phone build of the about screen, created through newInstance with no arguments. It only fixes
 * the frame type passed to BaseSettingsAboutFragment and the layout resource used on phones.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.settings;

import android.os.Bundle;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsAboutFragment;

public class SettingsAboutFragment extends BaseSettingsAboutFragment
{
	public SettingsAboutFragment() {
		super(IFrame.PHONE_DEFAULT);
	}

	public static BaseFragment newInstance()
	{
		SettingsAboutFragment fragment = new SettingsAboutFragment();
        return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Set once the base onCreate has finished, replacing any earlier value.
		mResIdLayout = R.layout.fragment_phone_settings_about;
  	}
}
