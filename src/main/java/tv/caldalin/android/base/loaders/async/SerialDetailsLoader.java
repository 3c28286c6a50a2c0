/*
 * Loads the details of one serial by its id. When CheckCatalogUtil.isUCCatalog() is true the
 * details come from ContentWorker, otherwise from the local content provider through
 * SerialDomain.load.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.exstension.serials.SerialDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.utils.CheckCatalogUtil;

/**
 * {@link AsynctaskLoader} for load details contents.
 */
public class SerialDetailsLoader extends BaseAsyncTaskLoader<SerialDomain> {

    private final long id;

    public SerialDetailsLoader(Context context, long serialId) {
        super(context);
        this.id = serialId;
    }

    @Override
    public SerialDomain loadInBackgroundCustom() throws Exception {
        // The catalog is checked on every load, so the source follows the current setting rather
        // than one fixed at construction.
        if (CheckCatalogUtil.isUCCatalog()) {
           return ContentWorker.loadDetailsSerialFromUC(id,getContext());
        } else {
            // Get content's data from DB by content's id.
               return SerialDomain.load(mContext.getContentResolver(), id);
        }
    }
}
