/*
 * Extends the input dialog with an on-screen keyboard view that types into the shared input field,
 * shown without a frame.
 */
package tv.caldalin.android.base.ui.dialogs;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.views.CustomKeyboardView;

public abstract class AKeyboardDialogFragment extends ADialogFragment {

	public AKeyboardDialogFragment() {
		super();
		// Replaces the transparent style set by the base constructor, since the later setStyle
		// call wins.
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
		setCancelable(false);
	}

	@Override
	protected void initViews(final View view) {
		super.initViews(view);

		CustomKeyboardView customKeyboardView = (CustomKeyboardView) view.findViewById(R.id.customKeyboard);
		// A layout with the keyboard view must also contain etInput, which is dereferenced here;
		// the cursor moves to the end of the prefilled text.
		if (customKeyboardView != null) {
			customKeyboardView.setEditTextUsed(etInput);
			etInput.setSelection(etInput.getText().length());
		}
	}
}
