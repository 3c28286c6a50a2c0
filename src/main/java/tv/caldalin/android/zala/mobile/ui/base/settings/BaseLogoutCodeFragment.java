/*
 * Shows which device is connected and lets the user log out after confirming in a dialog. Tapping
 * the logout button disables it for 1500 ms and opens an OK/Cancel dialog. Only OK starts
 * RemoveDeviceFromGroupByUidAsyncTask with this device's UID. The device name is written into the
 * info text once the activity is created, and the ButterKnife bindings are released in
 * onDestroyView.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.dialogs.ADialog;
import tv.caldalin.android.base.ui.dialogs.AlertDialogFragment;
import tv.caldalin.android.sdk.internal.utils.DeviceUtils;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.tasks.RemoveDeviceFromGroupByUidAsyncTask;

public abstract class BaseLogoutCodeFragment extends BaseFragment {

	@BindView(R.id.tvInfo)
	TextView tvInfo;

	private Unbinder unbinder;

	public BaseLogoutCodeFragment(IFrame iFrame) {
		super(iFrame);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mResIdTitle = R.string.settings_act_join_moyo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A subclass must set mResIdLayout before this runs, and the layout must contain tvInfo
		// and btnLogout.
		final View view = inflater.inflate(mResIdLayout, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initTextViews();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@OnClick(R.id.btnLogout)
	public void onClickLogout(final View view) {

		// Disabling the button keeps repeated taps from stacking several logout dialogs.
		view.setEnabled(false);

		// The Handler is created on the thread that handles the click, which is the main thread,
		// so the Runnable runs there and may touch the view.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// re-enable the button after a short delay
				if (isAdded()) {
					// isAdded keeps the Runnable from touching the view of a fragment that has
					// already been removed.
					view.setEnabled(true);
				}
			}
		}, 1500);

		// dialog logout
		final ADialog dialogLogout = AlertDialogFragment.newInstanceOkCancel(getString(R.string.title_logout_dialog),
				getString(R.string.text_logout_dialog), new ADialog.IBtnListener() {
					@Override
					public void doOkClick() {
						// The task receives the activity and the current UID, and everything after
						// the removal happens inside the task.
						final RemoveDeviceFromGroupByUidAsyncTask removeDeviceFromGroupByUidAsyncTask =
								new RemoveDeviceFromGroupByUidAsyncTask(mContext);
						removeDeviceFromGroupByUidAsyncTask.execute(
								MetaDataManager.getInst().getUID());
					}

					// Cancel, close and the text-input OK do nothing, so dismissing the dialog
					// leaves the device connected.
					@Override
					public void doCancelClick() {

					}

					@Override
					public void doCloseClick() {

					}

					@Override
					public void doOkClick(String inputString) {

					}
				});
		dialogLogout.show(getFragmentManager(), "aDialogLogout");
	}

	private void initTextViews() {
		// The device name fills the moyo_login_device_connected format, which must hold one string
		// placeholder.
		final String name = DeviceUtils.getDeviceName();
		tvInfo.setText(String.format(getString(R.string.moyo_login_device_connected), name));
	}
}
