/*
 * Loads the account's access-level dictionary after refreshing the cached account profiles.
 * loadInBackgroundCustom calls loadProfiles first, which asks the service-account DAO for the
 * available profiles, copies them into the shared DataCache and restores the current profile from
 * the "cur_p" preference. loadData then reads access levels through ContentWorker. A failed
 * profile request is only printed, so access levels are still returned.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.content.DataCache;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.AccessLevelDictionaryDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.Profile;

public class AccessLevelsLoader extends BaseAsyncTaskLoader<List<AccessLevelDictionaryDomain>>
{

    public AccessLevelsLoader (Context context)
    {
        super (context);
    }

    @Override
    public List<AccessLevelDictionaryDomain> loadInBackgroundCustom () throws Exception
    {
        // Runs first, so DataCache holds the profile list and current profile before access levels
        // are read.
        loadProfiles ();
        return loadData ();
    }

    public void loadProfiles ()
    {
        List<Profile> profiles = null;
        try
        {
            profiles = MetaDataManager.factoryDAO.getServiceAccountDAO ().listAvailableProfiles ();

            // A null list leaves whatever profiles the cache already held.
            if (profiles != null)
            {
                ArrayList<Profile> cur = new ArrayList<Profile> (profiles);

                DataCache cache = DataCache.getInst ();

                cache.setAccountProfiles (cur);
                // Uses the stored "cur_p" id, or 0 when no preference is saved.
                cache.initCurProfile (PreferenceUtils.getLong ("cur_p", 0L));
            }
        }
        catch (SdkException e)
        {
            e.printStackTrace ();
        }
    }

    public List<AccessLevelDictionaryDomain> loadData ()
    {
        return ContentWorker.getAccessLevels (mContext);
    }
}
