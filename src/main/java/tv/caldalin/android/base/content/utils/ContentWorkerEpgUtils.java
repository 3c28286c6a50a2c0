/*
 * Classifies EPG entries against the app clock from DateInApp as airing now, ended or upcoming,
 * starts the EPG update service and prunes archive EPG lists. getStatusEpg combines isNowEpg and
 * isEpgEnd, so their strict comparisons set the boundaries of every status.
 */
package tv.caldalin.android.base.content.utils;

import android.content.Context;
import android.content.Intent;

import androidx.collection.LongSparseArray;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.services.UpdateEpgsInTimeService;
import tv.caldalin.android.base.utils.DateInApp;
import tv.caldalin.android.sdk.sdp.objects.EPG;

public class ContentWorkerEpgUtils {


    /**
     * getStatusEpg returns only codes 0 to 2. The two TODAY codes reuse the values 1 and 2, so by
     * value they can't be told apart from EPG_NEXT and EPG_END.
     */
    public static final int EPG_NOW = 0;
    public static final int EPG_NEXT = 1;
    public static final int EPG_END = 2;
    public static final int EPG_NOW_FOR_SUBJECT_WITHOUT_DESCRIPTION = 3;
    public static final int EPG_NOW_FOR_ALL_CHANNELS_WITHOUT_DESCRIPTION = 4;
    public static final int EPG_DAY_WITHOUT_DESCRIPTION = 5;
    public static final int EPG_DAY_FOR_ONE_CHANNEL_WITHOUT_DESCRIPTION = 6;
    public static final int EPG_EARLIER = 7;
    public static final int EPG_TODAY_FOR_ONE_CHANNEL_AND_DESCRIPTION = 1;
    public static final int EPG_TODAY_FOR_ONE_CHANNEL_WITH_ONLY_NOW_DESCRIPTION = 2;
    /**
     * Bounds for the last and the first second of a day.
     */
    public static final int DATE_MAX_HOURS = 23;
    public static final int DATE_MAX_MINUTES = 59;
    public static final int DATE_MAX_SECONDS = 59;
    public static final int DATE_MIN_HOURS = 0;
    public static final int DATE_MIN_MINUTES = 0;
    public static final int DATE_MIN_SECONDS = 0;

    /**
     * retuns true - if EPG now channel on date
     */
    public static boolean isNowEpg(EPGDomain epgDomain) {

        long dateCurrent = DateInApp.getInst().getNewDateLong();
        // Both bounds are strict, so a program that starts or ends exactly at the current
        // millisecond is not counted as now.
        if (epgDomain != null && epgDomain.epg.getStartDate().getTime() < dateCurrent && epgDomain.epg.getEndDate().getTime() > dateCurrent) {
            return true;
        }
        return false;
    }

    /**
     * retuns true - if EPG end channel on date
     */
    public static boolean isEpgEnd(EPGDomain epgDomain) {

        long dateCurrent = DateInApp.getInst().getNewDateLong();
        // Example: a program ending at 10:00 counts as ended at 10:00:00.001, but at exactly 10:00
        // it is neither now nor ended, so getStatusEpg reports EPG_NEXT.
        if (epgDomain != null && epgDomain.epg.getEndDate().getTime() < dateCurrent) {
            return true;
        }
        return false;
    }

    /**
     * method return now EPG
     */
    public static EPGDomain getNowEpg(List<EPGDomain> epgDomains) {
        // Reads DateInApp, like isNowEpg and isEpgEnd. Returns null
        // when nothing is airing now.
        long dateCurrentMills = DateInApp.getInst().getNewDateLong();

        for (EPGDomain epgNow : epgDomains) {
            if (epgNow.epg.getStartDate().getTime() < dateCurrentMills && dateCurrentMills < epgNow.epg.getEndDate().getTime()) {
                return epgNow;
            }
        }
        return null;
    }

    /**
     * retuns status current epg Domain
     */
    public static int getStatusEpg(EPGDomain epgDomain) {
        // A null domain fails both checks and is reported as EPG_NEXT.
        if (isNowEpg(epgDomain)) {
            return EPG_NOW;
        } else if (isEpgEnd(epgDomain)) {
            return EPG_END;
        }
        return EPG_NEXT;
    }

    /**
     * starts the service that updates EPGs in time
     */
    public static void startUpdateEpgInTimeService(Context context) {
        Intent servIntent = new Intent(context, UpdateEpgsInTimeService.class);
        // Every start from here passes extra_reload as false to the service.
        servIntent.putExtra("extra_reload", false);
        context.startService(servIntent);
    }

    /**
     * Filtering EPG are older than the last date deep access store archive
     */
    public static void filteringByLastEnableDayByChannel(List<EPG> filteredEpgs, LongSparseArray<ChannelDomain> mapChannels) {
        Iterator<EPG> iter = filteredEpgs.iterator();
        while (iter.hasNext()) {
            // Reset for each entry, so a channel missing from the map gets zero hours of archive
            // depth.
            int durationStore = 0;
            EPG epg = iter.next();
            ChannelDomain channel = mapChannels.get(epg.getChannelId());
            if (channel != null) durationStore = channel.getDuration();
            // The cutoff uses the device clock, not DateInApp. Example: a duration of 72 with now
            // at day 10, 12:00 gives a cutoff of day 7, 12:00, and any entry starting before that
            // is dropped.
            long lastEnableDay = new DateTime(System.currentTimeMillis()).minusHours(durationStore)
                    .getMillis();
            // An entry is kept only when it starts at or after the cutoff and its channel is in
            // the map, has ottDvr equal to 1 and is accessible in the current profile. The list is
            // changed in place through the iterator.
            if (lastEnableDay > epg.getStartDate().getTime()) {
                iter.remove();

            } else if (channel == null) {
                iter.remove();

            } else if (channel.channel.getOttDvr() != 1) {
                iter.remove();

            } else if (!channel.isCurProfileAccessory()) {// проверка на доступность в текущем профиле
                iter.remove();

            }
        }
    }
}
