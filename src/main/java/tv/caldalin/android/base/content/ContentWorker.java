/*
 * Loads catalogue, channel, EPG, service, purchase and dictionary data from the SDK DAOs reached
 * through MetaDataManager.factoryDAO, turns it into domain objects and writes it through the
 * ContentResolver. It also offers query helpers that read the stored rows back as cursors or
 * lists. Most loaders check ContentWorkerMain.autorize first, catch SdkException, print it and
 * report success as a boolean, while some getters return null instead. Loaders that pick services
 * by type read them from the local service table, so loadServices (run inside loadChannels) must
 * have stored services before loadRentalPeriods, loadMoviesFromDefCat or loadSerialsFromDefCat can
 * find any. Methods switch between MetaContent queries and the movie, serial and bundle tables
 * according to CheckCatalogUtil.isUCCatalog(), and getEpgCursor reads EPG rows first and calls
 * loadEpgsByLoader or loadChannels to refill them when too few come back.
 */
package tv.caldalin.android.base.content;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.LongSparseArray;

import com.google.common.base.Joiner;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.billing.zala.SubscribeServiceWebAction;
import tv.caldalin.android.base.content.utils.ContentWorkerChannelsUtils;
import tv.caldalin.android.base.content.utils.ContentWorkerEpgUtils;
import tv.caldalin.android.base.content.utils.ContentWorkerMoviesUtils;
import tv.caldalin.android.base.content.utils.ContentWorkerProfileUtils;
import tv.caldalin.android.base.content.utils.ContentWorkerServicesUtils;
import tv.caldalin.android.base.db.domen.AccessLevelDictionaryDomain;
import tv.caldalin.android.base.db.domen.ChannelAndChannelSubjectDomain;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.ChannelSubjectDomain;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.EpgGenreDictionaryDomain;
import tv.caldalin.android.base.db.domen.FavoriteDomain;
import tv.caldalin.android.base.db.domen.GenreDictionaryDomain;
import tv.caldalin.android.base.db.domen.ISearchItem;
import tv.caldalin.android.base.db.domen.MessageDomain;
import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.NotificationDomain;
import tv.caldalin.android.base.db.domen.ReasonDictionaryDomain;
import tv.caldalin.android.base.db.domen.RecordedProgramDomain;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.db.domen.exstension.ContentRentalPeriodDomain;
import tv.caldalin.android.base.db.domen.exstension.MediaPositionDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaDictionaries.MetaAwardDictionaryDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaDictionaries.MetaAwardNominationTypeDictionaryDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaDictionaries.MetaCategoriesDictionaryDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaDictionaries.MetaCountriesDictionaryDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaDictionaries.MetaGenresDictionaryDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaDictionaries.MetaMovieProfessionDictionaryDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaDictionaries.MetaRubricsDictionaryDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaDictionaries.MetaYearDictionaryDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaSerialContentDomain;
import tv.caldalin.android.base.db.domen.exstension.serials.MovieAndSerialSeasonDomain;
import tv.caldalin.android.base.db.domen.exstension.serials.SerialDomain;
import tv.caldalin.android.base.db.domen.exstension.serials.SerialGenreDomain;
import tv.caldalin.android.base.db.domen.exstension.serials.SerialSeasonAndSerialGenreDomain;
import tv.caldalin.android.base.db.domen.exstension.serials.SerialSeasonDomain;
import tv.caldalin.android.base.db.provider.ChannelContract;
import tv.caldalin.android.base.db.provider.ChannelJoinChannelSubjectContract;
import tv.caldalin.android.base.db.provider.ChannelSubjectContract;
import tv.caldalin.android.base.db.provider.EPGContract;
import tv.caldalin.android.base.db.provider.FavoritesContract;
import tv.caldalin.android.base.db.provider.GenreDictionaryContract;
import tv.caldalin.android.base.db.provider.MetaContentJoinMetaGenreDictionaryContract;
import tv.caldalin.android.base.db.provider.MetaSearchEntryJoinContract;
import tv.caldalin.android.base.db.provider.MovieContract;
import tv.caldalin.android.base.db.provider.MovieJoinGenreDictionaryContract;
import tv.caldalin.android.base.db.provider.SearchEntryJoinContract;
import tv.caldalin.android.base.db.provider.ServiceChannelContract;
import tv.caldalin.android.base.db.provider.ServiceContract;
import tv.caldalin.android.base.db.provider.exstension.ContentRentalPeriodContract;
import tv.caldalin.android.base.db.provider.exstension.MediaPositionContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaContentContract;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialContract;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialGenreContract;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialJoinSerialGenreContract;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialSeasonJoinSerialGenreContract;
import tv.caldalin.android.base.model.ChannelSubjectWithCounter;
import tv.caldalin.android.base.model.GenreItem;
import tv.caldalin.android.base.model.SerialGenreItem;
import tv.caldalin.android.base.utils.CheckCatalogUtil;
import tv.caldalin.android.base.utils.DateInApp;
import tv.caldalin.android.base.utils.Encryptor;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.base.utils.ProfileUtils;
import tv.caldalin.android.base.utils.generics.ArrayUtils;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.dao.ChannelDAO;
import tv.caldalin.android.sdk.sdp.dao.ContentBundleDAO;
import tv.caldalin.android.sdk.sdp.dao.ContentDAO;
import tv.caldalin.android.sdk.sdp.dao.DictionaryDAO;
import tv.caldalin.android.sdk.sdp.dao.IContentDAO;
import tv.caldalin.android.sdk.sdp.dao.MessageDAO;
import tv.caldalin.android.sdk.sdp.dao.MetaContentDAO;
import tv.caldalin.android.sdk.sdp.dao.ProductOfferDAO;
import tv.caldalin.android.sdk.sdp.dao.ProfileDAO;
import tv.caldalin.android.sdk.sdp.dao.ServiceAccountDAO;
import tv.caldalin.android.sdk.sdp.objects.AccessLevelDictionary;
import tv.caldalin.android.sdk.sdp.objects.Channel;
import tv.caldalin.android.sdk.sdp.objects.ContentBundle;
import tv.caldalin.android.sdk.sdp.objects.ContentRentalPeriod;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;
import tv.caldalin.android.sdk.sdp.objects.EPG;
import tv.caldalin.android.sdk.sdp.objects.FavouriteChannel;
import tv.caldalin.android.sdk.sdp.objects.MCDictionary;
import tv.caldalin.android.sdk.sdp.objects.MCPerson;
import tv.caldalin.android.sdk.sdp.objects.MediaPosition;
import tv.caldalin.android.sdk.sdp.objects.Message;
import tv.caldalin.android.sdk.sdp.objects.MetaContent;
import tv.caldalin.android.sdk.sdp.objects.MetaContentType;
import tv.caldalin.android.sdk.sdp.objects.MetaPerson;
import tv.caldalin.android.sdk.sdp.objects.Movie;
import tv.caldalin.android.sdk.sdp.objects.NPVRChannel;
import tv.caldalin.android.sdk.sdp.objects.PauseLiveChannel;
import tv.caldalin.android.sdk.sdp.objects.Period;
import tv.caldalin.android.sdk.sdp.objects.Profile;
import tv.caldalin.android.sdk.sdp.objects.PurchaseRule;
import tv.caldalin.android.sdk.sdp.objects.PurchasedContent;
import tv.caldalin.android.sdk.sdp.objects.Reason;
import tv.caldalin.android.sdk.sdp.objects.RecordedProgram;
import tv.caldalin.android.sdk.sdp.objects.Series;
import tv.caldalin.android.sdk.sdp.objects.Service;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;
import tv.caldalin.android.sdk.sdp.objects.ServiceType;
import tv.caldalin.android.sdk.sdp.objects.TSTVChannel;
import tv.caldalin.android.sdk.sdp5.objects.DRMToken;
import tv.caldalin.android.sdk.sdp5.objects.PurchaseAvailable;

/**
 * All members are static. Apart from constants, the only mutable state held here is the
 * genreDictionaryDomains cache; other shared state lives in PreferenceUtils keys and in DataCache.
 */
public class ContentWorker {
    /**
     * Numeric content kind codes. DATA_NONE is the only negative value, and the positive ones fall
     * into three groups (0 to 4, 10 and 11, 21 and 22), so a new code has to avoid every value
     * already taken in all groups.
     */
    public static final int DATA_NONE = -1;
    public static final int CONTENT_CHANNELS = 0;
    public static final int CONTENT_MOVIES = 1;
    public static final int CONTENT_EPG = 2;
    public static final int CONTENT_BUNDLE = 3;
    public static final int CONTENT_BUNNER = 4;
    public static final int CONTENT_CHANNEL_SUBJECT = 10;
    public static final int CONTENT_PROGRAM_GENRE = 11;
    public static final int CONTENT_CHANNEL_SUBJECT_LIST = 21;
    public static final int CONTENT_EPG_LIST = 22;

    /**
     * Synthetic category ids given to the Favourites and All entries by getChannelSubjects and
     * getChannelSubjectsWithCounter. getCategoryName tests these two before any database lookup,
     * so a stored subject whose id is 0 or Long.MAX_VALUE would be shown under these names instead
     * of its own.
     */
    public static final long FAVOURITES_CATEGORY_ID = Long.MAX_VALUE;
    public static final long ALL_CATEGORY_ID = 0;

    /**
     * Status filter handed to getRecordedProgramsByAccount in loadRecords.
     */
    public static final String VALID_RECORD_STATUS = "onlyValid";

