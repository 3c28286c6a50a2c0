/*
 * Selection helpers for movie and serial catalogues: choosing a period for a date, genre id
 * lookups, finding which abonement covers a package, and building the "all" genre items whose id
 * isAllSerialsInArray recognises.
 */
package tv.caldalin.android.base.content.utils;

import android.content.Context;

import java.util.List;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.model.GenreItem;
import tv.caldalin.android.base.model.SerialGenreItem;
import tv.caldalin.android.sdk.sdp.objects.Period;

public class ContentWorkerMoviesUtils {


    // returns the period nearest to the given date
    public static Period getNearestPeriod(List<Period> periodsList, long date) {
        // Null or empty input yields null, and a single period is returned without checking the
        // date.
        if (periodsList == null || periodsList.size() <= 0) {
            return null;
        } else if (periodsList.size() == 1) {
            return periodsList.get(0);
        }
        Period nearestPeriod = null;
        for (Period period : periodsList) {
            // A later-starting period replaces the current pick only while date is still before
            // the pick's end. Example: with [1-5] picked and [4-9] next, date 3 gives 4 > 1 and 3
            // < 5, so [4-9] is chosen.
            if (nearestPeriod == null || (period.getStartDate().getTime() > nearestPeriod.getStartDate().getTime() && date
                    < nearestPeriod.getEndDate().getTime())) {
                nearestPeriod = period;
            }
        }
        return nearestPeriod;
    }

    public static boolean containsInFilmGenres(Long[] genres, long id) {
        for (Long genre : genres) {
            if (id == genre) {
                return true;
            }
        }
        return false;
    }

    public static long isPurchasedFromAbonement(List<ServiceDomain> myServiceList,
                                                List<Long> packagesIds) {

        // Package ids are tried in list order. The first one that matches an abonement-sourced
        // service returns that service's abonement id, and -1 means none matched.
        for (Long packageId : packagesIds) {
            for (ServiceDomain domain : myServiceList) {
                if (domain.service.getId().equals(packageId) && domain.isFromAbonement())
                    return domain.getAbonementId();
            }
        }
        return -1;
    }


    // the "all" item uses Integer.MAX_VALUE as its id
    public static GenreItem getAllGenresItem(Context ctx) {
        GenreItem itemAll = new GenreItem();
        itemAll.setId(2147483647L);
        itemAll.setName(ctx.getString(R.string.title_category_default));
        itemAll.setExternalId(ctx.getString(R.string.title_category_default));
        itemAll.setSelected(true);
        return itemAll;
    }

    public static SerialGenreItem getSerialAllGenresItem(Context ctx) {
        SerialGenreItem itemAll = new SerialGenreItem();
        itemAll.setId(2147483647L);
        itemAll.setName(ctx.getString(R.string.title_category_default));
        itemAll.setDescription(ctx.getString(R.string.title_category_default));
        itemAll.setSortOrder(0);
        itemAll.setSelected(true);
        return itemAll;
    }

    /**
     * Detects the id set by getSerialAllGenresItem, meaning the "all" entry is among the filtered
     * ids.
     */
    public static boolean isAllSerialsInArray(long[] serialsFilteredIds) {
        for (int counter=0;counter < serialsFilteredIds.length; counter++)
            if (serialsFilteredIds[counter] == 2147483647L)
                return true;
        return false;
    }
}
