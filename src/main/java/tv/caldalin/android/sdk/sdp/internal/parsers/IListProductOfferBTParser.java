package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.ProductOfferBT;

/**
 * Parses a response into the list of {@link ProductOfferBT}s.
 */
public interface IListProductOfferBTParser extends IListParser<ProductOfferBT> {
}
