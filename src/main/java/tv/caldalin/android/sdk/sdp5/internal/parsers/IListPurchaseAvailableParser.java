/*
 * ISingleParser yielding a whole List of PurchaseAvailable, rather than an IListParser
 * specialization.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers;

import java.util.List;

import tv.caldalin.android.sdk.sdp5.objects.PurchaseAvailable;

public interface IListPurchaseAvailableParser extends ISingleParser<List<PurchaseAvailable>> {
}
