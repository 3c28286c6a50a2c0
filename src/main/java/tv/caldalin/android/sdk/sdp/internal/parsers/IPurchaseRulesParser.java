package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.PurchaseRule;

/**
 * Parses a response into the list of {@link PurchaseRule}s.
 */
public interface IPurchaseRulesParser extends IListParser<PurchaseRule> {
}
