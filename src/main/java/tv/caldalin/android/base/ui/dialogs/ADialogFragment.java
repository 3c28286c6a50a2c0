/*
 * Provides the shared behaviour of alert, input and EPG action dialogs. Static helpers pack the
 * title, text, link, password flag and EPG state into the argument bundle. onActivityCreated reads
 * them back after the base class has restored the dialog type, and initViews then wires whichever
 * buttons and text views the subclass layout contains. Subclasses supply only the layout, through
 * onCreateCustomView. Buttons other than OK dismiss the dialog after their callback, while OK with
 * an input field dismisses only when the field is non-empty.
 */
package tv.caldalin.android.base.ui.dialogs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import tv.caldalin.android.base.R;

public abstract class ADialogFragment extends ADialog {
	public static final String ARGS_EPG_BTN_RECORD_STATE = "args_epg_btn_record_state";
	public static final String ARGS_EPG_BTN_NOTIFY_STATE = "args_epg_btn_notify_state";
	public static final String ARGS_EPG_BTN_RECORD_VISIBILITY_STATE = "args_epg_btn_record_visibility_state";
	public static final String ARGS_EPG_NAME = "args_epg_name";

	public static final String ARGS_TITLE = "args_title";
	public static final String ARGS_TEXT = "args_text";
	public static final String ARGS_LINK = "args_link";
	public static final String ARGS_INPUT_TYPE_IS_PASSWORD = "args_input_type";

	private String mTitle;
	private String mText;
	private String mLink;
	private boolean mInputTypeIsPassword;
	private boolean mRecordState;
	private boolean mNotifyState;
	private String mEpgName;
	private boolean mRecordBtnVisibility;

	/**
	 * An empty string keeps the label from the layout; the setters take effect only when called
	 * before initViews runs in onActivityCreated.
	 */
	protected String btnOkText = "";
	protected String btnCancelText = "";
	protected String btnCloseText = "";

	/**
	 * Same as an OK alert plus the link, whose presence later makes initViews fill the link text
	 * view.
	 */
	protected static Bundle bundleAlertWithLinkOk(String title, String text, String link) {
		Bundle args = initArgs(createBundle(EDialogType.ALERT_OK), title, text, false);
		args.putString(ARGS_LINK, link);
		return args;
	}

	protected static Bundle bundleAlertOk(String title, String text) {
		return initArgs(createBundle(EDialogType.ALERT_OK), title, text, false);
	}

	protected static Bundle bundleAlertOkCancel(String title, String text) {
		return initArgs(createBundle(EDialogType.ALERT_OK_CANCEL), title, text, false);
	}

	protected static Bundle bundleInput(String title, String text) {
		return initArgs(createBundle(EDialogType.INPUT), title, text, false);
	}

	protected static Bundle bundleInputKeyboard(String title, String text,
			boolean passwordType) {
		return initArgs(createBundle(EDialogType.INPUT_KEYBOARD), title, text, passwordType);
	}

	protected static Bundle bundleEpgAction(String broadcastName, boolean recordState,
			boolean notifyState, boolean visibilityRecordBtn) {
		return initArgsEpg(createBundle(EDialogType.EPG_ACTION), broadcastName, recordState,
				notifyState, visibilityRecordBtn);
	}

	/**
	 * Fills only the EPG keys, so the title, text and link read back as null for this type.
	 */
	private static Bundle initArgsEpg(Bundle bundle, String broadcastName, boolean recordState, boolean notifyState,
									  boolean visibilityRecordBtn) {
		bundle.putString(ARGS_EPG_NAME, broadcastName);
		bundle.putBoolean(ARGS_EPG_BTN_RECORD_STATE, recordState);
		bundle.putBoolean(ARGS_EPG_BTN_NOTIFY_STATE, notifyState);
		bundle.putBoolean(ARGS_EPG_BTN_RECORD_VISIBILITY_STATE, visibilityRecordBtn);

		return bundle;
	}

