/*
 * Loads all channels and marks which ones are locked for one profile before returning them. The
 * profile is fixed at construction and must not be null, because its id is read in the background
 * call.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.sdk.sdp.objects.Profile;

public class ChannelsAccessByProfileLoader extends BaseAsyncTaskLoader<List<ChannelDomain>>
{
    private Profile mProfile;

    public ChannelsAccessByProfileLoader (Context context, Profile profile)
    {
        super (context);
        mProfile = profile;
    }

    @Override
    public List<ChannelDomain> loadInBackgroundCustom () throws Exception
    {
        List<ChannelDomain> channels = ContentWorker.getChannels (mContext);

        // Nothing returned by this call is used; the same channels list goes back to the caller.
        ChannelDomain.UtilsAccess.loadLockedChannelsByProfile (channels, mProfile.getId ());

        return channels;
    }
}
