/*
 * Phone build of the account balance screen. newInstance copies the balance from a BillingInfoBT
 * into the fragment arguments under BILLING_BALANCE_KEY, where the base class can read it, and
 * onCreate picks the phone layout.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.settings;

import android.os.Bundle;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.sdk.sdp.objects.BillingInfoBT;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsAccountBalanceFragment;

public class SettingsAccountBalanceFragment extends BaseSettingsAccountBalanceFragment
{
	public SettingsAccountBalanceFragment() {
		super(IFrame.PHONE_DEFAULT);
	}

	public static BaseFragment newInstance(BillingInfoBT billingInfo)
	{
		SettingsAccountBalanceFragment fragment = new SettingsAccountBalanceFragment();
		
		Bundle args = new Bundle();
		
		// A null billing object or a null balance is stored as -1, so the key is present either
		// way. For example, newInstance(null) yields BILLING_BALANCE_KEY = -1.
		if (billingInfo != null && billingInfo.getBalance() != null)
		{
			args.putLong(BILLING_BALANCE_KEY, billingInfo.getBalance());
		}
		else
		{
			args.putLong(BILLING_BALANCE_KEY, -1);
		}
		
		fragment.setArguments(args);
        return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mResIdLayout = R.layout.fragment_phone_settings_account_balance;
  	}
}
