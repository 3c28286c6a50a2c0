/*
 * Sorts subscription services by availability. Two filters pick the abonement-type services that
 * name a package; the second also requires unlimited and state 1. isServiceAvailable checks a
 * service id against such lists through the package-id lookups. clearAbonementsWithoutPackage adds
 * a synthetic package entry for each abonement whose package is absent from the user's services.
 * The lookups call getPackageId().equals, so the lists passed to them need non-null package ids,
 * which both filters provide.
 */
package tv.caldalin.android.base.content.utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.sdk.sdp.objects.Service;
import tv.caldalin.android.sdk.sdp.objects.ServiceType;

public class ContentWorkerServicesUtils {


    public static List<Service> addToLinkedToAbonementServiceList(List<Service> services) {
        List<Service> serviceList = new ArrayList<Service>();
        if (services == null || services.size() == 0) {
            return serviceList;
        }
        for (Service service : services) {
            // Only the two abonement types have a case; every other type passes through the switch
            // and is dropped.
            switch (service.getServiceType()) {
                case VODABONEMENT:
                case ESTVODABONEMENT:
                    if (service.getPackageId() != null) {
                        serviceList.add(service);
                    }
                    break;
            }
        }
        return serviceList;
    }

    public static List<Service> addToLinkedToAbonementServiceListWithStateConnect(List<Service> services) {
        List<Service> serviceList = new ArrayList<Service>();
        if (services == null || services.size() == 0) {
            return serviceList;
        }

        for (Service service : services) {
            switch (service.getServiceType()) {
                case VODABONEMENT:
                case ESTVODABONEMENT:
                    // State 1 counts as connected, here and in isServiceAvailable.
                    if (service.getPackageId() != null && service.isUnlimited() &&
                            service.getServiceState().intValue() == 1) {
                        serviceList.add(service);
                    }
                    break;
            }
        }
        return serviceList;
    }

    public static boolean isServiceAvailable(List<Service> myAbonementList, List<Service> linkedToAbonementServiceListWithStateBlocked, Service serviceCheck) {
        boolean isAvailable = false;
        // The order of checks matters. A package linked to a connected abonement is available.
        // Failing that, a package of any listed abonement is unavailable. Only then does the
        // service's own type decide.
        long idAbonement = isInLinkedToAbonementServiceListWithStateConnected(linkedToAbonementServiceListWithStateBlocked, serviceCheck.getId());
        if (idAbonement > 0) {
            isAvailable = true;

        } else if (isInLinkedToAbonementServiceList(myAbonementList, serviceCheck.getId())) {
            isAvailable = false;

        } else {
            // Abonements depend on their state, and the listed package types are always available.
            // Any type without a case keeps the initial false.
            switch (serviceCheck.getServiceType()) {
                case VODABONEMENT:
                case ESTVODABONEMENT:
                    isAvailable = serviceCheck.getServiceState().intValue() == 1;
                    break;
                case FRANCHISEPACKAGE:
                case CHANNELPACKAGE:
                case SERIESPACKAGE:
                case CONTENTBUNDLEPACKAGE:
                case EXTERNALSERVICE:
                case VODPACKAGE:
                case ESTVODPACKAGE:
                case TSTVCHANNELPACKAGE:
                case PAUSELIFECHANNELPACKAGE:
                case NPVRCHANNELPACKAGE:
                    isAvailable = true;
                    break;
            }
        }
        return isAvailable;
    }

    public static long isInLinkedToAbonementServiceListWithStateConnected(List<Service> services, long serviceId) {
        for (int index = 0; index < services.size(); index++) {
            // Returns the abonement's own id for the first abonement whose package id equals
            // serviceId; -1 means there is no link. isServiceAvailable treats only values above 0
            // as a link.
            if (services.get(index).getPackageId().equals(serviceId))
                return services.get(index).getId();
        }
        return -1;
    }

    public static boolean isInLinkedToAbonementServiceList(List<Service> services, long serviceId) {
        boolean isInMyServices = false;
        for (int index = 0; index < services.size(); index++) {
            if (services.get(index).getPackageId().equals(serviceId))
                return true;
        }
        return isInMyServices;
    }

    /**
     * Compares with equals, so a null id never matches.
     */
    public static boolean isNetworkTypeIdInNetworkTypesFromService(List<Long> networks, Long id) {

        for (int index = 0; index < networks.size(); index++) {
            if (networks.get(index).equals(id)) {
                return true;
            }
        }
        return false;
    }

    public static List<ServiceDomain> clearAbonementsWithoutPackage(List<Service> linkedToAbonementServices, List<Service> abonementListWithStateBlocked,
                                                             List<ServiceDomain> withOutAbonement) {


        // Changes both withOutAbonement and abonementListWithStateBlocked, and returns the first
        // list itself.
        for (Service abonement : linkedToAbonementServices) {
            boolean isAbonementWithState = false;
            //проверяем есть ли в списке сервисов пакет на абонемент и добаляем к списку только абоненты без пакета
            for (ServiceDomain service : withOutAbonement) {
                // The package already appears among the user's services, so this abonement needs
                // no synthetic entry.
                if (service.service.getId().equals(abonement.getPackageId())) {
                    isAbonementWithState = true;
                    break;
                }
            }
            // если в списке нет абонемента с пакетом. добавляем, если есть актив не блок
            if (!isAbonementWithState) {
                // The abonement itself must be among the user's services, and be of an abonement
                // type, before its package is added.
                for (ServiceDomain service : withOutAbonement) {
                    if (service.service.getId().equals(abonement.getId()) &&
                            (abonement.getServiceType() == ServiceType.VODABONEMENT ||
                                    abonement.getServiceType() == ServiceType.ESTVODABONEMENT)) {
                        Service serviceNew = new Service();
                        serviceNew.setId(abonement.getPackageId());
                        // Start and end are fixed instants, 1 ms and 2 ms after the epoch. The new
                        // ServiceDomain gets 0, true and the abonement id, which links it back to
                        // its abonement.
                        serviceNew.setStartDate(new Date(1));
                        serviceNew.setEndDate(new Date(2));
                        serviceNew.setServiceType(ServiceType.VODPACKAGE);
                        withOutAbonement.add(new ServiceDomain(serviceNew, 0, true,
                                abonement.getId()));
                        if (abonement.getServiceState().intValue() == 1) {
                            abonementListWithStateBlocked.add(abonement);
                        }
                        // Breaking right after the add also ends the for-each before its iterator
                        // moves on over the list that just grew.
                        break;
                    }
                }
            }
        }
        return withOutAbonement;

    }

    public static String getSelectionForServiceByType(int typesCount) {
        // Holds one ? placeholder for each type, so the query needs one selection argument each.
        StringBuilder selection = new StringBuilder("service_service_type IN (?");
        // The loop starts at 1 because the builder already holds the first placeholder. Example:
        // typesCount 3 gives "service_service_type IN (?, ?, ?) ", and a count of 0 or 1 still
        // gives a single placeholder.
        for (int i = 1; i < typesCount; i++) {
            selection.append(", ?");
        }
        return selection.append(") ").toString();
    }



}
