/*
 * Abstract base for the account settings screen, which shows a list of settings items chosen by
 * app variant and app mode. onCreate starts a background billing load, onCreateView binds the
 * views, and onActivityCreated builds the list. When loading finishes, the billing data is stored
 * for getBillingInfoBT and the first item goes to the subclass through showFirstPage. Subclasses
 * decide how items become pages through showFirstPage, insertFragment and insertFragmentMenu.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.base.enums.EAccountSettingsItem;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.async.AccountBillingLoader;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.BaseListFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseArrayAdapter;
import tv.caldalin.android.sdk.sdp.objects.BillingInfoBT;
import tv.caldalin.android.zala.mobile.R;

public abstract class BaseSettingsAccountListFragment extends BaseListFragment<Integer> implements AdapterView.OnItemClickListener {

    protected BillingInfoBT billingInfoBT;
    /**
     * Filled in initViews and read by getItemByPosition and getPositionByItem, so both need
     * initViews to have run; with an empty array, reading element 0 throws.
     */
    private EAccountSettingsItem[] mSettingsItems;
    protected SettingsAdapter mAdapter;
    private Unbinder unbinder;

    @BindView(R.id.containerUI)
    ViewGroup mContainerUI;

    public BaseSettingsAccountListFragment(IFrame frame) {
        super(frame);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResIdTitle = R.string.settings_act_cabinet;

        // Loading starts before any view exists, while onLoadFinished reads mSettingsItems, which
        // initViews fills later in onActivityCreated.
        startLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain containerUI, because binding it is required.
        final View view = inflater.inflate(mResIdLayout, container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected void initViews() {
        // The items shown depend on the build variant constant and on the activity's current app
        // mode.
        mSettingsItems = EAccountSettingsItem.getAccountSettingsByVariant(BaseBuildConfigConstants.APP_VARIANT, mContext.getAppMode());
        mAdapter = new SettingsAdapter(mContext, mSettingsItems);

        setListAdapter(mAdapter);
        setOnItemClickListener(this);

        inflateContainerUi(mContainerUI, mSettingsItems.length);
    }

    protected void startLoader() {

        LoaderManager.LoaderCallbacks<BillingInfoBT> callbacks = new LoaderManager.LoaderCallbacks<BillingInfoBT>() {

            @Override
            public Loader<BillingInfoBT> onCreateLoader(int id, Bundle args) {
                // The loading block is shown when the loader is created and hidden again in
                // onLoadFinished.
                showLoadingBlock();
                return new AccountBillingLoader(mContext);
            }

            @Override
            public void onLoadFinished(Loader<BillingInfoBT> loader, BillingInfoBT data) {
                // Stored so other fragments can read it through getBillingInfoBT; the offers
                // fragment does this in its onCreate.
                billingInfoBT = data;

                hideLoadingBlock();
                showFirstPage(getItemByPosition(0));
            }

            @Override
            public void onLoaderReset(Loader<BillingInfoBT> loader) {
            }
        };

        // restartLoader drops any earlier loader with the same id, so each call fetches billing
        // info again.
        mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, callbacks);
    }

    protected void setSelectedPosition(int pos) {
        // Does nothing until initViews has created the adapter.
        if (mAdapter != null) mAdapter.setSelected(pos);
    }

    public BillingInfoBT getBillingInfoBT() {
        return billingInfoBT;
    }

    public abstract void showFirstPage(EAccountSettingsItem item);

    public abstract void insertFragment(BaseFragment fragment);

    public abstract void insertFragmentMenu(BaseFragment fragment);

    // Falls back to the first item for out-of-range positions
    protected EAccountSettingsItem getItemByPosition(int position) {
        // With three items, positions 3 and -1 both return mSettingsItems[0], while position 1
        // returns mSettingsItems[1].
        return (mSettingsItems.length <= position || position < 0) ? mSettingsItems[0] : mSettingsItems[position];
    }

    /**
     * Enum constants are compared by identity. An item that is not in the list maps to position 0,
     * which matches the fallback in getItemByPosition.
     */
    protected int getPositionByItem(EAccountSettingsItem item) {
        for (int i = 0; i < mSettingsItems.length; i++) {
            if (mSettingsItems[i] == item) return i;
        }
        return 0;
    }

    protected class SettingsAdapter extends BaseArrayAdapter<EAccountSettingsItem> {

        /**
         * -1 means no row is highlighted, since list positions start at 0.
         */
        private int mSelectedPos = -1;

        public SettingsAdapter(Context context, EAccountSettingsItem[] objects) {
            super(context, R.layout.list_item, objects);
        }

        public void setSelected(int position) {
            mSelectedPos = position;
            // Redraws the rows so the old selection loses its highlight and the new one gains it.
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            View view;

            // Rows are recycled: a new row gets a ViewHolder stored in its tag, and a recycled row
            // reuses that holder, so findViewById runs once per row view.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                view = mInflater.inflate(R.layout.list_item, parent, false);

                viewHolder.itemName = view.findViewById(R.id.itemName);

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.itemName.setText(getItem(position).getName());

            // Every branch sets both the background and the text colour, because a recycled row
            // may still carry the previous row's styling.
            if (position == mSelectedPos) {
                view.setBackgroundResource(R.color.bg_list_item_selected);
                viewHolder.itemName.setTextColor(Color.BLACK);
            } else {
                // Unselected rows alternate by parity, with even positions using the _0 resources
                // and odd positions the _1 resources. Tablet mode uses plain colours; other modes
                // use selector drawables.
                if (position % 2 == 0) {
                    if (mCurMode == AdapterMode.TABLET) {
                        view.setBackgroundResource(R.color.bg_list_item_normal_0);
                    } else {
                        view.setBackgroundResource(R.drawable.bg_list_item_selector_phone_0);
                    }
                } else {
                    if (mCurMode == AdapterMode.TABLET) {
                        view.setBackgroundResource(R.color.bg_list_item_normal_1);
                    } else {
                        view.setBackgroundResource(R.drawable.bg_list_item_selector_phone_1);
                    }
                }
                viewHolder.itemName.setTextColor(Color.WHITE);
            }

            return view;
        }

        private class ViewHolder {
            public TextView itemName;
        }
    }
}
