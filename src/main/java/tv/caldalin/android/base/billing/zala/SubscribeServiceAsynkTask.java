/*
 * Runs ContentWorker.subscribeServise with the given action on a background thread; the result is
 * always null, and onPostExecute adds nothing beyond the base call.
 */
package tv.caldalin.android.base.billing.zala;

import android.os.AsyncTask;

import tv.caldalin.android.base.content.ContentWorker;

public class SubscribeServiceAsynkTask extends AsyncTask<Void, Void, PurchaseResult> {

    public SubscribeServiceAsynkTask(SubscribeServiceWebAction action) {
        super();
        this.action = action;
    }

    /**
     * Package-private and read only in doInBackground.
     */
    SubscribeServiceWebAction action;

    @Override
    protected PurchaseResult doInBackground(Void... params) {
        ContentWorker.subscribeServise(action);
        return null;
    }

    @Override
    protected void onPostExecute(PurchaseResult result) {
        super.onPostExecute(result);
    }
}
