/*
 * Loads the main-page program guide through CommonEpgLoader, using the current time as its date.
 * The loader's list is returned unchanged, without the records or notifications that EpgsLoader
 * attaches.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.Date;
import java.util.List;

import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.loaders.CommonEpgLoader;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;

public class MainPageProgramsLoader extends BaseAsyncTaskLoader<List<EPGDomain>>
{
    public MainPageProgramsLoader (Context context)
    {
        super (context);
    }

    @Override
    public List<EPGDomain> loadInBackgroundCustom () throws Exception
    {
        return new CommonEpgLoader (mContext, 1, Integer.MAX_VALUE, "", 0L, new Date (), false, true).loadEpg ();
    }
}
