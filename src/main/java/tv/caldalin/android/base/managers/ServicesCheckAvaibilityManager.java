/*
 * Loads the service list once with a ServicesLoader and reports through a callback whether any
 * service qualifies. The constructor registers the listener and starts loading. On completion the
 * listener unregisters itself, scans the domains and calls exactly one of the two callback
 * methods. A service qualifies if it is mandatory, if its service state equals 1, or if it is a
 * promo service.
 */
package tv.caldalin.android.base.managers;

import android.app.Activity;

import androidx.loader.content.Loader;

import java.util.List;

import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.loaders.async.ServicesLoader;

/**
 * Loader for check availability of promos
 * Loads services. Than will goes threw list of services
 * and if he will find any mandatory, active or promo service inform by interface callback
 */
public class ServicesCheckAvaibilityManager {

    private ServicesLoader loader;
    private ServicesAvaibilityCallBack callBack;

    /**
     * Id passed when registering the completion listener on the loader.
     */
    int loaderId = 1231;

    public ServicesCheckAvaibilityManager(ServicesAvaibilityCallBack callBack, Activity context) {
        // The loader is built on the activity's base context.
        loader = new ServicesLoader(context.getBaseContext());
        this.callBack = callBack;
        loader.registerListener(loaderId, listOnLoadCompleteListener);
        loader.startLoading();
    }

    private Loader.OnLoadCompleteListener<List<ServiceDomain>> listOnLoadCompleteListener = new Loader.OnLoadCompleteListener<List<ServiceDomain>>() {
        @Override
        public void onLoadComplete(Loader<List<ServiceDomain>> loaderPromo, List<ServiceDomain> domains) {
            // Unregistering first makes the callback fire at most once per manager, even if the
            // loader delivers again.
            loaderPromo.unregisterListener(this);
            boolean hasFound = false;
            // A null list is treated like an empty one and leads to nothingAvailable().
            if (domains != null) {
                int size = domains.size();
                for (int i = 0; i < size; i++) {
                    ServiceDomain currentDomain = domains.get(i);
                    if (currentDomain.service.isMandatory() || currentDomain.service.getServiceState() == 1
                            || currentDomain.service.isPromoService()) {
                        hasFound = true;
                        // The first match is enough, so the scan stops there.
                        break;
                    }
                }
            }
            if(hasFound){
                callBack.somethingAvailable();
            } else {
                callBack.nothingAvailable();
            }
        }
    };

    public interface ServicesAvaibilityCallBack {
        void somethingAvailable();
        void nothingAvailable();
    }
}
