/*
 * Alert dialog variant that inflates the services layout by default, with the same OK and
 * OK/Cancel factories as the plain alert.
 */
package tv.caldalin.android.base.ui.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.caldalin.android.base.R;

public class AlertServicesDialogFragment extends ADialogFragment {

	/**
	 * Neither factory here stores this key, so their instances use the services layout unless a
	 * caller adds an id to the arguments.
	 */
	public static final String LAYOUT_RESOURCE = "L_RES";

	public static ADialog newInstanceOk(String title, String text, IBtnListener listener) {
		AlertServicesDialogFragment fragment = new AlertServicesDialogFragment();
		fragment.setArguments(bundleAlertOk(title, text));
		fragment.setBtnListener(listener);

		return fragment;
	}

	public static ADialog newInstanceOkCancel(String title, String text, IBtnListener listener) {
		AlertServicesDialogFragment fragment = new AlertServicesDialogFragment();
		fragment.setArguments(bundleAlertOkCancel(title, text));
		fragment.setBtnListener(listener);

		return fragment;
	}

	@Override
	protected View onCreateCustomView(LayoutInflater inflater, ViewGroup container) {

		int resource = getArguments().getInt(LAYOUT_RESOURCE, 0);

		if (resource != 0) {
			return inflater.inflate(resource, container, false);
		} else {
			return inflater.inflate(R.layout.dialog_fragment_services, container, false);
		}
	}

}
