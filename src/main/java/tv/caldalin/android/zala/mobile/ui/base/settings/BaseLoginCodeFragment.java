/*
 * Shows a form where the user enters a code, sends it to the account service to link this device's
 * UID, and reacts to the numeric result. onActivityCreated puts the screen into its form state and
 * turns the info text into a string with one tappable, colored link. A click on the login button
 * starts LoginTask. LoginTask swaps the form for the loading block, calls linkIPad off the main
 * thread, and then either restarts through SplashActivity or shows a toast. A subclass supplies
 * the layout through mResIdLayout, and that layout must contain every bound view.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.async.tasks.WeakAsyncTask;
import tv.caldalin.android.base.ui.base.ABaseActivity;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.base.utils.ToastUtils;
import tv.caldalin.android.base.views.CustomEditText;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;

public abstract class BaseLoginCodeFragment extends BaseFragment {

	@BindView(R.id.tvInfo)
	TextView tvInfo;
	@BindView(R.id.etPromo)
	CustomEditText etPromo;
	@BindView(R.id.blockLoading)
	LinearLayout blockLoading;
	@BindView(R.id.blockLogin)
	ScrollView blockLogin;

	private Unbinder unbinder;

	public BaseLoginCodeFragment(IFrame iFrame) {
		super(iFrame);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mResIdTitle = R.string.settings_act_join_moyo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mResIdLayout is not set in this class, so a subclass must assign it before the view is
		// created; ButterKnife then fills the bound fields, and the returned Unbinder is kept for
		// onDestroyView.
		final View view = inflater.inflate(mResIdLayout, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The screen starts in the form state; LoginTask flips these same two blocks to loading
		// and back around its request.
		blockLoading.setVisibility(View.GONE);
		blockLogin.setVisibility(View.VISIBLE);
		initFormattedViews();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding sets the bound fields to null, which is why LoginTask checks them before using
		// them once its request finishes.
		unbinder.unbind();
	}

	@OnClick(R.id.btnLogin)
	public void onClickLogin(View view) {
		mContext.hideKeyboard();
		final LoginTask loginTask = new LoginTask(mContext);
		// The entered code becomes params[0] in doInBackground, and each click starts a separate
		// task.
		loginTask.execute(etPromo.getText());
	}

	private void initFormattedViews() {
		final SpannableString ssInfo = getSpannableStringForInfo(mContext.getResources().getColor(
				R.color.bg_tab_selected));
		tvInfo.setText(ssInfo);
		// Without LinkMovementMethod the ClickableSpan would not receive taps.
		tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Builds the info text by inserting the link text into the format string, then marks that same
	 * text as clickable and colored. For example, with the format "Get a code at %s", the span
	 * covers only the characters that follow "Get a code at ".
	 */
	private SpannableString getSpannableStringForInfo(int iColor) {
		final String param = getString(R.string.moyo_login_info_parametr);
		final String value = String.format(getString(R.string.moyo_login_info), param);

		final SpannableString ss = new SpannableString(value);

		// indexOf finds the first occurrence, so the span lands on the inserted text only if
		// nothing earlier in the formatted string matches it; if the format has no placeholder,
		// iStart is -1 and setSpan throws.
		final int iStart = value.indexOf(param);
		final int iEnd = iStart + param.length();

		ClickableSpan click = new ClickableSpan() {
			@Override
			public void onClick(View v) {
				// The shown text itself is parsed as the URI, so the link text must be a full
				// address that some activity can open with ACTION_VIEW.
				Uri address = Uri.parse(param);
				Intent openlink = new Intent(Intent.ACTION_VIEW, address);
				startActivity(openlink);
			}
		};

		ss.setSpan(click, iStart, iEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(iColor), iStart, iEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ss;
	}

	/**
	 * Runs the link request in the background and drives the form/loading toggle. Its result is 0
	 * on success, the server code from SdpException, or Integer.MAX_VALUE for any other
	 * SdkException.
	 */
	private class LoginTask extends WeakAsyncTask<String, Void, Integer, Context> {

		/**
		 * This is the activity passed in; it shadows the fragment's mContext and is used for
		 * toasts, for starting SplashActivity and for finish().
		 */
		private ABaseActivity mContext;

		public LoginTask(ABaseActivity context) {
			super(context);
			mContext = context;
		}

		@Override
		protected Integer doInBackground(Context context, String... params) {
			String promocode = params[0];

			try {
				MetaDataManager.factoryDAO
						.getServiceAccountDAO()
						.linkIPad(MetaDataManager.getInst().getUID(), promocode);
				return 0;
			} catch (SdkException ex) {
				// Only SdpException carries a code, and that code is matched against the cases in
				// onPostExecute.
				if (ex instanceof SdpException) {
					return ((SdpException) ex).getCode();
				}
				// Integer.MAX_VALUE marks a failure without a server code and leads to the
				// connection-failed message.
				return Integer.MAX_VALUE;
			}
		}

		@Override
		protected void onPreExecute(Context context) {
			super.onPreExecute(context);

			blockLoading.setVisibility(View.VISIBLE);
			blockLogin.setVisibility(View.GONE);
		}

		@Override
		protected void onPostExecute(Context context, Integer result) {
			super.onPostExecute(context, result);

			// Codes 10102, 10103 and 10104 each get their own message; any other non-zero code
			// shows nothing and only restores the form.
			switch (result.intValue()) {
				case 0: {
					// On success the flag is cleared before SplashActivity starts again and this
					// activity finishes.
					PreferenceUtils.putBoolean("key_first_update", false);
					mContext.startActivity(SplashActivity.buildIntent(mContext));
					mContext.finish();
				}
				break;

				case 10102:
					ToastUtils.show(mContext, R.string.moyo_login_error_102);
					break;
				case 10103:
					ToastUtils.show(mContext, R.string.moyo_login_error_103);
					break;
				case 10104:
					ToastUtils.show(mContext, R.string.moyo_login_error_104);
					break;
				case Integer.MAX_VALUE:
					ToastUtils.show(mContext, R.string.message_connect_to_server_failed);
					break;
				default:
					break;
			}

			// The view may have been destroyed while the request ran, and unbind nulls these
			// fields, so the form is restored only while they are still bound.
			if (blockLoading != null && blockLogin != null) {
				blockLoading.setVisibility(View.GONE);
				blockLogin.setVisibility(View.VISIBLE);
			}
		}
	}
}
