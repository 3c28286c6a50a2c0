/*
 * Phone build of the login-code screen: the constructor hands IFrame.PHONE_DEFAULT to the shared
 * base class, and onCreate selects the phone layout. All other behavior comes from
 * BaseLoginCodeFragment.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.settings;

import android.os.Bundle;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseLoginCodeFragment;

public class LoginCodeFragment extends BaseLoginCodeFragment
{
	public LoginCodeFragment() {
		super(IFrame.PHONE_DEFAULT);
	}

	public static BaseFragment newInstance()
	{
		LoginCodeFragment fragment = new LoginCodeFragment();
        return fragment;
	}
	 
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Assigned after super.onCreate returns, so the phone layout is the value left in place.
		mResIdLayout = R.layout.fragment_phone_login_code;
  	}
}
