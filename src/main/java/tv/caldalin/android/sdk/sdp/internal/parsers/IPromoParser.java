package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.Promo;

/**
 * Parses a response into the list of {@link Promo}s.
 */
public interface IPromoParser extends IListParser<Promo> {
}
