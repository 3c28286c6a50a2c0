/*
 * Lists the movies in the given genres that the user can watch. It loads the purchased items and
 * the external VOD services first, then walks a genre cursor. A movie whose id matches a purchased
 * item is flagged purchased and added. Otherwise it is added if it belongs to a visible service
 * that is mandatory or has service state 1. The cursor is closed in the finally block even if
 * building a row throws.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.sdk.sdp.objects.ServiceType;
import tv.caldalin.android.sdk.sdp5.objects.PurchaseAvailable;

public class GetMoviesByGenresCursorLoader extends BaseAsyncTaskLoader<List<MetaContentDomain>>
{
    /**
     * Genre ids passed straight to the cursor query.
     */
    private long[] ids;

    public GetMoviesByGenresCursorLoader (Context context, long[] genreIds)
    {
        super (context);
        ids = genreIds;
    }

    @Override
    public List<MetaContentDomain> loadInBackgroundCustom () throws Exception
    {
        List<PurchaseAvailable> purchaseds = ContentWorker.loadPurchasedAvailable ();
        String category = String.valueOf (ServiceType.EXTERNALVODSERVICE.ordinal ());
        List<ServiceDomain> sdList = ContentWorker.getServicesByType (mContext, category);
        List<MetaContentDomain> moviedIdsPurchView = new ArrayList<MetaContentDomain> ();
        Cursor c = ContentWorker.getContentByGenresCursor (getContext (), ids);
        try
        {

        while (c.moveToNext ())
        {
            MetaContentDomain md = new MetaContentDomain (getContext ().getContentResolver (), c);
            boolean currentMovieOk = false;

            // The loop does not break, so each purchased entry with the same id adds the movie
            // once more.
            for (PurchaseAvailable pb : purchaseds)
            {
                if (pb.getId ().equals (md.metaContent.getId ()))
                {
                    md.setPurchased (true);
                    moviedIdsPurchView.add (md);
                    currentMovieOk = true;
                }
            }

            // Purchased movies skip the service check, so they are listed even when no service
            // grants them.
            if (currentMovieOk)
            {
                continue;
            }

            for (ServiceDomain sd : sdList)
            {
                // A movie with null services matches no service and is dropped unless it was
                // purchased.
                boolean serviceCondition =
                    md.metaContent.getServices () != null? md.metaContent.getServices ().contains (sd.service.getId ())
                        : false;

                if (serviceCondition && (sd.service.isMandatory () || sd.service.getServiceState () == 1)
                    && !sd.service.isInvisible ())
                {
                    moviedIdsPurchView.add (md);
                    // Stops at the first qualifying service, so a movie in several such services
                    // is added once.
                    break;
                }
            }
        }

        }
        finally
        {
            c.close ();
        }

        return moviedIdsPurchView;
    }
}
