/*
 * Checks on creation that authorization succeeds and that a service account exists and is neither
 * CLOSED nor DELETED, and finishes the activity otherwise; subclasses supply reload for failed
 * authorization.
 */
package tv.caldalin.android.base.ui.base;

import android.os.Bundle;

import tv.caldalin.android.base.content.ContentWorkerMain;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccount;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;

public abstract class ABaseServiceAccountAnalyzeActivity extends ABaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failed authorization calls reload but does not return, so the account check below
            // still runs.
            if (!ContentWorkerMain.autorize(this)) {
                Logger.e("NO AUTORIZE IN SDP");
                reload();
            }

            // A missing account, or an IllegalStateException or SdkException from either step,
            // finishes the activity.
            ServiceAccount serviceAcc = MetaDataManager.factoryDAO.getServiceAccountDAO().getServiceAccount();
            if(serviceAcc == null){
                finish();
            } else {
                ServiceAccountState serviceAccState = serviceAcc.getServiceAccountState();
                if (serviceAccState == ServiceAccountState.CLOSED ||
                        serviceAccState == ServiceAccountState.DELETED) {
                    finish();
                }
            }

        } catch (IllegalStateException | SdkException e) {
            e.printStackTrace();
            finish();
        }
    }

    protected abstract void reload();
}
