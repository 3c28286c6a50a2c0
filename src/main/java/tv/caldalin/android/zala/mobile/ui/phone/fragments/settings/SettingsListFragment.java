/*
 * Phone settings menu. A tap, or a page named in the arguments, selects an ESettingsItem, and
 * showPage adds the matching settings fragment to R.id.containerFrame of the host activity. The
 * arguments carry an optional "page" name and, for the account entry, an "account" name. initViews
 * opens that page at once, and insertFragment clears the arguments so only the first showPage call
 * honours them.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import tv.caldalin.android.base.enums.EAccountSettingsItem;
import tv.caldalin.android.base.enums.ESettingsItem;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseArrayAdapter;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsListFragment;
import tv.caldalin.android.zala.mobile.ui.phone.MainPhoneActivity;

public class SettingsListFragment extends BaseSettingsListFragment
{
	public static BaseFragment newInstance()
	{
		SettingsListFragment fragment = new SettingsListFragment();
        return fragment;
	}
	
	public static BaseFragment newInstance(ESettingsItem page)
	{
		BaseFragment fragment = new SettingsListFragment();
		
		Bundle args = new Bundle();
		args.putString("page", page.name());
		
		fragment.setArguments(args);
        return fragment;
	}
	
	public static BaseFragment newInstance(ESettingsItem page, EAccountSettingsItem accountPage)
	{
		BaseFragment fragment = new SettingsListFragment();
		
		Bundle args = new Bundle();
		args.putString("page", page.name());
		// The second key makes the bundle size 2, which is how showPage tells that an account page
		// was requested.
		args.putString("account", accountPage.name());
		
		fragment.setArguments(args);
        return fragment;
	}
	
	public SettingsListFragment() {
		super(IFrame.PHONE_DEFAULT);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mResIdLayout = R.layout.fragment_phone_settings;
  	}
	
	@Override
    protected void initViews()
    {
		super.initViews();
		
		if (mAdapter != null)
		{
			// Skipped when the base initViews built no adapter.
			mAdapter.setCurMode(BaseArrayAdapter.AdapterMode.PHONE);
		}
		
		// Open the page passed in the arguments right away
		if (this.getArguments() != null && !this.getArguments().isEmpty())
		{
			// Position 0 and the null views only fill the click signature; showPage then swaps in
			// the page read from "page" whenever that string is set.
			onItemClick(null, null, 0, 0);
		}
    }
	
	@Override
    public void insertFragment(BaseFragment fragment)
	{
		mContext.addFragment(R.id.containerFrame, fragment);
		if (this.getArguments() != null)
		{
			// Clearing here makes the argument page a one-time request, so later taps find no
			// "page" string and use the clicked item.
			this.getArguments().clear();
		}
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
	
	private void showPage(ESettingsItem page)
	{
		if (this.getArguments() != null)
		{
			((MainPhoneActivity) getActivity()).updateTabPanel(false, false, true, false);
			
			String pageState = this.getArguments().getString("page");
			
			if (pageState != null && !pageState.isEmpty())
			{
				page = ESettingsItem.valueOf(pageState);
			}
		}
		
		switch(page)
		{
			case CONTACTS:
				insertFragment(SettingsContactsFragment.newInstance());
				break;
			case JOIN_MOYO:
				insertFragment(LoginCodeFragment.newInstance());
				break;
			case SORTING:
				insertFragment(SettingsChannelsSortingFragment.newInstance());
				break;
			case LANG:
				insertFragment(SettingsLangsFragment.newInstance());
				break;
			case PROPORTIONS:
				insertFragment(SettingsProportionsFragment.newInstance());
				break;
			case DEVICES:
				insertFragment(SettingsDevicesFragment.newInstance());
				break;
			case PROFILE:
				insertFragment(SettingsProfileFragment.newInstance());
				break;
			case MESSAGES:
				insertFragment(SettingsMessagesFragment.newInstance());
				break;
			case APP_MODE:
				insertFragment(SettingsAppModeFragment.newInstance());
				break;
			case ABOUT:
				insertFragment(SettingsAboutFragment.newInstance());
				break;
			case SETTINGS_ACCOUNT:
				// A size above 1 means both "page" and "account" were set. For example,
				// newInstance(SETTINGS_ACCOUNT, BALANCE) inserts an account list whose own "page"
				// argument is BALANCE.
				if (this.getArguments() != null && this.getArguments().size() > 1)
				{
					String accountPageState = this.getArguments().getString("account");
					if (!accountPageState.isEmpty())
					{
						// Cleared before building the child so the account name is not read again.
						this.getArguments().clear();
						insertFragment(SettingsAccountListFragment.newInstance(EAccountSettingsItem.valueOf(accountPageState)));
					}
					else
					{
						insertFragment(SettingsAccountListFragment.newInstance());
					}
				}
				else
				{
					insertFragment(SettingsAccountListFragment.newInstance());
				}
				break;
			default:
				// Other items insert nothing but still drop the argument page.
				this.getArguments().clear();
				break;
		}
	}
}
