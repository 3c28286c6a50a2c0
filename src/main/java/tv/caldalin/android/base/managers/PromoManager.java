/*
 * Maps the current account and the held ServiceDomain to one of four promo state codes. getState()
 * reads the static MetaDataManager.serviceAccount at each call. It takes available or not
 * available from the domain, and multiroom or non-multiroom from the account.
 */
package tv.caldalin.android.base.managers;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.ServiceDomain;

/**
 * Manager for users promo action.
 * Gives the promo state depending on the service availability
 * and on whether the user has a multiroom account.
 */
public class PromoManager {

    public static final int SERVICE_AVAILABLE_MULTIROOM = 0;
    public static final int SERVICE_NOT_AVAILABLE_MULTIROOM = 1;
    public static final int SERVICE_NOT_AVAILABLE_NON_MULTIROOM = 3;
    public static final int SERVICE_AVAILABLE_NON_MULTIROOM = 4;

    private ServiceDomain domain;

    public PromoManager(ServiceDomain domain) {
        this.domain = domain;
    }

    public void setDomain(ServiceDomain domain){
        this.domain = domain;
    }

    public ServiceDomain getDomain(){
        return domain;
    }

    /**
     * get state of the promo
     * @return state
     */
    public int getState(){

        // With no account the result is SERVICE_NOT_AVAILABLE_NON_MULTIROOM, whatever the domain
        // holds.
        if(MetaDataManager.serviceAccount != null) {

            if (domain != null) {
                if (MetaDataManager.serviceAccount.isMultiroom()) {
                    return domain.isAvailable() ? SERVICE_AVAILABLE_MULTIROOM : SERVICE_NOT_AVAILABLE_MULTIROOM;
                } else {
                    return domain.isAvailable() ? SERVICE_AVAILABLE_NON_MULTIROOM : SERVICE_NOT_AVAILABLE_NON_MULTIROOM;
                }
            } else if(!MetaDataManager.serviceAccount.isMultiroom()){
                return SERVICE_NOT_AVAILABLE_NON_MULTIROOM;
            } else return SERVICE_NOT_AVAILABLE_MULTIROOM;
        }
        return SERVICE_NOT_AVAILABLE_NON_MULTIROOM;
    }
}
