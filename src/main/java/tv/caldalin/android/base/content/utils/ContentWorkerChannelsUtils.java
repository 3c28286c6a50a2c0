/*
 * Builds per-service maps of recordable, pausable and time-shift channels from the channel DAO,
 * with a key only for services whose isAvailable() is true. It then answers access questions for
 * one channel id against those maps. The checkIs...ByServices methods walk a map's keys and return
 * a denial as soon as a visited service is not accessible by lock while the account state is
 * BLOCKED; otherwise they hand off to a linear id search over that service's channel list. The
 * class also holds helpers for favourite ids, channel sort order, record access flags, category
 * names from the content provider and chunking of channel arrays. The sort order follows a
 * preference that ContentWorkerProfileUtils writes.
 */
package tv.caldalin.android.base.content.utils;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.ChannelSubjectDomain;
import tv.caldalin.android.base.db.domen.FavoriteDomain;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.db.provider.ChannelSubjectContract;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.NPVRChannel;
import tv.caldalin.android.sdk.sdp.objects.PauseLiveChannel;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;
import tv.caldalin.android.sdk.sdp.objects.TSTVChannel;

/**
 * All members are static, so the class keeps no state of its own, and each map it builds is a new
 * HashMap handed to the caller.
 */
public class ContentWorkerChannelsUtils {


    /**
     * create map with record channels for each service
     */
    public static Map<ServiceDomain, List<NPVRChannel>> getServiceDomainsNPVRChannelsMap(List<ServiceDomain> serviceDomains) throws SdkException {
        // Services that are not available get no key at all, so later checks see them as absent
        // rather than as having an empty channel list.
        Map<ServiceDomain, List<NPVRChannel>> serviceDomainsNPVRChannelsMap = new HashMap<>();
        for (int i = 0; i < serviceDomains.size(); i++) {
            ServiceDomain serviceDomain = serviceDomains.get(i);
            if (serviceDomain.isAvailable()) {
                // One DAO query runs per available service; an SdkException from any query leaves
                // the method, and no partial map is returned.
                serviceDomainsNPVRChannelsMap.put(serviceDomain, MetaDataManager.factoryDAO.getChannelDAO().getNPVRChannels(serviceDomain.service.getId()));
            }

        }

        return serviceDomainsNPVRChannelsMap;

    }


    /**
     * create map with pause channels for each service
     */
    public static Map<ServiceDomain, List<PauseLiveChannel>> getServiceDomainsPauseChannelsMap(List<ServiceDomain> serviceDomains) throws SdkException {
        Map<ServiceDomain, List<PauseLiveChannel>> serviceDomainsPauseChannelsMap = new HashMap<>();
        for (int i = 0; i < serviceDomains.size(); i++) {
            ServiceDomain serviceDomain = serviceDomains.get(i);
            if (serviceDomain.isAvailable()) {
                // Same filtering and per-service query as the record map, but for pause-live
                // channels.
                serviceDomainsPauseChannelsMap.put(serviceDomain, MetaDataManager.factoryDAO.getChannelDAO().getPauseLiveChannels(serviceDomain.service.getId()));
            }
        }
        return serviceDomainsPauseChannelsMap;
    }

    /**
     * create map with tstv channels for each service
     */
    public static Map<ServiceDomain, List<TSTVChannel>> getServiceDomainsTstvChannelsMap(List<ServiceDomain> serviceDomains) throws SdkException {
        Map<ServiceDomain, List<TSTVChannel>> serviceDomainsTstvChannelsMap = new HashMap<>();

        for (int i = 0; i < serviceDomains.size(); i++) {
            ServiceDomain serviceDomain = serviceDomains.get(i);
            if (serviceDomain.isAvailable()) {
                // Same pattern again, for time-shift channels, whose entries later supply the
                // archive duration.
                serviceDomainsTstvChannelsMap.put(serviceDomain, MetaDataManager.factoryDAO.getChannelDAO().getTstvChannels(serviceDomain.service.getId()));
            }
        }
        return serviceDomainsTstvChannelsMap;
    }


    /**
     * check for access to the channel for the current profile
     */
    public static boolean isAccessInProfile(long idChannel, List<Long> listChannelsHiddenInProfile) {
        // Linear scan: an empty hidden list grants access to every id.
        for (Long idHiddenChannel : listChannelsHiddenInProfile) {
            // The Long is unboxed, so the match is by value, not by reference.
            if (idChannel == idHiddenChannel) {
                return false;
            }
        }
        return true;
    }

