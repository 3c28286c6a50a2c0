/*
 * Creates OK and OK/Cancel alert dialogs, optionally with a caller-chosen layout stored under
 * LAYOUT_RESOURCE in the arguments. The base class then fills the title and body, and hides Cancel
 * for the OK type.
 */
package tv.caldalin.android.base.ui.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.caldalin.android.base.R;

public class AlertDialogFragment extends ADialogFragment {

	/**
	 * Key for the layout resource id; an absent key or 0 selects the default alert layout.
	 */
	public static final String LAYOUT_RESOURCE = "L_RES";

	public static ADialog newInstanceOk(String title, String text, IBtnListener listener) {
		AlertDialogFragment fragment = new AlertDialogFragment();
		fragment.setArguments(bundleAlertOk(title, text));
		fragment.setBtnListener(listener);

		fragment.setCancelable(false);

		return fragment;
	}

	public static ADialog newInstanceOkCancel(String title, String text, IBtnListener listener) {
		AlertDialogFragment fragment = new AlertDialogFragment();
		fragment.setArguments(bundleAlertOkCancel(title, text));
		fragment.setBtnListener(listener);

		return fragment;
	}

	public static ADialog newInstanceOk(int layoutResource, String title, String text, IBtnListener listener) {
		AlertDialogFragment fragment = new AlertDialogFragment();
		fragment.setArguments(bundleAlertOk(title, text));
		// The id is added to the bundle already set as arguments, so it is kept with the other
		// arguments when the fragment is recreated.
		fragment.getArguments().putInt(LAYOUT_RESOURCE, layoutResource);
		fragment.setBtnListener(listener);

		return fragment;
	}

	public static ADialog newInstanceOkCancel(int layoutResource, String title, String text, IBtnListener listener) {
		AlertDialogFragment fragment = new AlertDialogFragment();
		fragment.setArguments(bundleAlertOkCancel(title, text));
		fragment.getArguments().putInt(LAYOUT_RESOURCE, layoutResource);
		fragment.setBtnListener(listener);

		return fragment;
	}

	@Override
	protected View onCreateCustomView(LayoutInflater inflater, ViewGroup container) {

		// 0 is the fallback when the key is missing, as for instances from the factories without a
		// layout parameter.
		int resource = getArguments().getInt(LAYOUT_RESOURCE, 0);

		if (resource != 0) {
			return inflater.inflate(resource, container, false);
		} else {
			return inflater.inflate(R.layout.dialog_fragment_alert, container, false);
		}
	}

}
