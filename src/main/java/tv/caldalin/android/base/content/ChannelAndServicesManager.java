/*
 * Picks which service package to use for a channel, and copies a service's availability onto a
 * channel.
 */
package tv.caldalin.android.base.content;

import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.utils.Logger;

public class ChannelAndServicesManager {


    /**
     * Returns null for an empty list; otherwise the first available service in list order, else
     * the cheapest visible one, else null.
     */
    public static ServiceDomain getAvailableService(List<ServiceDomain> domains) {
        if (domains.size() == 0) {
            Logger.e("NO PACKAGES WITH CHANNEL  FOUNDED");
            return null;
        }
        for (int i = 0; i < domains.size(); i++) {
            ServiceDomain domain = domains.get(i);
            if (domain.isAvailable()) {
                Log.d("PromoServiceLoad", "loadService by Mandatory ");
                return domain;
            }
        }
        // Sorts the caller's list in place, so its order has changed after this call.
        Collections.sort(domains, priceComparator);

        for (int i = 0; i < domains.size(); i++) {
            ServiceDomain domain = domains.get(i);
            // Invisible services are skipped even when they are the cheapest.
            if (!domain.service.isInvisible()) {
                Log.d("PromoServiceLoad", "");
                return domain;
            }

        }
        return null;
    }

    /**
     * Sets the channel's availability to exactly domain.isAvailable().
     */
    public static void fillChannelStatus(ChannelDomain channel, ServiceDomain domain) {
        if (domain.isAvailable()) {
            channel.setAvailable(true);

        } else {
            channel.setAvailable(false);
        }
    }


    /**
     * Orders services by price, cheapest first.
     */
    public static final Comparator<ServiceDomain> priceComparator = new Comparator<ServiceDomain>() {

        @Override
        public int compare(ServiceDomain lhs, ServiceDomain rhs) {
            // Compares prices as doubles, so 2.5 sorts before 5.0.
            return Double.compare(lhs.service.getPrice().doubleValue(), rhs.service.getPrice().doubleValue());
        }
    };
}
