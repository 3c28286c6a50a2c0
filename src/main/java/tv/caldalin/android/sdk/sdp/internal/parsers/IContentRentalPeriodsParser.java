package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.ContentRentalPeriod;

/**
 * Parses a response into the list of {@link ContentRentalPeriod}s.
 */
public interface IContentRentalPeriodsParser extends IListParser<ContentRentalPeriod> {
}
