/*
 * Finishes a pay-service request on the UI side. On success it reloads subscriptions, and when
 * that load completes it dismisses the task's dialog and posts ServicesUpdatedEvent on the bus. On
 * failure it shows the error message, if there is one, in an alert.
 */
package tv.caldalin.android.zala.mobile.tasks;

import android.content.Context;
import android.text.TextUtils;

import androidx.loader.content.Loader;

import java.util.List;

import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.event.BusProvider;
import tv.caldalin.android.base.event.ServicesUpdatedEvent;
import tv.caldalin.android.base.loaders.async.tasks.BasePayServiceAsyncTask;
import tv.caldalin.android.base.managers.SubscriptionsManager;
import tv.caldalin.android.base.ui.base.ABaseActivity;
import tv.caldalin.android.base.ui.dialogs.ADialog;
import tv.caldalin.android.base.ui.dialogs.AlertDialogFragment;
import tv.caldalin.android.zala.mobile.R;

public class PayServiceAsyncTask extends BasePayServiceAsyncTask {

	public PayServiceAsyncTask(final Context context, boolean showToastOrDialog, int typeMessage) {
		super(context, showToastOrDialog, typeMessage);
	}

	public PayServiceAsyncTask(Context context, boolean showToastOrDialog, boolean isFromPartner, int typeMessage) {
		super(context, showToastOrDialog, isFromPartner, typeMessage);
	}

	public PayServiceAsyncTask(Context context, boolean showToastOrDialog, boolean isFromPartner, int typeMessage, int provider) {
		super(context, showToastOrDialog, isFromPartner, typeMessage, provider);
	}

	@Override
	protected void onPreExecute(Context context) {
		super.onPreExecute(context);
	}

	@Override
	protected void onPostExecute(final Context context, Boolean result) {
		super.onPostExecute(context, result);

		// The context passed in must be an ABaseActivity, otherwise the cast throws.
		final ABaseActivity activity = (ABaseActivity) context;
		if(result) {
			final SubscriptionsManager.SubscriptionsLoader loader = new SubscriptionsManager.SubscriptionsLoader(context);
			// Only the completion signal matters here; the loaded list is not read.
			loader.registerListener(223, new Loader.OnLoadCompleteListener<List<ChannelDomain>>() {
				@Override
				public void onLoadComplete(Loader<List<ChannelDomain>> loader, List<ChannelDomain> data) {
					// This dialog is a member visible to the task, not the alert declared in the
					// failure branch.
					dialog.dismiss();
					BusProvider.getInstanceBus().post(new ServicesUpdatedEvent());
				}
			});
			loader.startLoading();
		}
		else {
			// A null or empty error message means the failure shows nothing here.
			if(!TextUtils.isEmpty(mErrorMessage)) {
				final ADialog dialog = AlertDialogFragment.newInstanceOkCancel(activity.getString(R.string.dialog_title_alert), mErrorMessage, new ADialog.ABtnListener() {
					@Override
					public void doOkClick() {

					}

					@Override
					public void doCancelClick() {

					}

					@Override
					public void doCloseClick() {

					}
				});
				// Back presses cannot dismiss the alert, and its button callbacks add no action of
				// their own.
				dialog.setCancelable(false);
				activity.showDialog(dialog);
			}
		}
	}
}
