package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.Purchase;

/**
 * Parses a response into the list of {@link Purchase}s.
 */
public interface IPurchasesParser extends IListParser<Purchase> {
}
