/*
 * Persists a user-chosen channel order in the background. The caller builds an intent with
 * newIntent, and onHandleIntent saves each ChannelDomain through the content resolver. It then
 * stores the list of channel ids, in the given order, on the current profile, both in the
 * DataCache copy and through the profile DAO.
 */
package tv.caldalin.android.base.services;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.content.DataCache;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.Profile;

public class SaveChannelsSortingService extends IntentService {

	private static final String LOG_TAG = SaveChannelsSortingService.class.getSimpleName();
	public static final String EXTRA_CHANNELS = "extra_channels";

	public SaveChannelsSortingService() {
		super(LOG_TAG);
	}

	/**
	 * The list is cast to ArrayList for the parcelable extra, so callers must pass an ArrayList or
	 * the cast throws ClassCastException.
	 */
	public static Intent newIntent(Context context, List<ChannelDomain> channels) {
		Intent intent = new Intent(context, SaveChannelsSortingService.class);
		intent.putParcelableArrayListExtra(EXTRA_CHANNELS, (ArrayList<ChannelDomain>) channels);
		return intent;
	}

	@Override
	protected  void onHandleIntent(Intent intent) {
		List<ChannelDomain> channelDomains = intent.getParcelableArrayListExtra(EXTRA_CHANNELS);
		// Ids are collected in list order, so each id's position here is the sort order that gets
		// stored.
		List<Long> channels = new ArrayList<Long>(channelDomains.size());
		ContentResolver resolver = getContentResolver();
		for(ChannelDomain channelDomain: channelDomains){
			channels.add(channelDomain.channel.getId());
			channelDomain.save(resolver);
		}

		Profile profile;
		try {
			profile = DataCache.getInst().getCurProfile();
			// With no current profile, the channels are still saved one by one, but no order is
			// written to a profile.
			if (profile != null) {
				profile.setChannelsSortOrder(channels);
				MetaDataManager.factoryDAO.getProfileDAO().setChannelsSortOrder(profile.getId(), channels);
			}
		} catch (SdkException e) {
			e.printStackTrace();
		}
	}
}
