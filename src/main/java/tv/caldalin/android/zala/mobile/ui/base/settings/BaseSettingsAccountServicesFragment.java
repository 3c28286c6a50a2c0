/*
 * Lists the account's services and lets the user connect or disconnect them. The loader's list is
 * turned into one inflated list_item_service row per service, and the rows are appended to gvRoot
 * after its old children are removed. Each row's pay button opens an OK/Cancel dialog. On OK the
 * dialog starts a PayServiceAsyncTask; for a connect it also works out a daily flag and an
 * unsubscribe period in days. Mandatory services are shown as connected and get no button.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Date;
import java.util.List;

import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.async.AccountServicesLoader;
import tv.caldalin.android.base.ui.base.fragments.BaseLoaderFragment;
import tv.caldalin.android.base.ui.dialogs.ADialog;
import tv.caldalin.android.base.ui.dialogs.AlertDialogFragment;
import tv.caldalin.android.base.utils.MoneyUtils;
import tv.caldalin.android.sdk.sdp.objects.Service;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.tasks.PayServiceAsyncTask;
import tv.caldalin.android.zala.mobile.ui.views.ExpViewBlock;

/**
 * gvRoot is bound by ButterKnife in onCreateView and cleared again in onDestroyView.
 */
public abstract class BaseSettingsAccountServicesFragment extends BaseLoaderFragment<List<ServiceDomain>> {

	@BindView(R.id.gvRoot)
	ViewGroup gvRoot;

	private Unbinder unbinder;

	public BaseSettingsAccountServicesFragment(IFrame frame) {
		super(frame);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mResIdTitle = R.string.settings_act_cabinet_services;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(mResIdLayout, container, false);
		unbinder = ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// restartLoader reloads the services each time the activity is created, with this fragment
		// as the callbacks.
		mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public Loader<List<ServiceDomain>> onCreateLoader(int id, Bundle args) {
		return new AccountServicesLoader(getContext());
	}

	@Override
	protected void initViews(int loaderId, List<ServiceDomain> data) {
		if (isAdded()) {
			super.initViews(loaderId, data);

			// Old rows are removed first so that a reload does not append duplicates.
			gvRoot.removeAllViews();

			inflateMessagesList(gvRoot, data);
		}
	}

	/**
	 * A null list leaves root empty. Rows are added in list order.
	 */
	protected void inflateMessagesList(ViewGroup root, List<ServiceDomain> data) {
		if (data != null) {
			LayoutInflater vi = LayoutInflater.from(mContext);

			for (final ServiceDomain serviceDomain : data) {
				// A mandatory service gets a title without a price and no pay button.
				boolean mainService = serviceDomain.service.isMandatory();

				final View itemView = vi.inflate(R.layout.list_item_service, root, false);
				final Service service = serviceDomain.service;
				final String serviceTitle;
				final boolean isPayed;

				// Mandatory services always count as connected
				isPayed = mainService || service.getServiceState().intValue() == 1;

				if (mainService) {
					serviceTitle = String.format(getString(R.string.service_name), service.getName());
				} else {
					// A null isDaily falls into the monthly branch. The daily branch labels the
					// price per day and the other branch per month.
					if (service.isDaily() != null && service.isDaily()) {
						serviceTitle = String.format(getString(R.string.service_name), service.getName()) + ", "
								+ String.format(getString(R.string.service_price_rub),
								MoneyUtils.toDouble(service.getPrice().intValue()), getString(R.string.period_day));
					} else {
						serviceTitle = String.format(getString(R.string.service_name), service.getName()) + ", "
								+ String.format(getString(R.string.service_price_rub),
								MoneyUtils.toDouble(service.getPrice().doubleValue()), getString(R.string.period_month));
					}
				}

				final ExpViewBlock expViewBlock = itemView.findViewById(R.id.expViewBlock);
				expViewBlock.setTitleText(serviceTitle);
				expViewBlock.setPayedIconVisible(isPayed);
				// The mandatory flag is passed along with the end date so ExpViewBlock can decide
				// how to show the date.
				expViewBlock.setDateText(mainService, service.getEndDate());

				TextView serviceDesc = itemView.findViewById(R.id.tvServiceDesc);
				serviceDesc.setText(TextUtils.isEmpty(service.getDescription())
						? getString(R.string.empty_str) : service.getDescription());

				Button btnServicePay = itemView.findViewById(R.id.btnServicePay);
				btnServicePay.setVisibility(mainService ? View.GONE : View.VISIBLE);
				btnServicePay.setText(getString(isPayed ? R.string.service_disconnect : R.string.service_connect));

				// Each row starts collapsed.
				expViewBlock.hideExp(getContext());

				// The row is tagged with its ServiceDomain.
				itemView.setTag(serviceDomain);

				// isPayed is captured when the row is built, so the button label and the dialog
				// keep that state until the list is rebuilt.
				btnServicePay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showChangeServiceDialog(serviceDomain, isPayed);
					}
				});

				root.addView(itemView);
			}
		}
	}

	private void showChangeServiceDialog(final ServiceDomain serviceDomain, final boolean isPayed) {
		String msg = isPayed
				? String.format(getString(R.string.service_disconnect_dialog), serviceDomain.service.getName())
				: String.format(getString(R.string.service_connect_dialog), serviceDomain.service.getName());

		ADialog dialog = AlertDialogFragment.newInstanceOkCancel(
				getString(R.string.dialog_title_alert),
				msg,
				new ADialog.ABtnListener() {
					@Override
					public void doOkClick() {
						// Not paid means this is a connect request. A daily service always uses a
						// period of 1. A monthly service uses its own unsubscribe period when it
						// has one. Otherwise the period is the whole number of days left until the
						// end date: 36 hours left gives 1, 12 hours gives 0, and an end date
						// already passed gives 1.
						if (!isPayed) {
							// Period in days
							int unsubscribePeriod;
							boolean daily = serviceDomain.service.isDaily() != null ? serviceDomain.service.isDaily() : false;

							if (!daily) {
								if (serviceDomain.service.getUnsubscribePeriod() != null) {
									unsubscribePeriod = serviceDomain.service.getUnsubscribePeriod();
								} else {
									long currentTimeMillis = new Date().getTime();
									// This path needs getEndDate to be non-null.
									long endServiceTimeMillis = serviceDomain.service.getEndDate().getTime();
									if ((endServiceTimeMillis - currentTimeMillis) > 0) {
										unsubscribePeriod = (int) ((endServiceTimeMillis - currentTimeMillis) / 86400000L);
									} else {
										unsubscribePeriod = 1;
									}
								}
							} else {
								unsubscribePeriod = 1;
							}

							new PayServiceAsyncTask(getContext(), !isPayed, daily, serviceDomain.service.getId().intValue(), unsubscribePeriod)
									.execute(serviceDomain);
						} else {
							// A disconnect passes only the flag and the service id, with no daily
							// flag or period.
							new PayServiceAsyncTask(getContext(), !isPayed, serviceDomain.service.getId().intValue()).execute(serviceDomain);
						}
					}
				}
		);

		mContext.showDialog(dialog);
	}

}
