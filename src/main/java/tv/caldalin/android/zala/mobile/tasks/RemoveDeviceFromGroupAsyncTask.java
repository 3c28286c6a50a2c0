/*
 * After the base task finishes removing the device from its group, a true result restarts the app
 * through the splash screen with a reload. A false result does nothing more. The context must be
 * an ABaseActivity.
 */
package tv.caldalin.android.zala.mobile.tasks;

import android.content.Context;

import tv.caldalin.android.base.loaders.async.tasks.BaseRemoveDeviceFromGroupAsyncTask;
import tv.caldalin.android.base.ui.base.ABaseActivity;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;

public class RemoveDeviceFromGroupAsyncTask extends BaseRemoveDeviceFromGroupAsyncTask {

	public RemoveDeviceFromGroupAsyncTask(final Context context) {
		super(context);
	}

	@Override
	protected void onPreExecute(Context context) {
		super.onPreExecute(context);
	}

	@Override
	protected void onPostExecute(final Context context, Boolean result) {
		super.onPostExecute(context, result);

		if(result) {
			SplashActivity.restartAppReload((ABaseActivity) context);
		}
	}
}
