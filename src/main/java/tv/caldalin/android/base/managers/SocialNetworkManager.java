/*
 * Keeps a process-wide list of social networks, fetched from the OTT DAO in the background.
 * Creating the manager starts a SocialNetworksLoader. That loader's deliverResult stores the list
 * in the outer socialNetworks field instead of passing it to listeners. Until that delivery, or if
 * the fetch fails, getSocialNetworks() returns null and getSocialNetworksCounts() returns 0.
 * getInstance() creates the singleton once and afterwards only swaps in the newer activity.
 */
package tv.caldalin.android.base.managers;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.AsyncTaskLoader;

import java.util.List;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.dao.OTTDAO;
import tv.caldalin.android.sdk.sdp.objects.SocialNetwork;

/**
 * Class for operate with socialNetworks
 */
public class SocialNetworkManager {
    /**
     * Singleton instance of SocialNetworksManager
     */
    private static SocialNetworkManager socialNetworksManager;

    /**
     * Context of SocialNetworksManager
     */
    private FragmentActivity context;

    /**
     * List contains all socialNetworks
     */
    private List<SocialNetwork> socialNetworks = null;

    public SocialNetworkManager(FragmentActivity context) {
        this.context = context;
        socialNetworksList();
    }

    public static SocialNetworkManager getInstance(FragmentActivity context){
        if(SocialNetworkManager.socialNetworksManager == null){
            SocialNetworkManager.socialNetworksManager = new SocialNetworkManager(context);
        } else {
            // Later calls do not reload; only socialNetworksList() starts a new fetch.
            SocialNetworkManager.socialNetworksManager.context = context;
        }
        return SocialNetworkManager.socialNetworksManager;
    }

    public List<SocialNetwork> getSocialNetworks() {
        return socialNetworks;
    }

    public int getSocialNetworksCounts() {
        if (socialNetworks == null) {
            return 0;
        }
        return socialNetworks.size();
    }


    public void socialNetworksList() {
        // Each call builds a new loader on the activity stored at that moment, and no reference to
        // the loader is kept.
        new SocialNetworksLoader(context).startLoading();
    }

    public class SocialNetworksLoader extends AsyncTaskLoader<List<SocialNetwork>> {

        public SocialNetworksLoader(Context context) {
            super(context);
        }

        @Override
        public List<SocialNetwork> loadInBackground() {
            // The DAO comes from the static factory in MetaDataManager and is cast to OTTDAO.
            OTTDAO ottDao = (OTTDAO) MetaDataManager.factoryDAO.getOTTDAO();
            try {
                return ottDao.getSocialNetworks();
            } catch (SdkException e) {
                // An SdkException becomes a null result, which leaves socialNetworks null.
                return null;
            }
        }

        @Override
        protected void onStartLoading() {
            // No result is cached in the loader, so every start fetches again.
            forceLoad();
        }

        @Override
        public void deliverResult(List<SocialNetwork> data) {
            // Writes the outer field directly; no registered listener is notified.
            socialNetworks = data;
        }
    }
}
