/*
 * Declares one query that returns the account's purchased series as PurchasedContent records,
 * failing with SdkException.
 */
package tv.caldalin.android.sdk.sdp.dao;

import java.util.List;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.PurchasedContent;

public interface ISeriesDAO {
    List<PurchasedContent> getPurchasedSeriesByAcc() throws SdkException;
}
