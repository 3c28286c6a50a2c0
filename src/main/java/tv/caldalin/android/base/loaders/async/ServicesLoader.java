/*
 * Builds the list of services a user can see. Channel packages and external VOD services are
 * fetched by type from ContentWorker and joined in that order, and services marked invisible are
 * dropped. When nothing remains, it logs an error and returns null.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.sdk.sdp.objects.ServiceType;

/**
 * to load services by type.
 */
public class ServicesLoader extends BaseAsyncTaskLoader<List<ServiceDomain>> {

    public ServicesLoader(Context context) {
        super(context);
    }

    @Override
    public List<ServiceDomain> loadInBackgroundCustom() throws Exception {

        // The service type is passed to ContentWorker as its enum ordinal converted to a string.
        String type = String.valueOf(ServiceType.CHANNELPACKAGE.ordinal());
        List<ServiceDomain> packages = ContentWorker.getServicesByType(mContext, type);

        type = String.valueOf(ServiceType.EXTERNALVODSERVICE.ordinal());
        // The second type's results are appended to the first list, so channel packages come
        // first, then external VOD services.
        packages.addAll(ContentWorker.getServicesByType(mContext, type));

        List<ServiceDomain> clearedPackages = new ArrayList<>();

        for (ServiceDomain domain : packages) {
            if (!domain.service.isInvisible()){
                clearedPackages.add(domain);
            }
        }

        // This is also null when every fetched service is invisible.
        if (clearedPackages.size() == 0) {
            Logger.e("NO PACKAGES WITH CHANNELS FOUNDED");
            return null;
        }

        return clearedPackages;
    }
}
