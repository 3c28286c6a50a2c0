/*
 * Phone list of account settings pages. Tapping an item, or a page named in the arguments, opens
 * the matching balance, offers, services or orders fragment inside R.id.containerFrame of the host
 * activity. The optional argument page is stored by enum name under "page" and consumed on the
 * first showPage call, after which taps decide the page.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import tv.caldalin.android.base.enums.EAccountSettingsItem;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsAccountListFragment;

public class SettingsAccountListFragment extends BaseSettingsAccountListFragment
{
	public static BaseFragment newInstance()
	{
		SettingsAccountListFragment fragment = new SettingsAccountListFragment();
        return fragment;
	}
	
	public static BaseFragment newInstance(EAccountSettingsItem page)
	{
		BaseFragment fragment = new SettingsAccountListFragment();
		
		Bundle args = new Bundle();
		// Stored as the enum name so showPage can rebuild it with EAccountSettingsItem.valueOf.
		args.putString("page", page.name());
		
		fragment.setArguments(args);
        return fragment;
	}
	
	public SettingsAccountListFragment() {
		super(IFrame.PHONE_DEFAULT);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mResIdLayout = R.layout.fragment_phone_settings;
  	}
	
	@Override
    public void initViews()
    {
		super.initViews();
    }
	
	@Override
    public void insertFragment(BaseFragment fragment)
	{
		// Child pages go into the activity's containerFrame through mContext.addFragment.
		mContext.addFragment(R.id.containerFrame, fragment);
	}
	
	@Override
	public void insertFragmentMenu(BaseFragment fragment)
	{
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		showPage(this.getItemByPosition(position));
	}
	
	private void showPage(EAccountSettingsItem page)
	{
		// A page passed in the arguments overrides the clicked one, once
		if (this.getArguments() != null)
		{
			String pageState = this.getArguments().getString("page");
			
			if (pageState != null && !pageState.isEmpty())
			{
				// Cleared before the switch, so a later tap finds no "page" string and uses the
				// clicked item. For example, arguments naming BALANCE open the balance page first,
				// and a later tap on OFFERS then opens offers.
				this.getArguments().clear();
				page = EAccountSettingsItem.valueOf(pageState);
			}
		}
		
		switch(page)
		{
			case BALANCE:
				insertFragment(SettingsAccountBalanceFragment.newInstance(billingInfoBT));
				break;
			case OFFERS:
				insertFragment(SettingsAccountOffersFragment.newInstance());
				break;
			case SERVICES:
				insertFragment(SettingsAccountServicesFragment.newInstance());
				break;
			case ORDERS:
				insertFragment(SettingsAccountOrdersFragment.newInstance());
				break;
			// Items without a case here open nothing.
			default:
				break;
		}
	}

	@Override
	public void showFirstPage(EAccountSettingsItem page) {
	}
}
