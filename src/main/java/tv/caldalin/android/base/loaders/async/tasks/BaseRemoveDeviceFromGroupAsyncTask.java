/*
 * Unlinks one device from its group in the background. Then, only for one app variant, it restarts
 * push registration through GcmUtils. It returns true when the unlink call succeeds and false on
 * an SdkException or when offline; onPostExecute is empty, leaving result handling to subclasses.
 */
package tv.caldalin.android.base.loaders.async.tasks;

import android.content.Context;

import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.enums.EAppVariant;
import tv.caldalin.android.base.enums.EMessageType;
import tv.caldalin.android.base.gcm.GcmUtils;
import tv.caldalin.android.base.ui.base.ABaseActivity;
import tv.caldalin.android.base.utils.ConnectUtils;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.Device;

/**
 * Задача удаления устройства
 */
public class BaseRemoveDeviceFromGroupAsyncTask extends WeakAsyncTask<Device, Void, Boolean, Context> {

    public BaseRemoveDeviceFromGroupAsyncTask(Context context) {
        super(context);
    }

    @Override
    protected void onPreExecute(Context context) {
        super.onPreExecute(context);
    }

    @Override
    protected Boolean doInBackground(Context context, Device... params) {
        // Offline, the context is cast to ABaseActivity for the no-connection message, so it has
        // to be one.
        if (ConnectUtils.isOnline(context)) {
            // Only the first Device is used; calling execute with no arguments throws
            // ArrayIndexOutOfBoundsException.
            final Device device = params[0];
            try {
                MetaDataManager.factoryDAO.getOTTDAO().unlinkFromGroup(device, true);
                // The registration restart runs only after a successful unlink, and only when
                // APP_VARIANT equals the variant compared here.
                if (BaseBuildConfigConstants.APP_VARIANT == EAppVariant.MOYO) {
                    GcmUtils.startRegistreGcmService(context, false);
                }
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
