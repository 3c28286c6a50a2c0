/*
 * Builds an OK/Cancel alert whose two button captions come from the caller.
 * newInstanceMediaPosition packs the title, message and captions into the arguments Bundle.
 * onActivityCreated reads the captions back before initViews writes them onto the two buttons, so
 * the labels are taken from the arguments rather than from fields set at creation.
 */
package tv.caldalin.android.base.ui.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import tv.caldalin.android.base.R;

public class MediaPositionDialogFragment extends AlertDialogFragment {
	public static final String ARGS_CANCEL_TEXT = "args_cancel_text";
	public static final String ARGS_OK_TEXT = "args_ok_text";
	private String mOkText;
	private String mCancelText;
	
	public static ADialog newInstanceMediaPosition(String title, String message, String okText, String cancelText, IBtnListener listener) {
		
		MediaPositionDialogFragment dialog = new MediaPositionDialogFragment();
		// Example: ("Resume?", "Continue playback", "Resume", "Start over", l) gives a Bundle of
		// type ALERT_OK_CANCEL holding those four strings, with numeric input false.
		Bundle bundle = bundleMediaPosition(title, message, okText, cancelText);
		
		dialog.setArguments(bundle);
		dialog.setBtnListener(listener);
		
		
		return dialog;
	}
	
	protected static Bundle bundleMediaPosition(String title,
			String message, String okText, String cancelText) {
		Bundle bundle = createBundle(EDialogType.ALERT_OK_CANCEL);
		initArgs(bundle, title, message, okText, cancelText, false);
		
		return bundle;
	}
	
	private static Bundle initArgs(Bundle bundle, String title,
			String message, String okBtn, String cancelBtn, boolean numericInput) {
		bundle.putString("args_title", title);
		bundle.putString("args_text", message);
		// The numeric-input flag is always false for this dialog, since bundleMediaPosition passes
		// false.
		bundle.putBoolean("args_input_type", numericInput);
		bundle.putString(ARGS_OK_TEXT, okBtn);
		bundle.putString(ARGS_CANCEL_TEXT, cancelBtn);
		
		return bundle;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Without arguments both captions stay null and are passed to setText as null.
		if (getArguments() != null) {
			mOkText = getArguments().getString(ARGS_OK_TEXT);
			mCancelText = getArguments().getString(ARGS_CANCEL_TEXT);
		}
		initViews(getView());
	}
	
	@Override
	protected void initViews(View view) {
		// The parent's initViews runs first, and the captions are then set on the two button views
		// after it.
		super.initViews(view);
		
		final View btnOk = view.findViewById(R.id.btnDialogOk);
		final View btnCancel = view.findViewById(R.id.btnDialogCancel);
		
		setText((TextView) btnOk, mOkText);
		setText((TextView) btnCancel, mCancelText);
	}
	
}
