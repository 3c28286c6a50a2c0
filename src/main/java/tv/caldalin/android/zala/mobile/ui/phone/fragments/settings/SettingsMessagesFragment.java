/*
 * Phone build of the messages settings screen. Unlike the other factories here, newInstance is
 * typed to return SettingsMessagesFragment itself, and onCreate swaps in the phone messages
 * layout.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.settings;

import android.os.Bundle;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsMessagesFragment;

public class SettingsMessagesFragment extends BaseSettingsMessagesFragment
{
	public SettingsMessagesFragment() {
		super(IFrame.PHONE_DEFAULT);
	}

	public static SettingsMessagesFragment newInstance()
	{
		SettingsMessagesFragment fragment = new SettingsMessagesFragment();
        return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Set after the base onCreate has run.
		mResIdLayout = R.layout.fragment_phone_settings_messages;
  	}
}
