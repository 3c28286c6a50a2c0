/*
 * Lets the user pick the app mode from the list that EAppMode.valuesByPhoneAndTablet returns. The
 * current mode is read from the "key_app_mode" preference, defaulting to the context's mode, and
 * its row is marked with a gray ball. A click marks the new row, saves the mode, sets it on
 * BaseApp and restarts the app through SplashActivity.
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

import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.enums.EAppMode;
import tv.caldalin.android.base.enums.IEnumUtils;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseListFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseArrayAdapter;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;

public abstract class BaseSettingsAppModeFragment extends BaseListFragment<EAppMode> implements AdapterView.OnItemClickListener {

	private Unbinder unbinder;

	public BaseSettingsAppModeFragment(IFrame frame) {
		super(frame);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mResIdTitle = R.string.settings_act_app_mode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(mResIdLayout, container, false);
		unbinder = ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list is built only once the activity exists, because initViews reads the mode
		// through mContext.
		initViews();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		((AppModeAdapter) getListAdapter()).setSelected(position);

		// The click position indexes the same array the adapter shows, so a row maps directly to
		// its mode.
		EAppMode selAppMode = EAppMode.valuesByPhoneAndTablet()[position];

		// The choice is saved before the restart so the restarted app reads the new mode.
		PreferenceUtils.putString("key_app_mode", selAppMode.name());

		BaseApp.getInstance().setAppMode(selAppMode);

		SplashActivity.restartApp(mContext);
	}

	private void initViews() {
		String curAppModeStr = PreferenceUtils.getString(
				"key_app_mode",
				mContext.getAppMode().name());

		// The selected row is found by looking up the saved mode name case-insensitively among the
		// EAppMode values.
		setListAdapter(new AppModeAdapter(mContext,
				IEnumUtils.positionOfIgnoreCase(EAppMode.class, curAppModeStr)));

		setOnItemClickListener(this);
	}

	private class AppModeAdapter extends BaseArrayAdapter<EAppMode> {
		/**
		 * -1 marks no row, and the constructor always replaces it.
		 */
		private int mSelectedPos = -1;

		public AppModeAdapter(Context context, int selectedPos) {
			super(context, R.layout.list_item_app_mode, EAppMode.valuesByPhoneAndTablet());
			mSelectedPos = selectedPos;
		}

		public void setSelected(int position) {
			mSelectedPos = position;
			// Redrawing moves the gray ball to the new row.
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			final View v;
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.list_item_app_mode, parent, false);
				holder.tvAppModeName = v.findViewById(R.id.tvAppModeName);
				holder.ivBall = v.findViewById(R.id.ivBall);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}

			holder.tvAppModeName.setText(getItem(position).getStrResId());

			// Only the selected row shows the gray ball. Every other row gets the transparent one,
			// which also clears the mark from recycled rows.
			if (position == mSelectedPos) {
				holder.ivBall.setImageResource(R.drawable.bg_ball_gray);
			} else {
				holder.ivBall.setImageResource(R.drawable.bg_ball_transparent);
			}

			return v;
		}

		private class ViewHolder {
			public TextView tvAppModeName;
			public ImageView ivBall;
		}
	}
}
