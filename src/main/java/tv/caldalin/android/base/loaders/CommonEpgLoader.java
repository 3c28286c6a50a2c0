/*
 * Reads a channel's program-guide rows through ContentWorker.getEpgCursor, with loaderId choosing
 * the query, and converts them to EPGDomain objects. When the description flag is set, modes 1 and
 * 2 also fill in missing descriptions through CommonDescriptionLoader. Mode 1 does this for the
 * whole list, and mode 2 only for the program running at the given date. Modes 4 to 7 only convert
 * rows. Null is returned for any other loaderId, for a null or empty cursor, or after any
 * exception, and a cursor that was obtained is closed in finally.
 */
package tv.caldalin.android.base.loaders;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.EPGDomain;

public class CommonEpgLoader {

    private Context mContext;
    private final int loaderId;
    private final long channelId;
    private final String channelLogo;
    private final Date date;
    /**
     * When true, programs without a description trigger a server fetch in modes 1 and 2.
     */
    private final boolean description;
    private final long subjectId;
    private boolean reload;

    public CommonEpgLoader(Context context, int loaderId, long channelId, String channelLogo, long subjectId, Date date, boolean reload, boolean description) {
        mContext = context;
        this.loaderId = loaderId;
        this.date = date;
        this.description = description;
        this.channelId = channelId;
        this.channelLogo = channelLogo;
        this.subjectId = subjectId;
        this.reload = reload;
    }

    public List<EPGDomain> loadEpg() {
        Cursor cursor = null;
        List<EPGDomain> epgs = null;

        try {

            switch (loaderId) {
                case 1:
                    cursor = ContentWorker.getEpgCursor(mContext, 1, channelId, channelLogo, subjectId, date, reload);
                    if(cursor != null && cursor.getCount() > 0) {
                        epgs = EPGDomain.getList(cursor);

                        List<Long> ids = new ArrayList<>();
                        List<String> names = new ArrayList<>();
                        // Set when at least one program lacks a description; the ids of the whole
                        // list are then sent, including programs that already have one.
                        boolean isDescription = false;
                        for(int i = 0; i < epgs.size(); i++) {
                            ids.add(epgs.get(i).epg.getId());
                            names.add(epgs.get(i).epg.getName());
                            if(epgs.get(i).epg.getDescription() == null) {
                                isDescription = true;
                            }
                        }

                        if(isDescription && description) {
                            List<String> descriptions = new CommonDescriptionLoader(mContext).loadDescription(CommonDescriptionLoader.DESCRIPTION_EPG, ids, names);
                            // The loop stops at the shorter of the two lists and is skipped when
                            // loadDescription returned null. Covered programs get the fetched
                            // value, which is null for an id the server did not answer.
                            for(int i = 0; descriptions != null && i < epgs.size() && i < descriptions.size(); i++) {
                                epgs.get(i).epg.setDescription(descriptions.get(i));
                            }
                        }
                    }
                    break;
                case 2:
                    cursor = ContentWorker.getEpgCursor(mContext, 2, channelId, channelLogo, subjectId, date, reload);
                    if (cursor != null && cursor.getCount() > 0) {
                        epgs = EPGDomain.getList(cursor);

                        boolean isDescription = false;
                        List<Long> ids = new ArrayList<>();
                        List<String> names = new ArrayList<>();

                        // only the first program running at the given date is considered
                        long currentDate = date.getTime();
                        // A null date already throws at date.getTime() above, and the catch then
                        // returns null for the whole load.
                        for (int i1 = 0; i1 < epgs.size(); i1++) {
                            // The start bound is inclusive and the end bound strict. With a program
                            // from 10:00 to 11:00, a date of 10:00 matches but exactly 11:00 does not.
                            if (epgs.get(i1).epg.getStartDate().getTime() <= currentDate && epgs.get(i1).epg.getEndDate().getTime() > currentDate) {
                                ids.add(epgs.get(i1).epg.getId());
                                names.add(epgs.get(i1).epg.getName());
                                if (epgs.get(i1).epg.getDescription() == null) {
                                    isDescription = true;
                                }
                                // After the break, ids holds at most one id; if no program covers
                                // the date, ids stays empty and isDescription stays false, so no
                                // fetch happens.
                                break;
                            }
                        }

                        if (isDescription && description) {
                            List<String> descriptions = new CommonDescriptionLoader(mContext).loadDescription(CommonDescriptionLoader.DESCRIPTION_EPG, ids, names);
                            // ids.get(0) is reachable only when isDescription is true, which
                            // requires an id to have been added; every entry with that id gets the
                            // first fetched description.
                            for (int i = 0; descriptions != null && i < epgs.size() && descriptions.size() > 0; i++) {
                                if (epgs.get(i).epg.getId().equals(ids.get(0)))
                                    epgs.get(i).epg.setDescription(descriptions.get(0));
                            }
                        }
                    }
                    break;
                // Modes 4 to 7 differ only in the mode passed to getEpgCursor, and none of them
                // fetches descriptions.
                case 4:
                    cursor = ContentWorker.getEpgCursor(mContext, 4, channelId, channelLogo, subjectId, date, reload);
                    if (cursor != null && cursor.getCount() > 0) {
                        epgs = EPGDomain.getList(cursor);
                    }
                    break;
                case 5:
                    cursor = ContentWorker.getEpgCursor(mContext, 5, channelId, channelLogo, subjectId, date, reload);
                    if (cursor != null && cursor.getCount() > 0) {
                        epgs = EPGDomain.getList(cursor);
                    }
                    break;
                case 6:
                    cursor = ContentWorker.getEpgCursor(mContext, 6, channelId, channelLogo, subjectId, date, reload);
                    if (cursor != null && cursor.getCount() > 0) {
                        epgs = EPGDomain.getList(cursor);
                    }
                    break;
                case 7:
                    cursor = ContentWorker.getEpgCursor(mContext, 7, channelId, channelLogo, subjectId, date, reload);
                    if (cursor != null && cursor.getCount() > 0) {
                        epgs = EPGDomain.getList(cursor);
                    }
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
            // An exception thrown after epgs was built, for example while handling descriptions,
            // still discards the list.
            epgs = null;
        }finally {
            if(cursor != null)
                cursor.close();
        }

        return epgs;
    }
}
