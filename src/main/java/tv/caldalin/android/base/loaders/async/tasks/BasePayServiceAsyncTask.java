/*
 * Changes a service subscription in the background. It shows a progress dialog first, then, when
 * online, either subscribes through ContentWorker with a day count or calls the service-account
 * DAO subscribe with the subscribe flag and a period of 1 or 31. The result is true only when the
 * remote call returns without an SdkException, and the failure text is kept in mErrorMessage.
 * onPostExecute is empty, so handling the result is left to subclasses.
 */
package tv.caldalin.android.base.loaders.async.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import tv.caldalin.android.base.billing.zala.SubscribeServiceWebAction;
import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.enums.EMessageType;
import tv.caldalin.android.base.ui.base.ABaseActivity;
import tv.caldalin.android.base.utils.ConnectUtils;
import tv.caldalin.android.sdk.SdkException;

/**
 * Задача изменения статуса услуги
 */
public class BasePayServiceAsyncTask extends WeakAsyncTask<ServiceDomain, Void, Boolean, Context> {

    protected ProgressDialog dialog;
    protected String mErrorMessage;

    /**
     * -1 means no service id was given. A day count of 0 selects the DAO path instead of the
     * day-count action.
     */
    protected int mId = -1;
    protected int mDaysCount = 0;
    protected boolean mIsSubscribe;
    protected boolean mIsDaily;

    public BasePayServiceAsyncTask(Context context, boolean isSubscribe, int id) {
        super(context);
        this.mId = id;
        mIsSubscribe = isSubscribe;
    }

    public BasePayServiceAsyncTask(Context context, boolean isSubscribe, boolean isDaily, int id) {
        super(context);
        this.mIsDaily = isDaily;
        this.mId = id;
        mIsSubscribe = isSubscribe;
    }

    public BasePayServiceAsyncTask(Context context, boolean isSubscribe, boolean isDaily, int id, int daysCount) {
        super(context);
        this.mIsDaily = isDaily;
        this.mId = id;
        mIsSubscribe = isSubscribe;
        mDaysCount = daysCount;
    }

    @Override
    protected void onPreExecute(Context context) {
        super.onPreExecute(context);
        // The final true makes the dialog indeterminate; it is kept in a protected field so
        // subclasses can reach it.
        dialog = ProgressDialog.show(context, "Loading", "Please wait...", true);
    }

    @Override
    protected Boolean doInBackground(Context context, ServiceDomain... serviceDomains) {
        // When offline, the else branch casts the context to ABaseActivity to show a no-connection
        // message and returns false, so this task has to be created with such an activity.
        if (ConnectUtils.isOnline(context)) {
            try {
                // A non-zero day count wins over the daily flag, which is ignored on this path.
                // Otherwise mIsDaily true passes a period of 1 and false passes 31.
                if (mDaysCount != 0) {
                    SubscribeServiceWebAction action = new SubscribeServiceWebAction("", "finish", true, false, mDaysCount);
                    ContentWorker.subscribeService(action, mId);
                } else {
                    if (mId != -1) {
                        MetaDataManager.factoryDAO.getServiceAccountDAO().subscribe(mId, mIsSubscribe, mIsDaily ? 1 : 31, 0, "finish");
                    } else {
                        MetaDataManager.factoryDAO.getServiceAccountDAO().subscribe(mId, mIsSubscribe, mIsDaily ? 1 : 31, 0, "finish");
                    }
                }
            } catch (SdkException e) {
                e.printStackTrace();
                // Kept so callers can show the SDK's message after a false result.
                mErrorMessage = e.getMessage();
                return false;
            }
            return true;
        } else {
            ((ABaseActivity) context).showMessage(EMessageType.MESSAGE_NO_CONNECTION);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Context context, Boolean aBoolean) {
    }

}
