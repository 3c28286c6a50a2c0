/*
 * Sends a new status for one message id to the message DAO in the background, returning true on
 * success and false on an SdkException.
 */
package tv.caldalin.android.base.loaders.async.tasks;

import android.content.Context;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.sdk.SdkException;

/**
 * Трансляция запроса об обновлении статуса сообщения.
 */
public class UpdateMessageStatusTask extends WeakAsyncTask<Void, Void, Boolean, Context> {

    /**
     * Both values are fixed at construction, since execute takes no parameters; the status int is
     * passed through unchanged.
     */
    private long mMessageId;
    private int mStatus;

    public UpdateMessageStatusTask(Context weakContext, long mMessageId, int newStatus) {
        super(weakContext);
        this.mMessageId = mMessageId;
        this.mStatus = newStatus;
    }

    @Override
    protected Boolean doInBackground(Context context, Void... params) {
        try {
            MetaDataManager.factoryDAO.getMessageDAO().setStatus(mMessageId, mStatus);
            return true;
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return false;
    }

}
