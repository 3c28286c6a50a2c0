/*
 * Logs out by unlinking each device in the OTT device list whose uid matches the stored one,
 * ignoring case. It returns true when the listing and unlinks finish without an SdkException, and
 * false when offline or on failure.
 */
package tv.caldalin.android.base.loaders.async.tasks;

import android.content.Context;

import java.util.List;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.utils.ConnectUtils;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.Device;

public class LogoutTask extends WeakAsyncTask<Void, Void, Boolean, Context> {

    public LogoutTask(Context weakContext) {
        super(weakContext);
    }

    @Override
    protected Boolean doInBackground(Context context, Void... params) {
        if (ConnectUtils.isOnline(context)) {
            try {
                logout();
                return true;
            } catch (SdkException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void logout() throws SdkException {
        final List<Device> devices = MetaDataManager.factoryDAO.getOTTDAO().getDevices();
        final String uid = MetaDataManager.getInst().getUID();
        // Scans all devices instead of stopping at the first match, so duplicate entries with the
        // same uid are all unlinked.
        for (Device device : devices) {
            if (uid.equalsIgnoreCase(device.getUid()))
                MetaDataManager.factoryDAO.getOTTDAO().unlinkFromGroup(device, true);
        }
    }
}
