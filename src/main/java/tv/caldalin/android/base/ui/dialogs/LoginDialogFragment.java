/*
 * Shows a cancelable, transparent login form and runs a LoginTask with the typed login and
 * password when the button is pressed or the password field's Done action fires. The inner
 * LoginTaskImpl ties the task's pre and post steps back to this fragment. It swaps the form for
 * the loading block before the request, then either dismisses the dialog or brings the form back.
 * A response listener must be set through newInstance or setRespListener first, because login does
 * nothing while it is null.
 */
package tv.caldalin.android.base.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.enums.EResp;
import tv.caldalin.android.base.loaders.async.tasks.LoginTask;
import tv.caldalin.android.base.ui.base.fragments.dialogs.BaseDialogFragment;

public class LoginDialogFragment extends BaseDialogFragment {

	/**
	 * Container of the input views; it is gone while the loading block is shown and visible again
	 * once loading is hidden.
	 */
	protected View blockViews;
	protected EditText etLogin;
	protected EditText etPassword;
	private LoginTask.IResponseListener mRespListener;
	
	public LoginDialogFragment() {
		super();
		setStyle(STYLE_NORMAL, R.style.Theme_TransparentDialog);
		setCancelable(true);
	}

	/**
	 * The listener lives in a field, not in the arguments Bundle, so a fragment rebuilt by the
	 * system through its empty constructor starts without one and login then does nothing.
	 */
	public static ADialog newInstance(LoginTask.IResponseListener respListener) {
		LoginDialogFragment dialog = new LoginDialogFragment();
		dialog.setRespListener(respListener);
		return dialog;
	}
	
	@Override
	protected View onCreateCustomView(LayoutInflater inflater,
			ViewGroup container) {
		return inflater.inflate(R.layout.dialog_fragment_login, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are bound after the parent's onActivityCreated, when getView already returns the
		// inflated layout.
		initViews(getView());
	}
	
	@Override
	protected void hideLoadingBlock() {
		super.hideLoadingBlock();
		blockViews.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void showLoadingBlock() {
		super.showLoadingBlock();
		blockViews.setVisibility(View.GONE);
	}
	
	@Override
	protected void initViews(View view) {
		blockViews = view.findViewById(R.id.blockViews);

		etLogin = (EditText) view.findViewById(R.id.etLogin);
		etPassword = (EditText) view.findViewById(R.id.etPassword);

		final Button btnLogin = (Button) view.findViewById(R.id.btnDialogLogin);
		setOnClickListener(btnLogin, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});

		etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action starts a login; returning false for other actions leaves
				// them to the default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					login();
					return true;
				}
				return false;
			}
		});
	}
	
	private void login() {
		if(mRespListener!=null) {
			etLogin.clearFocus();
			etPassword.clearFocus();
			hideKeyboardByDialog();
			// A new task is created on each call, with both fields read as plain strings at the
			// moment of the press.
			new LoginTaskImpl(getContext(), mRespListener).execute(etLogin.getText()
					.toString(), etPassword.getText().toString());
		}
	}
	
	public void setRespListener(LoginTask.IResponseListener respListener) {
		this.mRespListener = respListener;
	}
	
	public class LoginTaskImpl extends LoginTask {

		public LoginTaskImpl(Context context, IResponseListener respListener) {
			super(context, respListener);
		}
		
		@Override
		protected void onPreExecute(Context context) {
			super.onPreExecute(context);
			// isAdded guards against touching views if the fragment was detached while the task
			// ran.
			if(LoginDialogFragment.this.isAdded()) {
				showLoadingBlock();
			}
		}
		
		@Override
		protected void onPostExecute(Context context, EResp resp) {
			super.onPostExecute(context, resp);
			if(LoginDialogFragment.this.isAdded()) {
				// A response code of 4 closes the dialog; any other code restores the form so the
				// user can try again.
				if(4 == resp.getResp()) {
					LoginDialogFragment.this.getDialog().dismiss();
				} else {
					hideLoadingBlock();
				}
			}
		}
		
	}
}
