/*
 * Phone build of the channel sorting screen, opened from the settings list. It passes
 * IFrame.PHONE_DEFAULT up to BaseSettingsChannelsSortingFragment and selects the phone sorting
 * layout once the base onCreate has run.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.settings;

import android.os.Bundle;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsChannelsSortingFragment;

public class SettingsChannelsSortingFragment extends BaseSettingsChannelsSortingFragment
{
	public SettingsChannelsSortingFragment() {
		super(IFrame.PHONE_DEFAULT);
	}

	public static BaseFragment newInstance()
	{
		SettingsChannelsSortingFragment fragment = new SettingsChannelsSortingFragment();
        return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Assigned last, so this layout is the one kept.
		mResIdLayout = R.layout.fragment_phone_settings_channels_sorting;
  	}
}
