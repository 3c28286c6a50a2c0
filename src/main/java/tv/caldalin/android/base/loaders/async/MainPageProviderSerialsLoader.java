/*
 * Loads serials for the main page, choosing the source by catalog kind. When
 * CheckCatalogUtil.isUCCatalog holds, it queries the content provider through the series-type URI,
 * sorted by year descending and limited to 10 rows, and wraps the rows as MetaSerialContentDomain.
 * Otherwise SerialDomain.getList builds the serials from ContentWorker's genre cursor. Both paths
 * start from a one-element id array.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.content.utils.ContentWorkerMoviesUtils;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaSerialContentDomain;
import tv.caldalin.android.base.db.domen.exstension.serials.SerialDomain;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaContentContract;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.utils.CheckCatalogUtil;
import tv.caldalin.android.base.utils.generics.ArrayUtils;
import tv.caldalin.android.sdk.sdp.objects.MetaContentType;

public class MainPageProviderSerialsLoader extends BaseAsyncTaskLoader<List<SerialDomain>>
{

    public MainPageProviderSerialsLoader (Context context)
    {
        super (context);
    }

    @Override
    public List<SerialDomain> loadInBackgroundCustom ()
    {
        return loadRecommended ();
    }

    protected List<SerialDomain> loadRecommended ()
    {
        // Integer.MAX_VALUE is widened into the long array that the non-catalog branch passes to
        // the genre cursor.
        long ids[] = new long[] {Integer.MAX_VALUE};

        if (CheckCatalogUtil.isUCCatalog ())
        {
            List<SerialDomain> movies = new ArrayList<SerialDomain> ();

            ContentWorkerMoviesUtils.isAllSerialsInArray (ids);
            final String categoryIds = ArrayUtils.listToStringSeparatedByComma (ids);

            String whereMetaContentByType = "Meta\u0421ontent.type" + " LIKE \"" + MetaContentType.series.toString () + "\"";

            String whereClause = "movie_and_genre_dictionary_ref" + "."
                + "genre_dictionary_id" + " in " + "(" + categoryIds + ")"
                + " AND " + whereMetaContentByType;

            // The LIMIT clause is appended to the sort string, so rows are ordered by year
            // descending and the first 10 come back. Selection and arguments are null, so only the
            // URI filters the rows.
            Cursor c = mContext.getContentResolver ()
                .query (MetaContentContract.buildUriByType (MetaContentType.series.toString ()), null,
                    null, null, ("Meta\u0421ontent.year  DESC" + " LIMIT " + 10));
            // Catalog rows become MetaSerialContentDomain entries in the SerialDomain list.
            movies.addAll (MetaSerialContentDomain.getListContentDomains (getContext (), c));

            return movies;
        }

        else
        {
            // The genre cursor receives the single-element ids array built above.
            return SerialDomain.getList (ContentWorker.getSerialsByGenresCursor (mContext, ids));
        }

    }
}
