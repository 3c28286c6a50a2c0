/*
 * Stores a new maximum permitted access level for the current profile, first on the server through
 * the profile DAO, then under key_max_level_id in preferences.
 */
package tv.caldalin.android.base.loaders.async.tasks;

import android.content.Context;

import tv.caldalin.android.base.content.DataCache;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.Profile;

public class UpdateProfileMaxPermittedAccessLevelIdTask extends WeakAsyncTask<Void, Void, Boolean, Context> {

    private long maxPermittedAccessLevelId;

    public UpdateProfileMaxPermittedAccessLevelIdTask(Context weakContext, long maxPermittedAccessLevelId) {
        super(weakContext);
        this.maxPermittedAccessLevelId = maxPermittedAccessLevelId;
    }

    @Override
    protected Boolean doInBackground(Context context, Void... params) {
        try {
            final Profile curProfile = DataCache.getInst().getCurProfile();
            // Without a current profile, nothing is sent or stored. The preference is written only
            // after the server call returns, so an SdkException leaves the stored value unchanged.
            if (curProfile != null) {
                MetaDataManager.factoryDAO.getProfileDAO().setMaxAccessLevel(curProfile.getId(), maxPermittedAccessLevelId);
                PreferenceUtils.putLong("key_max_level_id", maxPermittedAccessLevelId);
            }
        } catch (SdkException e) {
            e.printStackTrace();
            return false;
        }
        // True unless the SDK call failed.
        return true;
    }

}
