/*
 * Lists the languages offered for the app variant and marks the one saved in preferences. A tap
 * moves the mark to that row; if the tapped language differs from the saved one, it is stored, the
 * first-update flag is cleared, and the app restarts with the new locale. mELangs holds the same
 * array the adapter shows, so list positions index straight into it.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Locale;

import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.base.enums.ELangs;
import tv.caldalin.android.base.enums.IEnumUtils;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseListFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseArrayAdapter;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;

public abstract class BaseSettingsLangsFragment extends BaseListFragment<Integer> implements AdapterView.OnItemClickListener {
    /**
     * Set in initViews; its order matches the adapter's positions.
     */
    private ELangs[] mELangs;

    private Unbinder unbinder;


    public BaseSettingsLangsFragment(IFrame iFrame) {
        super(iFrame);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mResIdTitle = R.string.settings_act_lang;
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

        // Builds the list only after the activity exists, because initViews uses mContext and the
        // preferences.
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    /* ----------------------------------
     * ListView callbacks
     * ----------------------------------
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((LangsAdapter) getListAdapter()).setSelected(position);

        // Valid because the adapter was built from this same array in this order.
        ELangs eLang = mELangs[position];

        // The default here is "", not EN as in initViews, so with nothing saved even tapping
        // English stores the value and restarts the app.
        String lang = PreferenceUtils.getString("key_app_locale", "");
        if (!eLang.name().equals(lang)) {
            PreferenceUtils.putString("key_app_locale", eLang.name());
            setLocale(eLang.getLocale());
        }
    }

    private void initViews() {
        mELangs = ELangs.getLangsByVariant(BaseBuildConfigConstants.APP_VARIANT);

        // With nothing saved, English is the language that gets the mark.
        String lang = PreferenceUtils.getString("key_app_locale", ELangs.EN.name());
        // Names are matched without regard to case, so a stored value in another case still marks
        // the right row.
        int selectedPos = IEnumUtils.positionOfIgnoreCase(mELangs, lang);

        LangsAdapter langsAdapter = new LangsAdapter(mContext, mELangs, selectedPos);

        setListAdapter(langsAdapter);
        setOnItemClickListener(this);
    }

    /* ----------------------------------
     * Internal
     * ----------------------------------
     */

    private void setLocale(Locale locale) {
        // The locale is set on the context before the restart, so the new start uses it.
        mContext.setLocale(locale);
        // отключаем первую загрузку приложения
        PreferenceUtils.putBoolean("key_first_update", false);

        // Restarting from the splash screen lets every screen load its strings again in the new
        // language.
        SplashActivity.restartApp(mContext);
    }

    /* ----------------------------------
     * Adapter Definitions
     * ----------------------------------
     */

    /**
     * сам адаптер-особый для списков (имеет доп методы и т.д.)
     */
    private class LangsAdapter extends BaseArrayAdapter<ELangs> {
        /**
         * -1 marks no row; the constructor replaces it with the position it receives.
         */
        private int mSelectedPos = -1;

        public LangsAdapter(Context context, ELangs[] languages, int selectedPos) {
            super(context, R.layout.list_item_lang, languages);
            mSelectedPos = selectedPos;
        }

        /**
         * Установить выделенное View и снять выделения с предыдущего
         */
        public void setSelected(int position) {
            mSelectedPos = position;
            // Redraws every visible row, so the old row loses its mark and the new one gains it.
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            LangHolder holder;

            // A new row is inflated only when no recycled view is given; a recycled row keeps its
            // holder in the tag.
            if (convertView == null) {
                holder = new LangHolder();
                view = mInflater.inflate(R.layout.list_item_lang, parent, false);

                holder.tvLangName = (TextView) view.findViewById(R.id.tvLangName);
                holder.ivBall = (ImageView) view.findViewById(R.id.ivBall);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (LangHolder) convertView.getTag();
            }

            holder.tvLangName.setText(getItem(position).getStrResId());

            // Only the selected position gets the gray ball; every other row gets the transparent
            // one, so a recycled row never keeps an old mark.
            if (position == mSelectedPos) {
                holder.ivBall.setImageResource(R.drawable.bg_ball_gray);
            } else {
                holder.ivBall.setImageResource(R.drawable.bg_ball_transparent);
            }

            return view;
        }

        private class LangHolder {
            public TextView tvLangName;
            public ImageView ivBall;
        }
    }
}
