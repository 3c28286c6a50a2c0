/*
 * Shows the app version, a version string resource and the device UID, and offers a long-click on
 * the version row that opens the change-server message. On Android versions with runtime
 * permissions, that message is shown only once SD card access is granted. Otherwise the long-click
 * asks for the permission, first through a rationale Snackbar when PermissionUtils says one should
 * be shown. Permission results go to PermissionUtils with this fragment as the callback for
 * granted and notGranted. Both only show a short Snackbar, so the user must long-click again to
 * reach the message.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;
import butterknife.Unbinder;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.enums.EMessageType;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.utils.PermissionUtils;
import tv.caldalin.android.base.utils.SnackbarUtils;
import tv.caldalin.android.zala.mobile.R;

public abstract class BaseSettingsAboutFragment extends BaseFragment implements PermissionUtils.PermResult {

	@BindView(R.id.tvAboutVersion)
	TextView tvAboutVersion;
	@BindView(R.id.tvAboutVersionFramework)
	TextView tvAboutVersionFramework;
	@BindView(R.id.tvAboutUid)
	TextView tvAboutUid;

	private Unbinder unbinder;

	public BaseSettingsAboutFragment(IFrame iFrame) {
		super(iFrame);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mResIdTitle = R.string.settings_act_about;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(mResIdLayout, container, false);
		unbinder = ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();

		// The Snackbar helper is pointed at the activity's root view once that view exists, so
		// later Snackbars have a place to appear.
		SnackbarUtils.initLayout(mContext.findRootElement());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();

		// Dismisses a rationale Snackbar that is still on screen, so its OK button cannot request
		// permissions for a destroyed view.
		SnackbarUtils.dismissCurrentAction();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		// When the helper handles this request code, nothing more is done; any other code goes on
		// to the superclass.
		if (PermissionUtils.checkRequestPermissionsResult(requestCode, grantResults, this)) {
			// nothing do
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@OnLongClick(R.id.layoutAppVersion)
	public boolean onLongClickLayoutAppVersion() {

		// Devices without runtime permissions get the message straight away in the else branch.
		if (PermissionUtils.checkIsAndroidSupportRuntimePermissions()) {
			if (PermissionUtils.checkAccessSdCard(getContext())) {
				mContext.showMessage(EMessageType.MESSAGE_CHANGE_SERVER);
			} else {
				//Если пользователь уже отклонял данное разрешение на устройствах с Android 6.0 и выше, то покажем ему пояснение в Snackbar
				if (PermissionUtils.shouldShownRationaleSdCardRequest(mContext)) {
					SnackbarUtils.showAction(
							R.string.permission_rationale_sd_card,
							R.string.btn_ok,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									PermissionUtils.requestPermissionsSdCard(BaseSettingsAboutFragment.this);
								}
							});
				} else {
					PermissionUtils.requestPermissionsSdCard(BaseSettingsAboutFragment.this);
				}
			}
		} else {
			mContext.showMessage(EMessageType.MESSAGE_CHANGE_SERVER);
		}
		// Returning true consumes the long-click, so no ordinary click follows it.
		return true;
	}

	@Override
	public void granted(int code) {
		SnackbarUtils.showShort(R.string.permission_granted);
	}

	@Override
	public void notGranted(int code) {
		SnackbarUtils.showShort(R.string.permission_granted_not);
	}

	/**
	 * Reads the version and UID from MetaDataManager each time the activity is created; the middle
	 * field shows the R.string.version resource, not a value read at run time.
	 */
	private void initViews() {
		final String versionName = MetaDataManager.getInst().getAppVersion();
		tvAboutVersion.setText(versionName);

		tvAboutVersionFramework.setText(R.string.version);

		final String uid = MetaDataManager.getInst().getUID();
		tvAboutUid.setText(uid);
	}
}
