/*
 * PIN entry built on AKeyboardDialogFragment, which supplies the keyboard handling, with a layout
 * of its own. newInstance builds the keyboard input arguments with the boolean flag set to true
 * and uses an empty text when none is given. The button listener is attached directly rather than
 * stored in the Bundle.
 */
package tv.caldalin.android.base.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.caldalin.android.base.R;

/**
 * Behaviour beyond the layout comes entirely from the parent class.
 */
public class PinKeyboardDialogFragment extends AKeyboardDialogFragment {

	public static ADialog newInstance(String title, IBtnListener btnListener) {
		return newInstance(title, "", btnListener);
	}
	
	public static ADialog newInstance(String title, String text, IBtnListener btnListener) {
		AKeyboardDialogFragment dialog = new PinKeyboardDialogFragment();
		Bundle bundle = bundleInputKeyboard(title, text, true);
		
		dialog.setArguments(bundle);
		dialog.setBtnListener(btnListener);
		
		return dialog;
	}
	

	@Override
	protected View onCreateCustomView(LayoutInflater inflater,
			ViewGroup container) {
		View view = inflater.inflate(R.layout.dialog_fragment_pin_keyboard, container, false);
		return view;
	}

	
}
