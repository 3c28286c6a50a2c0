/*
 * Thin loader whose background work is a single ContentWorker call; it adds no state or caching of
 * its own.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.sdk.sdp.objects.Profile;

/**
 * Loads the account's current profile from the cached profile list.
 */
public class CurrentProfileLoader extends BaseAsyncTaskLoader<Profile> {

    public CurrentProfileLoader(Context context) {
        super(context);
    }

    @Override
    public Profile loadInBackgroundCustom() {
        // Runs on the loader's worker thread and passes the profile back as returned.
        return ContentWorker.loadActiveProfile(mContext);
    }
}
