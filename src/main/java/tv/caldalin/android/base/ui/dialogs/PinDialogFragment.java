/*
 * Input dialog for a PIN that uses the bundleInput arguments and its own layout, and asks for the
 * soft keyboard to be visible as soon as the view is built. The two-argument newInstance passes an
 * empty text.
 */
package tv.caldalin.android.base.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import tv.caldalin.android.base.R;

public class PinDialogFragment extends ADialogFragment {

	public static ADialog newInstance(String title, IBtnListener btnListener) {
		return newInstance(title, "", btnListener);
	}
	
	public static ADialog newInstance(String title, String text, IBtnListener btnListener) {
		PinDialogFragment dialog = new PinDialogFragment();
		Bundle bundle = bundleInput(title, text);
		
		dialog.setArguments(bundle);
		dialog.setBtnListener(btnListener);
		
		return dialog;
	}
	
	@Override
	protected View onCreateCustomView(LayoutInflater inflater,
			ViewGroup container) {
		// The soft-input state is set before the view is returned so the keyboard opens with the
		// dialog; this needs getDialog to be non-null, so the fragment has to be shown as a
		// dialog.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		View view = inflater.inflate(R.layout.dialog_fragment_pin, container, false);
		return view;
	}

	
}
