package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.PurchasedContent;

/**
 * Parses a response into the list of {@link PurchasedContent}s.
 */
public interface IListPurchasedContentParser extends IListParser<PurchasedContent> {
}
