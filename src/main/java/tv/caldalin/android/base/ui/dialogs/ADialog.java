/*
 * Base dialog fragment that keeps its dialog kind in the argument bundle, restores it once the
 * activity exists, and holds the button listeners that subclasses call from their click handlers.
 * Subclass factories build the bundle through createBundle, and the restored mDialogType later
 * decides which views a subclass fills. A set of helpers that skip null views lets a layout leave
 * out any view. Button callbacks go through getBtnListener, which always returns a listener, while
 * the EPG listener may stay null.
 */
package tv.caldalin.android.base.ui.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import tv.caldalin.android.base.utils.SpannableLinkUtils;

public class ADialog extends DialogFragment {

	/**
	 * Bundle key for the EDialogType ordinal written by createBundle.
	 */
	protected static final String ARGS_TYPE_DIALOG = "args_type_dialog";

	public static final String TAG_DIALOG = "dialog_tag";
	protected EDialogType mDialogType;


	/**
	 * Stored by ordinal, so reordering or inserting constants changes which type an existing
	 * bundle restores to.
	 */
	enum EDialogType {
		ALERT_OK, ALERT_OK_CANCEL, INPUT, INPUT_KEYBOARD, EPG_ACTION
	}

	protected static Bundle createBundle(EDialogType type) {
		Bundle args = new Bundle();
		args.putInt(ARGS_TYPE_DIALOG, type.ordinal());

		return args;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Without arguments mDialogType stays null; with arguments but no type key, getInt yields
		// 0, which maps to ALERT_OK.
		if (getArguments() != null)
			mDialogType = EDialogType.values()[getArguments().getInt(ARGS_TYPE_DIALOG)];
	}

	/**
	 * May return null, because no default EPG listener is ever created; callers check before use.
	 */
	protected IBtnEpgActionListener getBtnEpgActionListener() {
		return mBtnEpgActionListener;
	}

	protected IBtnListener getBtnListener() {
		// Lazily substitutes a listener whose callbacks do nothing, so click handlers can call it
		// without a null check.
		if (mBtnListener == null)
			mBtnListener = new ABtnListener() {
			};
		return mBtnListener;
	}

	public void setBtnListener(IBtnListener btnListener) {
		mBtnListener = btnListener;
	}

	public void setBtnEpgActionListener(IBtnEpgActionListener btnEpgActionListener) {
		mBtnEpgActionListener = btnEpgActionListener;
	}

	private IBtnListener mBtnListener;
	private IBtnEpgActionListener mBtnEpgActionListener;

	protected void setOnClickListener(View view, View.OnClickListener listener) {
		if (view != null)
			view.setOnClickListener(listener);
	}

	/**
	 * Wraps the text in a minimal HTML page after turning literal backslash sequences into markup:
	 * a backslash followed by n becomes <br/>, "<\/b>" becomes "</b>", and a backslash followed by
	 * t becomes four spaces. A null view or text leaves the WebView untouched.
	 */
	protected void setFormattedText(final WebView tv, String text) {
		if (tv != null && text != null) {
			WebSettings ws = tv.getSettings();
			ws.setJavaScriptEnabled(true);

			WebChromeClient webClient = new WebChromeClient()
			{

				@Override
				public void onProgressChanged (WebView view, int newProgress)
				{
				}
			};

			tv.setWebChromeClient(webClient);
			tv.setWebViewClient (new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});
			text = "<html><head/><body>" + text.replace("\\n","<br/>").replace("<\\", "<").replace("\\t","    ") + "</body></html>";
			tv.loadData(text, "text/html", "UTF-8");
		}
	}

	/**
	 * Parses the text as HTML into spans; a null view or text keeps the current content.
	 */
	protected void setFormattedText(TextView tv, String text) {
		if (tv != null && text != null)
			tv.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
	}

	protected void setText(TextView tv, String text) {
		if (tv != null && text != null)
			tv.setText(text);
	}

	/**
	 * The link movement method makes clickable spans respond to taps, and the transparent
	 * highlight stops the tapped span from being shaded.
	 */
	protected void setTextWithLink(TextView tv, String text, String link) {
		if (tv != null && text != null) {
			tv.setText(SpannableLinkUtils.getSpannableStringForInfo(getContext(), text, link));
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			tv.setHighlightColor(Color.TRANSPARENT);
		}
	}

	/**
	 * false maps to GONE, so a hidden view also gives up its layout space.
	 */
	protected void setVisibility(View view, boolean visible) {
		if (view != null)
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	protected void requestFocus(View view) {
		if (view != null)
			view.requestFocus();
	}

	/**
	 * Runs at once on the calling thread and does nothing when no view in the dialog has focus,
	 * because the window token comes from the focused view; the dialog must exist, since getDialog
	 * is dereferenced.
	 */
	protected void hideKeyboardByDialog(){
		Runnable button = new Runnable() {
			@Override
			public void run() {
				InputMethodManager manager = ((InputMethodManager) getDialog().getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
				if (manager != null ) {
					if(getDialog().getCurrentFocus() != null)
						manager.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
				}
			}
		};
		button.run();
	}

	/**
	 * No-op implementation of every IBtnListener callback, used as the default by getBtnListener
	 * and as a base for callers that override only some clicks.
	 */
	public static class ABtnListener implements IBtnListener {

		@Override
		public void doOkClick(String text) {
		}

		@Override
		public void doOkClick() {

		}

		@Override
		public void doCancelClick() {

		}

		@Override
		public void doCloseClick() {

		}
	}

	public interface IBtnEpgActionListener {
		void doRecordClick();

		void doNotifyClick();
	}

	public interface IBtnListener {
		/**
		 * Call when Ok button clicked
		 *
		 * @param text the entered text
		 */
		void doOkClick(String text);

		/**
		 * Called instead of the text variant when the layout has no input field.
		 */
		void doOkClick();

		void doCancelClick();

		void doCloseClick();
	}

}
