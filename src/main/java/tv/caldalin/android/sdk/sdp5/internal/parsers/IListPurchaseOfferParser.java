package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.objects.PurchaseOffer;

/**
 * List parser whose elements are PurchaseOffer objects.
 */
public interface IListPurchaseOfferParser extends IListParser<PurchaseOffer> {
}
