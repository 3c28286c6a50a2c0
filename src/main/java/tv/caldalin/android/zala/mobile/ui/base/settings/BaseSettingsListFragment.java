/*
 * Shows the top-level settings menu. The items come from the app variant and app mode, and the
 * account item is dropped when the content resolver reports no account services. The same array
 * feeds the adapter and the position and item lookups, so list positions and lookups stay in step.
 * The adapter highlights one selected row, and subclasses decide where the chosen fragment and the
 * menu fragment are placed.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.enums.ESettingsItem;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.BaseListFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseArrayAdapter;
import tv.caldalin.android.zala.mobile.R;

public abstract class BaseSettingsListFragment extends BaseListFragment<Integer> implements AdapterView.OnItemClickListener {
    /**
     * Null until initViews runs, which is why setSelectedPosition checks it.
     */
    protected SettingsAdapter mAdapter;

    /**
     * Shared by the adapter and the lookup methods; set once in initViews.
     */
    private ESettingsItem[] mSettingsItems;

    @BindView(R.id.containerUI)
    ViewGroup mContainerUI;


    private Unbinder unbinder;


    public BaseSettingsListFragment(IFrame iFrame) {
        super(iFrame);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mResIdTitle = R.string.title_settings;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mResIdLayout, container, false);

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
        mSettingsItems = getSettingsItems();

        mAdapter = new SettingsAdapter(getContext(), mSettingsItems);
        setListAdapter(mAdapter);
        setOnItemClickListener(this);

        // Called after the adapter is set, with the final item count, after any account item has
        // been removed.
        inflateContainerUi(mContainerUI, mSettingsItems.length);
    }

    private ESettingsItem[] getSettingsItems() {
        ESettingsItem[] allMobileSetItems = ESettingsItem.getSettingsByVariant(BaseBuildConfigConstants.APP_VARIANT, mContext.getAppMode());

        // Queries the content resolver for account services; when there are none, the account
        // entry is left out of the menu.
        boolean existsAccountItems = ServiceDomain.existsSettingsAccountServices(getContext().getContentResolver());
        // если нет разделов кабинета абонента - удаляем из списка
        if (!existsAccountItems) {
            int removePos = -1;

            // The loop runs to the end, so if the account item appeared twice the last one would
            // be removed.
            for (int i = 0; i < allMobileSetItems.length; i++) {
                if (allMobileSetItems[i].equals(ESettingsItem.SETTINGS_ACCOUNT)) {
                    removePos = i;
                }
            }

            if (removePos != -1) {
                // Example: [A, ACCOUNT, B, C] with removePos 1 copies A, then B and C starting at
                // index 1, giving [A, B, C].
                ESettingsItem[] buff = new ESettingsItem[allMobileSetItems.length - 1];

                System.arraycopy(allMobileSetItems, 0, buff, 0, removePos);
                System.arraycopy(allMobileSetItems, removePos + 1, buff, removePos, allMobileSetItems.length - removePos - 1);

                return buff;
            }
        }

        return allMobileSetItems;
    }

    /* ----------------------------------
     * ListView methods
     * ----------------------------------
     */

    protected void setSelectedPosition(int position) {
        // Calls made before initViews are ignored.
        if (mAdapter != null)
            mAdapter.setSelected(position);
    }

    protected ESettingsItem getItemByPosition(int position) {
        // Any position outside the array, such as -1 or the length, falls back to the first item.
        if (mSettingsItems.length <= position || position < 0)
            return mSettingsItems[0];
        else return mSettingsItems[position];
    }

    protected int getPositionByItem(ESettingsItem item) {
        for (int i = 0; i < mSettingsItems.length; i++) {
            // Enum constants are singletons, so == is enough here.
            if (mSettingsItems[i] == item) return i;
        }

        // возращаем основной экран по умолчанию
        return 0;
    }

    /* ----------------------------------
     * Methods for Override
     * ----------------------------------
     */

    public abstract void insertFragment(BaseFragment fragment);

    /**
     * Метод добавления фрагмента меню в разметку
     */
    public abstract void insertFragmentMenu(BaseFragment fragment);

    /* ----------------------------------
     * Adapter Definitions
     * ----------------------------------
     */

    /**
     * сам адаптер-особый для списков (имеет доп методы и т.д.)
     */
    public class SettingsAdapter extends BaseArrayAdapter<ESettingsItem> {
        /**
         * -1 means no row is highlighted until setSelected is called.
         */
        private int mSelectedPos = -1;

        public SettingsAdapter(Context context, ESettingsItem[] objects) {
            super(context, R.layout.list_item, objects);
        }

        /**
         * Установить выделенное View и снять выделения с предыдущего
         */
        public void setSelected(int position) {
            mSelectedPos = position;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.list_item, parent, false);

                holder.itemName = (TextView) view.findViewById(R.id.itemName);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            holder.itemName.setText(getItem(position).getName());

            // The selected row gets the highlight colour and black text.
            if (position == mSelectedPos) {
                view.setBackgroundResource(R.color.bg_list_item_selected);
                holder.itemName.setTextColor(Color.BLACK);
            } else {
                // Other rows alternate between two backgrounds. The tablet mode uses plain
                // colours; any other mode uses selector drawables, so phone rows still give
                // feedback when pressed.
                if (position % 2 == 0) {
                    if (mCurMode == AdapterMode.TABLET)
                        view.setBackgroundResource(R.color.bg_list_item_normal_0);
                    else
                        view.setBackgroundResource(R.drawable.bg_list_item_selector_phone_0);
                } else {
                    if (mCurMode == AdapterMode.TABLET)
                        view.setBackgroundResource(R.color.bg_list_item_normal_1);
                    else
                        view.setBackgroundResource(R.drawable.bg_list_item_selector_phone_1);
                }
                // White text is set again on every bind, so a recycled row that was highlighted
                // does not keep black text.
                holder.itemName.setTextColor(Color.WHITE);
            }
            return view;
        }

        private class ViewHolder {
            public TextView itemName;
        }
    }
}
