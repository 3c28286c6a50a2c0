/*
 * Deletes a device by its uid string through the OTT DAO in the background. It returns true on
 * success and false on an SdkException or when offline; onPostExecute is empty, leaving result
 * handling to subclasses.
 */
package tv.caldalin.android.base.loaders.async.tasks;

import android.content.Context;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.enums.EMessageType;
import tv.caldalin.android.base.ui.base.ABaseActivity;
import tv.caldalin.android.base.utils.ConnectUtils;
import tv.caldalin.android.sdk.SdkException;

/**
 * Задача удаления устройства
 */
public class BaseRemoveDeviceFromGroupByUidAsyncTask extends WeakAsyncTask<String, Void, Boolean, Context> {

    public BaseRemoveDeviceFromGroupByUidAsyncTask(Context context) {
        super(context);
    }

    @Override
    protected void onPreExecute(Context context) {
        super.onPreExecute(context);
    }

    @Override
    protected Boolean doInBackground(Context context, String... params) {
        // Offline, the context is cast to ABaseActivity to show a no-connection message, so it has
        // to be one.
        if (ConnectUtils.isOnline(context)) {
            // Only the first string is read, so execute needs at least one uid.
            final String uid = params[0];
            try {
                MetaDataManager.factoryDAO.getOTTDAO().deleteUID(uid);
                return true;
            } catch (SdkException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            ((ABaseActivity) context).showMessage(EMessageType.MESSAGE_NO_CONNECTION);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Context context, Boolean aBoolean) {
    }

}
