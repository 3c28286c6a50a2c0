/*
 * Shows video settings: aspect ratio choices plus two checkbox rows, grouped under sticky section
 * headers. initViews reads the stored aspect type, alternative display flag and decoding type,
 * takes the option list for the app variant, and hands all of it to VideoSettingsAdapter. Row taps
 * go through ProportionViewHolder's listener into the adapter, which only changes its in-memory
 * state and redraws. Nothing is written until onPause reads the three values back from the adapter
 * and saves them, so initViews must have set the adapter before the first pause.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.base.enums.EProportions;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseListFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.smartplayer.preference.AspectRatioPreference;
import tv.caldalin.android.smartplayer.preference.DisplayPreference;
import tv.caldalin.android.zala.mobile.R;

/** Фрагмент настроек пропорций */
public abstract class BaseSettingsProportionsFragment extends BaseListFragment<Integer> {
    private Unbinder unbinder;

    public BaseSettingsProportionsFragment(IFrame iFrame) {
        super(iFrame);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResIdTitle = R.string.settings_act_proportion_of_image;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The constructor only passes the frame, so mResIdLayout must already hold a layout id
        // when this runs.
        View view = inflater.inflate(mResIdLayout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs once the view exists, because it needs getRecyclerView to attach the header
        // decoration.
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter holds the only copy of the user's changes, so saving on every pause keeps
        // them when the screen is left or covered.
        VideoSettingsAdapter videoSettingsAdapter = (VideoSettingsAdapter) getRecyclerAdapter();
        AspectRatioPreference.saveType(getContext(), videoSettingsAdapter.getSelected());
        DisplayPreference.saveAlternative(getContext(), videoSettingsAdapter.getAlternativeDisplay());
        DisplayPreference.saveDecodingType(getContext(), videoSettingsAdapter.getDecodingTypeDisplay());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /** Инициализация списка доступных пропорций */
    private void initViews() {
        Context context = getContext();
        int selected = AspectRatioPreference.getType(context);
        boolean alternativeDisplay = DisplayPreference.isAlternative(context);
        int decodingTypeDisplay = DisplayPreference.getDecodingType(context);
        // Which options appear, and in what order, depends on the build variant. Both the adapter
        // and the header grouping follow that order.
        EProportions[] eProportions = EProportions.getSettingsByVariant(BaseBuildConfigConstants.APP_VARIANT);
        // The array is copied into an ArrayList so the adapter gets a resizable list rather than
        // the fixed-size view that Arrays.asList returns.
        VideoSettingsAdapter videoSettingsAdapter = new VideoSettingsAdapter(context, new ArrayList<>(Arrays.asList(eProportions)), selected, alternativeDisplay, decodingTypeDisplay);
        setRecyclerAdapter(videoSettingsAdapter);
        // The decoration asks this same adapter for header ids and header views, and draws a
        // header wherever the group id changes between neighbouring rows.
        getRecyclerView().addItemDecoration(new StickyRecyclerHeadersDecoration(videoSettingsAdapter));
    }

    /** Заголовок секции */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView tvSectionName;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvSectionName = (TextView) itemView.findViewById(R.id.tvSectionName);
        }
    }

    /** ViewHolder для пункта в списке настроек пропорций */
    class ProportionViewHolder extends RecyclerView.ViewHolder {

        public TextView tvRatioName;
        public ImageView ivRatioType;

        /**
         * Set on every bind, so the single listener created per holder always acts on the option
         * the row currently shows, even after recycling.
         */
        private EProportions eProportions;