    /**
     * check for access a record from any service with access to these channels
     */
    public static boolean checkIsRecordAccessByServices(long idChannel,
                                                        Map<ServiceDomain, List<NPVRChannel>> serviceDomainsListMap, ServiceAccountState stateService) {

        // The result depends on key-set iteration order: a service whose list holds the id returns
        // true if it is reached before a service that is not accessible by lock under a BLOCKED
        // state. When stateService is not BLOCKED the first test never fires and only list
        // membership counts.
        for (ServiceDomain serviceDomain : serviceDomainsListMap.keySet()) {
            if (!serviceDomain.service.isAccessByLock() && stateService == ServiceAccountState.BLOCKED) {
                return false;
            }
            if (checkIsRecordAccessByChannels(idChannel,
                    serviceDomainsListMap.get(serviceDomain))) {
                return true;
            }
        }
        // Reached when the map is empty or no service's list holds the id.
        return false;
    }

    /**
     * check for access to a record in this list of channels for at least one of these channels
     */
    private static boolean checkIsRecordAccessByChannels(long idChannel, List<NPVRChannel> listNRPVChannels) {
        // Matches on the SDK channel id; the first hit returns, so duplicate entries change
        // nothing.
        for (NPVRChannel channel : listNRPVChannels) {
            if (idChannel == channel.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * check for access to Pause by any service with access to these channels
     */
    public static boolean checkIsPauseAccessByServices(long idChannel,
                                                       Map<ServiceDomain, List<PauseLiveChannel>> serviceDomainsListMap, ServiceAccountState stateService) {

        // Same rules as the record check: the BLOCKED test is applied to each visited service
        // before its pause list is searched.
        for (ServiceDomain serviceDomain : serviceDomainsListMap.keySet()) {
            if (!serviceDomain.service.isAccessByLock() && stateService == ServiceAccountState.BLOCKED) {
                return false;
            }
            if (checkIsPauseAccessByChannels(idChannel,
                    serviceDomainsListMap.get(serviceDomain))) {
                return true;
            }
        }
        return false;
    }


    /**
     * check for access to pause for this list of channels
     */
    public static boolean checkIsPauseAccessByChannels(long idChannel, List<PauseLiveChannel> listPauseLiveChannels) {
        for (PauseLiveChannel channel : listPauseLiveChannels) {
            if (idChannel == channel.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * set flag isAccessToPrevious if some service for current profile access channel(idChannel) in its tstv store
     */
    public static ChannelDomain checkIsPreviousAccessByServices(ChannelDomain channelDomain,
                                                                Map<ServiceDomain, List<TSTVChannel>> serviceDomainsTstvListMap,
                                                                ServiceAccountState stateService) {

        // The same ChannelDomain instance is changed and returned throughout, so the caller's
        // object carries the result as well.
        ChannelDomain channel = channelDomain;
        for (ServiceDomain serviceDomain : serviceDomainsTstvListMap.keySet()) {
            if (!serviceDomain.service.isAccessByLock() && stateService == ServiceAccountState.BLOCKED) {
                // Zero duration together with no previous access marks the archive as closed while
                // the account is blocked.
                channel.setDuration(0);
                channel.setAccessPrevious(false);
                return channel;
            }
            // Each matching service overwrites the duration, so if several services list the
            // channel, the last one visited sets it. The access flag stays true once set, and
            // fields the domain already held before the call are not reset.
            channel = checkIsPrevAccessByChannels(channel,
                    serviceDomainsTstvListMap.get(serviceDomain));
        }
        return channel;
    }

    /**
     * check for access to a old in any service with access to these channel
     */
    public static boolean checkIsPreviousAccessByServices(long idChannel,
                                                          Map<ServiceDomain, List<TSTVChannel>> serviceDomainsListMap) {

        // Values are copied into a list for indexed access. Unlike the ChannelDomain overload,
        // this one ignores the keys and makes no BLOCKED check.
        List<List<TSTVChannel>> channels = new ArrayList<>(serviceDomainsListMap.values());
        for (int i = 0; i < channels.size(); i++) {
            if (checkIsPrevAccessByChannels(idChannel, channels.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * set flag isAccessPrevious if in this list of channels there is access for at least one
     */
    private static ChannelDomain checkIsPrevAccessByChannels(ChannelDomain channelDomain, List<TSTVChannel> listTSTVChannels) {

        // Only the first matching TSTV entry supplies the duration; without a match the domain
        // comes back unchanged.
        long idChannel = channelDomain.channel.getId();
        for (TSTVChannel tstvChannel : listTSTVChannels) {
            if (idChannel == tstvChannel.getId()) {
                channelDomain.setAccessPrevious(true);
                channelDomain.setDuration(tstvChannel.getDuration());
                return channelDomain;
            }
        }
        return channelDomain;
    }

    /**
     * check for access to a old in this list of channels for at least one of these channels
     */
    private static boolean checkIsPrevAccessByChannels(long idChannel, List<TSTVChannel> listTSTVChannels) {
        for (TSTVChannel channel : listTSTVChannels) {
            if (idChannel == channel.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * method translate list to favourite channels to array
     */
    public static long[] getIdsFromFavouritesList(List<FavoriteDomain> listFavourites) {
        // Array order follows list order; an empty list gives an empty array.
        long[] idsChannelsFavourite = new long[listFavourites.size()];

        for (int i = 0; i < listFavourites.size(); i++) {
            idsChannelsFavourite[i] = listFavourites.get(i).getChannelId();
        }
        return idsChannelsFavourite;
    }


    /**
     * @return sorting order for channels
     */
    public static String getSortingForChannels() {
        // The result is an SQL ORDER BY clause qualified with the channel table name. The default
        // orders by channel number. When ContentWorkerProfileUtils.getDefaultSortingFromProfile
        // last found a non-empty profile sort order, it stored true under this key, and the order
        // switches to sort_field.
        String orderChannelsByNumber = "channel.num ASC";

        boolean defaultSortingIsMissing = PreferenceUtils.getBoolean("key_default_channels_sorting_is_missing", false);
        if (defaultSortingIsMissing) {
            orderChannelsByNumber = "channel.sort_field ASC";
        }

        return orderChannelsByNumber;
    }

    /**
     * Recording is offered only when all three hold: the channel has a non-empty nPVR channel id,
     * its ottDvr flag equals 1 (null counts as off), and the record flag on the domain is set.
     */
    public static boolean isRecordAccessed(ChannelDomain channelDomain) {
        boolean isNPVRAccessed = !TextUtils.isEmpty(channelDomain.channel.getnPVRChannelID());
        boolean isModuleNPVRAccessed = channelDomain.channel.getOttDvr() != null &&
                channelDomain.channel.getOttDvr() == 1;

        boolean isServiceNPVRAccessed = channelDomain.isAccessRecord();
        return (isNPVRAccessed && isModuleNPVRAccessed && isServiceNPVRAccessed);
    }

    /**
     * Loads every channel subject sorted by name and searches them in memory for subjectId,
     * returning the first match's name. With no match or a null list it returns the empty_str
     * resource. The finally block closes the cursor even when a match returns early.
     */
    public static String getCategoryNameFromDB(Context cxt, long subjectId) {
        Cursor cursor = cxt.getContentResolver().query(ChannelSubjectContract.CONTENT_URI,
                ChannelSubjectContract.PROJECTION, null, null, "channel_subject.name ASC");
        try {
            List<ChannelSubjectDomain> itemsList = ChannelSubjectDomain.getList(cursor);
            if (itemsList != null) {
                for (ChannelSubjectDomain categoryDomain : itemsList) {
                    if (categoryDomain.subject.getId() == subjectId) {
                        return categoryDomain.subject.getName();
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cxt.getString(R.string.empty_str);
    }

    /**
     * Splits source into rows of chunkSize. Example: 7 items with chunkSize 3 gives ceil(7/3) = 3
     * rows, holding items 0-2, items 3-5, and item 6 followed by two nulls, since
     * Arrays.copyOfRange pads indices past the end with null. The inner arrays allocated here are
     * replaced by those copies.
     */
    public static ChannelDomain[][] divideArray(ChannelDomain[] source, int chunkSize) {

        // setup dimensions
        int rows = (int) Math.ceil((double)source.length / (double)chunkSize);
        int cols = chunkSize;

        ChannelDomain[][] result = new ChannelDomain[rows][cols];
        int startIndex = 0;
        int endIndex = startIndex + chunkSize;

        for(int i=0;i<result.length;i++){
            result[i] = Arrays.copyOfRange(source, startIndex, endIndex);
            startIndex = endIndex;
            endIndex = startIndex + chunkSize;
        }

        return result;
    }

}
