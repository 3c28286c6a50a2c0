/*
 * Loads one channel's program guide for a date and attaches each program's recording and
 * notification. CommonEpgLoader fetches the guide. When the lastEnableDay flag is set, programs
 * starting before the current hour on the requested date are removed first. Each remaining entry
 * then gets its RecordedProgramDomain and NotificationDomain, looked up by epg id. A null or empty
 * guide is returned unchanged.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.NotificationDomain;
import tv.caldalin.android.base.db.domen.RecordedProgramDomain;
import tv.caldalin.android.base.loaders.CommonEpgLoader;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;

public class EpgsLoader extends BaseAsyncTaskLoader<List<EPGDomain>>
{
    private long mIdChannel;
    private Date mDateEpg;
    private boolean mLastEnableDay;

    public EpgsLoader (Context context, long idChannel, Date activeDate, boolean lastEnableDay)
    {
        super (context);
        mIdChannel = idChannel;
        mDateEpg = activeDate;
        mLastEnableDay = lastEnableDay;
    }

    @Override
    public List<EPGDomain> loadInBackgroundCustom () throws Exception
    {
        return loadRecordsAndNotifications (new CommonEpgLoader (mContext, 1, mIdChannel, "", 0L, mDateEpg, false, true)
            .loadEpg ());
    }

    private List<EPGDomain> loadRecordsAndNotifications (List<EPGDomain> epgs)
    {
        if (epgs != null && epgs.size () > 0)
        {
            // Filtering runs before the lookups, so no queries are spent on removed programs.
            if (mLastEnableDay)
            {
                filteringByLastEnableDay (epgs);
            }

            for (EPGDomain epg : epgs)
            {
                epg.record = RecordedProgramDomain.loadByEpgId (mContext, epg.epg.getId ());
                epg.notification = NotificationDomain.loadByEpgId (mContext, epg.epg.getId ());
            }
        }

        return epgs;
    }

    private void filteringByLastEnableDay (List<EPGDomain> epgs)
    {
        // The cutoff is the requested day's midnight plus the current hour, ignoring minutes. With
        // the clock at 14:37, the cutoff is 14:00 on the requested day: a program starting at
        // 13:59 is removed and one starting at 14:00 is kept. Both values use the default time
        // zone.
        final DateTime now = new DateTime (System.currentTimeMillis ());
        final DateTime todayTimeStart = new DateTime (mDateEpg).withTimeAtStartOfDay ().plusHours (now.getHourOfDay ());
        Iterator<EPGDomain> iterator = epgs.iterator ();
        while (iterator.hasNext ())
        {
            EPGDomain epg = iterator.next ();

            if (todayTimeStart.getMillis () > epg.epg.getStartDate ().getTime ())
            {                                                     //если время начала раньше текущего времени
                // Removes through the iterator to avoid ConcurrentModificationException; the list
                // passed in must support removal.
                iterator.remove ();
            }
        }
    }
}
