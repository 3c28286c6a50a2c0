/*
 * Input dialog with the on-screen keyboard. Both public factories share one private builder that
 * differs only in the password flag, which the base class turns into a password input type. As an
 * INPUT_KEYBOARD dialog, it keeps Cancel visible.
 */
package tv.caldalin.android.base.ui.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.caldalin.android.base.R;

public class EditTextKeyboardDialogFragment extends AKeyboardDialogFragment {

	public static ADialog newInstance(String title, String text,
			IBtnListener listener) {
		return newInstance(title, text, false, listener);
	}

	public static ADialog newInstancePassword(String title, String text,
			IBtnListener listener) {
		return newInstance(title, text, true, listener);
	}

	private static ADialog newInstance(String title, String text,
			boolean isPassword, IBtnListener listener) {
		AKeyboardDialogFragment fragment = new EditTextKeyboardDialogFragment();
		fragment.setArguments(bundleInputKeyboard(title, text, isPassword));
		fragment.setBtnListener(listener);

		return fragment;
	}

	@Override
	protected View onCreateCustomView(final LayoutInflater inflater, final ViewGroup container) {
		return inflater.inflate(R.layout.dialog_fragment_edittext_keyboard, container, false);
	}
}