	/**
	 * The password flag matters only for INPUT_KEYBOARD bundles; every other factory passes false.
	 */
	private static Bundle initArgs(Bundle bundle, String title, String text,
			boolean inputIsPassword) {
		bundle.putString(ARGS_TITLE, title);
		bundle.putString(ARGS_TEXT, text);
		bundle.putBoolean(ARGS_INPUT_TYPE_IS_PASSWORD, inputIsPassword);

		return bundle;
	}

	/**
	 * The fragment-level non-cancelable flag works with the dialog-level calls in initViews, so
	 * back presses and outside taps do not close the dialog and only button handlers dismiss it.
	 */
	public ADialogFragment() {
		super();
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_TransparentDialog);
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title bar is removed here, before the view is returned and set as content, because
		// window features can only be requested before content is set.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return onCreateCustomView(inflater, container);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// super runs first so that mDialogType is restored before initViews switches on it.
		super.onActivityCreated(savedInstanceState);

		if (getArguments() != null) {
			mTitle = getArguments().getString(ARGS_TITLE);
			mText = getArguments().getString(ARGS_TEXT);
			mLink = getArguments().getString(ARGS_LINK);
			mInputTypeIsPassword = getArguments().getBoolean(ARGS_INPUT_TYPE_IS_PASSWORD, false);
			mRecordState = getArguments().getBoolean(ARGS_EPG_BTN_RECORD_STATE, false);
			mNotifyState = getArguments().getBoolean(ARGS_EPG_BTN_NOTIFY_STATE, false);
			mEpgName = getArguments().getString(ARGS_EPG_NAME);
			// Read without an explicit default, so a missing key gives false and the record button
			// is hidden for every non-EPG bundle.
			mRecordBtnVisibility = getArguments().getBoolean(ARGS_EPG_BTN_RECORD_VISIBILITY_STATE);
		}

