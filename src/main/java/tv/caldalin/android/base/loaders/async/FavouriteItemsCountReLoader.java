/*
 * Recomputes the count shown for each favourites category and stores it on the EFavoriteItem
 * constants instead of returning data, so the loader result is always null. Channels, purchased
 * movies and notifications are counted from cursors through getCountAndClose. Records are counted
 * only when their channel is accessible to the current profile.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.RecordedProgramDomain;
import tv.caldalin.android.base.enums.EFavoriteItem;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;

public class FavouriteItemsCountReLoader extends BaseAsyncTaskLoader<Void>
{
    public FavouriteItemsCountReLoader (Context context)
    {
        super (context);
    }

    @Override
    public Void loadInBackgroundCustom () throws Exception
    {
        EFavoriteItem.CHANNELS.setCount (ContentWorker.getCountAndClose (ContentWorker.getFavouritesCursor (mContext)));
        EFavoriteItem.PAYS.setCount (ContentWorker.getCountAndClose (ContentWorker.getPurchasedMoviesCursor (mContext)));
        EFavoriteItem.NOTIFICATIONS
            .setCount (ContentWorker.getCountAndClose (ContentWorker.getNotificationsCursor (mContext)));
        EFavoriteItem.RECORDS.setCount (getAvailableRecordsCount (ContentWorker.getRecords (mContext)));
        return null;
    }

    /**
     * Loads one channel per record, so the cost grows with the number of records.
     */
    private int getAvailableRecordsCount (List<RecordedProgramDomain> programs)
    {
        int count = 0;

        for (RecordedProgramDomain record : programs)
        {
            if (getChannelAccessory (record.recordedProgram.getChannelId ()))
            {
                count++;
            }
        }
        return count;
    }

    private boolean getChannelAccessory (long channelId)
    {
        ChannelDomain d = ChannelDomain.load (mContext.getContentResolver (), channelId);
        // A channel missing from the provider counts as inaccessible, so its records are not
        // counted.
        return d != null && d.getCurProfileAccessory ();
    }
}
