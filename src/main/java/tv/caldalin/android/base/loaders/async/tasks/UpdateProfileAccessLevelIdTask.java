/*
 * Saves the current profile's last access level to the server and to preferences, but only when
 * the key_access_level_persistent preference is on.
 */
package tv.caldalin.android.base.loaders.async.tasks;

import android.content.Context;

import tv.caldalin.android.base.content.DataCache;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.Profile;

public class UpdateProfileAccessLevelIdTask extends WeakAsyncTask<Void, Void, Boolean, Context> {

    private long accessLevelId;

    public UpdateProfileAccessLevelIdTask(Context weakContext, long accessLevelId) {
        super(weakContext);
        this.accessLevelId = accessLevelId;
    }

    @Override
    protected Boolean doInBackground(Context context, Void... params) {
        try {
            // With the preference off or no current profile, no call is made. The local value is
            // written only after the server accepts it, so a failure leaves the stored level
            // unchanged.
            if (PreferenceUtils.getBoolean("key_access_level_persistent", false)) {
                final Profile curProfile = DataCache.getInst().getCurProfile();
                if (curProfile != null) {
                    MetaDataManager.factoryDAO.getProfileDAO().setLastAccessLevel(curProfile.getId(), accessLevelId);
                    PreferenceUtils.putLong("key_access_level_id", accessLevelId);
                }
            }
        } catch (SdkException e) {
            e.printStackTrace();
            return false;
        }
        // True when skipped or when the SDK call succeeded.
        return true;
    }

}