        private android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Чекбоксы переключаются сами, остальные пункты выбирают пропорцию
                VideoSettingsAdapter adapter = (VideoSettingsAdapter) getRecyclerAdapter();
                // FOUR_OPTION and FIVE_OPTION are the checkbox rows. Every other option selects a
                // ratio by its enum ordinal.
                if (EProportions.FOUR_OPTION == eProportions) {
                    adapter.triggerAlternativeDisplay();
                } else if (EProportions.FIVE_OPTION == eProportions) {
                    adapter.triggerDecodingTypeDisplay();
                } else {
                    // The ordinal becomes the selected position, but getImageResource compares it
                    // with the adapter position. Highlighting therefore matches only while the
                    // variant's list keeps enum order starting at index 0.
                    adapter.setSelected(eProportions.ordinal());
                }
            }
        };

        public ProportionViewHolder(View v) {
            super(v);
            tvRatioName = (TextView) v.findViewById(R.id.tvRatioName);
            ivRatioType = (ImageView) v.findViewById(R.id.ivRatioType);
            v.setOnClickListener(onClickListener);
        }
    }

    /** Адаптер для списка настроечных опций пропорций */
    protected class VideoSettingsAdapter extends BaseRecyclerArrayAdapter<EProportions, ProportionViewHolder>
            implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        /**
         * Starts as the value read from AspectRatioPreference and later holds the ordinal of the
         * last tapped ratio, which onPause saves back.
         */
        private int mSelectedPos; // Позиция выбранной пропорции
        private boolean mAlternativeDisplayEnable; // Настройка для альтернативного отображения
        /**
         * Stored as an int but used as a flag. Only 1 shows as checked, and a toggle turns 0 into
         * 1 and any other value into 0.
         */
        private int mDecodingTypeDisplayEnable; // Тип дэкодирования
        public VideoSettingsAdapter(Context context, List<EProportions> objects, int selectedPos, boolean alternativeDisplayEnabled, int decodingType) {
            super(context, R.layout.list_item_proportion, objects);
            mSelectedPos = selectedPos;
            mAlternativeDisplayEnable = alternativeDisplayEnabled;
            mDecodingTypeDisplayEnable = decodingType;
        }

        @Override
        public ProportionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout, so viewType is ignored.
            return new ProportionViewHolder(mInflater.inflate(R.layout.list_item_proportion, parent, false));
        }

        @Override
        public void onBindViewHolder(ProportionViewHolder holder, int position) {
            EProportions eProportions = getItem(position);
            holder.eProportions = eProportions;
            holder.tvRatioName.setText(eProportions.getStrId());
            // The icon is chosen per option by getImageResource, which uses the row position to
            // tell whether this ratio is the selected one.
            Drawable drawableRes = BaseSettingsProportionsFragment.this.getResources()
                    .getDrawable(getImageResource(eProportions, position));
            holder.ivRatioType.setImageDrawable(drawableRes);
        }

        // ------------ Section Headers ----------------------
        @Override
        public long getHeaderId(int position) {
            // A position with no item falls back to group 0, the proportion section.
            long groupId = 0;
            if (getItem(position) != null) {
                EProportions eProportions = getItem(position);
                groupId = eProportions.getGroupId();
            }

            return groupId;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return new HeaderViewHolder(mInflater.inflate(R.layout.list_item_settings_video_section, parent, false));
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            EProportions eProportions = getItem(position);
            String sectionName = null;
            // Only groups 0 and 1 have titles. Any other group id leaves sectionName null, and the
            // header then shows empty text.
            switch (eProportions.getGroupId()) {
                case 0:
                    sectionName = BaseSettingsProportionsFragment.this.getString(R.string.video_settings_proportion);
                    break;
                case 1:
                    sectionName = BaseSettingsProportionsFragment.this.getString(R.string.video_settings_playback);
                    break;
            }
            headerViewHolder.tvSectionName.setText(sectionName);
        }
        // ------------ end Section Headers ------------------

        private int getImageResource(EProportions eProportions, int position) {
            // Only a starting value: every branch of the switch below sets resId again.
            int resId = R.drawable.ic_player_aspect_ratio_letter_box_disabled;

            // With mSelectedPos 1, the ratio row at position 1 gets its enabled icon and the ratio
            // rows at 0 and 2 get disabled ones. The two checkbox rows ignore the position.
            switch (eProportions) {
                case ONE_OPTION:
                    if (position == mSelectedPos) {
                        resId = R.drawable.ic_player_aspect_ratio_letter_box_enabled;
                    } else {
                        resId = R.drawable.ic_player_aspect_ratio_letter_box_disabled;
                    }
                    break;

                case TWO_OPTION:
                    if (position == mSelectedPos) {
                        resId = R.drawable.ic_player_aspect_ratio_pan_and_scan_width_enabled;
                    } else {
                        resId = R.drawable.ic_player_aspect_ratio_pan_and_scan_width_disabled;
                    }
                    break;

                case THREE_OPTION:
                    if (position == mSelectedPos) {
                        resId = R.drawable.ic_player_aspect_ratio_pan_and_scan_height_enabled;
                    } else {
                        resId = R.drawable.ic_player_aspect_ratio_pan_and_scan_height_disabled;
                    }
                    break;

                case FOUR_OPTION:
                    if (mAlternativeDisplayEnable) {
                        resId = R.drawable.ic_check_on;
                    } else {
                        resId = R.drawable.ic_check_off;
                    }
                    break;
                case FIVE_OPTION:
                    // Only the exact value 1 counts as on.
                    if (mDecodingTypeDisplayEnable == 1) {
                        resId = R.drawable.ic_check_on;
                    } else {
                        resId = R.drawable.ic_check_off;
                    }
                    break;
                // Options outside the five named ones reuse the letter box icons, lit when their
                // row is the selected one.
                default:
                    if (position == mSelectedPos) {
                        resId = R.drawable.ic_player_aspect_ratio_letter_box_enabled;
                    } else {
                        resId = R.drawable.ic_player_aspect_ratio_letter_box_disabled;
                    }
                    break;
            }
            return resId;
        }

        private void triggerAlternativeDisplay(){
            mAlternativeDisplayEnable = !mAlternativeDisplayEnable;
            // notifyDataSetChanged rebinds all rows, which recomputes every icon from the new
            // state.
            notifyDataSetChanged();
        }

        public boolean getAlternativeDisplay() {
            return mAlternativeDisplayEnable;
        }

        private void triggerDecodingTypeDisplay(){
            // A stored value of 2 shows unchecked. The first tap sets 0 and the row stays
            // unchecked; the second tap sets 1 and it becomes checked.
            mDecodingTypeDisplayEnable = (mDecodingTypeDisplayEnable == 0) ? 1 : 0;
            notifyDataSetChanged();
        }
        public  int getDecodingTypeDisplay(){
            return mDecodingTypeDisplayEnable;
        }

        /**
         * The parameter shadows the field, hence the this. on the assignment. Rebinding all rows
         * moves the enabled icon from the old ratio row to the new one.
         */
        private void setSelected(int mSelectedPos) {
            this.mSelectedPos = mSelectedPos;
            notifyDataSetChanged();
        }
        /**
         * Private, yet onPause can call it, because an outer class may reach the private members
         * of its inner classes.
         */
        private int getSelected() {
            return mSelectedPos;
        }
    }
}
