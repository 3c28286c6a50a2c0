/*
 * Declares two reads of the account's purchase history.
 */
package tv.caldalin.android.sdk.sdp.dao;

import java.util.List;

import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.GetByTransactionIdResponse;
import tv.caldalin.android.sdk.sdp.objects.Purchase;

/**
 * Purchase history of the service account.
 */
public interface IServiceUsageDAO {

    /**
     * Declares no checked exception, unlike getPurchases, so any failure can only be unchecked.
     */
    List<GetByTransactionIdResponse> getByTransactionId(Long transactionId);

    List<Purchase> getPurchases() throws SdpException;

}