		initViews(getView());
	}

	public void setBtnOkText(String text) {
		btnOkText = text;
	}

	public void setBtnCancelText(String text) {
		btnCancelText = text;
	}

	public void setBtnCloseText(String text) {
		btnCloseText = text;
	}

	protected abstract View onCreateCustomView(LayoutInflater inflater, ViewGroup container);

	protected void initViews(View view) {
		// If the layout has no etInput, the font call throws a NullPointerException that the catch
		// absorbs, as it does a missing font asset; the field then stays null and later code takes
		// the no-input paths.
		etInput = (EditText) view.findViewById(R.id.etInput);
		try {
			etInput.setTypeface(Typeface.createFromAsset(getDialog().getContext().getAssets(), "fonts/Roboto-Regular.ttf"));
		} catch (RuntimeException e){

		}

		final TextView tvDialogTitle = (TextView) view.findViewById(R.id.tvDialogTitle);
		final TextView tvDialogText = (TextView) view.findViewById(R.id.tvDialogText);
		final TextView tvDialogWithLinkText = (TextView) view.findViewById(R.id.tvDialogWithLinkText);
		final View btnDialogCancel = view.findViewById(R.id.btnDialogCancel);
		final View btnDialogClose = view.findViewById(R.id.btnDialogClose);
		final View btnDialogOk = view.findViewById(R.id.btnDialogOk);
		final TextView tvDialogEpgName = (TextView) view.findViewById(R.id.tvDialogEpgName);
		final Button btnDialogNotify = (Button) view.findViewById(R.id.btnDialogNotify);
		final Button btnDialogRecord = (Button) view.findViewById(R.id.btnDialogRecord);

		// Labels are overridden only when the button is a TextView and a non-empty text was set.
		if (btnDialogOk instanceof TextView && !btnOkText.equals(""))
			setText((TextView) btnDialogOk, btnOkText);
		if (btnDialogCancel instanceof TextView && !btnCancelText.equals(""))
			setText((TextView) btnDialogCancel, btnCancelText);
		if (btnDialogClose instanceof TextView && !btnCloseText.equals(""))
			setText((TextView) btnDialogClose, btnCloseText);

		// Record and notify both call the EPG listener when one is present, and dismiss either
		// way.
		setOnClickListener(btnDialogRecord, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IBtnEpgActionListener btnEpgActionListener = getBtnEpgActionListener();
				if (btnEpgActionListener != null)
					btnEpgActionListener.doRecordClick();
				getDialog().dismiss();
			}
		});
		setOnClickListener(btnDialogNotify, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IBtnEpgActionListener btnEpgActionListener = getBtnEpgActionListener();
				if (btnEpgActionListener != null)
					btnEpgActionListener.doNotifyClick();
				getDialog().dismiss();
			}
		});
		// With an input field the entered text is required; without one the OK callback takes no
		// argument.
		setOnClickListener(btnDialogOk, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (etInput != null)
					doOkClick(etInput);
				else
					doOkClick();
			}
		});

		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setCancelable(false);

		setOnClickListener(btnDialogClose, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getBtnListener().doCloseClick();
				getDialog().dismiss();
			}
		});

		setOnClickListener(btnDialogCancel, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getBtnListener().doCancelClick();
				getDialog().dismiss();
			}
		});

		// Only bundles from bundleAlertWithLinkOk carry a link, so other dialogs leave this view
		// as the layout defines it.
		if (tvDialogWithLinkText != null && mLink != null) {
			setTextWithLink(tvDialogWithLinkText, mText, mLink);
		}

		if (etInput != null) {
			etInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Masking with IME_MASK_ACTION strips option flags from actionId, so a Done
					// action still matches when flags are set.
					if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
						doOkClick(etInput);
						// Returning true consumes the event; other actions fall back to default
						// handling.
						return true;
					}
					return false;
				}
			});
			// Resets the field to a resource string first; for the input types the switch below
			// replaces it with mText when mText is non-null.
			etInput.setText(getString(R.string.empty_str));
			if (mInputTypeIsPassword) {
				etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}
		setText(tvDialogEpgName, mEpgName);
		// Labels switch to the delete wording when the state flag is set, e.g. mRecordState true
		// shows btn_record_delete.
		setText(btnDialogNotify, getString(mNotifyState ? R.string.btn_notify_me_delete : R.string.btn_notify_me));
		setText(btnDialogRecord, getString(mRecordState ? R.string.btn_record_delete : R.string.btn_record));
		setText(tvDialogTitle, mTitle);
		setVisibility(btnDialogRecord, mRecordBtnVisibility);

		// single-button types hide Cancel and fall through to the shared setup
		switch (mDialogType) {
			case INPUT:
				setVisibility(btnDialogCancel, false);
			case INPUT_KEYBOARD:
				setText(etInput, mText);
				break;
			case ALERT_OK:
				setVisibility(btnDialogCancel, false);
			case ALERT_OK_CANCEL:
				// tvDialogText is typed as TextView, so the HTML-to-spans overload is chosen here,
				// not the WebView one.
				setFormattedText(tvDialogText, mText);
				break;
			// EPG_ACTION leaves the body text and Cancel as the layout defines them.
			case EPG_ACTION:
				break;
		}

		// Gives the OK button initial focus; nothing happens if the layout has none.
		requestFocus(btnDialogOk);
	}

	/**
	 * Set in initViews; null when the layout has no etInput, which switches OK between its two
	 * handlers.
	 */
	protected EditText etInput;

	/**
	 * Example: an empty field does nothing and leaves the dialog open, while "1234" calls
	 * doOkClick("1234") and then dismisses.
	 */
	private void doOkClick(TextView textView) {
		String str = "";
		if (textView != null)
			str = textView.getText().toString();

		if (!TextUtils.isEmpty(str)) {
			getBtnListener().doOkClick(str);
			getDialog().dismiss();
		}
	}

	/**
	 * Used when there is no input field; dismisses after the callback.
	 */
	private void doOkClick() {
		getBtnListener().doOkClick();
		getDialog().dismiss();
	}
}
