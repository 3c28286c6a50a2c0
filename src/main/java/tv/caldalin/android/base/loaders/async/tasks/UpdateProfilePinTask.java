/*
 * Changes the current profile's PIN on the server and then saves it locally through
 * PreferenceUtils.putPin.
 */
package tv.caldalin.android.base.loaders.async.tasks;

import android.content.Context;

import tv.caldalin.android.base.content.DataCache;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.Profile;

public class UpdateProfilePinTask extends WeakAsyncTask<Void, Void, Boolean, Context> {

    private String pin;

    public UpdateProfilePinTask(Context weakContext, String pin) {
        super(weakContext);
        this.pin = pin;
    }

    @Override
    protected Boolean doInBackground(Context context, Void... params) {
        try {
            final Profile curProfile = DataCache.getInst().getCurProfile();
            // No current profile means no call and no local write. The local PIN is updated only
            // once the server call returns, so a failed call leaves the saved PIN untouched.
            if (curProfile != null) {
                MetaDataManager.factoryDAO.getProfileDAO().setPIN(curProfile.getId(), pin);
                PreferenceUtils.putPin(pin);
            }
        } catch (SdkException e) {
            e.printStackTrace();
            return false;
        }
        // True unless the SDK call failed.
        return true;
    }

}
