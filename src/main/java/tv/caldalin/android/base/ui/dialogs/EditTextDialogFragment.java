/*
 * Text input dialog of the INPUT type: the base setup hides Cancel, prefills the field with the
 * given text, and passes non-empty input to doOkClick(String).
 */
package tv.caldalin.android.base.ui.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.caldalin.android.base.R;

public class EditTextDialogFragment extends ADialogFragment {

	public static ADialog newInstance(String title, IBtnListener listener) {
		// Prefills with an empty string, so the field starts blank.
		return newInstance(title, "", listener);
	}

	public static ADialog newInstance(String title, String text,
			IBtnListener listener) {
		EditTextDialogFragment fragment = new EditTextDialogFragment();
		fragment.setArguments(bundleInput(title, text));
		fragment.setBtnListener(listener);

		return fragment;
	}

	@Override
	protected View onCreateCustomView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.dialog_fragment_edittext, container, false);
	}
}
