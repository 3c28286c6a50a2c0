/*
 * Writes the given profile's fields to the profile DAO on a background thread, then passes the
 * profile to ProfileUtils.updateProfileParams. The result is true only when both calls return; a
 * null profile or an SdkException gives false.
 */
package tv.caldalin.android.base.loaders.async.tasks;

import android.content.Context;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.ui.base.ABaseActivity;
import tv.caldalin.android.base.utils.ProfileUtils;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.Profile;

public class UpdateProfileTask extends WeakAsyncTask<Void, Void, Boolean, Context> {

	private Profile mProfile;

	public UpdateProfileTask(ABaseActivity context, Profile profile) {
		super(context);
		this.mProfile = profile;
	}

	@Override
	protected Boolean doInBackground(Context context, Void... params) {

		try {
			if (mProfile != null) {
				MetaDataManager.factoryDAO.getProfileDAO().updateProfile(
						mProfile.getId(), 
						mProfile.getName(),
						mProfile.getMaxPermittedAccessLevelId(), 
						mProfile.getLastAccessLevelId(),
						mProfile.getPin(), 
						mProfile.getPinEnable(), 
						mProfile.getAccessLevelPersistent());
				// Reached only if the DAO update returned without throwing; an SdkException from
				// either call skips the return true and ends in false.
				ProfileUtils.updateProfileParams(mProfile);
				return true;
			}
		} catch (SdkException e) {
			e.printStackTrace();
		}
		return false;
	}
}
