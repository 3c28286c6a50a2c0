/*
 * Builds the tablet settings menu list and opens the page named by the "page" argument, or
 * position 0 when there is none. It also switches the tab panel into its settings state. Selecting
 * SETTINGS_ACCOUNT pushes the account submenu into the menu container rather than the content
 * container. An optional "account" argument is forwarded to that submenu once, then the arguments
 * are cleared, so later view rebuilds start again from position 0.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.enums.EAccountSettingsItem;
import tv.caldalin.android.base.enums.ESettingsItem;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsListFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.MainTabletActivity;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.LoginCodeFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.LogoutCodeFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.SettingsAboutFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.SettingsAppModeFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.SettingsChannelsSortingFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.SettingsContactsFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.SettingsDevicesFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.SettingsLangsFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.SettingsMessagesFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.SettingsProfileFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.SettingsProportionsFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.SettingsServicesFragment;

public class SettingsListFragment extends BaseSettingsListFragment
{
    /**
     * No arguments are set, so initViews takes the fallback and opens the item at position 0.
     */
    public static BaseFragment newInstance(){
        BaseFragment f = new SettingsListFragment();

        return f;
    }
    public static BaseFragment newInstance(ESettingsItem itemId){
        BaseFragment f = new SettingsListFragment();
        Bundle args = new Bundle();
        args.putString("page", itemId.name());
        f.setArguments(args);

        return f;
    }
    public static BaseFragment newInstance(ESettingsItem itemId, EAccountSettingsItem accountItemId){
        BaseFragment f = new SettingsListFragment();
        Bundle args = new Bundle();
        args.putString("page", itemId.name());
        // Both enums must be non-null. The extra "account" key is what makes the bundle size 2,
        // which showPage tests for.
        args.putString("account", accountItemId.name());
        f.setArguments(args);

        return f;
    }
    public SettingsListFragment()
    {
        super(IFrame.TABLET_MENU);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mResIdLayout = R.layout.fragment_menu_settings;
    }

    @Override
    public void initViews()
    {
        super.initViews();

        ((MainTabletActivity) getActivity()).updateTabPanel(false, false, true, false);

        if(getArguments() != null){
            // the arguments may have been cleared after opening the account page
            String page = getArguments().getString("page");
            // The null check covers the bundle emptied by the SETTINGS_ACCOUNT branch. In that
            // case the list starts again at position 0 instead of reopening the account submenu.
            if(page != null && !page.isEmpty()){
                showPage(ESettingsItem.valueOf(page));
            }else
                onItemClick(null, null, 0, 0);
        }else
            onItemClick(null, null, 0, 0);
    }

    @Override
    public void insertFragment(BaseFragment f) {mContextCaster.castTablet().clearAndAddFragmentInContainer(f);}
    @Override
    public void insertFragmentMenu(BaseFragment f) {mContextCaster.castTablet().addFragmentInContainerMenu(f);}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        ESettingsItem item = getItemByPosition(position);
        showPage(item);
    }

    private void showPage(ESettingsItem item){
        // The row is selected before its content is inserted, so the highlight and the page stay
        // in step.
        setSelectedPosition(getPositionByItem(item));

        switch(item)
        {
            case CONTACTS:
                insertFragment(SettingsContactsFragment.newInstance());
                break;
            case JOIN_MOYO:
                // A present and multiroom service account gets the logout-code page. A missing
                // account, or one that is not multiroom, gets the login-code page.
                if (MetaDataManager.serviceAccount != null && MetaDataManager.serviceAccount.isMultiroom()) {
                    insertFragment(LogoutCodeFragment.newInstance());
                } else {
                    insertFragment(LoginCodeFragment.newInstance());
                }
                break;
            case SORTING:
                insertFragment(SettingsChannelsSortingFragment.newInstance());
                break;
            case LANG:
                insertFragment(SettingsLangsFragment.newInstance());
                break;
            case SERVICES:
                insertFragment(SettingsServicesFragment.newInstance());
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
                // More than one entry means the three-argument factory was used, so an "account"
                // sub-page was requested alongside "page".
                if(getArguments() != null && getArguments().size() > 1){
                    String account = getArguments().getString("account");
                    if(!account.isEmpty()){
                        // Clearing removes both keys. For example, newInstance(SETTINGS_ACCOUNT,
                        // ORDERS) opens the account list on ORDERS once, and the next initViews
                        // finds no page and opens position 0.
                        getArguments().clear();
                        // The account submenu is added to the menu container, while this list's
                        // own pages replace the content container.
                        insertFragmentMenu(SettingsAccountListFragment.newInstance(EAccountSettingsItem.valueOf(account)));
                    }else
                        insertFragmentMenu(SettingsAccountListFragment.newInstance());
                }else
                    insertFragmentMenu(SettingsAccountListFragment.newInstance());
                break;
        }
    }

}
