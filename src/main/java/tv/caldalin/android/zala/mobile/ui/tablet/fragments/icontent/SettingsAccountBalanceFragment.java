/*
 * Tablet account balance screen. Its factory stores the billing balance in the arguments under the
 * base class key, using -1 when no balance is known; the base class handles the rest.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent;

import android.os.Bundle;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.sdk.sdp.objects.BillingInfoBT;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsAccountBalanceFragment;

public class SettingsAccountBalanceFragment extends BaseSettingsAccountBalanceFragment {
    /**
     * A balance of 250 is stored as 250; a null billing object and a null balance both store -1.
     */
    public static BaseFragment newInstance(BillingInfoBT billingInfoBT) {
        BaseFragment fragment = new SettingsAccountBalanceFragment();

        Bundle bundle = new Bundle();
        // Both checks are needed: getBalance returns an object, and unboxing a null into putLong
        // would throw.
        if (billingInfoBT != null && billingInfoBT.getBalance() != null) {
            bundle.putLong(BILLING_BALANCE_KEY, billingInfoBT.getBalance());
        } else {
            // -1 is the value this factory uses for "no balance available".
            bundle.putLong(BILLING_BALANCE_KEY, -1L);
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    public SettingsAccountBalanceFragment() {
        super(IFrame.TABLET_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResIdLayout = R.layout.fragment_content_settings_account_balance;
    }
}
