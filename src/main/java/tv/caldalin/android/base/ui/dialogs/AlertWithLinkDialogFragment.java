/*
 * Single-button alert whose body carries a clickable link: the link goes into the arguments, and
 * the base initViews renders the text and link into the link text view.
 */
package tv.caldalin.android.base.ui.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.caldalin.android.base.R;

public class AlertWithLinkDialogFragment extends AlertDialogFragment {

	public static ADialog newInstanceOk(String title, String text, IBtnListener listener, String link) {
		AlertWithLinkDialogFragment fragment = new AlertWithLinkDialogFragment();
		fragment.setArguments(bundleAlertWithLinkOk(title, text, link));
		fragment.setBtnListener(listener);

		return fragment;
	}

	/**
	 * Always uses the link layout and skips the inherited LAYOUT_RESOURCE lookup.
	 */
	@Override
	protected View onCreateCustomView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.dialog_fragment_with_link_alert, container, false);
	}

}
