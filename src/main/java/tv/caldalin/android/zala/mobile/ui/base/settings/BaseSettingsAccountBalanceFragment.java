/*
 * Shows the account balance and lets the user request a promised payment. The starting balance
 * comes from the fragment arguments and is shown in onActivityCreated. initViews can later replace
 * it with loaded BillingInfoBT data, and null data shows a message block instead. The fill button
 * checks the entered amount and asks for confirmation; PromisedPaymentAssyncTask then sends the
 * amount in hundredths and shows the loading block until a success or error dialog appears.
 * Balances are held in hundredths, and -1 marks an unknown balance.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseLoaderFragment;
import tv.caldalin.android.base.ui.dialogs.ADialog;
import tv.caldalin.android.base.ui.dialogs.AlertDialogFragment;
import tv.caldalin.android.base.ui.dialogs.AlertWithLinkDialogFragment;
import tv.caldalin.android.base.utils.ToastUtils;
import tv.caldalin.android.base.views.CustomEditText;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.BillingInfoBT;
import tv.caldalin.android.zala.mobile.R;

public abstract class BaseSettingsAccountBalanceFragment extends BaseLoaderFragment<BillingInfoBT> {

	@BindView(R.id.etBalance)
	CustomEditText etBalance;
	@BindView(R.id.tvBalanceValue)
	TextView tvBalanceValue;

	private Unbinder unbinder;

	/**
	 * The code that creates this fragment must store the balance under this key, as a long, in the
	 * arguments Bundle.
	 */
	public static String BILLING_BALANCE_KEY = "billing_balance_key";

	/**
	 * Balance in hundredths as passed in; -1 makes init show the message block instead of a value.
	 */
	public long billingBalance;

	public BaseSettingsAccountBalanceFragment(IFrame iFrame) {
		super(iFrame);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mResIdTitle = R.string.settings_act_cabinet_balance;

		// getArguments() must be non-null here; if the key is missing, Bundle.getLong returns 0,
		// which is shown as a zero balance rather than as the unknown state.
		billingBalance = getArguments().getLong(BILLING_BALANCE_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(mResIdLayout, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		init(billingBalance);
	}

	@Override
	public Loader<BillingInfoBT> onCreateLoader(int id, Bundle args) {
		return null;
	}

	@Override
	protected void initViews(int id, BillingInfoBT data) {
		// The loader result may arrive after the fragment is detached, when getString and the
		// views can no longer be used, so nothing is done then.
		if (isAdded()) {
			super.initViews(id, data);

			if (data != null) {
				init(data.getBalance());
			} else {
				// Missing data uses the same -1 marker as an unknown balance, so the message block
				// is shown.
				init(-1);
			}
		}
	}

	private void init(long billingBalance) {
		if (billingBalance != -1) {
			// Dividing by 100.0 turns hundredths into units: 12345 becomes 123.45, which the
			// balance_value string then formats.
			tvBalanceValue.setText(String.format(getString(R.string.balance_value), billingBalance / 100.0));
			hideLoadingBlock();
		} else {
			showMessageBlock(getString(R.string.message_loading_block));
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@OnClick(R.id.btnFillBalance)
	public void onClickBtnFillBalance() {
		// Empty input shows the wrong-value toast without trying to parse.
		final String sSum = etBalance.getText();
		if (!TextUtils.isEmpty(sSum)) {
			try {
				double dSum = Double.parseDouble(sSum);
				// Only amounts above 0 and up to 3.5 are accepted: 2 and 3.5 pass, while 0, -1 and
				// 3.6 show the wrong-value toast.
				if (dSum > 0 && dSum <= 3.5) {
					showFillDialog(dSum);
				} else {
					ToastUtils.show(mContext, R.string.balance_value_wrong);
				}
			} catch (NumberFormatException e) {
				// Text that is not a number, such as "abc", shows the parser's own message instead
				// of the wrong-value string.
				ToastUtils.show(mContext, e.getLocalizedMessage());
			}

		} else {
			ToastUtils.show(mContext, R.string.balance_value_wrong);
		}
	}

	private void showFillDialog(final double sum) {
		final String sTitle = getString(R.string.dialog_title_alert);
		final String sMessage = String.format(getString(R.string.balance_fill_dialog), sum);
		final ADialog.ABtnListener abtnListener = new ADialog.ABtnListener() {
			@Override
			public void doOkClick() {
				// The sum is sent in hundredths, rounded to the nearest one: 2.05 becomes 205.
				new PromisedPaymentAssyncTask((int) Math.round(100 * sum)).execute();
			}

			// Cancel and close do nothing, so only OK sends the payment.
			@Override
			public void doCancelClick() {
			}

			@Override
			public void doCloseClick() {
			}
		};

		ADialog dialog = AlertDialogFragment.newInstanceOkCancel(sTitle, sMessage, abtnListener);
		mContext.showDialog(dialog);
	}

	/**
	 * Shows the success text in an OK/Cancel dialog whose buttons only close it.
	 */
	private void showSuccessDialog(final String sMessage) {
		final String sTitle = getString(R.string.dialog_title_alert);
		final ADialog.ABtnListener abtnListener = new ADialog.ABtnListener() {
			@Override
			public void doOkClick() {
			}

			@Override
			public void doCancelClick() {
			}

			@Override
			public void doCloseClick() {
			}
		};

		ADialog dialog = AlertDialogFragment.newInstanceOkCancel(sTitle, sMessage, abtnListener);
		mContext.showDialog(dialog);
	}

	/**
	 * The error dialog shows the message together with sUrl as a link; the caller passes the
	 * zala_url string.
	 */
	private void showErrorDialog(final String sMessage, final String sUrl) {
		final String sTitle = getString(R.string.dialog_title_alert);
		final ADialog.ABtnListener listener = new ADialog.ABtnListener() {
			@Override
			public void doOkClick() {
			}

			@Override
			public void doCancelClick() {
			}

			@Override
			public void doCloseClick() {
			}
		};

		ADialog dialog = AlertWithLinkDialogFragment.newInstanceOk(sTitle, sMessage, listener, sUrl);
		mContext.showDialog(dialog);
	}

	/**
	 * Sends the promised payment off the main thread. The result is true unless the DAO throws
	 * SdkException, and onPostExecute turns it into a dialog.
	 */
	private class PromisedPaymentAssyncTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Amount in hundredths, already rounded by the OK handler, and widened to long for the DAO
		 * call.
		 */
		private int mSumm;

		public PromisedPaymentAssyncTask(int summ) {
			mSumm = summ;
		}

		@Override
		protected final Boolean doInBackground(Void... nothing) {
			boolean bSuccess = true;

			try {
				MetaDataManager.factoryDAO.getServiceAccountDAO().promisedPayment((long) mSumm);
			} catch (SdkException e) {
				bSuccess = false;
				e.printStackTrace();
			}

			return bSuccess;
		}

		@Override
		protected void onPreExecute() {
			// The loading block covers the screen before the request, and onPostExecute hides it
			// again.
			showLoadingBlock();
		}

		@Override
		protected void onPostExecute(Boolean bResult) {
			// If the fragment was detached while the request ran, the loading block and dialogs
			// are skipped, since getString throws without a host.
			if (!isAdded()) {
				return;
			}
			hideLoadingBlock();

			if (bResult) {
				showSuccessDialog(getString(R.string.balance_fill_success));
			} else {
				showErrorDialog(getString(R.string.balance_fill_error), getString(R.string.zala_url));
			}
		}
	}
}
