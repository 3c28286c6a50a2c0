/*
 * Completes a stored pending purchase off the main thread. For types 1 and 2 it calls the server
 * purchase through ContentDAO and marks the movie as purchased in the local provider. Back on the
 * main thread it either posts a success event and deletes the pending record, or posts an error
 * dialog event.
 */
package tv.caldalin.android.base.billing.zala;

import android.content.Context;
import android.os.AsyncTask;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.content.utils.ContentWorkerPurchaisedContentUtils;
import tv.caldalin.android.base.db.domen.PurchaseDomain;
import tv.caldalin.android.base.event.BusProvider;
import tv.caldalin.android.base.event.ByVodMovieSuccessEvent;
import tv.caldalin.android.base.event.ErrorDialogEvent;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.dao.ContentDAO;

public class PurchaseVodAsynkTask extends AsyncTask<Void, Void, PurchaseResult> {

    private final PurchaseDomain mDomain;
    private final boolean mNotifyOss;
    private final Context mContext;

    public PurchaseVodAsynkTask(Context mContext, PurchaseDomain domain, boolean mNotifyOss) {
        this.mContext = mContext;
        mDomain = domain;
        this.mNotifyOss = mNotifyOss;
    }

    @Override
    protected PurchaseResult doInBackground(Void... params) {
        PurchaseResult result = new PurchaseResult();
        try {
            // Other types skip the server call but still report success, so their record is
            // deleted too.
            if (mDomain.getType() == 1 || mDomain.getType() == 2) {
                ((ContentDAO) MetaDataManager.factoryDAO.getContentDAO()).purchase(mDomain.getUsageRuleId(), mDomain.getPackageId(), mDomain.getContentId(), mDomain.getAssetName(), mNotifyOss ? 1 : 0);
                // Runs only after the purchase call returns, so a purchase that throws never marks
                // the movie as purchased.
                ContentWorkerPurchaisedContentUtils.setPurchasedMovie(mDomain, mContext.getContentResolver());
                result.type = mDomain.getType();
            }
            result.status = true;
            return result;
        } catch (SdkException e) {
            e.printStackTrace();
            result.message = e.getLocalizedMessage();
            result.status = false;
            return result;
        }
    }

    @Override
    protected void onPostExecute(PurchaseResult result) {
        super.onPostExecute(result);
        if (result.status) {
            switch (result.type) {
                case 1:
                    break;
                case 2:
                    BusProvider.getInstanceBus().post(new ByVodMovieSuccessEvent(mDomain.getContentId()));
                    break;
                default:
                    break;
            }
            // The record is removed only on success; after an SdkException it stays in place.
            mDomain.delete(mContext.getContentResolver());
        } else {
            // The message is the exception's localized message, captured in doInBackground.
            BusProvider.getInstanceBus().post(new ErrorDialogEvent(result.message));
        }
    }

}
