/*
 * Phone build of the account services screen. Besides setting the phone layout, it listens on the
 * Otto bus for ServicesUpdatedEvent and reloads its data by restarting the base class's loader.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.settings;

import android.os.Bundle;

import com.squareup.otto.Subscribe;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.event.ServicesUpdatedEvent;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsAccountServicesFragment;

public class SettingsAccountServicesFragment extends BaseSettingsAccountServicesFragment
{
	public SettingsAccountServicesFragment() {
		super(IFrame.PHONE_DEFAULT);
	}

	public static BaseFragment newInstance()
	{
		SettingsAccountServicesFragment fragment = new SettingsAccountServicesFragment();
        return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mResIdLayout = R.layout.fragment_phone_settings_account_services;
  	}
	
	@Subscribe
	public void onServicesReloaded(ServicesUpdatedEvent event)
	{
		// restartLoader drops any loader already running under this id and starts a new one, with
		// this fragment as the callbacks that receive the fresh result.
		mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
	}
}
