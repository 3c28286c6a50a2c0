/*
 * Holds the account's profile list and the current profile in a lazily created, process-wide
 * instance. Lookups scan the list linearly. The current profile falls back to the master profile
 * when its id is not found.
 */
package tv.caldalin.android.base.content;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.sdk.sdp.objects.Profile;

public class DataCache {

    private static DataCache mInstance;
    private List<Profile> mAccountProfiles = new ArrayList<>();
    private Profile mCurProfile;

    public static DataCache getInst() {
        if (mInstance == null) {
            mInstance = new DataCache();
        }
        return mInstance;
    }

    /**
     * Returns the profile with this id, else the master profile, else null.
     */
    public Profile getCurProfileIfExistsOrMaster(final long id) {
        Profile result = getProfileById(id);
        if(result != null) {
            return result;
        }
        return getMasterProfile();
    }

    /**
     * Returns the first profile whose master flag is true, so with several masters the earliest
     * wins; null if there is none.
     */
    public Profile getMasterProfile() {
        if(!mAccountProfiles.isEmpty()) {
            for(Profile p : mAccountProfiles) {
                if(p.getMaster() == true) {
                    return p;
                }
            }
        }
        return null;
    }

    public Profile getProfileById(final long id) {
        if(!mAccountProfiles.isEmpty()) {
            for(Profile p : mAccountProfiles) {
                if(id == p.getId()) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Returns the index of the current profile, matched by id. It returns 0 both for the first
     * profile and when there is no current profile or no match.
     */
    public int getCurProfilePosition() {
        if(mCurProfile != null && !mAccountProfiles.isEmpty()) {
            for(int i = 0; i < mAccountProfiles.size(); ++i) {
                if(mCurProfile.getId().equals(mAccountProfiles.get(i).getId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    public void initCurProfile(long id) {
        mCurProfile = getCurProfileIfExistsOrMaster(id);
    }

    public boolean curProfileIsMaster() {
        return mCurProfile != null && mCurProfile.getMaster() == true;
    }


    /**
     * Keeps the given list itself, so later changes to that list show up here.
     */
    public void setAccountProfiles(List<Profile> list) {
        this.mAccountProfiles = list;
    }

    public List<Profile> getAccountProfiles() {
        return mAccountProfiles;
    }

    public void setCurProfile(Profile curProfile) {
        this.mCurProfile = curProfile;
    }

    public Profile getCurProfile() {
        return mCurProfile;
    }
}
