/*
 * Builds the tablet menu list of account settings pages and puts the chosen page's content
 * fragment into the tablet content container. The factory methods store an enum name under "page"
 * in the arguments. initViews reads that name back and opens the page, or falls back to list
 * position 0. Item clicks, showFirstPage and data refreshes all end in showPage or insertFragment,
 * which mark the matching row as selected and then swap in the content.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import tv.caldalin.android.base.enums.EAccountSettingsItem;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsAccountListFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.SettingsAccountBalanceFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.SettingsAccountOffersFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.SettingsAccountOrdersFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.SettingsAccountServicesFragment;

public class SettingsAccountListFragment extends BaseSettingsAccountListFragment
{
    public static BaseFragment newInstance()
    {
        BaseFragment f = new SettingsAccountListFragment();
        Bundle args = new Bundle();
        // The no-argument factory defaults to BALANCE, so instances made here always carry a
        // non-empty page name.
        args.putString("page", EAccountSettingsItem.BALANCE.name());
        f.setArguments(args);

        return f;
    }
    public static BaseFragment newInstance(EAccountSettingsItem itemId)
    {
        BaseFragment f = new SettingsAccountListFragment();
        Bundle args = new Bundle();
        // itemId must be non-null, because name() is called on it directly.
        args.putString("page", itemId.name());
        f.setArguments(args);

        return f;
    }
    public SettingsAccountListFragment()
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

        if(getArguments() != null){
            String page = getArguments().getString("page");
            // Both factories always set "page", so the value is present. valueOf needs it to match
            // an EAccountSettingsItem constant exactly.
            if(!page.isEmpty()){
                showPage(EAccountSettingsItem.valueOf(page));
            }else
                onItemClick(null, null, 0, 0);
        }else
            onItemClick(null, null, 0, 0);
    }

    @Override
    public void showFirstPage(EAccountSettingsItem item) {showPage(item);}
    @Override
    public void insertFragment(BaseFragment f) {mContextCaster.castTablet().clearAndAddFragmentInContainer(f);}
    @Override
    public void insertFragmentMenu(BaseFragment f) {mContextCaster.castTablet().addFragmentInContainerMenu(f);}
    @Override
    public void onFragmentUpdateData()
    {
        super.onFragmentUpdateData();
        // A data refresh always resets the selection to row 0 and reloads the balance page with
        // the current billingInfoBT, whatever page was open before.
        setSelectedPosition(0);
        insertFragment(SettingsAccountBalanceFragment.newInstance(billingInfoBT));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The fallback calls from initViews pass position 0 with null views, so only the position
        // is used here.
        EAccountSettingsItem item = getItemByPosition(position);
        showPage(item);
    }

    private void showPage(EAccountSettingsItem item){
        // The row is highlighted before the content is inserted, so the list selection matches the
        // page shown.
        setSelectedPosition(getPositionByItem(item));

        // An enum constant not listed below still updates the selection but inserts no content
        // fragment.
        switch(item)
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
        }
    }
}