    /**
     * Fetches the channel subject dictionary and saves it in one call. The result is true only
     * when both steps finish; runtime exceptions other than SdkException are not caught and reach
     * the caller.
     */
    public static boolean loadChannelSubjects(Context context) {
        boolean res = false;
        try {
            ContentResolver cr = context.getContentResolver();
            List<Dictionary> channelsCategory = ((ChannelDAO) MetaDataManager.factoryDAO.getChannelDAO()).getChannelSubjects();
            ChannelSubjectDomain.save(channelsCategory, cr);
            res = true;
        } catch (SdkException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Returns the content providers that are attached to at least one EXTERNALVODSERVICE service,
     * minus two excluded external ids, in the order the server listed them. Both network calls run
     * before any list is filled, so a failure returns an empty list and leaves the stored provider
     * preference untouched.
     */
    public static List<Dictionary> loadContentProvidersFromUC(Context context) {
        MetaContentDAO mcDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();
        ProductOfferDAO poDAO = (ProductOfferDAO) MetaDataManager.factoryDAO.getProductOfferDAO();

        List<Dictionary> providersList = new ArrayList<>();
        try {
            // Get list of all providers on the system first.
            List<Dictionary> allProvidersList = mcDAO.getContentProviders();

            // The product-offer service list is the only source of the provider ids that count; a
            // provider known to the system but attached to no external VOD service is dropped.
            List<Service> services = poDAO.listServices();

            // A provider whose external id equals one of these strings is dropped even if a
            // service lists it. The test is an exact, case-sensitive List.contains.
            List<String> notInProvExternalTypeList = new ArrayList<>();
            notInProvExternalTypeList.add("EPG");
            notInProvExternalTypeList.add("RUTUBE");

            // Union of provider ids across all external VOD services. The HashSet collapses
            // repeats, so services listing [5, 7] and [7, 9] yield {5, 7, 9}.
            Set<Long> providersSet = new HashSet<>();

            for (int i = 0; i < services.size(); i++) {
                Service service = services.get(i);
                if (service.getServiceType() == ServiceType.EXTERNALVODSERVICE && service.getProviders().size() > 0) {
                    providersSet.addAll(service.getProviders());
                }
            }

            // Add all providers from the first list through service filter and return it.
            for (int i = 0; i < allProvidersList.size(); i++) {
                // Membership is tested against the set, so the output keeps the server's provider
                // order rather than the order in which services listed them.
                Dictionary provider = allProvidersList.get(i);
                if (!notInProvExternalTypeList.contains(provider.getExternalId()) && providersSet.contains(provider.getId())) {
                    providersList.add(provider);
                }
            }
        } catch (SdpException e) {
            e.printStackTrace();
        } catch (SdkException e) {
            e.printStackTrace();
        }

        // Only the first kept provider's id is remembered. With no providers the key keeps
        // whatever value an earlier call wrote.
        if (providersList.size() > 0) {
            PreferenceUtils.putLong("key_app_uc_provider_id", providersList.get(0).getId());
        }

        return providersList;
    }

    /**
     * Projects provider ids out of loadContentProvidersFromUC, so every call repeats both network
     * requests and may rewrite the provider preference.
     */
    public static List<Long> contentProviders(Context context) {
        List<Long> contentProvidersIds = new ArrayList<>();
        List<Dictionary> contProviders = loadContentProvidersFromUC(context);
        for (int i = 0; i < contProviders.size(); i++) {
            contentProvidersIds.add(contProviders.get(i).getId());
        }
        return contentProvidersIds;
    }

    /**
     * Ids of the services returned by externalVodServices, in the same order. An empty list means
     * either the fetch failed or no service passed the filter; the two cases cannot be told apart
     * here.
     */
    public static List<Long> externalVodServicesIds(Context context) {
        List<Long> externalVodServicesIds = new ArrayList<>();
        List<Service> externalVodServices = externalVodServices(context);
        for (int i = 0; i < externalVodServices.size(); i++) {
            externalVodServicesIds.add(externalVodServices.get(i).getId());
        }
        return externalVodServicesIds;
    }

    /**
     * Lists product-offer services of type EXTERNALVODSERVICE, skipping the one whose external id
     * equals the literal checked below.
     */
    public static List<Service> externalVodServices(Context context) {
        List<Service> result = new ArrayList<>();
        try {
            ProductOfferDAO poDAO = (ProductOfferDAO) MetaDataManager.factoryDAO.getProductOfferDAO();
            List<Service> services = poDAO.listServices();
            for (int i = 0; i < services.size(); i++) {
                Service service = services.get(i);
                // The literal is the receiver of equals, so a service with a null external id is
                // kept instead of throwing.
                if (service.getServiceType() == ServiceType.EXTERNALVODSERVICE && !"youtube".equals(service.getExternalId())) {
                    result.add(services.get(i));
                }
            }

        } catch (SdpException e) {
            e.printStackTrace();
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Delegates to loadSerialGenresDefCat, which is the only serial genre source in this class for
     * either catalogue mode.
     */
    public static boolean loadSerialGenres(Context context) {
        return loadSerialGenresDefCat(context);
    }

    /**
     * Fetches all content bundle genres and saves them with SerialGenreDomain. The result is true
     * only when no SdkException was thrown.
     */
    public static boolean loadSerialGenresDefCat(Context context) {
        boolean res = false;
        try {
            ContentBundleDAO cbDAO = (ContentBundleDAO) MetaDataManager.factoryDAO.getContentBundleDAO();
            List<tv.caldalin.android.sdk.sdp.objects.ContentBundleGenre> serialsGenresList = cbDAO.getGenres();
            SerialGenreDomain.save(serialsGenresList, context);
            res = true;
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Stores every rental period of every content item in the VODPACKAGE and ESTVODPACKAGE
     * services already stored locally. With no such stored services it saves nothing and still
     * returns true.
     */
    public static boolean loadRentalPeriods(Context context) {
        boolean res = false;
        try {
            // The type filter is a comma-joined pair of enum ordinals, which getServicesByType
            // splits and encrypts one by one.
            List<ServiceDomain> servicesVod = getServicesByType(
                    context,
                    String.valueOf(ServiceType.VODPACKAGE.ordinal()) + "," + String.valueOf(ServiceType.ESTVODPACKAGE.ordinal())
            );

            List<ContentRentalPeriodDomain> rentalPeriodDomains = new ArrayList<>();
            ContentDAO cDao = (ContentDAO) MetaDataManager.factoryDAO.getContentDAO();
            for (int i = 0; i < servicesVod.size(); i++) {
                // One rental-period request per stored service, in the order getServicesByType
                // returned them (service _id ascending).
                List<ContentRentalPeriod> rentalPeriodsArray = cDao.getRentalPeriods(servicesVod.get(i).service.getId());
                for (ContentRentalPeriod rentalPeriods : rentalPeriodsArray) {
                    // Content entries whose period list is null or empty are skipped. Each
                    // remaining Period becomes its own row and is inserted on its own, so a
                    // failure on a later service leaves the periods of earlier services saved.
                    if (rentalPeriods.getPeriods() != null && rentalPeriods.getPeriods().size() > 0) {
                        for (Period period : rentalPeriods.getPeriods()) {
                            //Periods for rental
                            ContentRentalPeriodDomain rentalPeriodDomain = new ContentRentalPeriodDomain(period, rentalPeriods.getContentId());
                            rentalPeriodDomain.save(context.getContentResolver());
                            rentalPeriodDomains.add(rentalPeriodDomain);
                        }
                    }
                }
            }
            res = true;
        } catch (SdkException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Rebuilds the stored service list from the account's services and the product offer's
     * services, marks which ones are connected through an abonement, and saves the result. It
     * stops with false before any fetch when authorization fails.
     */
    public static boolean loadServices(Context context) {
        boolean res = false;
        try {
            if (!ContentWorkerMain.autorize(context)) {
                Logger.e("NO AUTORIZE IN LOAD SERVICES");
                return res;
            }

            ContentResolver cr = context.getContentResolver();

            List<ServiceDomain> domains = new ArrayList<ServiceDomain>();

            ServiceAccountDAO accDAO = (ServiceAccountDAO) MetaDataManager.factoryDAO.getServiceAccountDAO();
            ProductOfferDAO poDAO = (ProductOfferDAO) MetaDataManager.factoryDAO.getProductOfferDAO();
            List<Service> accountServices = accDAO.listServices();
            List<Service> productOfferServices = poDAO.listServices();

            List<Service> linkedToAbonementServices = ContentWorkerServicesUtils.addToLinkedToAbonementServiceList(accountServices);//создает список сервисов, к которым уже подключены абонементы покупки services
            List<Service> linkedToAbonementServicesWithStateConnect = ContentWorkerServicesUtils.addToLinkedToAbonementServiceListWithStateConnect(accountServices);//создает список сервисов, к которым уже подключены абонементы покупки services  с состоянием conected


            // Both flags are cleared before the account scan, so a flag set in an earlier run
            // turns off once the account no longer holds a service of that type.
            PreferenceUtils.putBoolean("key_app_is_load_vod", false);
            PreferenceUtils.putBoolean("key_app_is_load_npvr", false);

            if (accountServices.size() > 0) {
                for (Service s : accountServices) {
                    // A positive id from the connected-abonement lookup marks the service as
                    // connected and is stored with it. Account services are built with 1 as the
                    // second constructor argument, offer services below with 0.
                    long connectId = ContentWorkerServicesUtils.isInLinkedToAbonementServiceListWithStateConnected(linkedToAbonementServicesWithStateConnect, s.getId());
                    domains.add(new ServiceDomain(s, 1, connectId > 0 ? true : false, connectId));
                    // Types are compared by enum name, which gives the same result as comparing
                    // the constants themselves.
                    if (s.getServiceType().name().equals(ServiceType.EXTERNALVODSERVICE.name())) {
                        PreferenceUtils.putBoolean("key_app_is_load_vod", true);
                    }
                    if (s.getServiceType().name().equals(ServiceType.NPVRCHANNELPACKAGE.name())) {
                        PreferenceUtils.putBoolean("key_app_is_load_npvr", true);
                    }
                }
            }

            // An offer service that passes the availability test takes name, state, mandatory
            // flag, end date and promo flag from the matching account service before being stored,
            // so the account's values override the offer's.
            for (Service productOfferService : productOfferServices) {
                if (ContentWorkerServicesUtils.isServiceAvailable(linkedToAbonementServices, linkedToAbonementServicesWithStateConnect, productOfferService)) {
                    for (Service accountService : accountServices) {
                        // This log runs once per account service for every available
                        // FRANCHISEPACKAGE offer service, before the id comparison.
                        if (productOfferService.getServiceType() == ServiceType.FRANCHISEPACKAGE) {
                            Log.e("FRANCHISEPACKAGE", productOfferService.toString());
                        }
                        // Account services that fail the same availability test are never used as
                        // the source of copied fields.
                        if (!ContentWorkerServicesUtils.isServiceAvailable(linkedToAbonementServices, linkedToAbonementServicesWithStateConnect, accountService)) // проверка что к аккаунту сервис добавился
                        {
                            continue;
                        }
                        // The first account service with an equal Long id wins and the scan stops.
                        // Offer services without a match keep their own fields.
                        if (productOfferService.getId().equals(accountService.getId())) {
                            productOfferService.setName(accountService.getName());
                            productOfferService.setServiceState(accountService.getServiceState());
                            productOfferService.setMandatory((accountService.isMandatory()));
                            productOfferService.setEndDate(accountService.getEndDate());
                            productOfferService.setPromoService(accountService.isPromoService());
                            break;
                        }

                    }

                    long connectId = ContentWorkerServicesUtils.isInLinkedToAbonementServiceListWithStateConnected(linkedToAbonementServicesWithStateConnect, productOfferService.getId());
                    // An id present on both lists produces two ServiceDomain objects, one with
                    // each source value, and both reach the pruning step below.
                    domains.add(new ServiceDomain(productOfferService, 0, connectId > 0 ? true : false, connectId));
                }

            }
            domains = ContentWorkerServicesUtils.clearAbonementsWithoutPackage(linkedToAbonementServices, linkedToAbonementServicesWithStateConnect, domains);//удаляем уже подключенные и одиночные абонементы купли из списка сервисов

            MetaDataManager.serviceAccount.getDatetime();

            // The first-start preference is cleared on the first pass that gets this far.
            if (PreferenceUtils.getBoolean("key_first_start", true)) {
                PreferenceUtils.putBoolean("key_first_start", false);
            }

            // Nothing is written to the service table until every fetch succeeded, so an
            // SdkException leaves the stored services in place, although the two load flags have
            // already been rewritten.
            ServiceDomain.save(domains, cr);
            res = true;
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Rebuilds the stored channel list: reloads services, collects channels from every
     * CHANNELPACKAGE service the account's network type allows, merges duplicates, assigns sort
     * values and per-profile, record, pause and timeshift access, then saves the merged list.
     */
    public static boolean loadChannels(Context context) {
        boolean res = false;
        try {
            // The current profile supplies both the default channel order and, further down, the
            // id used to look up locked channels.
            Profile curProfile = DataCache.getInst().getCurProfile();

            List<Long> defaultSortingIds = ContentWorkerProfileUtils.getDefaultSortingFromProfile(curProfile);

            // Services must be stored first because every service list below is read from the
            // local table through getServicesByType.
            if (!loadServices(context)) {
                Logger.e("NO SERVICES LOADED");
                return res;
            }

            // Without a stored CHANNELPACKAGE service the method returns false before touching the
            // channel table.
            List<ServiceDomain> servicesDomainsEpgList = getServicesByType(context, String.valueOf(ServiceType.CHANNELPACKAGE.ordinal()));
            if (servicesDomainsEpgList.size() == 0) {
                Logger.e("NO PACKAGES WITH CHANNELS FOUNDED");
                return res;
            }

            if (!ContentWorkerMain.autorize(context)) {
                Logger.e("NO AUTORIZE IN LOAD CHANNELS");
                return res;
            }

            // Services granting pause, timeshift and NPVR recording. Their channel maps are
            // fetched once below and consulted for each channel.
            List<ServiceDomain> sdPauseList = getServicesByType(context, String.valueOf(ServiceType.PAUSELIFECHANNELPACKAGE.ordinal()));
            List<ServiceDomain> sdTSTWList = getServicesByType(context, String.valueOf(ServiceType.TSTVCHANNELPACKAGE.ordinal()));
            List<ServiceDomain> sdDvrRecordList = getServicesByType(context, String.valueOf(ServiceType.NPVRCHANNELPACKAGE.ordinal()));

            Map<Long, ChannelDomain> channelDomainMap = new HashMap<>();

            Map<ServiceDomain, List<NPVRChannel>> npvrChannelMap = ContentWorkerChannelsUtils.getServiceDomainsNPVRChannelsMap(sdDvrRecordList);
            Map<ServiceDomain, List<PauseLiveChannel>> pauseChannelMap = ContentWorkerChannelsUtils.getServiceDomainsPauseChannelsMap(sdPauseList);
            Map<ServiceDomain, List<TSTVChannel>> tstvChannelMap = ContentWorkerChannelsUtils.getServiceDomainsTstvChannelsMap(sdTSTWList);

            ChannelDAO chDAO = (ChannelDAO) MetaDataManager.factoryDAO.getChannelDAO();
            for (ServiceDomain sd : servicesDomainsEpgList) {
                List<Long> networkTypes = sd.service.getNetworkTypes();
                // A service without a network-type list is never filtered out; one with a list is
                // skipped unless the list contains the account's network type id.
                if (networkTypes != null) {
                    boolean containNetworkTypeFromServiceAccount = ContentWorkerServicesUtils.isNetworkTypeIdInNetworkTypesFromService(networkTypes, MetaDataManager.factoryDAO.getServiceAccountDAO().getServiceAccount().getNetworkTypeId());
                    if (!containNetworkTypeFromServiceAccount) {
                        continue;
                    }
                }

                // Asks for up to 9999 channels of the service starting at offset 0.
                List<Channel> channelsfromService = chDAO.getChannels(sd.service.getId(), 0, 9999);
                for (Channel channel : channelsfromService) {
                    Boolean accessByLock = sd.service.isAccessByLock();
                    long serviceId = sd.service.getId();
                    if (TextUtils.isEmpty(channel.getSmlURL()))//channel without sdp url. It`s error channel
                    {
                        continue;
                    }

                    // A null lock flag on the service counts as false.
                    ChannelDomain chanelDomain = accessByLock == null ? new ChannelDomain(channel, serviceId, false) : new ChannelDomain(channel, serviceId, accessByLock);
                    Long channelId = channel.getId();
                    // A channel met in several services keeps the first ChannelDomain; later
                    // services only add their id and can switch lock and availability on but never
                    // off. Example: channel 7 in service A (unlocked, unavailable) then in B
                    // (locked, available) ends with services {A, B}, locked and available.
                    if (channelDomainMap.containsKey(channelId)) {
                        ChannelDomain existingChannelDomain = channelDomainMap.get(channelId);
                        Set<Long> servicesList = existingChannelDomain.getServiceIds();
                        servicesList.add(serviceId);
                        if (chanelDomain.isAccessByLock()) {
                            existingChannelDomain.setAccessByLock(true);
                        }
                        if (sd.isAvailable()) {
                            existingChannelDomain.setAvailable(true);
                        }
                    } else {
                        // The first service's id is added here because a new domain starts with
                        // its own service set; the map is keyed by channel id for the merge above.
                        chanelDomain.getServiceIds().add(serviceId);
                        if (sd.isAvailable()) {
                            chanelDomain.setAvailable(true);
                        }
                        channelDomainMap.put(chanelDomain.channel.getId(), chanelDomain);
                    }
                }
            }

            for (int i = 0; i < defaultSortingIds.size(); i++) // сортировка каналов по дефолтным категориям(определяется в профиле)
            {
                // Profile position i gives sort value (i + 1) * 10000000, so ids [42, 17] give
                // channel 42 the value 10000000 and channel 17 the value 20000000. Profile ids
                // with no loaded channel are ignored.
                ChannelDomain channelDomainFromMap = channelDomainMap.get(defaultSortingIds.get(i));
                if (channelDomainFromMap != null) {
                    channelDomainFromMap.setSortFieldValue(((i + 1) * 10000000));
                }
            }

            // Unlisted channels continue the sequence after the profile's ids: with two profile
            // ids the first unlisted channel gets 3 * 10000000. Their mutual order follows HashMap
            // iteration, which is not fixed. The products are int arithmetic, so they stay
            // positive only while the multiplier is at most 214.
            int lastIndex = defaultSortingIds.size() + 1;//последний индекс сортировки

            List<ChannelDomain> channelDomains = new ArrayList(channelDomainMap.values());
            for (ChannelDomain channelDomain : channelDomains) {
                // A sort value of 0 is read as not yet placed, which leaves the profile-ordered
                // channels unchanged in this pass.
                if (channelDomain.getSortFieldValue() != 0) {
                    continue;
                }
                channelDomain.setSortFieldValue(lastIndex * 10000000);
                lastIndex++;
            }
            // Every channel gets the current-profile accessory flag from the locked-id list; the
            // channel queries further down filter on that flag.
            List<Long> lockedChannelIdsInProfile = ProfileUtils.getLockedChannelsIdsByProfile(curProfile.getId());//каналы в профиле, которые заблокированны
            for (ChannelDomain channelDomain : channelDomains) {
                boolean haveAccessToChannelInProfile = ContentWorkerChannelsUtils.isAccessInProfile(channelDomain.channel.getId(), lockedChannelIdsInProfile);
                channelDomain.setCurProfileAccessory(haveAccessToChannelInProfile);
            }
            ServiceAccountDAO accDAO = (ServiceAccountDAO) MetaDataManager.factoryDAO.getServiceAccountDAO();
            // The account state is read once and handed to all three access checks.
            ServiceAccountState accountState = accDAO.getServiceAccount().getServiceAccountState();

            for (int i = 0; i < channelDomains.size(); i++) {
                ChannelDomain channelDomain = channelDomains.get(i);
                // With no stored NPVR service every channel loses record access; otherwise the
                // NPVR channel map and the account state decide per channel.
                if (sdDvrRecordList != null && sdDvrRecordList.size() > 0) {
                    channelDomain.setAccessRecord(ContentWorkerChannelsUtils.checkIsRecordAccessByServices(channelDomain.channel.getId(), npvrChannelMap, accountState));
                } else {
                    channelDomain.setAccessRecord(false);
                }
            }

            for (int i = 0; i < channelDomains.size(); i++) {
                ChannelDomain channelDomain = channelDomains.get(i);
                // Same rule for pause access, driven by the pause services' channel map.
                if (sdPauseList != null && sdPauseList.size() > 0) {
                    channelDomain.setAccessPause(ContentWorkerChannelsUtils.checkIsPauseAccessByServices(channelDomain.channel.getId(), pauseChannelMap, accountState));
                } else {
                    channelDomain.setAccessPause(false);
                }
            }

            List<ChannelDomain> chanelsFinalList = new ArrayList<>();
            for (int i = 0; i < channelDomains.size(); i++) {
                ChannelDomain channelDomain = channelDomains.get(i);
                if (sdTSTWList != null && sdTSTWList.size() > 0) {
                    // The timeshift check returns the domain to keep, which replaces the loop
                    // variable. Without timeshift services both previous access and duration are
                    // cleared.
                    channelDomain = ContentWorkerChannelsUtils.checkIsPreviousAccessByServices(channelDomain, tstvChannelMap, accountState);
                } else {
                    channelDomain.setAccessPrevious(false);
                    channelDomain.setDuration(0);
                }

                chanelsFinalList.add(channelDomain);
            }
            //сохранить
            ChannelDomain.save(chanelsFinalList, context.getContentResolver());
            // True is reached only after the save; an SdkException on the way returns false and
            // leaves the stored channels as they were.
            res = true;

        } catch (SdkException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Loads seasons by listing every bundle of each stored CONTENTBUNDLEPACKAGE service, up to
     * 9999 per service from offset 0, with the service id narrowed to int for the call.
     */
    @Deprecated
    public static boolean loadSerialSeasonsFromDefCat(Context context) {
        boolean res = false;
        try {
            List<ServiceDomain> servicesDomainsSerialList = getServicesByType(context, String.valueOf(ServiceType.CONTENTBUNDLEPACKAGE.ordinal()));
            List<ContentBundle> contentBundleList = new ArrayList<>();
            List<SerialSeasonDomain> serialSeasonsList = new ArrayList<>();

            ContentBundleDAO cbDAO = (ContentBundleDAO) MetaDataManager.factoryDAO.getContentBundleDAO();
            for (int i = 0; i < servicesDomainsSerialList.size(); i++) {
                List<ContentBundle> contentBundlesTemp = cbDAO.getBundles(servicesDomainsSerialList.get(i).service.getId().intValue(), 0, 9999);
                contentBundleList.addAll(contentBundlesTemp);
            }
            boolean include;
            // serialSeasonsList gets one SerialSeasonDomain per distinct bundle id by a linear
            // scan, keeping the first bundle seen.
            for (ContentBundle bundle : contentBundleList) {
                include = false;
                for (SerialSeasonDomain sD : serialSeasonsList) {
                    if (bundle.getId().equals(sD.bundle.getId())) {
                        include = true;
                        break;
                    }
                }
                if (!include) {
                    serialSeasonsList.add(new SerialSeasonDomain(bundle));
                }
            }

            // The save receives the ContentBundle list gathered across all services.
            SerialSeasonDomain.save(contentBundleList, context.getContentResolver());

            res = true;
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Fetches exactly the given bundles and saves them as seasons; loadSerialsFromDefCat calls it
     * with the bundle ids referenced by the series it stored.
     */
    public static boolean loadSerialSeasonsFromDefCat(Context context, List<Long> bundleIds) {
        boolean res = false;
        try {
            ContentBundleDAO cbDAO = (ContentBundleDAO) MetaDataManager.factoryDAO.getContentBundleDAO();
            List<ContentBundle> contentBundleList = cbDAO.getBundles(bundleIds);

            SerialSeasonDomain.save(contentBundleList, context.getContentResolver());
            res = true;
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Chooses the serial source by catalogue mode; the two branches store different domain types,
     * SerialDomain and MetaContentDomain.
     */
    public static boolean loadSerials(Context context) {
        boolean result = false;
        if (!CheckCatalogUtil.isUCCatalog()) {
            result = loadSerialsFromDefCat(context);
        } else {
            result = loadSerialsFromUC(context);
        }
        return result;
    }


    public static boolean loadSerialsFromUC(Context context) {
        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();
        try {
            // Provider ids and external VOD service ids are each fetched afresh, costing one
            // provider listing and two product-offer listings before the series request.
            List<Long> contentProvidersIds = contentProviders(context);
            List<Long> externalVodServicesIds = externalVodServicesIds(context);

            List<MetaContent> contentListSeries = metaContentDAO.getContent(
                    MetaContentType.series,
                    null,
                    null,
                    null,
                    null,
                    null,
                    contentProvidersIds,
                    externalVodServicesIds,
                    null,
                    null,
                    0,
                    30
            );

            // Returns true once the fetched series are converted and saved; an empty or null
            // result still counts as success.
            saveMetaContentList(contentListSeries, context);

            return true;
        } catch (SdpException e) {
            e.printStackTrace();
        } catch (SdkException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * serialId is placed in the same argument position that the other overload fills with content
     * provider ids.
     */
    public static boolean loadSerialsFromUC(Context context, long serialId) {
        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();
        try {
            List<Long> ids = new ArrayList<>();
            ids.add(serialId);

            List<Long> externalVodServicesIds = externalVodServicesIds(context);

            List<MetaContent> contentList = metaContentDAO.getContent(
                    MetaContentType.series,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ids,
                    externalVodServicesIds,
                    null,
                    null,
                    0,
                    100
            );

            saveMetaContentList(contentList, context);

            return true;
        } catch (SdpException e) {
            e.printStackTrace();
        } catch (SdkException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Turns fetched MetaContent into MetaContentDomain rows: null entries are skipped, genre names
     * come from the stored genre dictionary, actors and directors from the persons and the stored
     * profession dictionary. The list is then sorted by name and saved in one call; a null or
     * empty input saves nothing.
     */
    private static void saveMetaContentList(List<MetaContent> contentList, Context context) {
        List<MetaContentDomain> metaContentDomains = new ArrayList<>();

        int size = contentList != null ? contentList.size() : 0;

        for (int i = 0; i < size; i++) {

            MetaContent metaContent = contentList.get(i);

            if (metaContent != null) {

                List<Long> genresList = metaContent.getGenres();
                // Null or empty genre lists become an empty array, so no dictionary genre matches
                // and the names stay empty.
                Long[] genresIds = genresList != null && genresList.size() != 0 ? genresList.toArray(new Long[genresList.size()]) : new Long[0];
                StringBuilder genresIdsBuilder = new StringBuilder();
                StringBuilder genresNamesBuilder = new StringBuilder();

                // getGenres serves the cached dictionary after its first call, so calling it once
                // per item costs no extra query.
                List<GenreDictionaryDomain> genres = getGenres(context);

                int count = genres != null ? genres.size() : 0;

                // Names follow the dictionary's name-ascending order, not the content's genre
                // order: genres [9, 3] with dictionary entries Comedy (3) and Drama (9) give
                // "Comedy, Drama".
                for (int j = 0; j < count; j++) {

                    GenreDictionaryDomain temp = genres.get(j);

                    if (temp != null && temp.genre != null && ContentWorkerMoviesUtils.containsInFilmGenres(genresIds, temp.genre.getId())) {

                        // Ids are joined with a bare comma and names with a comma and a space; the
                        // empty-builder test keeps a separator out of the first position.
                        if (TextUtils.isEmpty(genresIdsBuilder)) {
                            genresIdsBuilder.append(String.valueOf(temp.genre.getId()));
                        } else {
                            genresIdsBuilder.append(",");
                            genresIdsBuilder.append(String.valueOf(temp.genre.getId()));
                        }

                        if (TextUtils.isEmpty(genresNamesBuilder)) {
                            genresNamesBuilder.append(temp.genre.getName());
                        } else {
                            genresNamesBuilder.append(", ");
                            genresNamesBuilder.append(temp.genre.getName());
                        }
                    }
                }

                List<Long> contriesList = metaContent.getCountries();
                Long[] countriesIds = contriesList != null && contriesList.size() != 0 ? contriesList.toArray(new Long[contriesList.size()]) : new Long[0];
                StringBuilder countriesIdsBuilder = new StringBuilder();
                StringBuilder countriesNamesBuilder = new StringBuilder();

                // Countries are matched the same way against the stored countries dictionary,
                // which has no cache and is queried again for every item; entries without a
                // dictionary object are skipped.
                List<MetaCountriesDictionaryDomain> domains = getMetaCountries(context);

                int countsCount = domains != null ? domains.size() : 0;

                for (int j = 0; j < countsCount; j++) {

                    MetaCountriesDictionaryDomain temp = domains.get(j);

                    if (temp != null && temp.getMetaCountries() != null) {
                        Dictionary meteCountties = temp.getMetaCountries();
                        long id = meteCountties.getId();
                        String name = meteCountties.getName();
                        if (ContentWorkerMoviesUtils.containsInFilmGenres(countriesIds, id)) {

                            if (TextUtils.isEmpty(countriesIdsBuilder)) {
                                countriesIdsBuilder.append(String.valueOf(id));
                            } else {
                                countriesIdsBuilder.append(",");
                                countriesIdsBuilder.append(String.valueOf(id));
                            }

                            if (TextUtils.isEmpty(countriesNamesBuilder)) {
                                countriesNamesBuilder.append(name);
                            } else {
                                countriesNamesBuilder.append(", ");
                                countriesNamesBuilder.append(name);
                            }
                        }
                    }
                }

                StringBuilder actorsBuilder = new StringBuilder();
                StringBuilder directorsBuilder = new StringBuilder();

                List<MetaPerson> personsList = metaContent.getPersons();
                // Persons are only resolved when the list is non-empty. Each needs a profession
                // found in the stored profession dictionary with a non-empty external id,
                // otherwise it is skipped.
                if (personsList != null && personsList.size() > 0) {
                    List<Long> ids = new ArrayList<>();
                    List<MetaMovieProfessionDictionaryDomain> metaMovieProfessionDictionaryDomainList = getMetaProfessionsDictionary(context);

                    if (metaMovieProfessionDictionaryDomainList != null) {
                        for (MetaPerson person : personsList) {
                            ids.add(person.getPersonId());
                        }
                    }

                    for (MetaPerson person : personsList) {
                        if (person == null) {
                            continue;
                        }
                        MetaMovieProfessionDictionaryDomain dictinaryProffession = getProfession(person.getProfessionId(), metaMovieProfessionDictionaryDomainList);
                        if (dictinaryProffession == null || dictinaryProffession.getMetaMovieProfession() == null || TextUtils.isEmpty(dictinaryProffession.getMetaMovieProfession().getExternalId())) {
                            continue;
                        }

                        // Profession external ids are lower-cased before the comparison, so
                        // "Actor" and "ACTOR" also match here.
                        if (dictinaryProffession.getMetaMovieProfession().getExternalId().toLowerCase().equals("actor")) {
                            // Each actor entry is the looked-up name, followed by a hyphen and the
                            // person's role name when that is non-empty; entries are joined by a
                            // bare comma.
                            String personName = getMetaPersonName(person.getPersonId(), personsList);
                            if (!TextUtils.isEmpty(personName)) {
                                if (!TextUtils.isEmpty(actorsBuilder)) {
                                    actorsBuilder.append(",");
                                }
                                actorsBuilder.append(personName);
                                if (!TextUtils.isEmpty(person.getRoleName())) {
                                    actorsBuilder.append("-");
                                    actorsBuilder.append(person.getRoleName());
                                }
                            }

                        } else if (dictinaryProffession.getMetaMovieProfession().getExternalId().toLowerCase().equals("director")) {
                            // Directors get the looked-up name only, also joined by a bare comma;
                            // professions other than these two are ignored.
                            String personName = getMetaPersonName(person.getPersonId(), personsList);
                            if (!TextUtils.isEmpty(personName)) {

                                if (!TextUtils.isEmpty(directorsBuilder)) {
                                    directorsBuilder.append(",");
                                }
                                directorsBuilder.append(personName);
                            }
                        }
                    }
                }
                MetaContentDomain metaContentDomain = new MetaContentDomain(metaContent);
                metaContentDomain.setGenresNames(genresNamesBuilder.toString());
                metaContentDomain.setActors(actorsBuilder.toString());
                metaContentDomain.setDirector(directorsBuilder.toString());
                metaContentDomain.setCountryNames(contriesList != null && contriesList.size() > 0 ? contriesList.toString() : "");
                // The stored genre ids come straight from the content's genre list through
                // ArrayUtils, so ids absent from the local dictionary are still kept.
                metaContentDomain.setGenresIds(ArrayUtils.listToStringSeparatedByComma(metaContent.getGenres()));

                Log.d("ContentWorker", "metaContentDomains save " + metaContent.getName() + " id " + metaContent.getId());
                metaContentDomains.add(metaContentDomain);
            }
        }

        // Sorts by raw name with String.compareTo, null names counting as empty. The order is
        // case-sensitive, so "Zeta" comes before "alpha".
        Collections.sort(metaContentDomains, new Comparator<MetaContentDomain>() {
            @Override
            public int compare(MetaContentDomain metaContentDomain, MetaContentDomain metaContentDomain2) {
                MetaContent metaContent = metaContentDomain.metaContent;
                MetaContent metaContent2 = metaContentDomain2.metaContent;

                String name = metaContent != null && metaContent.getName() != null ? metaContent.getName() : "";
                String name2 = metaContent2 != null && metaContent2.getName() != null ? metaContent2.getName() : "";

                return name.compareTo(name2);
            }
        });

        Log.d("ContentWorker", "metaContentDomains size " + metaContentDomains.size());
        // An empty result skips the save, so rows stored by an earlier load stay as they were.
        if (metaContentDomains.size() > 0) {
            MetaContentDomain.saveMetaContentList(context, metaContentDomains);
        }
    }

    /**
     * Linear search for the person with the given id, returning "" rather than null when none
     * matches so callers can test isEmpty directly.
     */
    private static String getPersonName(long id, List<MCPerson> mcPersonList) {
        for (MCPerson person : mcPersonList) {
            if (person.getId().equals(id)) {
                return person.getName();
            }
        }
        return "";
    }

    /**
     * Returns the role name of the first person whose person id equals id, or "" when none does;
     * Long.equals against the boxed long compares values.
     */
    private static String getMetaPersonName(long id, List<MetaPerson> mcPersonList) {
        for (MetaPerson person : mcPersonList) {
            if (person.getPersonId().equals(id)) {
                return person.getRoleName();
            }
        }
        return "";
    }

    /**
     * First dictionary entry whose profession id equals id, or null. The list must not be null and
     * every entry must carry its profession object.
     */
    private static MetaMovieProfessionDictionaryDomain getProfession(long id, List<MetaMovieProfessionDictionaryDomain> professionList) {
        for (MetaMovieProfessionDictionaryDomain domain : professionList) {
            if (domain.getMetaMovieProfession().getId().equals(id)) {
                return domain;
            }
        }
        return null;
    }

    /**
     * Process-wide cache of the stored genre dictionary, filled by the first getGenres call;
     * nothing in this class resets it.
     */
    private static List<GenreDictionaryDomain> genreDictionaryDomains;

    public static List<GenreDictionaryDomain> getGenres(Context context) {
        // Once filled, the cache is returned as is, so genres saved later by loadGenresDictionary
        // are not seen through this method in the same process.
        if (genreDictionaryDomains != null) {
            return genreDictionaryDomains;
        }
        Cursor genresCursor = context.getContentResolver().query(
                GenreDictionaryContract.CONTENT_URI,
                GenreDictionaryContract.PROJECTION,
                null,
                null,
                "genre_dictionary.name ASC");

        // A null cursor leaves an empty, non-null list in the cache, so later calls also return it
        // empty without querying again.
        genreDictionaryDomains = new ArrayList<>();
        if (genresCursor != null) {
            genreDictionaryDomains = GenreDictionaryDomain.getList(genresCursor);
            genresCursor.close();
        }
        return genreDictionaryDomains;
    }

    /**
     * Stores every series of the locally stored SERIESPACKAGE services, then loads the seasons
     * those series reference. An empty service list is only logged; the method goes on to save an
     * empty series list and returns true.
     */
    public static boolean loadSerialsFromDefCat(Context context) {
        boolean res = false;
        try {
            List<ServiceDomain> servicesDomainsSerialList = getServicesByType(context, String.valueOf(ServiceType.SERIESPACKAGE.ordinal()));

            if (servicesDomainsSerialList.size() == 0) {
                Logger.e("NO PACKAGES WITH SERIALS FOUNDED");
            }

            if (!ContentWorkerMain.autorize(context)) {
                Logger.e("NO AUTORIZE IN LOAD SERIALS");
                return res;

            }
            // The map keeps one entry per series id, holding the service id of whichever package
            // listed it last.
            Map<Long, SerialDomain> serialMap = new HashMap<>();
            //the map is used so that there are no duplications in the list(if the series is in two packages at once)
            Map<Long, Series> bundlesIdKeySeiesMap = new HashMap<>();// создаем мапу, для первызова метода подгрузки сезонов

            ContentBundleDAO cbDAO = (ContentBundleDAO) MetaDataManager.factoryDAO.getContentBundleDAO();
            for (ServiceDomain sD : servicesDomainsSerialList) {
                // Service ids are narrowed to int; each call asks for up to 9999 series from
                // offset 0.
                List<Series> seriesFromService = cbDAO.getSeries(sD.service.getId().intValue(), 0, 9999);

                for (Series series : seriesFromService) {
                    // Genre ids are joined with a bare comma for storage, so genres [4, 11] become
                    // "4,11".
                    SerialDomain seriesDomain = new SerialDomain(series, sD.service.getId(), Joiner.on(",").join(series.getGenres()));
                    serialMap.put(seriesDomain.serial.getId(), seriesDomain);

                    // Only the keys of this map are read further down: the set of bundle ids
                    // referenced by any series, each counted once.
                    List<Long> bundlesIds = series.getBundles();
                    if (bundlesIds != null && bundlesIds.size() > 0) {
                        for (int i = 0; i < bundlesIds.size(); i++) {
                            bundlesIdKeySeiesMap.put(bundlesIds.get(i), series);
                        }
                    }
                }
            }

            ArrayList<SerialDomain> serialList = new ArrayList<>(serialMap.values());

            // Sorted by name with case-sensitive String.compareTo before saving.
            Collections.sort(serialList, new Comparator<SerialDomain>() {
                @Override
                public int compare(final SerialDomain object1, final SerialDomain object2) {
                    return object1.serial.getName().compareTo(object2.serial.getName());
                }
            });

            SerialDomain.save(serialList, context);

            // The result then depends on the season load; with no referenced bundles the method
            // succeeds without it.
            if (bundlesIdKeySeiesMap.keySet().size() > 0) {// подгрузка сезонов по списку сезонов
                res = loadSerialSeasonsFromDefCat(context, new ArrayList<Long>(bundlesIdKeySeiesMap.keySet()));
            } else {
                res = true;
            }

        } catch (SdkException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Chooses the movie source by catalogue mode, as loadSerials does for series.
     */
    public static boolean loadMovies(Context context) {
        boolean result = false;
        if (!CheckCatalogUtil.isUCCatalog()) {
            result = loadMoviesFromDefCat(context);
        } else {
            result = loadMoviesFromUC(context);
        }
        return result;
    }

    public static boolean loadMoviesFromUC(Context context) {
        boolean res = false;

        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();
        try {
            // As with series, one provider listing and two product-offer listings run before the
            // video request.
            List<Long> contentProvidersIds = contentProviders(context);
            List<Long> externalVodServicesIds = externalVodServicesIds(context);

            List<MetaContent> contentListMovies = metaContentDAO.getContent(
                    MetaContentType.video,
                    null,
                    null,
                    null,
                    null,
                    null,
                    contentProvidersIds,
                    externalVodServicesIds,
                    null,
                    null,
                    0,
                    30
            );

            Log.d("ContentWorker", "saveMetaContentList size: " + contentListMovies.size());

            saveMetaContentList(contentListMovies, context);

            // externalVodServicesIds runs again here, repeating the product-offer request.
            List<Long> externalServices = externalVodServicesIds(context);

            Log.d("ContentWorker", "PreferenceUtils size: " + contentListMovies.size() + " externalServices: " + externalServices);

            // In UC mode key_server_have_movie reflects whether any external VOD service survived
            // the filter, not how many titles were fetched; the non-UC loader sets it from the
            // number of movies it stores.
            if (externalServices.size() > 0) {
                PreferenceUtils.putBoolean("key_server_have_movie", true);
            } else {
                PreferenceUtils.putBoolean("key_server_have_movie", false);
            }

            res = true;
        } catch (SdkException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * movieId takes the argument position that loadMoviesFromUC(Context) fills with provider ids.
     */
    public static boolean loadMoviesFromUC(Context context, long movieId) {
        boolean res = false;

        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

        try {
            List<Long> ids = new ArrayList<>();
            ids.add(movieId);

            List<Long> externalVodServicesIds = externalVodServicesIds(context);

            List<MetaContent> contentList = metaContentDAO.getContent(
                    MetaContentType.video,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ids,
                    externalVodServicesIds,
                    null,
                    null,
                    0,
                    100
            );

            saveMetaContentList(contentList, context);

            res = true;
        } catch (SdkException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Builds purchased MetaContentDomain objects without saving them: ids of the available
     * purchases are resolved to details in one request. Any Throwable, runtime errors included, is
     * printed and turned into an empty list.
     */
    public static List<MetaContentDomain> loadPurchasedMovies() {
        MetaContentDAO contentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

        List<MetaContent> metaContentArrayList = new ArrayList<>();

        try {
            List<PurchaseAvailable> purchaseAvailableList = loadPurchasedAvailable();

            List<Long> ids = new ArrayList<>();
            for (PurchaseAvailable purchaseAvailable : purchaseAvailableList) {
                ids.add(purchaseAvailable.getId());
            }

            metaContentArrayList.addAll(contentDAO.getDetails(ids));
            List<MetaContentDomain> result = new ArrayList<>();
            for (MetaContent metaContent : metaContentArrayList) {
                MetaContentDomain metaContentDomain = new MetaContentDomain(metaContent);
                metaContentDomain.setPurchased(true);
                result.add(metaContentDomain);
            }
            return result;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return  new ArrayList<>();
    }

    /**
     * Same lookup as the overload above, but saves the flagged domains. With no purchases it saves
     * nothing and still returns true.
     */
    public static boolean loadPurchasedMovies(Context context) {
        boolean result = false;

        try {
            MetaContentDAO contentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

            List<PurchaseAvailable> purchaseAvailableList = loadPurchasedAvailable();

            List<Long> ids = new ArrayList<>();
            for (PurchaseAvailable purchaseAvailable : purchaseAvailableList) {
                ids.add(purchaseAvailable.getId());
            }

            if (ids.size() > 0) {
                List<MetaContent> metaContentArrayList = new ArrayList<>();
                metaContentArrayList.addAll(contentDAO.getDetails(ids));

                List<MetaContentDomain> metaContentDomains = new ArrayList<>();
                for (MetaContent metaContent : metaContentArrayList) {
                    MetaContentDomain metaContentDomain = new MetaContentDomain(metaContent);
                    metaContentDomain.setPurchased(true);
                    metaContentDomains.add(metaContentDomain);
                }
                MetaContentDomain.saveMetaContentList(context, metaContentDomains);
            }
            result = true;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the server's available purchases, or an empty list when the answer is null or the
     * call fails, so a failure and having no purchases look alike to callers.
     */
    public static List<PurchaseAvailable> loadPurchasedAvailable() {
        MetaContentDAO contentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

        List<PurchaseAvailable> purchaseAvailableList = null;
        try {
            purchaseAvailableList = contentDAO.getAvailablePurchases();
        } catch (SdkException e) {
            e.printStackTrace();
        }

        return purchaseAvailableList != null ? purchaseAvailableList : new ArrayList<PurchaseAvailable>();
    }



    /**
     * True only in UC mode when an available purchase carries contentId. Outside UC mode, on
     * failure or on a null answer the result is false.
     */
    public static boolean loadPurchasedAvailable(long contentId) {
        boolean result = false;
        if (CheckCatalogUtil.isUCCatalog()) {
            MetaContentDAO contentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

            List<PurchaseAvailable> purchaseAvailableList = null;
            try {
                purchaseAvailableList = contentDAO.getAvailablePurchases();
            } catch (SdkException e) {
                e.printStackTrace();
            }

            if (purchaseAvailableList != null) {
                for (PurchaseAvailable purchaseAvailable : purchaseAvailableList) {
                    if (purchaseAvailable.getId() == contentId) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Seasons of the content item, or null when the call fails; an empty answer is passed through
     * unchanged.
     */
    public static List<MetaContent> loadSerialSeasonsFromUC(long contentId) {
        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

        List<MetaContent> mcList = null;
        try {
            mcList = metaContentDAO.getSeasons(contentId);
        } catch (SdkException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mcList;
    }

    /**
     * Episodes of a season, or null on SdkException.
     */
    public static List<MetaContent> loadSeasonsEpisodesFromUC(long seasonId) {
        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

        List<MetaContent> mcList = null;
        try {
            mcList = metaContentDAO.getEpisodes(seasonId);
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return mcList;
    }

    /**
     * Builds the detail domain of a series from the first details entry, filling genre and country
     * names from the stored dictionaries. Returns null when the server returns nothing or a call
     * fails.
     */
    public static MetaSerialContentDomain loadDetailsSerialFromUC(long contentId, Context context) {
        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();
        try {
            List<MetaContent> mcList = metaContentDAO.getDetails(contentId);
            if (mcList != null && mcList.size() > 0) {
                MetaContent metaContent = mcList.get(0);

                Long[] genresIds = metaContent.getGenres() != null && metaContent.getGenres().size() != 0 ? metaContent.getGenres().toArray(new Long[metaContent.getGenres().size()]) : new Long[0];
                StringBuilder genresIdsBuilder = new StringBuilder();
                StringBuilder genresNamesBuilder = new StringBuilder();

                List<GenreDictionaryDomain> genres = getGenres(context);

                // Entries are dereferenced without null checks here, so every stored genre row
                // must carry its genre object; matching and separators follow saveMetaContentList.
                for (GenreDictionaryDomain temp : genres) {
                    if (ContentWorkerMoviesUtils.containsInFilmGenres(genresIds, temp.genre.getId())) {
                        if (TextUtils.isEmpty(genresIdsBuilder)) {
                            genresIdsBuilder.append(String.valueOf(temp.genre.getId()));
                        } else {
                            genresIdsBuilder.append(",");
                            genresIdsBuilder.append(String.valueOf(temp.genre.getId()));
                        }

                        if (TextUtils.isEmpty(genresNamesBuilder)) {
                            genresNamesBuilder.append(temp.genre.getName());
                        } else {
                            genresNamesBuilder.append(", ");
                            genresNamesBuilder.append(temp.genre.getName());
                        }
                    }
                }

                Long[] countryIds = metaContent.getCountries() != null && metaContent.getCountries().size() != 0 ? metaContent.getCountries().toArray(new Long[metaContent.getCountries().size()]) : new Long[0];
                StringBuilder countryIdsBuilder = new StringBuilder();
                StringBuilder countryNamesBuilder = new StringBuilder();

                List<MetaCountriesDictionaryDomain> countries = getMetaCountries(context);

                // Country names are built from the stored countries dictionary in its stored order
                // and joined with a comma and a space; every country row must carry its dictionary
                // object.
                for (MetaCountriesDictionaryDomain temp : countries) {
                    if (ContentWorkerMoviesUtils.containsInFilmGenres(countryIds, temp.getMetaCountries().getId())) {
                        if (TextUtils.isEmpty(countryIdsBuilder)) {
                            countryIdsBuilder.append(String.valueOf(temp.getMetaCountries().getId()));
                        } else {
                            countryIdsBuilder.append(",");
                            countryIdsBuilder.append(String.valueOf(temp.getMetaCountries().getId()));
                        }

                        if (TextUtils.isEmpty(countryNamesBuilder)) {
                            countryNamesBuilder.append(temp.getMetaCountries().getName());
                        } else {
                            countryNamesBuilder.append(", ");
                            countryNamesBuilder.append(temp.getMetaCountries().getName());
                        }
                    }
                }

                MetaSerialContentDomain cmd = new MetaSerialContentDomain(metaContent);
                cmd.setGenresNames(genresNamesBuilder.toString());
                cmd.setContryNames(countryNamesBuilder.toString());
                cmd.setGenresIds(ArrayUtils.listToStringSeparatedByComma(metaContent.getGenres()));

                return cmd;
            }
        } catch (SdkException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Detail domain of a video from the first details entry, with genre and country names from the
     * stored dictionaries and actors and directors resolved by one person request. Returns null
     * when nothing came back or the details call failed.
     */
    public static MetaContentDomain loadDetailsFromUC(long contentId, Context context) {
        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();


        MetaContentDomain metaContentDomain = null;

        try {
            List<MetaContent> mcList = metaContentDAO.getDetails(contentId);
            if (mcList != null && mcList.size() > 0) {
                MetaContent metaContent = mcList.get(0);

                Long[] genresIds = metaContent.getGenres() != null && metaContent.getGenres().size() != 0 ? metaContent.getGenres().toArray(new Long[metaContent.getGenres().size()]) : new Long[0];
                StringBuilder genresIdsBuilder = new StringBuilder();
                StringBuilder genresNamesBuilder = new StringBuilder();

                List<GenreDictionaryDomain> genres = getGenres(context);

                for (GenreDictionaryDomain temp : genres) {
                    if (ContentWorkerMoviesUtils.containsInFilmGenres(genresIds, temp.genre.getId())) {
                        if (TextUtils.isEmpty(genresIdsBuilder)) {
                            genresIdsBuilder.append(String.valueOf(temp.genre.getId()));
                        } else {
                            genresIdsBuilder.append(",");
                            genresIdsBuilder.append(String.valueOf(temp.genre.getId()));
                        }

                        if (TextUtils.isEmpty(genresNamesBuilder)) {
                            genresNamesBuilder.append(temp.genre.getName());
                        } else {
                            genresNamesBuilder.append(", ");
                            genresNamesBuilder.append(temp.genre.getName());
                        }
                    }
                }

                Long[] countryIds = metaContent.getCountries() != null && metaContent.getCountries().size() != 0 ? metaContent.getCountries().toArray(new Long[metaContent.getCountries().size()]) : new Long[0];
                StringBuilder countryIdsBuilder = new StringBuilder();
                StringBuilder countryNamesBuilder = new StringBuilder();

                List<MetaCountriesDictionaryDomain> countries = getMetaCountries(context);

                for (MetaCountriesDictionaryDomain temp : countries) {
                    if (ContentWorkerMoviesUtils.containsInFilmGenres(countryIds, temp.getMetaCountries().getId())) {
                        if (TextUtils.isEmpty(countryIdsBuilder)) {
                            countryIdsBuilder.append(String.valueOf(temp.getMetaCountries().getId()));
                        } else {
                            countryIdsBuilder.append(",");
                            countryIdsBuilder.append(String.valueOf(temp.getMetaCountries().getId()));
                        }

                        if (TextUtils.isEmpty(countryNamesBuilder)) {
                            countryNamesBuilder.append(temp.getMetaCountries().getName());
                        } else {
                            countryNamesBuilder.append(", ");
                            countryNamesBuilder.append(temp.getMetaCountries().getName());
                        }
                    }
                }

                StringBuilder actorsBuilder = new StringBuilder();
                StringBuilder directorsBuilder = new StringBuilder();
                // Person resolution has its own try, so a failed person request leaves actors and
                // directors empty but still returns the domain.
                try {
                    List<MetaPerson> personsList = metaContent.getPersons();
                    if (personsList != null) {
                        List<Long> ids = new ArrayList<>();
                        List<MetaMovieProfessionDictionaryDomain> metaMovieProfessionDictionaryDomainList = getMetaProfessionsDictionary(context);

                        for (MetaPerson person : personsList) {
                            ids.add(person.getPersonId());
                        }
                        // All person ids go into one request; when it returns nothing, no actors
                        // or directors are added.
                        List<MCPerson> mcPersonList = metaContentDAO.getMoviePersons(ids);
                        if (mcPersonList != null && mcPersonList.size() > 0) {
                            for (MetaPerson person : personsList) {
                                MetaMovieProfessionDictionaryDomain dictinaryProffession = getProfession(person.getProfessionId(), metaMovieProfessionDictionaryDomainList);
                                if (dictinaryProffession != null) {
                                    // Unlike saveMetaContentList, the profession external id is
                                    // compared case-sensitively here, so only lower-case "actor"
                                    // and "director" match.
                                    if (dictinaryProffession.getMetaMovieProfession().getExternalId().equals("actor")) {
                                        String personName = getPersonName(person.getPersonId(), mcPersonList);
                                        // getPersonName returns "" for unknown ids, so isEmpty
                                        // never meets a null.
                                        if (!personName.isEmpty()) {
                                            if (!TextUtils.isEmpty(actorsBuilder)) {
                                                actorsBuilder.append(",");
                                            }
                                            actorsBuilder.append(personName);
                                            if (person.getRoleName() != null && !person.getRoleName().isEmpty()) {
                                                actorsBuilder.append("-");
                                                actorsBuilder.append(person.getRoleName());
                                            }
                                        }
                                    } else if (dictinaryProffession.getMetaMovieProfession().getExternalId().equals("director")) {
                                        String personName = getPersonName(person.getPersonId(), mcPersonList);
                                        if (!personName.isEmpty()) {
                                            if (!TextUtils.isEmpty(directorsBuilder)) {
                                                directorsBuilder.append(",");
                                            }
                                            directorsBuilder.append(personName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (SdkException e) {
                    e.printStackTrace();
                }

                metaContentDomain = new MetaContentDomain(metaContent);
                metaContentDomain.setGenresNames(genresNamesBuilder.toString());
                metaContentDomain.setActors(actorsBuilder.toString());
                metaContentDomain.setDirector(directorsBuilder.toString());
                metaContentDomain.setCountryNames(countryNamesBuilder.toString());
                metaContentDomain.setGenresIds(ArrayUtils.listToStringSeparatedByComma(metaContent.getGenres()));


            }
        } catch (SdkException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return metaContentDomain;
    }

    /**
     * Details for several ids in one request, or null on failure.
     */
    public static List<MetaContent> loadDetailsFromUC(List<Long> moviesIdsList) {
        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

        List<MetaContent> mcList = null;
        try {
            mcList = metaContentDAO.getDetails(moviesIdsList);
        } catch (SdkException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return mcList;
    }

    /**
     * Wraps the single id in a list for getMoviePersons; null on failure.
     */
    public static List<MCPerson> loadPersonsFromUC(long contentId) {
        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

        List<MCPerson> mcPersonList = null;
        try {
            List<Long> ids = new ArrayList<>();
            ids.add(contentId);
            mcPersonList = metaContentDAO.getMoviePersons(ids);
        } catch (SdkException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return mcPersonList;
    }

    public static List<MCPerson> loadPersonsFromUC(List<Long> contentIds) {
        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

        List<MCPerson> mcPersonList = null;
        try {
            mcPersonList = metaContentDAO.getMoviePersons(contentIds);
        } catch (SdkException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return mcPersonList;
    }

    /**
     * Returns the server's content categories directly, null on failure;
     * loadContentCategoriesDictionaryFromUC stores them instead.
     */
    public static List<MCDictionary> getContentCategoriesDictionaryFromUC() {
        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

        List<MCDictionary> mcDictionariesList = null;
        try {
            mcDictionariesList = metaContentDAO.getContentCategories();
        } catch (SdkException e) {
            e.printStackTrace();
        }

        return mcDictionariesList;
    }

    /**
     * Each dictionary loader from here on fetches one dictionary and saves it in one call,
     * returning true only when both finish.
     */
    public static boolean loadContentCategoriesDictionaryFromUC(Context context) {
        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

        try {
            List<MCDictionary> list = metaContentDAO.getContentCategories();

            MetaCategoriesDictionaryDomain.save(context.getContentResolver(), list);
            return true;
        } catch (SdkException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Server genres without storing them; null on failure.
     */
    public static List<MCDictionary> getGenresDictionaryFromUC() {
        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

        List<MCDictionary> mcDictionariesList = null;
        try {
            mcDictionariesList = metaContentDAO.getContentGenres();
        } catch (SdkException e) {
            e.printStackTrace();
        }

        return mcDictionariesList;
    }

    public static boolean loadGenresDictionaryFromUC(Context context) {

        try {
            MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

            List<MCDictionary> list = metaContentDAO.getContentGenres();

            MetaGenresDictionaryDomain.save(context.getContentResolver(), list);
            return true;
        } catch (SdkException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean loadMovieAwardsDictionaryFromUC(Context context) {

        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

        try {
            List<Dictionary> list = metaContentDAO.getMovieAwards();

            MetaAwardDictionaryDomain.save(context.getContentResolver(), list);
            return true;
        } catch (SdkException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean loadContentRubricsDictionaryFromUC(Context context) {
        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

        try {
            List<MCDictionary> list = metaContentDAO.getContentRubrics();

            MetaRubricsDictionaryDomain.save(context.getContentResolver(), list);
            return true;
        } catch (SdkException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Fetches the description of one item and writes it onto the stored row. An SdkException
     * yields a map holding "" for movieId, an UnsupportedEncodingException yields null, so callers
     * must handle both.
     */
    public static Map<Long, String> loadDescriptionFromUC(long movieId, Context context) {
        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

        Map<Long, String> descriptionMap = null;
        try {
            descriptionMap = metaContentDAO.getDescription(movieId);

            // A map lacking movieId passes null as the description to the update.
            MetaContentDomain.updateMetaDescription(movieId, descriptionMap.get(movieId), context.getContentResolver());

        } catch (SdkException e) {
            e.printStackTrace();
            descriptionMap = new HashMap<>();
            descriptionMap.put(movieId, "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return descriptionMap;
    }

    /**
     * Descriptions for several ids, without storing them; null on failure.
     */
    public static Map<Long, String> loadDescriptionFromUC(List<Long> moviesIdsList) {
        Map<Long, String> descriptionMap = null;
        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

        try {
            descriptionMap = metaContentDAO.getDescription(moviesIdsList);
        } catch (SdkException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return descriptionMap;
    }

    public static boolean loadContentYearsDictionaryFromUC(Context context) {
        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

        try {
            // Years arrive as strings and are stored as they are.
            List<String> list = metaContentDAO.getMetaContentYears();

            MetaYearDictionaryDomain.save(context.getContentResolver(), list);
            return true;
        } catch (SdkException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean loadContentCountriesDictionaryFromUC(Context context) {
        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

        try {
            List<Dictionary> list = metaContentDAO.getCountries();

            MetaCountriesDictionaryDomain.save(context.getContentResolver(), list);
            return true;
        } catch (SdkException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean loadContenAwardsNominationsTypesDictionaryFromUC(Context context) {
        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

        try {
            List<Dictionary> list = metaContentDAO.getAwardNominationTypes();

            MetaAwardNominationTypeDictionaryDomain.save(context.getContentResolver(), list);
            return true;
        } catch (SdkException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean loadContentProffesionsTypesDictionaryFromUC(Context context) {
        MetaContentDAO metaContentDAO = (MetaContentDAO) MetaDataManager.factoryDAO.getMetaContentDAO();

        try {
            List<Dictionary> list = metaContentDAO.getMovieProfessions();

            MetaMovieProfessionDictionaryDomain.save(context.getContentResolver(), list);
            return true;
        } catch (SdkException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Stores movies from each stored VODPACKAGE and ESTVODPACKAGE service the account's network
     * type allows, keeping only those whose asset type has a purchase rule for the account's
     * product offer, each with its nearest rental period, genre names and purchase state.
     */
    public static boolean loadMoviesFromDefCat(Context context) {
        boolean res = false;
        try {
            if (!ContentWorkerMain.autorize(context)) {
                Logger.e("NO AUTORIZE IN LOAD MOVIES");
                return res;
            }

            List<ServiceDomain> servicesDomainsMovieList = getServicesByType(context, String.valueOf(ServiceType.VODPACKAGE.ordinal()) + "," + String.valueOf(ServiceType.ESTVODPACKAGE.ordinal()));

            // movieList, serviceIds and periodsForMovies are filled in step, so index i in each
            // refers to the same movie entry.
            List<Movie> movieList = new ArrayList<>();
            List<Long> serviceIds = new ArrayList<>();
            List<MovieDomain> movieDomains = new ArrayList<>();
            List<Period> periodsForMovies = new ArrayList<>();

            ContentDAO cDao = (ContentDAO) MetaDataManager.factoryDAO.getContentDAO();
            ServiceAccountDAO accountDAO = (ServiceAccountDAO) MetaDataManager.factoryDAO.getServiceAccountDAO();

            //берем дату получения фильмов, что бы по ней проверять даты показа начиная с данного момента
            long checkDateMillis = System.currentTimeMillis();

            List<GenreDictionaryDomain> genreDictionary = getGenres(context);
            for (int i = 0; i < servicesDomainsMovieList.size(); i++) {
                ServiceDomain sd = servicesDomainsMovieList.get(i);
                // Purchase rules are fetched before the network-type check, so services skipped
                // below still cost this request.
                List<PurchaseRule> purchaseRules = cDao.getPurchaseRules(sd.service.getId(), accountDAO.getServiceAccount().getProductOfferId());

                List<Long> networkTypes = sd.service.getNetworkTypes();
                if (networkTypes != null) {
                    boolean containNetworkTypeFromServiceAccount = ContentWorkerServicesUtils.isNetworkTypeIdInNetworkTypesFromService(networkTypes, MetaDataManager.factoryDAO.getServiceAccountDAO().getServiceAccount().getNetworkTypeId());
                    if (!containNetworkTypeFromServiceAccount) {
                        continue;
                    }
                }

                // Service ids are narrowed to int; each call asks for up to 9999 movies from
                // offset 0.
                List<Movie> moviesFromService = cDao.getMovies(sd.service.getId().intValue(), 0, 9999);
                for (Movie movie : moviesFromService) {
                    // A movie is appended once per purchase rule whose asset type external id
                    // equals the movie's asset type, so two matching rules append it twice; the id
                    // check further down drops the repeats.
                    long assetId = MovieDomain.fillAssetType(movie.getContentAssets());

                    for (PurchaseRule pr : purchaseRules) {
                        if (pr.getAssetTypeExternalId().intValue() == assetId) {
                            movieList.add(movie);
                        }
                    }
                }

                // Pads serviceIds with this service's id up to movieList's length. Example:
                // service 10 adds m1 and m2, service 20 adds m3, giving [10, 10, 20].
                while (movieList.size() > serviceIds.size()) {
                    serviceIds.add(sd.service.getId());
                }

                List<ContentRentalPeriod> rentalPeriodsArray = cDao.getRentalPeriods(servicesDomainsMovieList.get(i).service.getId());

                // Starting at the current period count visits only the movies appended by this
                // service, pairing each with the nearest period from this service's rental list,
                // or null when the service lists no periods for it.
                for (int j = periodsForMovies.size(); j < movieList.size(); j++) {
                    Period rentalPeriods = null;
                    Movie movie = movieList.get(j);
                    for (ContentRentalPeriod rentalPeriod : rentalPeriodsArray) {
                        if (rentalPeriod.getContentId().equals(movie.getId())) {
                            List<Period> periods = rentalPeriod.getPeriods();
                            // Periods are chosen relative to checkDateMillis, taken once before
                            // the loop, so every movie is judged against the same moment.
                            rentalPeriods = ContentWorkerMoviesUtils.getNearestPeriod(periods, checkDateMillis);
                            break;
                        }
                    }
                    periodsForMovies.add(rentalPeriods);
                }
            }

            // Bounded by the shortest of the three lists, which the padding above keeps equal in
            // length.
            for (int i = 0; i < movieList.size() && i < serviceIds.size() && i < periodsForMovies.size(); i++) {
                Movie movie = movieList.get(i);
                Long[] genresIds = movie.getGenres() != null && movie.getGenres().size() != 0 ? movie.getGenres().toArray(new Long[movie.getGenres().size()]) : new Long[0];
                StringBuilder genresIdsBuilder = new StringBuilder();
                StringBuilder genresNamesBuilder = new StringBuilder();
                // Genre ids and names are matched against the stored dictionary in its name order,
                // as in saveMetaContentList.
                for (GenreDictionaryDomain temp : genreDictionary) {
                    if (ContentWorkerMoviesUtils.containsInFilmGenres(genresIds, temp.genre.getId())) {
                        if (TextUtils.isEmpty(genresIdsBuilder)) {
                            genresIdsBuilder.append(String.valueOf(temp.genre.getId()));
                        } else {
                            genresIdsBuilder.append(",");
                            genresIdsBuilder.append(String.valueOf(temp.genre.getId()));
                        }

                        if (TextUtils.isEmpty(genresNamesBuilder)) {
                            genresNamesBuilder.append(temp.genre.getName());
                        } else {
                            genresNamesBuilder.append(", ");
                            genresNamesBuilder.append(temp.genre.getName());
                        }
                    }
                }

                long serviceNumber = serviceIds.get(i);
                boolean include = false;
                // Duplicate movie ids are skipped, so the first entry keeps its service id and
                // period and a movie in two services is stored once.
                for (MovieDomain md : movieDomains) {
                    if (movie.getId().equals(md.movie.getId())) {
                        include = true;
                        break;
                    }
                }
                if (!include) {
                    // A positive result marks the movie as purchased through an abonement and is
                    // also passed to the constructor.
                    long purchaseType = ContentWorkerMoviesUtils.isPurchasedFromAbonement(servicesDomainsMovieList, movie.getPackages());
                    // Without a period the start and end are stored as 0; otherwise as the
                    // period's epoch milliseconds.
                    MovieDomain md = periodsForMovies.get(i) == null ? new MovieDomain(movie, serviceNumber, purchaseType, 0, 0, genresIdsBuilder.toString(), genresNamesBuilder.toString()) : new MovieDomain(movie, serviceNumber, purchaseType, periodsForMovies.get(i).getStartDate().getTime(), periodsForMovies.get(i).getEndDate().getTime(), genresIdsBuilder.toString(), genresNamesBuilder.toString());
                    if (purchaseType > 0) {
                        md.setPurchased(true);
                        md.setPurchasedWithAbonement(true);
                    }

                    // Domains with asset type 0 are left out of the save.
                    if (md.getAssetType() != 0) {
                        movieDomains.add(md);
                    }
                }
            }

            // Here the movie flag reflects whether any movie is about to be stored.
            if (movieDomains.size() > 0) {
                PreferenceUtils.putBoolean("key_server_have_movie", true);
            } else {
                PreferenceUtils.putBoolean("key_server_have_movie", false);
            }

            MovieDomain.save(movieDomains, context);

            res = true;
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Replaces the stored messages with the server's list. Messages with status 1 are first set to
     * 2 on the server and in the fetched object, one request per message.
     */
    public static boolean loadMessages(Context context) {
        boolean res = false;
        try {
            MessageDAO messageDAO = (MessageDAO) MetaDataManager.factoryDAO.getMessageDAO();
            List<Message> messages = messageDAO.getByUID();

            // Removal happens before the status updates, so an SdkException inside the loop leaves
            // the message table empty until the next successful load.
            MessageDomain.removeAll(context.getContentResolver());
            for (Message message : messages) {
                if (1 == message.getStatus()) {
                    MetaDataManager.factoryDAO.getMessageDAO().setStatus(message.getId(), 2);
                    message.setStatus(2);
                }
            }
            MessageDomain.saveList(context.getContentResolver(), messages);
            res = true;
        } catch (SdkException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * A null dictionary is not saved but still returns true; only an authorization failure or an
     * SdkException gives false.
     */
    public static boolean loadAccessLevelDictionary(Context context) {
        boolean res = false;

        try {
            if (!ContentWorkerMain.autorize(context)) {
                Logger.e("NO AUTORIZE IN LOAD ACCESS LEVELS");
                return res;
            }

            DictionaryDAO dictionaryDAO = (DictionaryDAO) MetaDataManager.factoryDAO.getDictionaryDAO();
            List<AccessLevelDictionary> accessLevels = dictionaryDAO.getAccessLevels();

            if (accessLevels != null) {
                AccessLevelDictionaryDomain.save(accessLevels, context.getContentResolver());
            }

            res = true;
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Same pattern for the programme genre dictionary: null is skipped, authorization failure and
     * SdkException return false.
     */
    public static boolean loadEpgGenresDictionary(Context context) {
        boolean res = false;
        try {
            if (!ContentWorkerMain.autorize(context)) {
                Logger.e("NO AUTORIZE IN LOAD EPG GENRES");
                return res;
            }

            ChannelDAO channelDao = (ChannelDAO) MetaDataManager.factoryDAO.getChannelDAO();

            List<Dictionary> epgGenreDictionary = channelDao.getProgramGenres();
            if (epgGenreDictionary != null) {
                EpgGenreDictionaryDomain.save(epgGenreDictionary, context.getContentResolver());
            }

            res = true;
        } catch (SdkException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Fetches EPG for the requested kind and saves it without descriptions. dataType 1, 2 and 5
     * load one channel from dateFrom. 3 loads every channel of a subject from the app's current
     * date. 6 loads every stored channel from dateFrom. Any other value saves nothing and still
     * returns true.
     */
    public static boolean loadEpgsByLoader(Context context, int dataType, long channelId, String channelLogo, long channelSubjectForMap, Date dateFrom) {
        // Authorization failure returns false before any request.
        boolean res = false;
        try {
            if (!ContentWorkerMain.autorize(context)) {
                Logger.e("NO AUTORIZE IN LOAD EPGS");
                return res;
            }

            ContentResolver cr = context.getContentResolver();
            // descriptions are dropped before saving
            switch (dataType) {
                case 1:
                case 2:
                case 5: {
                    ChannelDAO channelDAO = (ChannelDAO) MetaDataManager.factoryDAO.getChannelDAO();
                    // Kinds 1, 2 and 5 share one path. The channel id is narrowed to int, and one
                    // logo entry is added per program so the logo list stays the same length as
                    // the program list, as in every save call in this class.
                    List<EPG> epgList = channelDAO.getEPG((int) channelId, dateFrom);
                    List<String> logoList = new ArrayList<>();

                    for (int i = 0; i < epgList.size(); i++) {
                        epgList.get(i).setDescription(null);
                        logoList.add(channelLogo);
                    }

                    EPGDomain.save(epgList, logoList, cr);
                    break;
                }
                case 3: {
                    ChannelDAO channelDAO = (ChannelDAO) MetaDataManager.factoryDAO.getChannelDAO();
                    // Case 3 uses the app's current date from DateInApp, so dateFrom has no
                    // effect; the subject's stored channels are queried one request each.
                    Cursor tempCursor = ContentPartiallyWorker.getPatiallyChannelSubject(context, channelSubjectForMap);
                    List<String> logoList = new ArrayList<>();
                    // An empty or missing subject cursor makes the method return false without
                    // saving anything.
                    if (tempCursor != null && tempCursor.getCount() >= 1) {

                        List<ChannelDomain> channelDomains = ChannelDomain.getList(tempCursor);

                        List<EPG> epgList = new ArrayList<>();
                        for (ChannelDomain channelDomain : channelDomains) {
                            List<EPG> epgListFromChannel = channelDAO.getEPG(channelDomain.channel.getId().intValue(), DateInApp.getInst().getNewDate());
                            epgList.addAll(epgListFromChannel);
                            for (int j = 0; j < epgListFromChannel.size(); j++) {
                                logoList.add(channelDomain.channel.getLogo());
                            }
                        }
                        for (int i = 0; i < epgList.size(); i++) {
                            epgList.get(i).setDescription(null);
                        }
                        EPGDomain.save(epgList, logoList, cr);
                    } else {
                        if (tempCursor != null) {
                            tempCursor.close();
                        }
                        Logger.e("NO EPGS LOADED BY EPG_NOW_FOR_SUBJECT_WITHOUT_DESCRIPTION");
                        return res;
                    }
                    break;
                }
                case 6: {
                    // Case 6 covers every stored channel with no profile filter; epgList is
                    // cleared per channel while the domain and logo lists keep growing in step.
                    List<ChannelDomain> channelDomains = getChannels(context);
                    List<String> logoList = new ArrayList<>();
                    List<EPG> epgList = new ArrayList<>();
                    List<EPGDomain> epgDomains = new ArrayList<>();
                    ChannelDAO channelDAO = (ChannelDAO) MetaDataManager.factoryDAO.getChannelDAO();

                    for (ChannelDomain channelDomain : channelDomains) {
                        epgList.clear();
                        epgList.addAll(channelDAO.getEPG(channelDomain.channel.getId().intValue(), dateFrom));
                        for (EPG epg : epgList) {
                            EPGDomain epgDomain = new EPGDomain(epg);
                            epgDomains.add(epgDomain);
                            logoList.add(channelDomain.channel.getLogo());
                        }
                    }

                    for (int i = 0; i < epgDomains.size(); i++) {
                        epgDomains.get(i).epg.setDescription(null);
                    }

                    EPGDomain.save(epgDomains, logoList, cr);
                    break;
                }
            }

            res = true;
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Fetches the whole product offer's schedule from the app's current date in one request (up to
     * 9999 programs from offset 0), attaches each program's channel logo, drops descriptions,
     * saves, and starts the periodic EPG update.
     */
    public static boolean loadChannelsEpg(Context context) {
        boolean result = false;
        try {
            if (!ContentWorkerMain.autorize(context)) {
                Logger.e("NO AUTORIZE IN LOAD CHANNELS EPG");
                return result;
            }

            // Logos come from the stored channels, so this needs loadChannels to have run;
            // programs of channels not stored get a null logo so both lists keep the same length.
            List<ChannelDomain> chanellsFromTable = getChannels(context);
            List<String> logoList = new ArrayList<>();
            List<EPG> epgList = new ArrayList<>();

            List<EPGDomain> epgDomainList = new ArrayList<>();

            ChannelDAO channelDAO = (ChannelDAO) MetaDataManager.factoryDAO.getChannelDAO();
            List<EPG> epgListFromDAO = channelDAO.getEPGByProductOffer(channelDAO.getServiceAccount().getProductOfferId(), DateInApp.getInst().getNewDate(), 0, 9999);
            epgList.addAll(epgListFromDAO);

            for (EPG epg : epgList) {
                EPGDomain epgDomain = new EPGDomain(epg);
                epgDomainList.add(epgDomain);

                boolean chanellFound = false;
                // Linear scan per program, so n programs and m channels cost up to n times m
                // comparisons.
                for (ChannelDomain channelDomain : chanellsFromTable) {
                    if (epg.getChannelId().equals(channelDomain.channel.getId())) {
                        chanellFound = true;
                        logoList.add(channelDomain.channel.getLogo());
                        break;
                    }
                }

                if (!chanellFound) {
                    logoList.add(null);
                }
            }

            for (int i = 0; i < epgDomainList.size(); i++) {
                epgDomainList.get(i).epg.setDescription(null);
            }

            EPGDomain.save(epgDomainList, logoList, context.getContentResolver());

            // The update service is started only after a successful save.
            ContentWorkerEpgUtils.startUpdateEpgInTimeService(context);

            result = true;
        } catch (SdkException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Fetches the non-UC genre dictionary and saves it; the in-memory getGenres cache is not
     * refreshed by this.
     */
    public static boolean loadGenresDictionary(Context context) {
        boolean res = false;
        try {
            if (!ContentWorkerMain.autorize(context)) {
                Logger.e("NO AUTORIZE IN LOAD GENRES");
                return res;
            }

            ContentDAO contentDAO = (ContentDAO) MetaDataManager.factoryDAO.getContentDAO();
            List<tv.caldalin.android.sdk.sdp.objects.Genre> genreDictionary = contentDAO.getGenres();

            GenreDictionaryDomain.save(genreDictionary, context.getContentResolver());
            res = true;
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Stores the account's recordings filtered by VALID_RECORD_STATUS; a null list is skipped and
     * still counts as success.
     */
    public static boolean loadRecords(Context context) {
        boolean res = false;
        try {
            if (!ContentWorkerMain.autorize(context)) {
                Logger.e("NO AUTORIZE IN LOAD RECORDS");
                return res;
            }

            List<RecordedProgram> recordedProgramList = MetaDataManager.factoryDAO.getRecordedProgramDAO().getRecordedProgramsByAccount(VALID_RECORD_STATUS);
            if (recordedProgramList != null) {
                RecordedProgramDomain.save(recordedProgramList, context.getContentResolver());
            }

            res = true;
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Block reason dictionary, same rules as the other dictionary loaders: null is skipped,
     * authorization failure and SdkException return false.
     */
    public static boolean loadReasons(Context context) {
        boolean res = false;
        try {
            if (!ContentWorkerMain.autorize(context)) {
                Logger.e("NO AUTORIZE IN LOAD BLOCK REASONS");
                return res;
            }

            DictionaryDAO dictionaryDAO = (DictionaryDAO) MetaDataManager.factoryDAO.getDictionaryDAO();
            List<Reason> reasons = dictionaryDAO.getReasons();
            if (reasons != null) {
                ReasonDictionaryDomain.save(reasons, context.getContentResolver());
            }

            res = true;
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Returns the first account profile marked current, falling back to DataCache's current
     * profile when none is marked.
     */
    public static Profile loadActiveProfile(Context context) {
        List<Profile> accountProfiles = DataCache.getInst().getAccountProfiles();
        for (int i = 0; i < accountProfiles.size(); i++) {
            Profile profile = accountProfiles.get(i);
            if (profile.getCurrent()) {
                return profile;
            }
        }
        return DataCache.getInst().getCurProfile();
    }

    /**
     * Replaces the stored favourites of the current login key with the server's favourite channels
     * for the current profile's name. Without a profile nothing changes and the result is still
     * true.
     */
    public static boolean loadFavourites(Context context) {
        boolean res = false;
        try {
            if (!ContentWorkerMain.autorize(context)) {
                Logger.e("NO AUTORIZE IN LOAD FAVS");
                return res;
            }

            // An empty login key is stored as user "1", both in the delete and in every new row,
            // so favourites saved without a key share that value.
            String loginKey = PreferenceUtils.getKeyLoginForFavourites();
            Profile profile = DataCache.getInst().getCurProfile();

            if (profile != null) {
                ProfileDAO profileDAO = (ProfileDAO) MetaDataManager.factoryDAO.getProfileDAO();
                List<FavouriteChannel> favourites = profileDAO.getFavouriteChannelsList(profile.getName());

                if (favourites == null) {
                    favourites = new ArrayList<>();
                }

                // Deleting before inserting makes channels removed on the server disappear
                // locally; a failed fetch throws before this point and keeps the old rows.
                context.getContentResolver().delete(FavoritesContract.CONTENT_URI, "user = ?", new String[]{TextUtils.isEmpty(loginKey) ? "1" : loginKey});

                for (FavouriteChannel favouriteChannel : favourites) {
                    // Favourites without a channel id are skipped.
                    if (favouriteChannel.getChannelId() != null) {
                        FavoriteDomain favouriteDomain = new FavoriteDomain(TextUtils.isEmpty(loginKey) ? "1" : loginKey, favouriteChannel);
                        favouriteDomain.save(context.getContentResolver());
                    }
                }
            }

            res = true;
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Replaces all stored media positions with the server's, then fetches, in one request, the
     * schedule entries that PROGRAM positions from the last three days refer to but that are
     * missing locally. Without a current profile nothing changes and the result is still true.
     */
    public static boolean loadMediaPositions(Context context, boolean loadMoreInfo) {
        boolean res = false;
        try {
            if (!ContentWorkerMain.autorize(context)) {
                Logger.e("NO AUTORIZE IN LOAD MEDIA POSITIONS");
                return res;
            }

            Profile profileCur = DataCache.getInst().getCurProfile();
            if (profileCur != null) {
                List<MediaPosition> mediaPositionsList = MetaDataManager.factoryDAO.getContentDAO().getMediaPositions();
                if (mediaPositionsList == null) {
                    mediaPositionsList = new ArrayList<>();
                }

                ContentResolver cr = context.getContentResolver();
                // Deletes every stored position before saving the new ones, each with an empty
                // second argument.
                cr.delete(MediaPositionContract.CONTENT_URI, null, null);
                ChannelDAO channelDAO = (ChannelDAO) MetaDataManager.factoryDAO.getChannelDAO();
                List<EPG> epgList = new ArrayList<>();
                List<EPGDomain> epgDomains = new ArrayList<>();
                List<String> images = new ArrayList<>();
                List<Long> scheduleEpgIds = new ArrayList<>();

                for (MediaPosition mediaPosition : mediaPositionsList) {
                    MediaPositionDomain.save(mediaPosition, "", cr);

                    if (mediaPosition.getDate() != null) {
                        // whole days since the position was saved
                        long durationDays = new DateTime().minus(mediaPosition.getDate().getTime()).getMillis() / 86400000L;

                        // Age is computed in whole days by integer division of now minus the
                        // position date by 86400000 ms: 2.5 days gives 2 and qualifies, 3.2 days
                        // gives 3 and does not.
                        if (mediaPosition.getType().equals(MediaPositionDomain.ContentType.PROGRAM.name())) {
                            if (durationDays < 3) {
                                // Only programs missing from the local EPG table at the position's
                                // time are fetched.
                                EPGDomain epgForMP = EPGDomain.loadEpgByDate(cr, mediaPosition.getContentId(), mediaPosition.getDate().getTime());
                                if (epgForMP == null) {
                                    scheduleEpgIds.add(mediaPosition.getContentId());
                                }
                            }
                        }
                    }
                }
                if (scheduleEpgIds.size() > 0) {
                    epgList.addAll(channelDAO.getEPGByIds(scheduleEpgIds));
                    for (EPG epg : epgList) {
                        EPGDomain epgDomain = new EPGDomain(epg);
                        epgDomains.add(epgDomain);
                        images.add("");
                    }
                }


                // Fetched programs get empty image strings, one per program; the save also runs
                // when the list is empty.
                EPGDomain.save(epgDomains, images, cr);
            }
            res = true;

        } catch (SdkException e) {
            res = false;
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Returns the stored channel subjects that have at least one channel link, sorted by name,
     * preceded by the synthetic All entry and then Favourites.
     */
    public static List<ChannelSubjectDomain> getChannelSubjects(Context context) {
        List<ChannelSubjectDomain> list = new ArrayList<>();
        List<ChannelAndChannelSubjectDomain> allRefList = new ArrayList<>();//list to check if exist channels without category

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(ChannelSubjectContract.CONTENT_URI, ChannelSubjectContract.PROJECTION, null, null, "channel_subject.name ASC");

        if (cursor != null && cursor.getCount() > 0 && !cursor.isClosed()) {
            list = ChannelSubjectDomain.getList(cursor);
        }

        // The link rows only serve to tell which subject ids have a channel; their channel-number
        // order does not matter here.
        Cursor cursorChannelsWithCategories = cr.query(ChannelJoinChannelSubjectContract.buildByUri(), ChannelJoinChannelSubjectContract.PROJECTION, null, null, "channel.num ASC ");
        if (cursorChannelsWithCategories != null && cursorChannelsWithCategories.getCount() > 0 && !cursorChannelsWithCategories.isClosed()) {
            allRefList = ChannelAndChannelSubjectDomain.getList(cursorChannelsWithCategories);
        }

        // Subjects with no link row are removed in place; stepping i back after remove keeps the
        // next element from being skipped. The nested scan costs subjects times links.
        for (int i = 0; i < list.size(); i++) {
            boolean include = false;
            ChannelSubjectDomain channelSubjectDomain = list.get(i);
            for (int j = 0; j < allRefList.size(); j++) {
                ChannelAndChannelSubjectDomain channelAndChanelSbject = allRefList.get(j);
                if (channelSubjectDomain.subject.getId().equals(channelAndChanelSbject.getSubjectId())) {
                    include = true;
                    break;
                }
            }
            if (!include) {
                list.remove(i);
                i--;
            }
        }
        if (cursorChannelsWithCategories != null) {
            cursorChannelsWithCategories.close();
        }

        if (cursor != null) {
            cursor.close();
        }

        ChannelSubjectDomain channelsFavourites = new ChannelSubjectDomain();
        channelsFavourites.subject = new Dictionary();
        channelsFavourites.subject.setName(context.getString(R.string.title_category_favourites));
        channelsFavourites.subject.setId(ContentWorker.FAVOURITES_CATEGORY_ID);
        Cursor cursorFavourites = ContentWorker.getFavouritesCursor(context);
        // Favourites is inserted at 0 first and All at 0 afterwards, so the final order is All,
        // Favourites, then the subjects.
        list.add(0, channelsFavourites);

        cursorFavourites.close();

        ChannelSubjectDomain channelsCountry = new ChannelSubjectDomain();
        channelsCountry.subject = new Dictionary();
        channelsCountry.subject.setName(context.getString(R.string.title_category_default));
        channelsCountry.subject.setId(ContentWorker.ALL_CATEGORY_ID);

        Cursor cursorChannels = ContentWorker.getChannelsCursor(context);

        list.add(0, channelsCountry);
        cursorChannels.close();

        return list;
    }


    /**
     * Same subject list as getChannelSubjects, each paired with a count of its channels that are
     * accessible in the current profile.
     */
    public static List<ChannelSubjectWithCounter> getChannelSubjectsWithCounter(Context context) {
        List<ChannelSubjectDomain> list = new ArrayList<>();
        List<ChannelAndChannelSubjectDomain> allRefList = new ArrayList<>();//list to check if exist channels without category

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(ChannelSubjectContract.CONTENT_URI, ChannelSubjectContract.PROJECTION, null, null, "channel_subject.name ASC");

        if (cursor != null && cursor.getCount() > 0 && !cursor.isClosed()) {
            list = ChannelSubjectDomain.getList(cursor);
        }

        Cursor cursorChannelsWithCategories = cr.query(ChannelJoinChannelSubjectContract.buildByUri(), ChannelJoinChannelSubjectContract.PROJECTION, null, null, "channel.num ASC ");
        if (cursorChannelsWithCategories != null && cursorChannelsWithCategories.getCount() > 0 && !cursorChannelsWithCategories.isClosed()) {
            allRefList = ChannelAndChannelSubjectDomain.getList(cursorChannelsWithCategories);
        }

        for (int i = 0; i < list.size(); i++) {
            boolean include = false;
            ChannelSubjectDomain channelSubjectDomain = list.get(i);
            for (int j = 0; j < allRefList.size(); j++) {
                ChannelAndChannelSubjectDomain channelAndChanelSbject = allRefList.get(j);
                if (channelSubjectDomain.subject.getId().equals(channelAndChanelSbject.getSubjectId())) {
                    include = true;
                    break;
                }
            }
            if (!include) {
                list.remove(i);
                i--;
            }
        }
        if (cursorChannelsWithCategories != null) {
            cursorChannelsWithCategories.close();
        }

        if (cursor != null) {
            cursor.close();
        }

        List<ChannelSubjectWithCounter> resultList = new ArrayList<>();

        for (ChannelSubjectDomain subjectDomain : list) {
            ChannelSubjectWithCounter channelSubjectWithCounter = new ChannelSubjectWithCounter(subjectDomain);
            Cursor cursorChannelSubjects = ContentWorker.getChannelsJoinSubjectCursor(context, channelSubjectWithCounter.subject.getId());

            // A kept subject can report 0 when all its linked channels are locked for the profile,
            // because the filter above ignores profile access while this count applies it.
            int chSubjectCount = cursorChannelSubjects.getCount();
            channelSubjectWithCounter.setCount(chSubjectCount);

            resultList.add(channelSubjectWithCounter);
            cursorChannelSubjects.close();
        }

        ChannelSubjectWithCounter channelsFavourites = new ChannelSubjectWithCounter();
        channelsFavourites.subject = new Dictionary();
        channelsFavourites.subject.setName(context.getString(R.string.title_category_favourites));
        channelsFavourites.subject.setId(ContentWorker.FAVOURITES_CATEGORY_ID);
        Cursor cursorFavourites = ContentWorker.getFavouritesCursor(context);
        // The Favourites count covers profile-accessible favourite channels of every stored login
        // key, since getFavorites does not filter by user.
        int favCount = cursorFavourites.getCount();
        channelsFavourites.setCount(favCount);
        resultList.add(0, channelsFavourites);
        cursorFavourites.close();

        ChannelSubjectWithCounter channelsDefCat = new ChannelSubjectWithCounter();
        channelsDefCat.subject = new Dictionary();
        channelsDefCat.subject.setName(context.getString(R.string.title_category_default));
        channelsDefCat.subject.setId(ContentWorker.ALL_CATEGORY_ID);

        Cursor cursorDefCat = ContentWorker.getChannelsCursor(context);
        // The All count covers every profile-accessible channel.
        int defCatCount = cursorDefCat.getCount();
        channelsDefCat.setCount(defCatCount);

        resultList.add(0, channelsDefCat);
        cursorDefCat.close();

        return resultList;
    }

    public static List<EpgGenreDictionaryDomain> getEpgGenres(Context context) {
        return EpgGenreDictionaryDomain.loadAll(context.getContentResolver());
    }

    public static List<AccessLevelDictionaryDomain> getAccessLevels(Context context) {
        return AccessLevelDictionaryDomain.loadAll(context.getContentResolver());
    }

    /**
     * Movies ordered by rating, highest first.
     */
    public static Cursor getMoviesCursor(Context context) {
        return context.getContentResolver().query(
                MovieContract.buildByUri(), MovieContract.PROJECTION,
                null,
                null,
                "movie.rating  DESC");
    }

    /**
     * ids is put into the IN clause as is, so it must be a comma-separated list of numbers; the
     * cursor is printed with DatabaseUtils.dumpCursor before conversion.
     */
    public static List<SerialGenreItem> getGenresByIds(Context context, String ids) {
        String selection = "_id in (" + ids + ")";
        Cursor cursor = context.getContentResolver().query(
                SerialGenreContract.buildByUri(), SerialGenreContract.PROJECTION,
                selection,
                null,
                "content_bundle_genre.name ASC");

        DatabaseUtils.dumpCursor(cursor);
        List<SerialGenreItem> list = SerialGenreItem.getList(cursor, true);

        cursor.close();
        return list;
    }

    public static List<SerialGenreItem> getGenresByIds(Context context, long[] ids) {
        String tempIds = ArrayUtils.listToStringSeparatedByComma(ids);
        return getGenresByIds(context, tempIds);
    }

    /**
     * Genre names joined with a comma and a space in name order: the ids of Drama and Comedy give
     * "Comedy, Drama".
     */
    public static String getGenresNameByIds(Context context, String ids) {
        List<SerialGenreItem> list = getGenresByIds(context, ids);

        StringBuilder b = new StringBuilder("");
        for (int i = 0; i < list.size(); i++) {
            SerialGenreItem item = list.get(i);
            b.append(item.getName());
            if (i < list.size() - 1) {
                b.append(", ");
            }
        }
        return b.toString();
    }

    /**
     * Unique genres used by series with the all-genres item prepended; non-UC mode orders by genre
     * name, UC mode by genre id.
     */
    public static List<SerialGenreItem> getGenresSerialUnique(Context context) {
        Cursor cursor;
        if (!CheckCatalogUtil.isUCCatalog())
            cursor = context.getContentResolver().query(
                    SerialJoinSerialGenreContract.buildUniqueUri(), SerialJoinSerialGenreContract.PROJECTION_FOR_GENRE_LIST,
                    null,
                    null,
                    "content_bundle_genre.name ASC");
        else {
            String selection = "Meta\u0421ontent.type LIKE \"" + MetaContentType.series.toString() + "\"";
            cursor = context.getContentResolver().query(
                    MetaContentJoinMetaGenreDictionaryContract.buildUniqueUri(),
                    MetaContentJoinMetaGenreDictionaryContract.PROJECTION_FOR_GENRE_LIST,
                    selection,
                    null,
                    "movie_and_genre_dictionary_ref.genre_dictionary_id ASC");
        }

        List<SerialGenreItem> list = SerialGenreItem.getList(cursor, false);
        cursor.close();
        list.add(0, ContentWorkerMoviesUtils.getSerialAllGenresItem(context));
        return list;
    }

    /**
     * Unique genres used by videos with the all-genres item prepended; the cursor is closed only
     * when non-null.
     */
    public static List<GenreItem> getGenresMovieUnique(Context context) {
        Cursor cursor;
        if (!CheckCatalogUtil.isUCCatalog())
            cursor = context.getContentResolver().query(
                    MovieJoinGenreDictionaryContract.buildUniqueUri(), MovieJoinGenreDictionaryContract.PROJECTION_FOR_GENRE_LIST,
                    null,
                    null,
                    "genre_dictionary.name ASC");
        else {
            String selection = "Meta\u0421ontent.type LIKE \"" + MetaContentType.video.toString() + "\"";
            cursor = context.getContentResolver().query(
                    MetaContentJoinMetaGenreDictionaryContract.buildUniqueUri(),
                    MetaContentJoinMetaGenreDictionaryContract.PROJECTION_FOR_GENRE_LIST,
                    selection,
                    null,
                    "movie_and_genre_dictionary_ref.genre_dictionary_id ASC");
        }

        List<GenreItem> list = GenreItem.getList(cursor);
        if (cursor != null) {
            cursor.close();
        }
        list.add(0, ContentWorkerMoviesUtils.getAllGenresItem(context));
        return list;
    }

    public static Cursor getSerialsByGenresCursor(Context context, long[] genresIds) {
        Cursor serialsCursor = null;
        if (CheckCatalogUtil.isUCCatalog()) {
            serialsCursor = getMetaContentSerialsByGenresCursor(context, genresIds);
        } else {
            serialsCursor = getDefSerialsByGenresCursor(context, genresIds);
        }

        return serialsCursor;
    }

    /**
     * When isAllSerialsInArray reports the all-genres case, returns every series unfiltered and
     * unordered; otherwise series in any of the listed genres, newest year first.
     */
    public static Cursor getMetaContentSerialsByGenresCursor(Context context, long[] genresIds) {
        Cursor serialsCursor = null;
        boolean isAllGenres = ContentWorkerMoviesUtils.isAllSerialsInArray(genresIds);

        String ids = ArrayUtils.listToStringSeparatedByComma(genresIds);
        String selectionType = "Meta\u0421ontent.type LIKE \"" + MetaContentType.series.toString() + "\"";
        // The genre ids are inlined rather than bound, and the type condition restricts the join
        // to series rows.
        String selection = "movie_and_genre_dictionary_ref.genre_dictionary_id in (" + ids + ") AND " + selectionType;

        if (isAllGenres)
            serialsCursor = context.getContentResolver().query(
                    MetaContentContract.buildUriByType(MetaContentType.series.toString()),
                    null,
                    null,
                    null,
                    null);
        else
            serialsCursor = context.getContentResolver().query(
                    MetaContentJoinMetaGenreDictionaryContract.buildByUri(),
                    MetaContentJoinMetaGenreDictionaryContract.PROJECTION,
                    selection,
                    null,
                    "Meta\u0421ontent.year  DESC");

        return serialsCursor;
    }

    /**
     * Non-UC counterpart: all genres return the whole serial table, otherwise a join URI that
     * keeps series found in any listed genre.
     */
    public static Cursor getDefSerialsByGenresCursor(Context context, long[] genresIds) {
        Cursor serialsCursor = null;

        boolean isAllGenres = ContentWorkerMoviesUtils.isAllSerialsInArray(genresIds);

        String selection = "serial_and_serial_genre_ref.serial_genre_id in (" + ArrayUtils.listToStringSeparatedByComma(genresIds) + ")";
        if (isAllGenres)
            serialsCursor = context.getContentResolver().query(
                    SerialContract.CONTENT_URI,
                    null,
                    null,
                    null,
                    null);
        else
            serialsCursor = context.getContentResolver().query(
                    SerialJoinSerialGenreContract.buildUniqueUriInDifferentGenres(),
                    null,
                    selection,
                    null,
                    null);

        return serialsCursor;
    }

    public static List<MovieAndSerialSeasonDomain> loadMoviesBySeasonId(Context context, long season_id) {
        return MovieAndSerialSeasonDomain.loadMoviesBySeasonId(context.getContentResolver(), season_id);
    }


    public static Cursor getMoviesByGenresCursor(Context context, long[] genresIds) {
        Cursor moviesCursor = null;

        if (CheckCatalogUtil.isUCCatalog()) {
            moviesCursor = getMetaContentByGenresCursor(context, genresIds);
        } else {
            moviesCursor = getDefMoviesByGenreCursor(context, genresIds);
        }
        return moviesCursor;
    }

    public static Cursor getContentByGenresCursor(Context context, long[] genresIds) {
        return getAllMetaContentByGenresCursor(context, genresIds);
    }

    /**
     * Videos only, with the same selection rules as the series variant.
     */
    public static Cursor getMetaContentByGenresCursor(Context context, long[] genresIds) {
        Cursor moviesCursor = null;
        boolean isAllGenres = ContentWorkerMoviesUtils.isAllSerialsInArray(genresIds);

        String ids = ArrayUtils.listToStringSeparatedByComma(genresIds);
        String selectionType = "Meta\u0421ontent.type LIKE \"" + MetaContentType.video.toString() + "\"";

        String selection = "movie_and_genre_dictionary_ref.genre_dictionary_id in (" + ids + ") AND " + selectionType;
        if (isAllGenres)
            moviesCursor = context.getContentResolver().query(
                    MetaContentContract.buildUriByType(MetaContentType.video.toString()),
                    null,
                    null,
                    null,
                    null);
        else
            moviesCursor = context.getContentResolver().query(
                    MetaContentJoinMetaGenreDictionaryContract.buildByUri(),
                    null,
                    selection,
                    null,
                    "Meta\u0421ontent.year  DESC");

        return moviesCursor;
    }

    /**
     * Videos and series together; in the all-genres case the type condition alone is applied.
     */
    public static Cursor getAllMetaContentByGenresCursor(Context context, long[] genresIds) {
        Cursor moviesCursor = null;
        boolean isAllGenres = ContentWorkerMoviesUtils.isAllSerialsInArray(genresIds);

        String ids = ArrayUtils.listToStringSeparatedByComma(genresIds);
        String selectionType = "(Meta\u0421ontent.type LIKE \"" + MetaContentType.video.toString() + "\" OR Meta\u0421ontent.type LIKE \"" + MetaContentType.series.toString() + "\")";
        String selection = "movie_and_genre_dictionary_ref.genre_dictionary_id in (" + ids + ") AND " + selectionType;
        if (isAllGenres)
            moviesCursor = context.getContentResolver().query(
                    MetaContentContract.buildByUri(),
                    null,
                    selectionType,
                    null,
                    null);
        else
            moviesCursor = context.getContentResolver().query(
                    MetaContentJoinMetaGenreDictionaryContract.buildByUri(),
                    null,
                    selection,
                    null,
                    "Meta\u0421ontent.year  DESC");

        return moviesCursor;
    }

    /**
     * Non-UC movies, excluding rows whose serial column equals 1 in both branches.
     */
    public static Cursor getDefMoviesByGenreCursor(Context context, long[] genresIds) {
        Cursor moviesCursor = null;

        boolean isAllGenres = ContentWorkerMoviesUtils.isAllSerialsInArray(genresIds);
        String idsString = ArrayUtils.listToStringSeparatedByComma(genresIds);
        String selection = "movie_and_genre_dictionary_ref.genre_dictionary_id in (" + idsString + ") AND movie.serial != 1";
        if (isAllGenres)
            moviesCursor = context.getContentResolver().query(
                    MovieContract.CONTENT_URI,
                    null,
                    "movie.serial != 1",
                    null,
                    null);
        else
            moviesCursor = context.getContentResolver().query(
                    MovieJoinGenreDictionaryContract.buildUniqueUriInDifferentGenres(),
                    null,
                    selection,
                    null,
                    null);

        return moviesCursor;
    }

    /**
     * With a query, searches the search URI and filters by genre with bound LIKE arguments;
     * without one, reads the non-UC movie tables directly in either catalogue mode.
     */
    public static Cursor searchMoviesByFilter(Context context, long[] genresIds, String query) {
        ContentResolver cr = context.getContentResolver();

        String selection = null;

        boolean isAllGenres = ContentWorkerMoviesUtils.isAllSerialsInArray(genresIds);
        String idsString = ArrayUtils.listToStringSeparatedByComma(genresIds);
        StringBuilder genresLike = new StringBuilder();
        String[] genresArgs = new String[genresIds == null ? 0 : genresIds.length];
        for (int i = 0; i < genresArgs.length; i++) {
            if (genresLike.length() > 0) {
                genresLike.append(" OR ");
            }
            // Each genre id becomes one LIKE against genres_ids wrapped in commas, so partial ids
            // cannot match: ",3,9,14," matches "%,9,%" but not "%,1,%".
            genresLike.append("(',' || movie.genres_ids || ',') LIKE ?");
            genresArgs[i] = "%," + genresIds[i] + ",%";
        }
        String inGenresIds = "(" + genresLike + ")";

        Cursor cursor;
        if (!TextUtils.isEmpty(query)) {
            // Arguments are passed only with a selection, because ContentResolver needs their
            // count to match the placeholders.
            if (isAllGenres) selection = null;
            else selection = inGenresIds;
            cursor = cr.query(SearchEntryJoinContract.buildSearchMovieUri(query.toLowerCase()),
                    SearchEntryJoinContract.PROJECTION,
                    selection,
                    selection == null ? null : genresArgs,
                    "search.type ASC");


        } else {
            // The all-genres branch reads the full movie table without the serial filter the other
            // movie queries apply.
            if (isAllGenres)
                cursor = cr.query(MovieContract.CONTENT_URI,
                        null,
                        null,
                        null,
                        null);
            else {
                selection = "movie_and_genre_dictionary_ref.genre_dictionary_id in (" + idsString + ")";
                cursor = cr.query(MovieJoinGenreDictionaryContract.buildUniqueUriInDifferentGenres(),
                        null,
                        selection,
                        null,
                        null);
            }
        }

        return cursor;
    }

    /**
     * Non-UC mode loads every non-serial movie and keeps names containing the query, ignoring
     * case; UC mode lets the search URI match the lower-cased query. query must not be null.
     */
    public static List<? extends ISearchItem> getMoviesForSearching(Context context, String query) {
        ContentResolver cr = context.getContentResolver();

        List<ISearchItem> list = new ArrayList<>();

        Cursor cursor;

        if (!CheckCatalogUtil.isUCCatalog()) {
            cursor = context.getContentResolver().query(
                    MovieContract.CONTENT_URI,
                    null,
                    "movie.serial != 1",
                    null,
                    null);

            List<MovieDomain> movieList = MovieDomain.getList(cursor);
            for (int i = 0; i < movieList.size(); i++) {
                MovieDomain movieDomain = movieList.get(i);
                if (movieDomain.movie.getName().toLowerCase().contains(query.toLowerCase())) {
                    list.add(movieList.get(i));
                }
            }

        } else {
            String selection = "Meta\u0421ontent.type LIKE \"" + MetaContentType.video.toString() + "\"";
            cursor = cr.query(MetaSearchEntryJoinContract.buildSearchMovieUri(query.toLowerCase()),
                    MetaSearchEntryJoinContract.PROJECTION,
                    selection,
                    null,
                    "search.type ASC");

            List<MetaContentDomain> metaContentDomains = MetaContentDomain.getListOfMetaContent(context, cursor);
            list.addAll(metaContentDomains);
        }

        cursor.close();
        return list;
    }

    /**
     * Recommended items: non-UC rows with movie_ir above 0 by rating, UC rows with the recommended
     * flag above 0 by name. The UC domains fit the list because MetaContentDomain is a MovieDomain
     * subtype.
     */
    public static List<MovieDomain> getRecommendedMoviesList(Context context) {
        List<MovieDomain> resultList = new ArrayList<>();

        Cursor cursor;
        if (!CheckCatalogUtil.isUCCatalog()) {
            cursor = context.getContentResolver().query(
                    MovieContract.buildByUri(),
                    MovieContract.PROJECTION,
                    "movie_ir > 0 ",
                    null,
                    "movie.rating  DESC");

            if (cursor != null && cursor.getCount() > 0) {
                resultList = MovieDomain.getList(cursor);
            }
        } else {
            cursor = context.getContentResolver().query(
                    MetaContentContract.buildByUri(),
                    MetaContentContract.PROJECTION,
                    "Meta\u0421ontent_recommended > 0 ",
                    null,
                    "Meta\u0421ontent.name  ASC");

            if (cursor != null && cursor.getCount() > 0) {
                resultList.addAll(MetaContentDomain.getListOfMetaContent(context, cursor));
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return resultList;
    }

    public static List<MovieDomain> getMoviesList(Context context) {
        List<MovieDomain> resultList = new ArrayList<>();

        Cursor cursor = null;
        cursor = context.getContentResolver().query(
                MovieContract.buildByUri(),
                MovieContract.PROJECTION,
                null,
                null,
                "movie.rating  DESC");

        if (cursor != null && cursor.getCount() > 0) {
            resultList = MovieDomain.getList(cursor);
        }

        if (cursor != null) {
            cursor.close();
        }

        return resultList;
    }


    /**
     * Resolves the two synthetic ids from string resources and any other id from the stored
     * subjects.
     */
    public static String getCategoryName(Context context, long categoryId) {
        String categoryName;
        if (ContentWorker.ALL_CATEGORY_ID == categoryId) {//default
            categoryName = context.getString(R.string.title_category_default);
        } else if (ContentWorker.FAVOURITES_CATEGORY_ID == categoryId) {//favourites
            categoryName = context.getString(R.string.title_category_favourites);
        } else {
            categoryName = ContentWorkerChannelsUtils.getCategoryNameFromDB(context, categoryId);
        }
        return categoryName;
    }

    /**
     * Rental periods ordered by content id; empty when the query returns null.
     */
    public static List<ContentRentalPeriod> getContentRentalPeriods(Context context) {
        Cursor cursor = context.getContentResolver().query(
                ContentRentalPeriodContract.buildByUri(),
                ContentRentalPeriodContract.PROJECTION,
                null,
                null,
                "content_rental_period.content_id  ASC");

        List resultList = new ArrayList<>();
        if (cursor != null) {
            resultList = ContentRentalPeriodDomain.getList(cursor);
            cursor.close();
        }
        return resultList;
    }

    /**
     * Seasons joined with genres, ordered by genre name and then package name.
     */
    public static List<SerialSeasonAndSerialGenreDomain> getSeasonSerialsByGenre(Context context) {
        Cursor cursor = context.getContentResolver().query(
                SerialSeasonJoinSerialGenreContract.CONTENT_URI,
                SerialSeasonJoinSerialGenreContract.PROJECTION,
                null,
                null,
                "content_bundle_genre.name ASC, content_bundle_package.name  ASC");

        List<SerialSeasonAndSerialGenreDomain> serialsList = new ArrayList<>();
        if (cursor != null) {
            serialsList = SerialSeasonAndSerialGenreDomain.getList(cursor);
            cursor.close();
        }
        return serialsList;
    }

    /**
     * UC mode fetches seasons from the server on every call, while non-UC mode reads stored
     * seasons. Both are sorted by the bundle's sort key, so each season needs a bundle with a
     * non-null sort key.
     */
    public static List<SerialSeasonDomain> getSeasonsBySerialId(Context context, int serialId) {
        List<SerialSeasonDomain> resultList = new ArrayList<>();
        if (CheckCatalogUtil.isUCCatalog()) {
            List<MetaContent> metaContents = new ArrayList<>();
            resultList = new ArrayList<>();

            metaContents = loadSerialSeasonsFromUC(serialId);

            for (int i = 0; metaContents != null && i < metaContents.size(); i++) {
                MetaContent metaContent = metaContents.get(i);
                SerialSeasonDomain serialSeasonDomain = new SerialSeasonDomain(metaContent);
                resultList.add(serialSeasonDomain);
            }
        } else {
            resultList = SerialSeasonDomain.loadBySerialId(context.getContentResolver(), serialId);
        }

        Collections.sort(resultList, new Comparator<SerialSeasonDomain>() {
            @Override
            public int compare(SerialSeasonDomain o1, SerialSeasonDomain o2) {
                return o1.bundle.getSortKey().compareTo(o2.bundle.getSortKey());
            }
        });

        return resultList;
    }

    public static List<MetaCountriesDictionaryDomain> getMetaCountries(Context context) {
        return MetaCountriesDictionaryDomain.loadByCountriesDictionary(context.getContentResolver());
    }

    public static List<MetaMovieProfessionDictionaryDomain> getMetaProfessionsDictionary(Context context) {
        return MetaMovieProfessionDictionaryDomain.loadByMovieProfessionDictionary(context.getContentResolver());
    }


    /**
     * Programs starting before from once its minutes and seconds are zeroed and its HOUR field set
     * to 0, in start order; null when none, with the empty cursor closed.
     */
    private static Cursor getEpgEarlierCursor(Context context, Date from) {
        Cursor cursor = null;
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(from);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.HOUR, 0);

        cursor = context.getContentResolver().query(EPGContract.CONTENT_URI, EPGContract.PROJECTION,
                "epg_start_date < ?",
                new String[]{String.valueOf(fromCalendar.getTimeInMillis())},
                "epg.start_date ASC");

        if (cursor != null && cursor.getCount() > 0) {
            return cursor;
        }

        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Programs on air at dateInApp on all channels, with strict bounds on both ends; null when
     * none.
     */
    private static Cursor getEpgNowForAllChannelsWithoutDescriptionCursor(Context context, Date dateInApp) {
        Cursor cursor = null;
        long dateTimeInApp = dateInApp.getTime();
        String strEmpty = context.getString(R.string.empty_str);

        cursor = context.getContentResolver().query(EPGContract.buildByUri(), EPGContract.PROJECTION,
                strEmpty + "epg_start_date < ? AND epg_end_date > ?",
                new String[]{String.valueOf(dateTimeInApp), String.valueOf(dateTimeInApp)},
                "epg.schedule_id ASC");

        if (cursor != null && cursor.getCount() > 0) {
            return cursor;
        }

        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    private static Cursor getEpgNowForSubjectWithoutDescriptionCursor(Context context, long channelSubjectId, Date dateInApp, boolean secondLimit) {
        Cursor cursor = null;
        Cursor tempCursor = ContentPartiallyWorker.getPatiallyChannelSubject(context, channelSubjectId);

        // A subject without stored channels yields null before any EPG query.
        if (tempCursor == null || tempCursor.getCount() < 1) {
            if (tempCursor != null) {
                tempCursor.close();
            }
            return null;
        }

        long dateTimeInApp = dateInApp.getTime();

        List<ChannelDomain> channelDomains = ChannelDomain.getList(tempCursor);

        String strEmpty = context.getString(R.string.empty_str);
        String[] selectionArgs = new String[channelDomains.size() + 2];

        boolean alreadyHasChannel = false;
        for (int i = 0; i < selectionArgs.length - 2; i++) {
            // Builds one placeholder per channel after the resource prefix. With two channels the
            // channel part reads " (epg_channel_id = ? OR epg_channel_id = ?)" and the arguments
            // are the two ids followed by dateInApp twice.
            strEmpty += (alreadyHasChannel ? " OR " : " (") + "epg_channel_id" + " = ?";
            alreadyHasChannel = true;

            selectionArgs[i] = String.valueOf(channelDomains.get(i).channel.getId());
        }

        selectionArgs[selectionArgs.length - 2] = String.valueOf(dateTimeInApp);
        selectionArgs[selectionArgs.length - 1] = String.valueOf(dateTimeInApp);

        cursor = context.getContentResolver().query(EPGContract.buildByUri(), EPGContract.PROJECTION,
                strEmpty + (alreadyHasChannel ? ") " : " ") + " AND " + "epg_start_date" + " < ? AND " + "epg_end_date" + " > ?",
                selectionArgs,
                "epg.schedule_id ASC");

        // Without secondLimit at least one row per channel is needed: 5 channels with 4 on-air
        // rows give null. getEpgCursor retries with secondLimit true after loading, where any row
        // is enough.
        if (cursor != null && cursor.getCount() > 0 && (secondLimit || cursor.getCount() >= channelDomains.size())) {
            return cursor;
        }

        if (cursor != null) {
            cursor.close();
        }

        if (tempCursor != null) {
            tempCursor.close();
        }

        return null;
    }

    private static Cursor getEpgTodayForOneChannelAndDescriptionCursor(Context context, long channelId, Date dateInApp) {
        // programs of the whole day that contains dateInApp
        Date dateFrom = new Date(dateInApp.getTime());
        // dateTo is moved one day and one second past the same midnight, so the window ends just
        // after the next midnight; starts must fall strictly inside it.
        Date dateTo = new Date(dateInApp.getTime());

        dateFrom.setSeconds(0);
        dateFrom.setMinutes(0);
        dateFrom.setHours(0);
        dateTo.setSeconds(0);
        dateTo.setMinutes(0);
        dateTo.setHours(0);


        Calendar calendarFrom = Calendar.getInstance();
        calendarFrom.setTime(dateFrom);

        calendarFrom.add(Calendar.HOUR, 0);

        Calendar calendarTo = Calendar.getInstance();
        calendarTo.setTime(dateTo);

        calendarTo.add(Calendar.HOUR, 0);
        calendarTo.add(Calendar.DATE, 1);
        calendarTo.add(Calendar.SECOND, 1);

        dateFrom.setTime(calendarFrom.getTimeInMillis());
        dateTo.setTime(calendarTo.getTimeInMillis());

        Cursor cursor = context.getContentResolver().query(EPGContract.CONTENT_URI, EPGContract.PROJECTION,
                "epg_channel_id = ?  AND (epg_start_date > ? )   AND epg_start_date < ?",
                new String[]{
                        String.valueOf(channelId),
                        String.valueOf(dateFrom.getTime()),
                        String.valueOf(dateTo.getTime())
                },
                "epg.start_date ASC");

        // If the app's current time lies in the window one row suffices; for any other day more
        // than one row is needed, so a past day with a single stored program returns null.
        long currentDate = DateInApp.getInst().getNewDateLong();
        if (cursor != null && cursor.getCount() > 0 && dateFrom.getTime() < currentDate && currentDate < dateTo.getTime()) {
            if (cursor.getCount() >= 1) {
                return cursor;
            }

        } else {
            if (cursor != null && cursor.getCount() > 1) {
                return cursor;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Reads EPG for the given kind from local tables, refilling them when too few rows come back:
     * kinds 1, 2 and 5 need 10 rows for the day, 6 needs 15, 3 needs one per channel on the first
     * read, 4 reloads channels rather than EPG, and 7 only reads. firstQuery skips the first read
     * so a load always happens. Other kinds and any exception return null.
     */
    public static Cursor getEpgCursor(Context context, int dataType, long channelId, String channelLogo, long channelSubjectForMap, Date dateFrom, boolean firstQuery) {
        Cursor cursor = null;
        try {
            switch (dataType) {
                case 1:
                case 2:
                case 5: {
                    Cursor tempCursor = null;
                    if (!firstQuery) {
                        tempCursor = getEpgTodayForOneChannelAndDescriptionCursor(context, channelId, dateFrom);
                    }

                    if (tempCursor == null || tempCursor.getCount() < 10) {
                        if (tempCursor != null) {
                            tempCursor.close();
                        }
                        // The loader's result is ignored; the second read alone decides whether a
                        // cursor is returned.
                        loadEpgsByLoader(context, dataType, channelId, channelLogo, channelSubjectForMap, dateFrom);

                        tempCursor = getEpgTodayForOneChannelAndDescriptionCursor(context, channelId, dateFrom);
                    }

                    if (tempCursor != null && tempCursor.getCount() >= 1) {
                        cursor = tempCursor;
                    } else {
                        if (tempCursor != null) {
                            tempCursor.close();
                        }
                        return null;
                    }

                    break;
                }

                case 3: {
                    Cursor tempCursor = null;
                    if (!firstQuery) {
                        tempCursor = getEpgNowForSubjectWithoutDescriptionCursor(context, channelSubjectForMap, dateFrom, false);
                    }

                    if (tempCursor == null || tempCursor.getCount() < 1) {
                        loadEpgsByLoader(context, dataType, channelId, channelLogo, channelSubjectForMap, dateFrom);

                        tempCursor = getEpgNowForSubjectWithoutDescriptionCursor(context, channelSubjectForMap, dateFrom, true);
                    }

                    if (tempCursor != null && tempCursor.getCount() >= 1) {
                        cursor = tempCursor;
                    } else {
                        if (tempCursor != null) {
                            tempCursor.close();
                        }
                        return null;
                    }
                    break;
                }
                case 4: {
                    Cursor tempCursor = null;
                    if (!firstQuery) {
                        tempCursor = getEpgNowForAllChannelsWithoutDescriptionCursor(context, dateFrom);
                    }

                    if (tempCursor == null || tempCursor.getCount() < 1) {
                        // Kind 4 calls loadChannels, which writes channels and services but no EPG
                        // rows, before reading again.
                        loadChannels(context);
                        tempCursor = getEpgNowForAllChannelsWithoutDescriptionCursor(context, dateFrom);
                    }

                    if (tempCursor != null && tempCursor.getCount() >= 1) {
                        cursor = tempCursor;
                    } else {
                        if (tempCursor != null) {
                            tempCursor.close();
                        }
                        return null;
                    }
                    break;
                }

                case 6: {
                    Cursor tempCursor = null;
                    if (!firstQuery) {
                        tempCursor = getEpgTodayForOneChannelAndDescriptionCursor(context, channelId, dateFrom);
                    }

                    if (tempCursor == null || tempCursor.getCount() < 15) {
                        if (tempCursor != null) {
                            tempCursor.close();
                        }
                        loadEpgsByLoader(context, dataType, channelId, channelLogo, channelSubjectForMap, dateFrom);

                        tempCursor = getEpgTodayForOneChannelAndDescriptionCursor(context, channelId, dateFrom);
                    }

                    if (tempCursor != null && tempCursor.getCount() >= 1) {
                        cursor = tempCursor;
                    } else {
                        if (tempCursor != null) {
                            tempCursor.close();
                        }
                        return null;
                    }
                    break;
                }

                case 7: {
                    Cursor tempCursor;

                    // Kind 7 never loads from the server.
                    tempCursor = getEpgEarlierCursor(context, dateFrom);

                    if (tempCursor != null && tempCursor.getCount() >= 1) {
                        cursor = tempCursor;
                    } else {
                        if (tempCursor != null) {
                            tempCursor.close();
                        }
                        return null;
                    }
                    break;
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return cursor;
    }

    /**
     * Program on air on a channel at timeInMillis: it starts at or before that time and ends after
     * it. Column names are unqualified here.
     */
    public static Cursor getEpgForCurrentTimeCursor(Context context, long channelId, long timeInMillis) {
        Cursor cursor = null;

        cursor = context.getContentResolver().query(EPGContract.CONTENT_URI, EPGContract.PROJECTION,
                "channel_id = ? AND start_date <= ? AND end_date > ?",
                new String[]{String.valueOf(channelId), String.valueOf(timeInMillis), String.valueOf(timeInMillis)},
                "epg.schedule_id ASC");

        return cursor;
    }

    /**
     * Channels of one subject that the current profile may access, in the shared channel sort
     * order.
     */
    public static Cursor getChannelsJoinSubjectCursor(Context context, long channelSubjectId) {
        return context.getContentResolver().query(ChannelJoinChannelSubjectContract.buildByUri(),
                ChannelJoinChannelSubjectContract.PROJECTION,
                "channel_and_channel_subject_ref_subject_id = ? AND channel_cur_profile_accessory = ? ",
                new String[]{String.valueOf(channelSubjectId), "1"},
                ContentWorkerChannelsUtils.getSortingForChannels());
    }

    /**
     * subjectIds are inlined into one IN clause rather than bound, covering all subjects in a
     * single query.
     */
    public static Cursor getChannelsJoinSubjectsCursor(Context context, long[] subjectIds) {
        String inClause = "channel_and_channel_subject_ref_subject_id in (" + ArrayUtils.listToStringSeparatedByComma(subjectIds) + ") AND channel_cur_profile_accessory = 1 ";

        return context.getContentResolver().query(ChannelJoinChannelSubjectContract.buildByUri(),
                ChannelJoinChannelSubjectContract.PROJECTION,
                inClause,
                null,
                ContentWorkerChannelsUtils.getSortingForChannels());
    }

    /**
     * Profile-accessible channels only; getAllChannelsCursor drops this filter, and
     * getChannelsAllCursor also drops the shared sort, ordering by _id.
     */
    public static Cursor getChannelsCursor(Context context) {
        return context.getContentResolver().query(ChannelContract.buildByUri(),
                ChannelContract.PROJECTION,
                "channel_cur_profile_accessory=1",
                null,
                ContentWorkerChannelsUtils.getSortingForChannels());
    }

    public static Cursor getAllChannelsCursor(Context context) {
        return context.getContentResolver().query(ChannelContract.buildByUri(),
                ChannelContract.PROJECTION,
                null,
                null,
                ContentWorkerChannelsUtils.getSortingForChannels());
    }

    public static Cursor getChannelsAllCursor(Context context) {
        String sortOrder = "channel._id ASC";
        return context.getContentResolver().query(ChannelContract.CONTENT_URI,
                ChannelContract.PROJECTION,
                null,
                null,
                sortOrder);
    }

    /**
     * All stored channels regardless of profile access; the EPG loaders use this list.
     */
    public static List<ChannelDomain> getChannels(Context context) {
        Cursor cursor = context.getContentResolver().query(ChannelContract.buildByUri(),
                ChannelContract.PROJECTION,
                null,
                null,
                ContentWorkerChannelsUtils.getSortingForChannels());
        List<ChannelDomain> channelList = new ArrayList<ChannelDomain>();
        if (cursor != null) {
            channelList = ChannelDomain.getList(cursor);
            cursor.close();
        }
        return channelList;
    }

    /**
     * The channel must be stored: with no matching row, get(0) on the empty list throws
     * IndexOutOfBoundsException.
     */
    public static ChannelDomain getChannelById(Context context, Long channelId) {
        Cursor cursor = context.getContentResolver().query(ChannelContract.buildByUri(),
                ChannelContract.PROJECTION,
                "_id = ?",
                new String[]{String.valueOf(channelId)},
                ContentWorkerChannelsUtils.getSortingForChannels());
        List<ChannelDomain> channelList = new ArrayList<>();
        if (cursor != null) {
            channelList = ChannelDomain.getList(cursor);
            cursor.close();
        }
        return channelList.get(0);
    }

    /**
     * Maps each channel id to its stored CHANNELPACKAGE services through the service-channel link
     * table; services of other types are absent from serviceMap, and null id columns read as 0.
     */
    public static Map<Long, List<ServiceDomain>> getAllServicesForAllChannels(Context context) {
        ContentResolver cr = context.getContentResolver();
        List<ServiceDomain> sListStart = new ArrayList<>();

        Map<Long, List<ServiceDomain>> serviceResult = new HashMap<>();

        List<ServiceDomain> servicesEpgList = getServicesByType(context, String.valueOf(ServiceType.CHANNELPACKAGE.ordinal()));

        LongSparseArray<ServiceDomain> serviceMap = new LongSparseArray<>();
        for (int j = 0, sizeList = servicesEpgList.size(); j < sizeList; j++) {
            ServiceDomain serviceDomain = servicesEpgList.get(j);
            serviceMap.put(serviceDomain.service.getId(), serviceDomain);
        }

        String sortOrder = "serviceAndChannel.CHANNELL ASC";

        Cursor cursor = cr.query(ServiceChannelContract.buildByUri(),
                ServiceChannelContract.PROJECTION, null, null, sortOrder);
        if (cursor != null) {

            while (cursor.moveToNext()) {
                int channelCol = cursor.getColumnIndexOrThrow("serviceAndChannel_CHANNELL");
                int serviceCol = cursor.getColumnIndexOrThrow("serviceAndChannel_SERVICE");

                long channelId = cursor.isNull(channelCol) ? 0 : cursor.getLong(channelCol);
                long serviceId = cursor.isNull(serviceCol) ? 0 : cursor.getLong(serviceCol);
                ServiceDomain serviceDomain = serviceMap.get(serviceId);

                // The first row for a channel creates its list and later rows append to it; the
                // CHANNELL sort keeps a channel's rows together but the map does not depend on it.
                if (!serviceResult.containsKey(channelId)) {
                    sListStart = new ArrayList<>();
                    if (serviceDomain != null) {
                        sListStart.add(serviceDomain);
                    }
                    serviceResult.put(channelId, sListStart);
                } else {
                    serviceResult.get(channelId).add(serviceDomain);
                }
            }
            cursor.close();
        }

        return serviceResult;
    }

    /**
     * Services of one channel. The service map is rebuilt on each call, so a loop over channels
     * should build it once with getServicesMap and use the three-argument overload.
     */
    public static List<ServiceDomain> getServicesForChannelId(long channelIdInDB, Context context) {
        ContentResolver cr = context.getContentResolver();

        List<ServiceDomain> servicesEpgList = getServicesByType(context, String.valueOf(ServiceType.CHANNELPACKAGE.ordinal()));

        LongSparseArray<ServiceDomain> serviceMap = new LongSparseArray<>();
        for (int j = 0, sizeList = servicesEpgList.size(); j < sizeList; j++) {
            ServiceDomain serviceDomain = servicesEpgList.get(j);
            serviceMap.put(serviceDomain.service.getId(), serviceDomain);
        }

        String sortOrder = "serviceAndChannel.CHANNELL ASC";
        String selection = "CHANNELL = ?";
        List<ServiceDomain> resultService = new ArrayList<>();

        Cursor cursor = cr.query(ServiceChannelContract.buildByUri(),
                ServiceChannelContract.PROJECTION, selection, new String[]{String.valueOf(channelIdInDB)}, sortOrder);
        if (cursor != null) {

            while (cursor.moveToNext()) {
                int serviceCol = cursor.getColumnIndexOrThrow("serviceAndChannel_SERVICE");

                long serviceId = cursor.isNull(serviceCol) ? 0 : cursor.getLong(serviceCol);
                ServiceDomain serviceDomain = serviceMap.get(serviceId);

                if (serviceDomain != null) {
                    resultService.add(serviceDomain);
                }
            }
            cursor.close();
        }

        return resultService;
    }

    /**
     * Build once and pass to getServicesForChannelId(long, LongSparseArray, Context) to avoid
     * querying services again for each channel.
     */
    public static LongSparseArray<ServiceDomain> getServicesMap(Context context) {
        List<ServiceDomain> servicesEpgList = getServicesByType(context, String.valueOf(ServiceType.CHANNELPACKAGE.ordinal()));

        LongSparseArray<ServiceDomain> serviceMap = new LongSparseArray<>();
        for (int j = 0, sizeList = servicesEpgList.size(); j < sizeList; j++) {
            ServiceDomain serviceDomain = servicesEpgList.get(j);
            serviceMap.put(serviceDomain.service.getId(), serviceDomain);
        }

        return serviceMap;
    }

    public static List<ServiceDomain> getServicesForChannelId(long channelIdInDb, LongSparseArray<ServiceDomain> serviceMap, Context context) {
        ContentResolver cr = context.getContentResolver();

        String sortOrder = "serviceAndChannel.CHANNELL ASC";
        String selection = "CHANNELL = ?";
        List<ServiceDomain> resultService = new ArrayList<>();

        Cursor cursor = cr.query(ServiceChannelContract.buildByUri(),
                ServiceChannelContract.PROJECTION, selection, new String[]{String.valueOf(channelIdInDb)}, sortOrder);
        if (cursor != null) {

            while (cursor.moveToNext()) {
                int serviceCol = cursor.getColumnIndexOrThrow("serviceAndChannel_SERVICE");
                long serviceId = cursor.isNull(serviceCol) ? 0 : cursor.getLong(serviceCol);
                ServiceDomain serviceDomain = serviceMap.get(serviceId);

                if (serviceDomain != null) {
                    resultService.add(serviceDomain);
                }
            }
            cursor.close();
        }

        return resultService;
    }

    /**
     * Inverse mapping: service id to the stored channels it links, ignoring profile access.
     */
    public static Map<Long, List<ChannelDomain>> getAllChannelsForServices(Context context) {
        ContentResolver cr = context.getContentResolver();
        List<ChannelDomain> sListStart = new ArrayList<>();

        Map<Long, List<ChannelDomain>> serviceResult = new HashMap<>();

        List<ChannelDomain> channelList = getChannels(context);

        LongSparseArray<ChannelDomain> channelDomainLongSparseArray = new LongSparseArray<>();
        for (int j = 0, sizeList = channelList.size(); j < sizeList; j++) {
            ChannelDomain channelDomain = channelList.get(j);
            channelDomainLongSparseArray.put(channelDomain.channel.getId(), channelDomain);
        }

        String sortOrder = "serviceAndChannel.CHANNELL ASC";

        Cursor cursor = cr.query(ServiceChannelContract.buildByUri(),
                ServiceChannelContract.PROJECTION, null, null, sortOrder);
        if (cursor != null) {

            while (cursor.moveToNext()) {
                int channelCol = cursor.getColumnIndexOrThrow("serviceAndChannel_CHANNELL");
                int serviceCol = cursor.getColumnIndexOrThrow("serviceAndChannel_SERVICE");

                long channelId = cursor.isNull(channelCol) ? 0 : cursor.getLong(channelCol);
                long serviceId = cursor.isNull(serviceCol) ? 0 : cursor.getLong(serviceCol);
                ChannelDomain channelDomain = channelDomainLongSparseArray.get(channelId);

                if (!serviceResult.containsKey(serviceId)) {
                    sListStart = new ArrayList<>();
                    if (channelDomain != null) {
                        sListStart.add(channelDomain);
                    }
                    serviceResult.put(serviceId, sListStart);
                } else {
                    serviceResult.get(serviceId).add(channelDomain);
                }
            }
            cursor.close();
        }

        return serviceResult;
    }


    /**
     * Returns stored services whose type is among the comma-separated ordinals in types, ordered
     * by _id. Each ordinal is encrypted with the app's Encryptor before binding, so the stored
     * type column is matched against encrypted values; reordering ServiceType constants changes
     * every ordinal bound here.
     */
    public static List<ServiceDomain> getServicesByType(Context context, String types) {
        ContentResolver cr = context.getContentResolver();
        List<String> typesRef = Arrays.asList(types.split(","));
        int typesLength = typesRef.size();

        Encryptor encryptor = BaseApp.getInstance().getEncryptor();
        Cursor cursor = null;

        // The selection must hold one placeholder per type, matching the length of typesIds.
        // Example: "3,5" splits into two strings, each encrypted separately.
        String selection = ContentWorkerServicesUtils.getSelectionForServiceByType(typesLength);
        String[] typesIds = new String[typesLength];
        for (int i = 0; i < typesLength; i++) {
            typesIds[i] = encryptor.encrypt(String.valueOf(typesRef.get(i)));
        }
        List<ServiceDomain> sListStart = new ArrayList<ServiceDomain>();

        cursor = cr.query(ServiceContract.CONTENT_URI, ServiceContract.PROJECTION,
                selection,
                typesIds,
                "service._id ASC");


        if (cursor != null) {
            sListStart = ServiceDomain.getList(cursor);
            cursor.close();
        }

        return sListStart;
    }

    /**
     * Favourites of every login key, newest first.
     */
    public static List<FavoriteDomain> getFavorites(Context context) {
        Cursor cursor = context.getContentResolver().query(
                FavoritesContract.CONTENT_URI, FavoritesContract.PROJECTION,
                null,
                null,
                "time  DESC");

        List<FavoriteDomain> resultList = FavoriteDomain.getList(cursor);
        cursor.close();
        return resultList;
    }

    public static FavoriteDomain getFavoriteDomainByChannelId(Context context, long channelId) {
        return FavoriteDomain.load(context, PreferenceUtils.getKeyLoginForFavourites(), channelId);
    }

    public static Cursor getFavouritesCursor(Context context) {
        // Profile-accessible channels among the favourites of every stored login key; the ids are
        // inlined into the IN clause and the column names are unqualified.
        String selection = "_id in (" + ArrayUtils.listToStringSeparatedByComma(ContentWorkerChannelsUtils.getIdsFromFavouritesList(getFavorites(context))) + ") AND cur_profile_accessory=1";

        return context.getContentResolver().query(
                ChannelContract.buildByUri(),
                ChannelContract.PROJECTION,
                selection,
                null,
                ContentWorkerChannelsUtils.getSortingForChannels());

    }

    public static Cursor getNotificationsCursor(Context context) {
        return NotificationDomain.loadCursor(context.getContentResolver());
    }

    /**
     * Attaches channel logos, then keeps the notifications whose channel is stored and accessible
     * in the current profile; each notification costs one channel lookup.
     */
    public static List<NotificationDomain> getNotifications(Context context) {
        LongSparseArray<String> logoMap = getLogosForChannels(context);
        List<NotificationDomain> allNotificationsList = NotificationDomain.load(context.getContentResolver());

        for (NotificationDomain domain : allNotificationsList) {
            domain.setChannelLogo(logoMap.get(domain.getChannelId()));
        }

        List<NotificationDomain> resultList = new ArrayList<>();

        for (NotificationDomain domain : allNotificationsList) {//check if channel have cur profile accessory
            ChannelDomain channelDomain = ChannelDomain.load(context.getContentResolver(), domain.getChannelId());
            if (channelDomain != null && channelDomain.isCurProfileAccessory()) {
                resultList.add(domain);
            }
        }

        return resultList;
    }

    public static Cursor getRecordsCursor(Context context) {
        return RecordedProgramDomain.loadCursor(context);
    }

    /**
     * Recordings with logos attached; a channel that is not stored gets a null logo from
     * LongSparseArray.get.
     */
    public static List<RecordedProgramDomain> getRecords(Context context) {
        LongSparseArray<String> logoMap = getLogosForChannels(context);
        List<RecordedProgramDomain> resultList = RecordedProgramDomain.load(context);

        for (RecordedProgramDomain domain : resultList) {
            domain.setChannelLogo(logoMap.get(domain.recordedProgram.getChannelId().longValue()));
        }

        return resultList;
    }

    public static List<MessageDomain> getMessages(Context context) {
        List<MessageDomain> allMessages = MessageDomain.loadAllMessages(context.getContentResolver());

        return allMessages;
    }

    /**
     * Channel id to logo, read with the small projection from the base channel URI.
     */
    private static LongSparseArray<String> getLogosForChannels(Context context) {
        LongSparseArray<String> channelLogoMap = new LongSparseArray<>();

        Cursor cursor = context.getContentResolver().query(ChannelContract.CONTENT_URI, ChannelContract.PROJECTION_SMALL, null, null, null);
        List<ChannelDomain> channelList = ChannelDomain.getListForMap(cursor);
        for (ChannelDomain domain : channelList) {
            channelLogoMap.put(domain.channel.getId(), domain.channel.getLogo());
        }

        if (cursor != null) {
            cursor.close();
        }

        return channelLogoMap;
    }

    private static LongSparseArray<ChannelDomain> getChannelsInMap(Context context) {
        LongSparseArray<ChannelDomain> channelMap = new LongSparseArray<>();

        Cursor cursor = context.getContentResolver().query(ChannelContract.CONTENT_URI, ChannelContract.PROJECTION_SMALL, null, null, null);
        List<ChannelDomain> channelList = ChannelDomain.getListForMap(cursor);
        for (ChannelDomain domain : channelList) {
            channelMap.put(domain.channel.getId(), domain);
        }

        if (cursor != null) {
            cursor.close();
        }

        return channelMap;
    }

    /**
     * Searches programs by name on the server, attaches channel name and logo from the stored
     * channels, saves and returns them. Every returned program's channel must be stored locally,
     * since its ChannelDomain is dereferenced without a check; an SdkException from the search
     * returns an empty list.
     */
    public static List<EPGDomain> getEpgsForSearching(Context context, String query) {
        List<EPGDomain> list = new ArrayList<>();
        try {
            LongSparseArray<ChannelDomain> channelMap = getChannelsInMap(context);
            ChannelDAO channelDAO = (ChannelDAO) MetaDataManager.factoryDAO.getChannelDAO();
            List<EPG> resultDomain = channelDAO.searchByName(query);

            list = new ArrayList<>(resultDomain.size());
            List<String> images = new ArrayList<>();

            for (EPG epg : resultDomain) {
                ChannelDomain channelDomain = channelMap.get(epg.getChannelId());
                EPGDomain epgDomain = new EPGDomain(epg, context.getResources());
                String logo = channelDomain.channel.getLogo();
                images.add(logo);
                epgDomain.setChannelLogo(logo);
                epgDomain.setChannelName(channelDomain.channel.getName());

                list.add(epgDomain);
            }

            EPGDomain.save(list, images, context.getContentResolver());
        } catch (SdkException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * First purchase rule for the service and the account's offer whose asset type external id
     * equals asset_id; null when unauthorized, when none matches or on failure.
     */
    public static PurchaseRule getPurchaseRule(Context context, long serviceId, int asset_id) {
        ServiceAccountDAO accDAO = (ServiceAccountDAO) MetaDataManager.factoryDAO.getServiceAccountDAO();
        ContentDAO cDAO = (ContentDAO) MetaDataManager.factoryDAO.getContentDAO();

        try {
            if (!ContentWorkerMain.autorize(context)) {
                return null;
            }

            List<PurchaseRule> purchaseChances = cDAO.getPurchaseRules(serviceId, accDAO.getServiceAccount().getProductOfferId());
            for (PurchaseRule p : purchaseChances) {
                if (p.getAssetTypeExternalId().intValue() == asset_id) {
                    return p;
                }
            }

        } catch (SdkException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Fetches descriptions for all ids but returns only the one for the first id: ids [5, 8] give
     * the description of 5. Null when unauthorized, on failure, when ids is empty or when the
     * first id has no description.
     */
    public static String getDescription(Context context, List<Long> ids) {
        List<String> bufferSet = new ArrayList<>();
        IContentDAO contentSdk = MetaDataManager.factoryDAO.getContentDAO();

        Map<Long, String> map = new HashMap<>();
        try {
            if (!ContentWorkerMain.autorize(context)) {
                return null;
            }
            map.putAll(contentSdk.getMoviesDescription(ids));

            for (int i = 0; i < ids.size(); i++) {
                bufferSet.add(map.get(ids.get(i)));
            }

            if (!bufferSet.isEmpty()) {
                return bufferSet.get(0);
            }

        } catch (SdkException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Null stands for both missing authorization and a failed request, here and in the EST variant
     * below.
     */
    public static List<PurchasedContent> getPurchaisedContentByAcc(Context context) {
        try {
            if (!ContentWorkerMain.autorize(context)) {
                return null;
            }

            ContentDAO cDAO = (ContentDAO) MetaDataManager.factoryDAO.getContentDAO();
            return cDAO.getPurchasedMoviesByAcc();
        } catch (SdkException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<PurchasedContent> getPurchaisedEstContentByAcc(Context context) {
        try {
            if (!ContentWorkerMain.autorize(context)) {
                return null;
            }

            ContentDAO cDAO = (ContentDAO) MetaDataManager.factoryDAO.getContentDAO();
            return cDAO.getEstPurchasedMoviesByAcc();
        } catch (SdkException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Cursor getPurchasedMoviesCursor(Context context) {

        Cursor cursor = null;

        // The united catalogue stores no purchase flag: the server's purchases name the titles.
        if (CheckCatalogUtil.isUCCatalog()) {
            // One placeholder per purchase id, so 3 purchases give "_id IN (?,?,?)"; the purchase
            // list is fetched from the server on every call.
            List<String> ids = new ArrayList<>();
            for (PurchaseAvailable purchase : loadPurchasedAvailable()) {
                ids.add(String.valueOf(purchase.getId()));
            }
            return context.getContentResolver().query(MetaContentContract.CONTENT_URI, null,
                    MetaContentContract.Qualified._ID + " IN (" + TextUtils.join(",", Collections.nCopies(ids.size(), "?")) + ")",
                    ids.toArray(new String[0]), null);
        }

        // Outside UC mode, purchase state is read from the stored movie flag.
        cursor = context.getContentResolver().query(
                MovieContract.CONTENT_URI,
                null,
                "movie.purchased=1",
                null,
                null);

        return cursor;
    }

    /**
     * Count of an open cursor, which is closed afterwards even if getCount throws; null or already
     * closed cursors count as 0.
     */
    public static int getCountAndClose(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                return cursor.getCount();
            } finally {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * The payload's second ";"-separated field is the service id: "x;42" gives 42. Fewer than two
     * fields throw ArrayIndexOutOfBoundsException and a non-numeric field throws
     * NumberFormatException.
     */
    public static void subscribeServise(SubscribeServiceWebAction sws) {
        int serviceId = Integer.parseInt(sws.payload.split(";")[1]);
        subscribeService(sws, serviceId);
    }

    /**
     * Passes the action's subscribe flag, day count and action with 0 as the fourth argument; a
     * failure is only printed, so the caller is not told.
     */
    public static void subscribeService(SubscribeServiceWebAction sws, int chanceId) {
        ServiceAccountDAO accDAO = (ServiceAccountDAO) MetaDataManager.factoryDAO.getServiceAccountDAO();

        try {
            accDAO.subscribe(chanceId, sws.isSubscribe, sws.daysCount, 0, sws.action);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the loaders, this lets SdkException reach the caller; the request time and the
     * elapsed milliseconds are logged around the call.
     */
    public static DRMToken loadDRMToken(Context context, String productId, String assertId, Long effectiveDate, String abortOutputToken, String language) throws SdkException {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss, SSS");

        long curTimeStart = System.currentTimeMillis();
        Log.d("ControlPlayerData", "Запросили токен: " + formatter.format(curTimeStart) + " ms");

        DRMToken drmToken = MetaDataManager.factoryDAO.getDRMDAO().getToken(productId, assertId, effectiveDate, abortOutputToken, language);

        long curTimeEnd = System.currentTimeMillis();
        Log.d("ControlPlayerData", "Получили токен: " + (curTimeEnd - curTimeStart) + " ms");

        return drmToken;
    }

    /**
     * DRM parameter dictionary, with SdkException passed on to the caller.
     */
    public static List<tv.caldalin.android.sdk.sdp5.objects.Dictionary> getDRMParams() throws SdkException {
        DictionaryDAO dictionaryDAO = (DictionaryDAO) MetaDataManager.factoryDAO.getDictionaryDAO();
        List<tv.caldalin.android.sdk.sdp5.objects.Dictionary> drmList = dictionaryDAO.getDrms();
        return drmList;
    }

}
